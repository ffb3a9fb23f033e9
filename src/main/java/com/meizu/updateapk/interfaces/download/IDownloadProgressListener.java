package com.meizu.updateapk.interfaces.download;

/**
 * 下载进度回调
 */
public interface IDownloadProgressListener {

    /**
     * @param progress 进度，0到100
     * @param speed    速度，字节每秒
     */
    void onDownloadProgressChange(int progress, long speed);
}
