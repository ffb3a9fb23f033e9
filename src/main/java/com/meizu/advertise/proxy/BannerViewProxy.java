/*
 * Binds BaseAdViewProxy to the BannerViewImpl class, adding no behaviour beyond supplying that
 * name through getClassName to both inherited construction paths.
 */
package com.meizu.advertise.proxy;

import android.content.Context;
import android.view.ViewGroup;

import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdListener;

public class BannerViewProxy extends BaseAdViewProxy {

  public static final String DELEGATE_CLASS_NAME =
      "com.meizu.advertise.plugin.api.impl.BannerViewImpl";

  public BannerViewProxy(Context context, ViewGroup container, String mzid, long ts,
      AdListener adListener) {
    super(context, container, mzid, ts, adListener);
  }

  public BannerViewProxy(Context context, ViewGroup container, AdData adData,
      AdListener adListener) {
    super(context, container, adData, adListener);
  }

  /**
   * Called from the superclass constructors before this object's own fields exist, so it returns a
   * constant.
   */
  @Override protected String getClassName() {
    return DELEGATE_CLASS_NAME;
  }

}
