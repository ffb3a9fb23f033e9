/*
 * Bridges callbacks from a dynamically loaded listener interface to an AdResponse: a
 * java.lang.reflect.Proxy built on this handler forwards onSuccess, onNoAd and onFailure by method
 * name and converts their arguments on the way.
 */
package com.meizu.advertise.proxy;

import com.meizu.advertise.api.AdResponse;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class AdDataListenerProxy implements InvocationHandler {
  public static final String DELEGATE_CLASS_NAME = "com.meizu.advertise.plugin.data.IAdDataListener";
  private AdResponse mAdResponse;

  public AdDataListenerProxy(AdResponse adResponse) {
    mAdResponse = adResponse;
  }

  /**
   * A null response turns every call into a no-op, unmatched method names are ignored, and null is
   * returned in all cases.
   */
  @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    if (mAdResponse != null) {
      String methodName = method.getName();
      if ("onSuccess".equals(methodName)) {
        Object iAdData = args[0];
        AdDataProxy adDataProxy = new AdDataProxy(iAdData);
        mAdResponse.onSuccess(adDataProxy);
      } else if ("onNoAd".equals(methodName)) {
        long code = (long) args[0];
        mAdResponse.onNoAd(code);
      } else if ("onFailure".equals(methodName)) {
        int statusCode = (int) args[0];
        // The status code is folded into the message text, so a status of 500 arrives as "request
        // ad fail: statusCode = 500".
        mAdResponse.onFailure("request ad fail: statusCode = "+ statusCode);
      }
    }
    return null;
  }
}
