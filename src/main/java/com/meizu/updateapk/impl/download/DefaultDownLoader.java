/*
 * Downloads the apk described by an ICheckInfo into a temporary cache file, then copies it to the
 * destination path. execDownload builds a Downloader for the primary URL and wraps it in a
 * RetryDownloader, with a retry tracker holding the backup URL and a checker for size and digest.
 * Progress is forwarded to every registered listener. cancel reaches the RetryDownloader made by
 * the latest execDownload, so it has no effect before the first one.
 */
package com.meizu.updateapk.impl.download;

import android.content.Context;

import com.meizu.updateapk.interfaces.check.ICheckInfo;
import com.meizu.updateapk.interfaces.download.IDownloadProgressListener;
import com.meizu.updateapk.interfaces.download.IDownloader;
import com.meizu.updateapk.interfaces.download.IFileChecker;
import com.meizu.updateapk.util.Loger;
import com.meizu.updateapk.util.filetransfer.Downloader;
import com.meizu.updateapk.util.filetransfer.extend.RetryDownloader;
import com.meizu.updateapk.util.filetransfer.retry.DownloadRetryTracker;
import com.meizu.updateapk.util.filetransfer.retry.IRetryTracker;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class DefaultDownLoader implements IDownloader {
    public static final int DEFAULT_RETRY_COUNT = 5;
	
	private Context context;
	/**
	 * When null, this is filled in on the first execDownload from the package name and version,
	 * then reused by later calls.
	 */
	private String destPath;
	private int retryCount;
	
	/**
	 * A Vector, whose add and remove calls are synchronized.
	 */
	private List<IDownloadProgressListener> downloadProgressListeners = new Vector<IDownloadProgressListener>();
	private RetryDownloader downloader;
	
	public DefaultDownLoader(Context context, String destPath, int retryCount) {
		if (context == null) {
			throw new IllegalArgumentException("context and checkInfo cant be null");
		}
		this.destPath = destPath;
		this.context = context;
		this.retryCount = retryCount;
	}

	@Override
	public boolean execDownload(ICheckInfo checkInfo) {
        boolean ret = false;
        if (destPath == null) {
            destPath = FileCacheHelper.getApkFilePath(context, checkInfo.getPackageName(), checkInfo.getVersionName());
        }
        Loger.i("download destPath: " + destPath);

        // A path ending in a separator names a directory, so nothing is downloaded and false is
        // returned.
        if (destPath.endsWith(File.separator)) {
            Loger.e("destPath is dir, not download!");
        } else {
            File file = new File(destPath);
            // Any old file at the destination is deleted first, so a failed download leaves no
            // stale apk there.
            if (file.exists()) {
                file.delete();
            }

            // The temp file is named by the digest, so it is the file
            // FileCacheHelper.clearTempCache keeps for the same digest.
            String updateTempPath = FileCacheHelper.getCacheFilePath(context, checkInfo.getPackageName(),
                    checkInfo.getDigest());
            Loger.i("download temp FilePath: " + updateTempPath);

            Downloader fileDownloader = new Downloader(checkInfo.getUpdateUrl(), updateTempPath, null, null);
            fileDownloader.addOnDownloadProgressLinstenr(new Downloader.DownloadProgressLinstener() {
                @Override
                public void onDownloadProgressChange(int progress, long speed) {
                    for (IDownloadProgressListener listener : downloadProgressListeners) {
                        listener.onDownloadProgressChange(progress, speed);
                    }
                }
            });

            IRetryTracker retryTracker = new DownloadRetryTracker(retryCount);
            retryTracker.setBackupUrl(checkInfo.getUpdateUrl2());
            downloader = new RetryDownloader(context, checkInfo.getPackageName(), checkInfo.getUpdateUrl(), fileDownloader,
                    retryTracker);

            // Configured with CHECK_SIZE_AND_DIGEST and the expected byte size and digest from
            // checkInfo.
            IFileChecker downloadFileChecker = new DownloadFileChecker(context, DownloadFileChecker.CHECK_SIZE_AND_DIGEST,
                    checkInfo.getPackageName(), checkInfo.getSizeByte(), checkInfo.getDigest(), 0);
            downloader.setFileChecker(downloadFileChecker);

            try {
                ret = downloader.execDownload(context);
                if (ret) {
                    // the result is whether the downloaded temp file reached destPath
                    ret = FileCacheHelper.Copy(updateTempPath, destPath);
                    if (!ret) {
                        Loger.e("Copy failed!");
                    }
                    // The temp file is deleted whether or not the copy succeeded; after a failed
                    // download it is left in place.
                    File tempfile = new File(updateTempPath);
                    if (tempfile.exists()) {
                        tempfile.delete();
                    }
                }
            } catch (Exception e) {
                // Any exception from the download or the copy yields false.
                Loger.w("Exception: " + e.toString() + " Cause: %s" + e.getCause());
                ret = false;
            }
        }
		return ret;
	}
	
	@Override
	public void cancel() {
		if (downloader != null) {
			downloader.cancel();
		}
	}

	@Override
	public String getDownLoadFilePath() {
		return destPath;
	}

	@Override
	public void addDownloadProgressListener(IDownloadProgressListener listener) {
		if (listener != null) {
			downloadProgressListeners.add(listener);
		}
	}

	@Override
	public void removeDownloadProgressListener(IDownloadProgressListener listener) {
		if (listener != null) {
			downloadProgressListeners.remove(listener);
		}
	}
}
