/*
 * Wraps a plugin-side controller for an ad label layout that has a label text view and a close
 * button. The constructor creates the controller and registers a dynamic proxy for the plugin
 * close-listener interface. That proxy is backed by one OnCloseListenerProxy, so
 * setOnCloseListener later only swaps the listener inside that handler. Callers then pass the
 * layout to init and an ad to bindData, and can fetch the plugin-built views. Reflective failures
 * go to AdManager.handleException.
 */
package com.meizu.advertise.proxy;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.api.OnCloseListener;
import com.meizu.dynamic.utils.reflect.ReflectClass;
import com.meizu.dynamic.utils.reflect.ReflectUtils;

import java.lang.reflect.Proxy;

/**
 * 文本标签布局控制类的代理实现类。
 */
public class LabelLayoutControllerProxy {
    public static final String DELEGATE_CLASS_NAME = "com.meizu.advertise.plugin.view.controller.impl.LabelLayoutControllerImpl";

    private Object mLabelLayoutControllerImpl;
    private Context mContext;

    private OnCloseListenerProxy mOnAdCloseListenerProxy;

    public LabelLayoutControllerProxy(Context context) {
        mContext = context;
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            mLabelLayoutControllerImpl = reflectClass.constructor().newInstance();

            Class iOnCloseListenerClass = ReflectUtils.loadRealClass(AdManager.getClassLoader(), OnCloseListenerProxy.DELEGATE_CLASS_NAME);
            mOnAdCloseListenerProxy = new OnCloseListenerProxy();
            // The proxy is defined in the AdManager class loader so it implements the interface
            // type the plugin expects. Calls made on it reach mOnAdCloseListenerProxy.invoke.
            Object iOnCloseListenerInstance = Proxy.newProxyInstance(AdManager.getClassLoader(),
                    new Class[]{iOnCloseListenerClass}, mOnAdCloseListenerProxy);
            reflectClass.method("setOnCloseListener", iOnCloseListenerClass)
                    .invoke(mLabelLayoutControllerImpl, iOnCloseListenerInstance);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void init(Context context, ViewGroup labelLayout) {
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            // The plugin receives a context built by AdManager.newPluginContext from the caller's
            // context, not the caller's context itself.
            Context pluginContext = AdManager.newPluginContext(context);
            reflectClass.method("init", Context.class, ViewGroup.class)
                    .invoke(mLabelLayoutControllerImpl, pluginContext, labelLayout);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void bindData(AdData adData) {
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            Class iAdDataClass = ReflectUtils.loadRealClass(AdManager.getClassLoader(), "com.meizu.advertise.plugin.data.IAdData");
            // The cast means bindData accepts only AdDataProxy instances; any other AdData fails
            // here and is reported to handleException.
            AdDataProxy adDataProxy = (AdDataProxy) adData;
            // The plugin method takes the plugin IAdData type, so the wrapped object returned by
            // getAdData is passed instead of the proxy.
            reflectClass.method("bindData", iAdDataClass).invoke(mLabelLayoutControllerImpl, adDataProxy.getAdData());
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mOnAdCloseListenerProxy.setOnCloseListener(listener);
    }

    public TextView getLabelView() {
        TextView labelView;
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            labelView = (TextView) reflectClass.method("getLabelView").invoke(mLabelLayoutControllerImpl);
        } catch (Exception e) {
            AdManager.handleException(e);
            // The fallback is a new, empty TextView on the constructor's context, so callers still
            // get a usable view.
            labelView = new TextView(mContext);
        }
        return labelView;
    }

    public ImageView getCloseView() {
        ImageView closeButtonView;
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            closeButtonView = (ImageView) reflectClass.method("getCloseView").invoke(mLabelLayoutControllerImpl);
        } catch (Exception e) {
            AdManager.handleException(e);
            closeButtonView = new ImageView(mContext);
        }
        return closeButtonView;
    }
}
