/*
 * Runs a silent update as check then download. doUpdate asks the checker whether an update exists
 * and, if one does, hands the check result to the downloader, reporting each stage to an optional
 * listener through the status field. syncUpdate runs this on the calling thread and asyncUpdate on
 * a new thread. The constructors choose the checker and downloader, falling back to defaults where
 * none is supplied. doUpdate is synchronized, so runs on one instance happen one at a time.
 */
package com.meizu.updateapk.impl;

import android.content.Context;

import com.meizu.updateapk.impl.check.DefaultChecker;
import com.meizu.updateapk.impl.download.DefaultDownLoader;
import com.meizu.updateapk.interfaces.IUpdateQuiet;
import com.meizu.updateapk.interfaces.IUpdateQuietListener;
import com.meizu.updateapk.interfaces.UpdateConfiguration;
import com.meizu.updateapk.interfaces.UpdateQuietStatus;
import com.meizu.updateapk.interfaces.check.ICheckInfo;
import com.meizu.updateapk.interfaces.check.IChecker;
import com.meizu.updateapk.interfaces.download.IDownloader;
import com.meizu.updateapk.util.Loger;

/**
 * 静默升级的默认实现
 *
 */

public class DefaultUpdateQuiet implements IUpdateQuiet {
    private IDownloader downLoader;
    private IChecker checker;
    /**
     * Holds the last reported stage. It starts at NONE, and doUpdate reads it to refuse a start
     * while a check or download is recorded.
     */
    private UpdateQuietStatus status = UpdateQuietStatus.NONE;


    public DefaultUpdateQuiet(Context context, UpdateConfiguration config) {
        if (context == null) {
            throw new IllegalArgumentException("context argument cant be null");
        }
        if (config == null) {
            // With no configuration, the checker gets the default interval and the downloader the
            // default retry count, with no package name, version or path.
            this.checker = new DefaultChecker(context, null, null, DefaultChecker.DEFAULT_CHECKER_INTERVAL);
            this.downLoader = new DefaultDownLoader(context, null, DefaultDownLoader.DEFAULT_RETRY_COUNT);
        } else {
            // A checker or downloader supplied in the configuration is used; only a missing one is
            // replaced by the default.
            this.checker = config.getChecker();
            this.downLoader = config.getDownloader();
            if (config.getChecker() == null) {
                this.checker = new DefaultChecker(context, config.getPackageName(), config.getPackageVersion(), config.getCheckerInterval());
            }
            if (config.getDownloader() == null) {
                this.downLoader = new DefaultDownLoader(context, config.getDestPath(), config.getDownloaderRetryCount());
            }

        }

    }

    public DefaultUpdateQuiet(Context context, IChecker checker, IDownloader downLoader, String packageName, String packageVersion, String destPath) {
        if (context == null || checker == null || downLoader == null) {
            throw new IllegalArgumentException("context checker downLoader argument cant be null");
        }
        this.checker = checker;
        this.downLoader = downLoader;
        if (this.checker == null) {
            this.checker = new DefaultChecker(context, packageName, packageVersion, DefaultChecker.DEFAULT_CHECKER_INTERVAL);
        }
        if (this.downLoader == null) {
            this.downLoader = new DefaultDownLoader(context, destPath, DefaultDownLoader.DEFAULT_RETRY_COUNT);
        }
    }

    public DefaultUpdateQuiet(Context context, String packageName, String packageVersion, String destPath) {
        if (context == null) {
            throw new IllegalArgumentException("context argument cant be null");
        }
        // Always builds the default checker and downloader, with their default interval and
        // retry count.
        this.checker = new DefaultChecker(context, packageName, packageVersion, DefaultChecker.DEFAULT_CHECKER_INTERVAL);
        this.downLoader = new DefaultDownLoader(context, destPath, DefaultDownLoader.DEFAULT_RETRY_COUNT);
    }


    @Override
    public boolean syncUpdate() {
        Loger.d("UpdateSlience execute syncUpdate.");
        // With no listener, stages are only recorded and the outcome reaches the caller as the
        // return value.
        return doUpdate(null);
    }

    @Override
    public void asyncUpdate(final IUpdateQuietListener listener) {
        Loger.d("UpdateSlience execute asyncUpdate.");
        // A null listener means no thread is started and nothing is checked or downloaded.
        if (listener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    doUpdate(listener);
                }
            }).start();
        }
    }


    /**
     * The status is recorded even without a listener, because doUpdate reads it on the next run.
     */
    private void setStatus(IUpdateQuietListener listener, UpdateQuietStatus status) {
        this.status = status;
        if (listener != null) {
            listener.onStatus(this, status);
        }
    }

    private synchronized boolean doUpdate(IUpdateQuietListener listener) {

        // Refuses to start while the recorded stage is CHECKING or DOWNLOADING, as when a listener
        // calls back in during a run. The run then ends with ERROR and false.
        if (status == UpdateQuietStatus.CHECKING || status == UpdateQuietStatus.DOWNLOADING) {
            setStatus(listener, UpdateQuietStatus.ERROR);
            return false;
        }
        setStatus(listener, UpdateQuietStatus.CHECKING);

        //執行檢查是否有升級
        checker.execCheck();

        // Read only after execCheck returns; a null result counts as no update.
        ICheckInfo checkInfo = checker.getCheckInfo();
        // No update and a failed download both fall through to ERROR, so status alone does not
        // tell them apart.
        if (checkInfo != null && checkInfo.isExistsUpdate()) {

            setStatus(listener, UpdateQuietStatus.DOWNLOADING);
            //執行下載
            boolean result = downLoader.execDownload(checkInfo);
            if (result) {
                setStatus(listener, UpdateQuietStatus.COMPLETED);
                return true;
            }
        }

        // For example, when an update is found but execDownload returns false, the stages go
        // CHECKING, DOWNLOADING, ERROR and the method returns false.
        setStatus(listener, UpdateQuietStatus.ERROR);
        return false;
    }


    @Override
    public IDownloader getDownLoader() {
        return downLoader;
    }

    @Override
    public IChecker getChecker() {
        return checker;
    }
}
