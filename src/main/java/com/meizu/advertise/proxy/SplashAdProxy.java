/*
 * Splash ad wrapper whose behaviour comes entirely from BaseAdViewProxy; it only names the plugin
 * implementation class through getClassName.
 */
package com.meizu.advertise.proxy;

import android.content.Context;
import android.view.ViewGroup;

import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdListener;

/**
 * 开屏广告的代理实现类。
 */
public class SplashAdProxy extends BaseAdViewProxy {
    public static final String DELEGATE_CLASS_NAME = "com.meizu.advertise.plugin.api.impl.SplashAdImpl";

    public SplashAdProxy(Context context, ViewGroup rootView, String positionId,
                         long timeoutInMillis, AdListener listener) {
        super(context, rootView, positionId, timeoutInMillis, listener);
    }

    public SplashAdProxy(Context context, ViewGroup rootView, AdData adData, AdListener listener) {
        super(context, rootView, adData, listener);
    }

    /**
     * It does not override getFirstClass as InterstitialProxy does, so the base class's choice of
     * first parameter type applies here.
     */
    @Override
    protected String getClassName() {
        return DELEGATE_CLASS_NAME;
    }
}
