package com.meizu.advertise.api;

/**
 * 广告数据请求回调，{@link AdDataLoader#load(String, long, AdResponse)}的结果通过它返回
 */
public interface AdResponse {

    /**
     * 请求成功
     * @param data 广告数据
     */
    void onSuccess(AdData data);

    /**
     * 广告无填充
     * @param code 原因码
     */
    void onNoAd(long code);

    /**
     * 请求失败
     * @param message 失败信息
     */
    void onFailure(String message);
}
