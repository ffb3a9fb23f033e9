/*
 * Wraps an asynchronous ad request made through the shared AdDataLoader so that it can be
 * cancelled. requestDataSync offers the blocking form.
 */
package com.meizu.advertise.api;

import android.content.Context;

import com.meizu.advertise.proxy.AdRequestProxy;

/**
 * AdRequest为广告请求的引用，从{@link AdDataLoader#load(String, long, AdResponse)}及
 * {@link AdRequest#AdRequest(Context, String, AdResponse)}获得。
 */
public class AdRequest {

    private AdRequestProxy mProxy;

    protected AdRequest() {
    }

    /**
     * 请求广告数据的同步方法
     * 调用该方法时会阻塞线程，推荐使用{@link AdRequest#AdRequest(Context,String,AdResponse)}，否则可能导致ANR
     * @param context {@link Context}
     * @param adId 广告位id
     * @return 请求广告获得的数据
     */
    public static AdData requestDataSync(Context context, String adId) {
        // Blocks the calling thread until the loader returns, passing -1 as the timeout, as the
        // other default paths in the SDK do.
        AdDataLoader loader = AdManager.getAdDataLoader();
        return loader.load(adId, -1);
    }

    public AdRequest(Context context, String adId, AdResponse response) {
        AdDataLoader loader = AdManager.getAdDataLoader();
        AdRequest adRequest = loader.load(adId, -1, response);
        // Only a returned AdRequestProxy is kept; for any other result, cancel does nothing.
        if (adRequest instanceof AdRequestProxy) {
            mProxy = (AdRequestProxy) adRequest;
        }
    }

    /**
     * 取消广告的请求
     */
    public void cancel() {
        if (mProxy != null) {
            mProxy.cancel();
        }
    }
}
