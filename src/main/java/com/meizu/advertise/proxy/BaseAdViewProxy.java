/*
 * Creates and drives an ad view implementation loaded by name through AdManager's class loader. A
 * constructor picks the class from the subclass's getClassName and wraps the caller's AdListener
 * in a Proxy of the loaded listener interface. It then builds the instance either from an mzid and
 * timestamp or from an AdDataProxy, and stores it in mBaseAdViewImpl, the receiver for every later
 * call. The lifecycle and query methods resolve their methods on the class named by
 * DELEGATE_CLASS_NAME rather than the subclass's class. Failures never throw: they go to
 * AdManager.handleException, and failed construction also posts onNoAd(-1).
 */
package com.meizu.advertise.proxy;

import android.content.Context;
import android.view.ViewGroup;

import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdHandler;
import com.meizu.advertise.api.AdListener;
import com.meizu.advertise.api.AdManager;
import com.meizu.dynamic.utils.reflect.ReflectClass;
import com.meizu.dynamic.utils.reflect.ReflectConstructor;
import com.meizu.dynamic.utils.reflect.ReflectUtils;

import java.lang.reflect.Proxy;

public abstract class BaseAdViewProxy {

  public static final String DELEGATE_CLASS_NAME =
      "com.meizu.advertise.plugin.api.impl.BaseAdViewImpl";

  /**
   * Set once by a constructor and left null if construction failed; every later reflective call
   * uses it as the receiver.
   */
  protected Object mBaseAdViewImpl;


  public BaseAdViewProxy(Context context, ViewGroup container, String mzid, long ts,
      final AdListener adListener) {
    try {
      // getClassName is virtual and runs before subclass fields are set, so overrides must return
      // constants.
      ReflectClass baseAdViewImplClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          getClassName());
      Class iAdListenerClass =
          ReflectUtils.loadRealClass(AdManager.getClassLoader(), AdListenerProxy.DELEGATE_CLASS_NAME);
      AdListenerProxy adListenerProxy = new AdListenerProxy(adListener);
      Object iAdListener = Proxy.newProxyInstance(AdManager.getClassLoader(), new Class[]{iAdListenerClass}, adListenerProxy);

      // getFirstClass lets a subclass change the first parameter type; the whole signature must
      // match a constructor of the loaded class.
      ReflectConstructor constructor = baseAdViewImplClazz.constructor(getFirstClass(), ViewGroup.class,
          String.class, long.class, iAdListenerClass);

      // The loaded view receives the Context from AdManager.newPluginContext rather than the
      // caller's context.
      Context newPluginContext = AdManager.newPluginContext(context);

      mBaseAdViewImpl = constructor.newInstance(newPluginContext, container, mzid, ts, iAdListener );

    } catch (Exception e) {

      // A failed build is reported as no ad with code -1, posted through AdHandler.runOnMainThread
      // and only if a listener was given.
      AdHandler.runOnMainThread(new Runnable() {
        @Override public void run() {
          if (adListener != null) {
            adListener.onNoAd(-1);
          }
        }
      });

      AdManager.handleException(e);
    }
  }

  public BaseAdViewProxy(Context context, ViewGroup container, AdData adData, final AdListener adListener) {
    try {
      ReflectClass baseAdViewImplClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          getClassName());


      Class iAdListenerClass =
          ReflectUtils.loadRealClass(AdManager.getClassLoader(), AdListenerProxy.DELEGATE_CLASS_NAME);
      AdListenerProxy adListenerProxy = new AdListenerProxy(adListener);
      Object iAdListener = Proxy.newProxyInstance(AdManager.getClassLoader(), new Class[]{iAdListenerClass}, adListenerProxy);


      Class iAdDataClass =
          ReflectUtils.loadRealClass(AdManager.getClassLoader(), AdDataProxy.DELEGATE_CLASS_NAME);
      ReflectConstructor constructor = baseAdViewImplClazz.constructor(getFirstClass(), ViewGroup.class,
          iAdDataClass, iAdListenerClass);

      // The AdData must be an AdDataProxy; any other implementation throws ClassCastException
      // here, which the catch turns into onNoAd(-1).
      AdDataProxy adDataProxy = (AdDataProxy)adData;
      // Fetches the raw object from AdDataCache through the proxy, so the loaded constructor
      // receives its own type.
      Object iAdData = adDataProxy.getAdData();

      Context newPluginContext = AdManager.newPluginContext(context);

      mBaseAdViewImpl = constructor.newInstance(newPluginContext, container, iAdData, iAdListener);
    } catch (Exception e) {

      AdHandler.runOnMainThread(new Runnable() {
        @Override public void run() {
          if (adListener != null) {
            adListener.onNoAd(-1);
          }
        }
      });
      AdManager.handleException(e);
    }
  }


  /**
   * Defaults to Context and sets the first parameter type in both constructor lookups.
   */
  protected Class<?> getFirstClass() {
    return Context.class;
  }

  protected abstract String getClassName();


  public void onAttachedToWindow() {
    try {
      ReflectClass methodClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          DELEGATE_CLASS_NAME);
      methodClazz.method("onAttachedToWindow").invoke(mBaseAdViewImpl);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  public void onDetachedFromWindow() {
    try {
      ReflectClass methodClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          DELEGATE_CLASS_NAME);
      methodClazz.method("onDetachedFromWindow").invoke(mBaseAdViewImpl);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }


  public void onClick() {
    try {
      ReflectClass methodClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          DELEGATE_CLASS_NAME);
      methodClazz.method("onClick").invoke(mBaseAdViewImpl);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  public void release() {
    try {
      ReflectClass methodClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          DELEGATE_CLASS_NAME);
      methodClazz.method("release").invoke(mBaseAdViewImpl);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  /**
   * Returns 0 when the call fails, so a result of 0 also covers lookup and invocation errors.
   */
  public int getStyleType() {
    int styleType = 0;
    try {
      ReflectClass methodClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          DELEGATE_CLASS_NAME);
      styleType = (int)methodClazz.method("getStyleType").invoke(mBaseAdViewImpl);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
    return styleType;
  }

  public int getInteractionType() {
    int interactionType = 0;
    try {
      ReflectClass methodClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          DELEGATE_CLASS_NAME);
      interactionType = (int)methodClazz.method("getInteractionType").invoke(mBaseAdViewImpl);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
    return interactionType;
  }
}
