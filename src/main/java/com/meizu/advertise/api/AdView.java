/*
 * An ad view, a FrameLayout whose work is done by an AdViewProxy created through the BaseAdView
 * constructors. Constructors taking an ad id pass it to the proxy with the timeout, or -1 when
 * none is given. Constructors taking AdData pass data that was already loaded. updateMode and the
 * four config getters forward to the proxy.
 */
package com.meizu.advertise.api;

import android.content.Context;

import com.meizu.advertise.config.IconConfig;
import com.meizu.advertise.config.ImageConfig;
import com.meizu.advertise.config.LabelConfig;
import com.meizu.advertise.config.TitleConfig;
import com.meizu.advertise.proxy.AdViewProxy;

public class AdView extends BaseAdView<AdViewProxy> {

    public AdView(Context context, String adId) {
        super(context, adId);
    }

    public AdView(Context context, String adId, long timeout) {
        super(context, adId, timeout);
    }

    public AdView(Context context, String adId, AdListener listener) {
        super(context, adId, listener);
    }

    public AdView(Context context, String adId, long timeout, AdListener listener) {
        super(context, adId, timeout, listener);
    }

    /**
     * Called from the BaseAdView constructor before AdView's own construction finishes, so it uses
     * only its arguments and this.
     */
    @Override
    protected AdViewProxy instanceBaseAdView(Context context, String adId, long timeout,
            AdListener listener) {
        return new AdViewProxy(context, this, adId, timeout, listener);
    }

    public AdView(Context context, AdData adData) {
        super(context, adData);
    }

    public AdView(Context context, AdData adData, AdListener listener) {
        super(context, adData, listener);
    }

    @Override
    protected AdViewProxy instanceBaseAdView(Context context, AdData adData,
            AdListener listener) {
        return new AdViewProxy(context, this, adData, listener);
    }

    public void updateMode() {
        mAdView.updateMode();
    }

    public TitleConfig getTitleConfig() {
        return mAdView.getTitleConfig();
    }

    public IconConfig getIconConfig() {
        return mAdView.getIconConfig();
    }

    public ImageConfig getImageConfig() {
        return mAdView.getImageConfig();
    }

    public LabelConfig getLabelConfig() {
        return mAdView.getLabelConfig();
    }
}
