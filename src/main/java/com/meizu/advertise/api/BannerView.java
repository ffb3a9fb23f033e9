/*
 * A banner ad view built the same way as AdView but backed by a BannerViewProxy. It adds no
 * methods of its own, so everything beyond construction comes from BaseAdView.
 */
package com.meizu.advertise.api;

import android.content.Context;

import com.meizu.advertise.proxy.BannerViewProxy;

public class BannerView extends BaseAdView<BannerViewProxy> {

    public BannerView(Context context, String adId) {
        super(context, adId);
    }

    public BannerView(Context context, String adId, long timeout) {
        super(context, adId, timeout);
    }

    public BannerView(Context context, String adId, AdListener listener) {
        super(context, adId, listener);
    }

    public BannerView(Context context, String adId, long timeout, AdListener listener) {
        super(context, adId, timeout, listener);
    }

    @Override
    protected BannerViewProxy instanceBaseAdView(Context context, String adId, long timeout,
            AdListener listener) {
        return new BannerViewProxy(context, this, adId, timeout, listener);
    }

    public BannerView(Context context, AdData adData) {
        super(context, adData);
    }

    public BannerView(Context context, AdData adData, AdListener listener) {
        super(context, adData, listener);
    }

    /**
     * The AdData constructors reach this overload, which gives the proxy the data and the listener
     * but no ad id or timeout.
     */
    @Override
    protected BannerViewProxy instanceBaseAdView(Context context, AdData adData,
            AdListener listener) {
        return new BannerViewProxy(context, this, adData, listener);
    }
}
