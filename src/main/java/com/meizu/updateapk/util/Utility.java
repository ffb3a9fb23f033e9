package com.meizu.updateapk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utility {

    /**
     * The version name that a check reports for an installed package; a null name means the
     * calling app itself. Null when the package is not installed.
     */
    public static String getSubmitAppVersionString(Context context, String packageName) {
        String name = packageName != null ? packageName : context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(name, 0);
            return info.versionName;
        } catch (Exception e) {
            Loger.w("get version fail: " + name);
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
