package com.meizu.dynamic;

import java.io.File;

/**
 * One version of a plugin APK, from an asset or a file.
 */
public interface Plugin {
    /**
     * get package name of plugin.
     */
    String getPackageName();

    /**
     * get version name of plugin.
     */
    String getVersionName();

    /**
     * get version code of plugin.
     */
    int getVersionCode();

    /**
     * extract contents of plugin to the specified file.
     * @param file extract to.
     */
    void extract(File file) throws Exception;

    /**
     * test whether is a bad version.
     */
    boolean isBadVersion();

    /**
     * mark the plugin is bad version.
     */
    boolean addBadMarker();

    /**
     * get the newest plugin choose from two Plugin.
     */
    Plugin newer(Plugin plugin);
}
