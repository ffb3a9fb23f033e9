/*
 * One quiet update run that checks for a newer version and then downloads it, with its checker and
 * downloader open to callers.
 */
package com.meizu.updateapk.interfaces;

import com.meizu.updateapk.interfaces.check.IChecker;
import com.meizu.updateapk.interfaces.download.IDownloader;

/**
 * 一次静默升级：检查后下载
 */
public interface IUpdateQuiet {

    /** 同步升级，返回是否下载完成 */
    boolean syncUpdate();

    /** 异步升级，状态通过listener返回 */
    void asyncUpdate(IUpdateQuietListener listener);

    IDownloader getDownLoader();

    IChecker getChecker();
}
