package com.meizu.updateapk.impl;

import android.content.Context;

import com.meizu.updateapk.interfaces.IUpdateQuiet;
import com.meizu.updateapk.interfaces.IUpdateQuietListener;
import com.meizu.updateapk.interfaces.UpdateConfiguration;
import com.meizu.updateapk.interfaces.check.IChecker;
import com.meizu.updateapk.interfaces.download.IDownloadProgressListener;
import com.meizu.updateapk.interfaces.download.IDownloader;

/**
 * 客户端的代理入口
 * 实现了静默下载更新，支持同步和异步两种更新方式
 *
 */

public class UpdateManagerImpl {

    /**
     * 异步更新
     *
     * @param context       context
     * @param listener      异步的回调接口
     */
    @Deprecated
    public static IUpdateQuiet updateApkQuiet(Context context,
                                              IUpdateQuietListener listener) {

        // Uses the default checker and downloader with no package name, version or path. Nothing
        // runs if the listener is null.
        DefaultUpdateQuiet quiet = new DefaultUpdateQuiet(context, null, null, null);
        quiet.asyncUpdate(listener);
        return quiet;
    }

    /**
     * 异步更新
     *
     * @param context       context
     * @param packageName   包名，用来区分不同的升级包
     * @param packageVersion 升级包的版本号
     * @param destPath      下载的文件暂存路径
     * @param listener      异步的回调接口
     */
    @Deprecated
    public static IUpdateQuiet updateApkQuiet(Context context,
                                              String packageName,
                                              String packageVersion,
                                              String destPath,
                                              IUpdateQuietListener listener) {

        // The package name, version and path go to the default checker and downloader, which use
        // their default interval and retry count.
        DefaultUpdateQuiet quiet = new DefaultUpdateQuiet(context, packageName, packageVersion, destPath);
        quiet.asyncUpdate(listener);
        return quiet;
    }

    /**
     * 异步更新
     *
     * @param context                   context
     * @param listener                  异步的回调接口
     * @param downloadProgressListener  下载进度接口
     */
    @Deprecated
    public static IUpdateQuiet updateApkQuiet(Context context,
                                              IUpdateQuietListener listener, IDownloadProgressListener downloadProgressListener) {
        // The progress listener is attached before the update thread starts, so it can receive
        // progress from the very beginning.
        DefaultUpdateQuiet quiet = new DefaultUpdateQuiet(context, null, null, null);
        quiet.getDownLoader().addDownloadProgressListener(downloadProgressListener);
        quiet.asyncUpdate(listener);
        return quiet;
    }

    /**
     * 异步更新
     *
     * @param context                   context
     * @param packageName               包名，用来区分不同的升级包
     * @param packageVersion             升级包的版本号
     * @param destPath                  下载的文件暂存路径
     * @param listener                  异步的回调接口
     * @param downloadProgressListener  下载进度接口
     */
    @Deprecated
    public static IUpdateQuiet updateApkQuiet(Context context,
                                              String packageName,
                                              String packageVersion,
                                              String destPath,
                                              IUpdateQuietListener listener, IDownloadProgressListener downloadProgressListener) {
        // Same as the version without a progress listener, except the progress listener is
        // registered before starting.
        DefaultUpdateQuiet quiet = new DefaultUpdateQuiet(context, packageName, packageVersion, destPath);
        quiet.getDownLoader().addDownloadProgressListener(downloadProgressListener);
        quiet.asyncUpdate(listener);
        return quiet;
    }


    /**
     * 异步更新
     *
     * @param context               context
     * @param checker               检查接口
     * @param downloader            下载接口
     * @param packageName           包名，用来区分不同的升级包
     * @param packageVersion         升级包的版本号
     * @param destPath              下载的文件暂存路径
     * @param listener              异步的回调接口
     */
    @Deprecated
    public static IUpdateQuiet updateApkQuiet(Context context,
                                              IChecker checker,
                                              IDownloader downloader,
                                              String packageName,
                                              String packageVersion,
                                              String destPath,
                                              IUpdateQuietListener listener) {
        // The checker and downloader must be non-null, otherwise the constructor throws. In that
        // case the name, version and path are not used.
        DefaultUpdateQuiet quiet = new DefaultUpdateQuiet(context, checker, downloader, packageName, packageVersion, destPath);
        quiet.asyncUpdate(listener);
        return quiet;
    }


    /**
     * 异步更新
     *
     * @param context                   context
     * @param config                    配置
     * @param updateQuietListener       异步的回调接口
     * @param downloadProgressListener  下载进度接口
     */
    public static IUpdateQuiet updateApkQuietAsync(Context context,
                                                   UpdateConfiguration config,
                                                   IUpdateQuietListener updateQuietListener,
                                                   IDownloadProgressListener downloadProgressListener) {

        // The progress listener is registered on whichever downloader the configuration produced,
        // before the update thread starts.
        DefaultUpdateQuiet quiet = new DefaultUpdateQuiet(context, config);
        quiet.getDownLoader().addDownloadProgressListener(downloadProgressListener);
        quiet.asyncUpdate(updateQuietListener);
        return quiet;
    }

    /**
     * 同步更新
     *
     * @param context context
     * @param config  配置
     * @return true:更新成功，false:失败
     */
    public static boolean updateApkQuietSync(Context context,
                                             UpdateConfiguration config) {

        // Blocks the calling thread until checking and any download finish; returns true only when
        // a download completed.
        DefaultUpdateQuiet quiet = new DefaultUpdateQuiet(context, config);
        return quiet.syncUpdate();
    }

    /**
     * 取消更新
     *
     * @param quiet 要取消的更新
     */
    public static void cancel(IUpdateQuiet quiet) {
        // Does nothing for null. Otherwise only the downloader is told to cancel; the checking
        // step is not interrupted.
        if (quiet != null) {
            quiet.getDownLoader().cancel();
        }
    }

}
