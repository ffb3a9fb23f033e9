/*
 * A splash ad view backed by a SplashAdProxy and built like AdView. The constructors taking a
 * SplashAdListener go through the same AdListener paths of BaseAdView, since SplashAdListener
 * extends AdListener. The proxy therefore receives that listener typed as AdListener.
 */
package com.meizu.advertise.api;

import android.content.Context;

import com.meizu.advertise.proxy.SplashAdProxy;

public class SplashAd extends BaseAdView<SplashAdProxy> {

    public SplashAd(Context context, String adId) {
        super(context, adId);
    }

    public SplashAd(Context context, String adId, long timeout) {
        super(context, adId, timeout);
    }

    public SplashAd(Context context, String adId, AdListener listener) {
        super(context, adId, listener);
    }

    public SplashAd(Context context, String adId, long timeout, AdListener listener) {
        super(context, adId, timeout, listener);
    }


    /**
     * A caller holding a SplashAdListener matches this more specific overload. It passes no
     * timeout, so the base class uses -1.
     */
    public SplashAd(Context context, String adId, SplashAdListener listener) {
        super(context, adId, listener);
    }

    @Override
    protected SplashAdProxy instanceBaseAdView(Context context, String adId, long timeout, AdListener listener) {
        return new SplashAdProxy(context, this, adId, timeout, listener);
    }

    @Override
    protected SplashAdProxy instanceBaseAdView(Context context, AdData adData, AdListener listener) {
        return new SplashAdProxy(context, this, adData, listener);
    }

    public SplashAd(Context context, AdData adData) {
        super(context, adData);
    }

    public SplashAd(Context context, AdData adData, AdListener listener) {
        super(context, adData, listener);
    }

    public SplashAd(Context context, AdData adData, SplashAdListener listener) {
        super(context, adData, listener);
    }
}
