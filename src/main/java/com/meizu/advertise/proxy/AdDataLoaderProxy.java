/*
 * Implements AdDataLoader by reflectively calling load on a loader object fetched from a class
 * loaded by name through AdManager's class loader. The asynchronous overload wraps the AdResponse
 * in a Proxy of the loaded listener interface and returns an AdRequestProxy around the returned
 * handle, which is what lets callers cancel. The synchronous overload returns an AdDataProxy or
 * null. Both reject an empty mzid before any reflection and pass exceptions to
 * AdManager.handleException.
 */
package com.meizu.advertise.proxy;

import android.text.TextUtils;

import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdDataLoader;
import com.meizu.advertise.api.AdHandler;
import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.api.AdRequest;
import com.meizu.advertise.api.AdResponse;
import com.meizu.advertise.log.AdLog;
import com.meizu.dynamic.utils.reflect.ReflectMethod;
import com.meizu.dynamic.utils.reflect.ReflectUtils;

import java.lang.reflect.Proxy;

public class AdDataLoaderProxy implements AdDataLoader {
  public static final String DELEGATE_CLASS_NAME =
      "com.meizu.advertise.plugin.data.IAdDataLoader";

  @Override public AdRequest load(String mzid, long ts, final AdResponse adResponse) {
    try {
      // An empty or null mzid fails fast, and the failure is posted through
      // AdHandler.runOnMainThread rather than called inline.
      if (TextUtils.isEmpty(mzid)) {
        onFailure(adResponse, "mzid is empty");
        return new AdRequestProxy(null);
      }
      // The static getAdDataLoader is invoked with a null receiver to fetch the loader instance.
      Object iAdDataLoader = ReflectUtils.loadClass(AdManager.getClassLoader(),
          "com.meizu.advertise.plugin.api.AdManager").method("getAdDataLoader").invoke(null);

      // The real Class is needed here, not a ReflectClass wrapper, because it both selects the
      // load overload and defines the proxy's interface.
      Class iAdDataListenerClass = ReflectUtils.loadRealClass(AdManager.getClassLoader(),
          AdDataListenerProxy.DELEGATE_CLASS_NAME);

      ReflectMethod method = ReflectUtils.loadClass(AdManager.getClassLoader(),
          DELEGATE_CLASS_NAME)
          .method("load", String.class, long.class, iAdDataListenerClass);

      AdDataListenerProxy adDataListenerProxy = new AdDataListenerProxy(adResponse);

      Object iAdDataListener = Proxy.newProxyInstance(AdManager.getClassLoader(),
          new Class[] { iAdDataListenerClass }, adDataListenerProxy);

      Object iAdDataRequest = method.invoke(iAdDataLoader, mzid, ts, iAdDataListener);

      AdRequestProxy adRequestProxy = new AdRequestProxy(iAdDataRequest);

      return adRequestProxy;
    } catch (Exception e) {
      AdManager.handleException(e);
      onFailure(adResponse, "init fail: plugin exception");
    }
    return new AdRequestProxy(null);
  }

  /**
   * A null response is skipped, so callers may pass none.
   */
  private void onFailure(final AdResponse adResponse, final String msg) {
    if (adResponse != null) {
      AdHandler.runOnMainThread(new Runnable() {
        @Override public void run() {
          adResponse.onFailure(msg);
        }
      });
    }
  }

  /**
   * Returns null on an empty mzid, on a null result from the loader, or on any exception.
   */
  @Override public AdData load(String mzid, long ts) {
    try {
      if (TextUtils.isEmpty(mzid)) {
        AdLog.e("mzid is empty");
        return null;
      }
      Object iAdDataLoader = ReflectUtils.loadClass(AdManager.getClassLoader(),
          "com.meizu.advertise.plugin.api.AdManager").method("getAdDataLoader").invoke(null);

      ReflectMethod method = ReflectUtils.loadClass(AdManager.getClassLoader(),
          DELEGATE_CLASS_NAME)
          .method("load", String.class, long.class);


      Object iAdData = method.invoke(iAdDataLoader, mzid, ts);

      AdDataProxy adDataProxy = iAdData == null ? null:new AdDataProxy(iAdData);

      return adDataProxy;
    } catch (Exception e) {
      AdManager.handleException(e);
    }
    return null;
  }
}
