/*
 * Describes a plugin stored as an APK file, reading its package name, version name and version
 * code with PackageManager.getPackageArchiveInfo. It is a bad version in any of these cases: the
 * file is null or missing, the archive yields an empty package or version name, or the file name
 * ends in .bad. addBadMarker renames a good file to its path plus .bad, so any later FilePlugin
 * over the renamed file reports itself bad. newer picks by version code, and the other plugin wins
 * on a tie.
 */
package com.meizu.dynamic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meizu.dynamic.utils.FileUtils;

import java.io.File;

/**
 * Plugin backed by an APK file.
 */
public class FilePlugin implements Plugin {
    public static final String BAD_MARKER = ".bad";

    private File mFile;
    private String mPackageName;
    private String mVersionName;
    private int mVersionCode;
    private boolean mBadVersion;

    public FilePlugin(Context context, File file) {
        mFile = file;
        // With no archive to read, the names stay null and the version code stays 0.
        if (mFile == null || !mFile.exists()) {
            mBadVersion = true;
            return;
        }
        String archiveFilePath = mFile.getAbsolutePath();
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageArchiveInfo(archiveFilePath, 0);
        if (pi != null) {
            mPackageName = pi.packageName;
            mVersionName = pi.versionName;
            mVersionCode = pi.versionCode;
        }
        mBadVersion = TextUtils.isEmpty(mPackageName)
                || TextUtils.isEmpty(mVersionName)
                || file.getName().endsWith(BAD_MARKER);
    }

    public File getFile() {
        return mFile;
    }

    @Override
    public String getPackageName() {
        return mPackageName;
    }

    @Override
    public String getVersionName() {
        return mVersionName;
    }

    @Override
    public int getVersionCode() {
        return mVersionCode;
    }

    @Override
    public void extract(File file) throws Exception {
        FileUtils.copy(mFile, file);
    }

    @Override
    public boolean isBadVersion() {
        return mBadVersion;
    }

    /**
     * add .bad marker to bad version
     */
    @Override
    public boolean addBadMarker() {
        boolean result = false;
        if (!mBadVersion && mFile != null && mFile.exists()) {
            File file = new File(mFile.getAbsolutePath() + BAD_MARKER);
            // An existing .bad file is deleted first. If it cannot be deleted, no rename is tried
            // and false is returned.
            if (!file.exists() || file.delete()) {
                result = mFile.renameTo(file);
            }
        }
        return result;
    }

    @Override
    public Plugin newer(Plugin plugin) {
        if (plugin == null || plugin.getVersionCode() < mVersionCode) {
            return this;
        }
        return plugin;
    }
}
