/*
 * Contract for tracking download retries: callers mark each attempt, proxy failures and 301/302
 * redirects, ask whether to retry again, and receive transformed URL info or a backup URL, each
 * handed out once.
 */
package com.meizu.updateapk.util.filetransfer.retry;

import android.content.Context;

import com.meizu.updateapk.util.filetransfer.relocate.TransformUrlInfo;

/** 记录下载重联信息，用来控制重联策略 */
public interface IRetryTracker {

    /** 通知下载开始(第一次下载也需要标注) */
    void startTry();

    /** 通知遇到了缓存不可用错误 */
    void resetProxyState();

    /** 是否应继续重联 */
    boolean shouldRetry();

    /** 获取备用下载url，只获取一次 */
    String getBackupUrlOnce();

    /** 将原始url通过retry控制返回一次下载地址信息 */
    TransformUrlInfo transformProxyUrlOnce(Context cxt, String originUrl);

    /** 301/302 跳转 */
    void mark302Relocate();

    /** 将原始url通过retry控制返回一次下载地址信息 */
    TransformUrlInfo trans302RelocateInfo(Context cxt, String relocateUrl);

    void setBackupUrl(String backupUrl);
}
