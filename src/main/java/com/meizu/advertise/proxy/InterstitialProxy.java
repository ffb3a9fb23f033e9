/*
 * Interstitial ad wrapper whose construction, loading and data binding come from BaseAdViewProxy.
 * This class names the plugin implementation and adds show and dismiss. Both calls reflectively
 * invoke a no-argument plugin method on mBaseAdViewImpl, the object held by the base class, and
 * report failures through AdManager.handleException rather than throwing.
 */
package com.meizu.advertise.proxy;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdListener;
import com.meizu.advertise.api.AdManager;
import com.meizu.dynamic.utils.reflect.ReflectClass;
import com.meizu.dynamic.utils.reflect.ReflectUtils;

/**
 * 插屏广告的代理实现类。
 */
public class InterstitialProxy extends BaseAdViewProxy {
    public static final String DELEGATE_CLASS_NAME = "com.meizu.advertise.plugin.api.impl.InterstitialImpl";

    public InterstitialProxy(Context context, ViewGroup rootView, String positionId,
                             long timeoutInMillis, AdListener listener) {
        super(context, rootView, positionId, timeoutInMillis, listener);
    }

    public InterstitialProxy(Activity activity, ViewGroup rootView, AdData adData, AdListener listener) {
        super(activity, rootView, adData, listener);
    }

    /**
     * Reports Context as the first class; an Activity passed to the second constructor is itself a
     * Context.
     */
    @Override
    protected Class<?> getFirstClass() {
        return Context.class;
    }

    @Override
    protected String getClassName() {
        return DELEGATE_CLASS_NAME;
    }

    /**
     * 显示插屏广告。
     */
    public void show() {
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), getClassName());
            // If the plugin class or method lookup fails, show returns after handleException
            // without showing anything.
            reflectClass.method("show").invoke(mBaseAdViewImpl);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * 关闭插屏广告。
     */
    public void dismiss() {
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), getClassName());
            reflectClass.method("dismiss").invoke(mBaseAdViewImpl);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
}
