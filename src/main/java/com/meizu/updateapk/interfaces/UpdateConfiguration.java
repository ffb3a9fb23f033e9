/*
 * Holds the settings of one quiet update: the package and version to check and where to save the
 * download. The check interval and retry count start from the DefaultChecker and DefaultDownLoader
 * constants, and the checker and downloader can only be read here.
 */
package com.meizu.updateapk.interfaces;

import com.meizu.updateapk.impl.check.DefaultChecker;
import com.meizu.updateapk.impl.download.DefaultDownLoader;
import com.meizu.updateapk.interfaces.check.IChecker;
import com.meizu.updateapk.interfaces.download.IDownloader;

/**
 * 静默升级的配置；未设置的项使用默认的检查与下载实现
 */
public class UpdateConfiguration {
    private IChecker checker;
    private IDownloader downloader;
    private String packageName;
    private String packageVersion;
    private String destPath;
    /**
     * This field has no setter, so every configuration reports DefaultChecker's interval.
     */
    private long checkerInterval = DefaultChecker.DEFAULT_CHECKER_INTERVAL;
    private int downloaderRetryCount = DefaultDownLoader.DEFAULT_RETRY_COUNT;

    public IChecker getChecker() {
        return checker;
    }

    public IDownloader getDownloader() {
        return downloader;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    public void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }

    public String getDestPath() {
        return destPath;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    public long getCheckerInterval() {
        return checkerInterval;
    }

    public int getDownloaderRetryCount() {
        return downloaderRetryCount;
    }

    /**
     * Replaces DefaultDownLoader's default count; the value is stored as given, and negative
     * counts are not rejected.
     */
    public void setDownloaderRetryCount(int downloaderRetryCount) {
        this.downloaderRetryCount = downloaderRetryCount;
    }
}
