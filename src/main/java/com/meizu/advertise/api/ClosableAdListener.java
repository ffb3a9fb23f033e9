package com.meizu.advertise.api;

/**
 * Adds a close callback on top of the AdListener events.
 */
public interface ClosableAdListener extends AdListener {

    /**
     * 广告关闭
     */
    void onClose();
}
