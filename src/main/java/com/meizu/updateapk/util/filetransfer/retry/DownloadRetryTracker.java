package com.meizu.updateapk.util.filetransfer.retry;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.updateapk.util.filetransfer.relocate.TransformUrlInfo;

/**
 * Allows the first attempt plus retryCount retries; a redirect does not use up a retry. This
 * library connects directly, so an address goes out as it came in.
 */
public class DownloadRetryTracker implements IRetryTracker {
    /** How many 301/302 hops one download may follow. */
    private static final int MAX_RELOCATE = 5;

    private final int retryCount;
    private int tries;
    private int relocates;
    private boolean relocatePending;
    private String backupUrl;

    public DownloadRetryTracker(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public void startTry() {
        if (relocatePending) {
            relocatePending = false;
        } else {
            tries++;
        }
    }

    @Override
    public void resetProxyState() {
        // no proxy is used, so there is no proxy state to drop
    }

    @Override
    public boolean shouldRetry() {
        return tries <= retryCount;
    }

    @Override
    public String getBackupUrlOnce() {
        String url = backupUrl;
        backupUrl = null;
        return url;
    }

    @Override
    public TransformUrlInfo transformProxyUrlOnce(Context cxt, String originUrl) {
        return new TransformUrlInfo(originUrl);
    }

    @Override
    public void mark302Relocate() {
        relocates++;
        relocatePending = true;
    }

    /**
     * Null once a download has been redirected more than MAX_RELOCATE times or has no target.
     */
    @Override
    public TransformUrlInfo trans302RelocateInfo(Context cxt, String relocateUrl) {
        if (TextUtils.isEmpty(relocateUrl) || relocates > MAX_RELOCATE) {
            relocatePending = false;
            return null;
        }
        return new TransformUrlInfo(relocateUrl);
    }

    @Override
    public void setBackupUrl(String backupUrl) {
        this.backupUrl = TextUtils.isEmpty(backupUrl) ? null : backupUrl;
    }
}
