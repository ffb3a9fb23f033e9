/*
 * A wrapper that is not a view. It builds an InterstitialProxy from an Activity and either an ad
 * id or loaded AdData, then forwards show, dismiss and release to it.
 */
package com.meizu.advertise.api;

import android.app.Activity;

import com.meizu.advertise.proxy.InterstitialProxy;

public class Interstitial {

    private InterstitialProxy mInterstitialProxy;

    public Interstitial(Activity activity, String adId) {
        this(activity, adId, null);
    }

    public Interstitial(Activity activity, AdData adData) {
        this(activity, adData, null);
    }

    public Interstitial(Activity activity, String adId, AdListener listener) {
        this(activity, adId, -1, listener);
    }

    public Interstitial(Activity activity, String adId, long timeout, AdListener listener) {
        // The second proxy argument is null here, where the view classes pass themselves. The
        // ad-id paths default the timeout to -1.
        mInterstitialProxy = new InterstitialProxy(activity, null, adId, timeout, listener);
    }

    public Interstitial(Activity activity, AdData adData, AdListener listener) {
        mInterstitialProxy = new InterstitialProxy(activity, null, adData, listener);
    }

    public void show() {
        mInterstitialProxy.show();
    }

    public void dismiss() {
        mInterstitialProxy.dismiss();
    }

    public void release() {
        mInterstitialProxy.release();
    }
}
