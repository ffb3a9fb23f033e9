package com.meizu.advertise.api;

/**
 * 广告数据加载接口
 */
public interface AdDataLoader {

    /**
     * 加载广告数据，同步请求
     * @param adId 广告位id
     * @param timeout 广告加载超时时间
     * @return 广告数据
     */
    AdData load(String adId, long timeout);

    /**
     * 加载广告数据
     * @param adId 广告位id
     * @param timeout 广告加载超时时间
     * @param response 广告请求回调，通过回调返回请求结果，请求为异步方式
     * @return 返回广告请求的引用，{@link AdRequest}，可通过其cancel方法取消广告请求
     */
    AdRequest load(String adId, long timeout, AdResponse response);
}
