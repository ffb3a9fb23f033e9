/*
 * Opens the update library's private preferences, where a set of skipped version names decides
 * whether an offered version is ignored.
 */
package com.meizu.updateapk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Set;

/**
 * The update library's own SharedPreferences.
 */
public class Preference {

    private static final String PREFERENCE_NAME = "com.meizu.updateapk";
    /** The version names that the user chose to skip. */
    private static final String PRE_KEY_SKIP_VERSIONS = "skip_versions";

    public static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isVersionSkip(Context context, String versionName) {
        Set<String> skipped = getPreference(context).getStringSet(PRE_KEY_SKIP_VERSIONS,
                Collections.<String>emptySet());
        // A null name is never skipped, and a missing set reads as empty, so nothing is skipped
        // until the set is written.
        return versionName != null && skipped.contains(versionName);
    }
}
