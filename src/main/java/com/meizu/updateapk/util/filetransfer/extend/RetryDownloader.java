/*
 * Drives one Downloader in a loop over a current URL. On each pass the tracker starts a try and
 * may rewrite the address, then the download runs. After that the loop follows a redirect, or
 * accepts a file that passes the check, or deletes the file and asks the tracker for a retry or
 * the backup URL. cancel sets a flag that the loop reads and also stops the running Downloader.
 */
package com.meizu.updateapk.util.filetransfer.extend;

import android.content.Context;

import com.meizu.updateapk.interfaces.download.IFileChecker;
import com.meizu.updateapk.util.Loger;
import com.meizu.updateapk.util.filetransfer.Downloader;
import com.meizu.updateapk.util.filetransfer.relocate.TransformUrlInfo;
import com.meizu.updateapk.util.filetransfer.retry.IRetryTracker;

import java.io.File;
import java.net.HttpURLConnection;

/**
 * Runs a Downloader until it brings a file that passes the file checker: it follows 301/302
 * relocations, retries while the tracker allows, then tries the backup URL once.
 */
public class RetryDownloader {
    private final String packageName;
    private final String url;
    private final Downloader downloader;
    private final IRetryTracker retryTracker;
    private IFileChecker fileChecker;
    private volatile boolean cancelled;

    public RetryDownloader(Context context, String packageName, String url, Downloader downloader,
                           IRetryTracker retryTracker) {
        this.packageName = packageName;
        this.url = url;
        this.downloader = downloader;
        this.retryTracker = retryTracker;
    }

    public void setFileChecker(IFileChecker fileChecker) {
        this.fileChecker = fileChecker;
    }

    public void cancel() {
        cancelled = true;
        downloader.cancel();
    }

    /**
     * True once a downloaded file passes the check; false when every address failed or the
     * download was cancelled.
     */
    public boolean execDownload(Context cxt) {
        String currentUrl = url;
        while (!cancelled) {
            retryTracker.startTry();
            TransformUrlInfo info = retryTracker.transformProxyUrlOnce(cxt, currentUrl);
            downloader.setUrl(info != null ? info.url : currentUrl);
            int code = downloader.execute();
            // A redirect skips the retry step: with DownloadRetryTracker, mark302Relocate makes
            // the next startTry count no try. After the hop limit the tracker returns null, and
            // the pass falls through to delete and retry.
            if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP) {
                retryTracker.mark302Relocate();
                TransformUrlInfo relocate = retryTracker.trans302RelocateInfo(cxt, downloader.getLocation());
                if (relocate != null) {
                    Loger.i(packageName + " relocate to " + relocate.url);
                    currentUrl = relocate.url;
                    continue;
                }
            } else if (code == HttpURLConnection.HTTP_OK && !cancelled) {
                // With no file checker set, any 200 answer counts as success.
                if (fileChecker == null || fileChecker.checkFile(downloader.getFilePath())) {
                    return true;
                }
                Loger.w(packageName + " downloaded file check fail");
            }
            new File(downloader.getFilePath()).delete();
            // getBackupUrlOnce clears the backup, so the backup is used at most once. With
            // DownloadRetryTracker(2), the first URL gets three tries, then the backup gets one;
            // the tries are not reset, so the next exhaustion ends the loop.
            if (!retryTracker.shouldRetry()) {
                String backupUrl = retryTracker.getBackupUrlOnce();
                if (backupUrl == null) {
                    break;
                }
                Loger.i(packageName + " try backup url " + backupUrl);
                currentUrl = backupUrl;
            }
        }
        Loger.w(packageName + " download fail" + (cancelled ? ": cancelled" : ""));
        return false;
    }
}
