/*
 * Keeps a loaded ad object out of band: the constructor stores it with AdDataCache.put and keeps
 * only the returned string, which getAdData later passes to AdDataCache.get.
 */
package com.meizu.advertise.proxy;

import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdDataCache;

public class AdDataProxy implements AdData {
  public static final String DELEGATE_CLASS_NAME = "com.meizu.advertise.plugin.data.IAdData";
  private final String mUUID;

  public AdDataProxy(Object iAdData) {
    mUUID = AdDataCache.put(iAdData);
  }

  public Object getAdData() {
    return AdDataCache.get(mUUID);
  }

  /**
   * Two proxies are equal when they hold equal strings, so equality follows the cache entry.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    AdDataProxy that = (AdDataProxy) o;
    return mUUID != null ? mUUID.equals(that.mUUID) : that.mUUID == null;
  }

  @Override public int hashCode() {
    return mUUID != null ? mUUID.hashCode() : 0;
  }
}
