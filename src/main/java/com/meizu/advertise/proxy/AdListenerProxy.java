/*
 * Forwards callbacks from a dynamically loaded listener interface to an AdListener, acting as the
 * InvocationHandler for the Proxy that BaseAdViewProxy builds; calls are matched by method name.
 */
package com.meizu.advertise.proxy;

import com.meizu.advertise.api.AdListener;
import com.meizu.advertise.api.ClosableAdListener;
import com.meizu.advertise.api.SplashAdListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class AdListenerProxy implements InvocationHandler {
  public static final String DELEGATE_CLASS_NAME = "com.meizu.advertise.plugin.api.IAdListener";
  private AdListener mAdListener;

  public AdListenerProxy(AdListener listener) {
    this.mAdListener = listener;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    if (mAdListener != null) {
      String methodName = method.getName();
      if ("onLoadFinished".equals(methodName)) {
        mAdListener.onLoadFinished();
      } else if ("onNoAd".equals(methodName)) {
        // Arguments arrive boxed, and the cast unboxes the first one, so onNoAd expects a long and
        // onError a String.
        long code = (long) args[0];
        mAdListener.onNoAd(code);
      } else if ("onError".equals(methodName)) {
        String message = (String) args[0];
        mAdListener.onError(message);
      } else if ("onExposed".equals(methodName)) {
        // The loaded side's onExposed maps to the differently named onExposure.
        mAdListener.onExposure();
      } else if ("onClick".equals(methodName)) {
        mAdListener.onClick();
      } else if ("onClose".equals(methodName)) {
        // onClose reaches only the two closable listener kinds; SplashAdListener is checked first,
        // so a listener of both kinds gets onAdDismissed alone.
        if (mAdListener instanceof SplashAdListener) {
          SplashAdListener adAdDismissedListener = (SplashAdListener) mAdListener;
          adAdDismissedListener.onAdDismissed();
        } else if (mAdListener instanceof ClosableAdListener) {
          ClosableAdListener adClosableListener = (ClosableAdListener) mAdListener;
          adClosableListener.onClose();
        }
      } else if ("onLoadFinished".equals(methodName)) {
        //ignore
      }
    }
    return null;
  }
}
