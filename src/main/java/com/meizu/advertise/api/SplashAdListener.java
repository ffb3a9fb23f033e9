/*
 * Adds a dismissal callback for splash ads to the AdListener callbacks.
 */
package com.meizu.advertise.api;

public interface SplashAdListener extends AdListener {

    /**
     * 开屏广告关闭
     */
    void onAdDismissed();
}
