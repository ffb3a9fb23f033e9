package com.meizu.advertise.api;

/**
 * 广告关闭监听
 */
public interface OnCloseListener {

    /**
     * 广告被关闭
     */
    void onClose();
}
