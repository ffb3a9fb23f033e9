package com.meizu.advertise.api;

/**
 * 广告监听接口
 */
public interface AdListener {

    /**
     * 广告加载结束
     */
    void onLoadFinished();

    /**
     * 广告曝光
     */
    void onExposure();

    /**
     * 广告已经被点击
     */
    void onClick();

    /**
     * 广告无填充
     * @param code 请求失败原因码
     */
    void onNoAd(long code);

    /**
     * 广告发生异常
     * @param message 请求异常提示信息
     */
    void onError(String message);
}
