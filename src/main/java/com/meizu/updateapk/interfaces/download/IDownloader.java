/*
 * Downloads the package that a check result describes. Progress goes to the registered listeners,
 * and getDownLoadFilePath tells where the file is saved.
 */
package com.meizu.updateapk.interfaces.download;

import com.meizu.updateapk.interfaces.check.ICheckInfo;

/**
 * 下载检查到的升级包
 */
public interface IDownloader {

    /** 同步下载，返回是否成功 */
    boolean execDownload(ICheckInfo checkInfo);

    void cancel();

    String getDownLoadFilePath();

    void addDownloadProgressListener(IDownloadProgressListener listener);

    void removeDownloadProgressListener(IDownloadProgressListener listener);
}
