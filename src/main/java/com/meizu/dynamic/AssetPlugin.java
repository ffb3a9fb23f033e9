/*
 * Supplies a plugin whose APK is read from the host's assets under the given asset name. The
 * package name, version name and version code come from the caller, not from the archive. extract
 * copies the opened asset stream to the target file through FileUtils.copy. The plugin never
 * reports itself as bad, and addBadMarker always returns false.
 */
package com.meizu.dynamic;

import android.content.res.AssetManager;

import com.meizu.dynamic.utils.FileUtils;

import java.io.File;
import java.io.InputStream;

public class AssetPlugin implements Plugin {
    private AssetManager mAssetManager;
    private String mName;
    private String mPackageName;
    private String mVersionName;
    private int mVersionCode;

    public AssetPlugin(AssetManager assetManager, String name, String packageName,
            String versionName, int versionCode) {
        mAssetManager = assetManager;
        mName = name;
        mPackageName = packageName;
        mVersionName = versionName;
        mVersionCode = versionCode;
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
        InputStream in = mAssetManager.open(mName);
        FileUtils.copy(in, file);
    }

    @Override
    public boolean isBadVersion() {
        return false;
    }

    @Override
    public boolean addBadMarker() {
        return false;
    }

    @Override
    public Plugin newer(Plugin plugin) {
        // The other plugin wins on equal codes. For example, this plugin at code 5 against another
        // at 5 returns the other, and against one at 4 returns this.
        if (plugin == null || plugin.getVersionCode() < mVersionCode) {
            return this;
        }
        return plugin;
    }
}
