/*
 * Adds to BaseAdViewProxy the calls specific to the AdViewImpl class: switching mode and reading
 * four view configs. Each method loads the class named by getClassName through AdManager's class
 * loader, invokes a no-argument method on mBaseAdViewImpl, and sends exceptions to
 * AdManager.handleException. The config getters wrap the raw result in the matching config proxy,
 * so callers only handle the config interfaces.
 */
package com.meizu.advertise.proxy;

import android.content.Context;
import android.view.ViewGroup;

import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdListener;
import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.config.IconConfig;
import com.meizu.advertise.config.ImageConfig;
import com.meizu.advertise.config.LabelConfig;
import com.meizu.advertise.config.TitleConfig;
import com.meizu.dynamic.utils.reflect.ReflectClass;
import com.meizu.dynamic.utils.reflect.ReflectUtils;

public class AdViewProxy extends BaseAdViewProxy {
  public static final String DELEGATE_CLASS_NAME  = "com.meizu.advertise.plugin.api.impl.AdViewImpl";

  public AdViewProxy(Context context, ViewGroup container, String mzid, long ts,
      AdListener adListener) {
    super(context, container, mzid, ts, adListener);
  }

  public AdViewProxy(Context context, ViewGroup container, AdData adData,
      AdListener adListener) {
    super(context, container, adData, adListener);
  }

  /**
   * The base constructors call this before this subclass is initialised, so it returns a constant
   * and must not depend on instance fields.
   */
  @Override protected String getClassName() {
    return DELEGATE_CLASS_NAME;
  }

  public void updateMode() {

    try {
      ReflectClass methodClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          getClassName());
      // Runs against whatever the base constructor stored, which stays null if construction
      // failed.
      methodClazz.method("updateMode").invoke(mBaseAdViewImpl);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  public TitleConfig getTitleConfig() {
    Object titleConfig = null;
    try {
      ReflectClass methodClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          getClassName());
      titleConfig = methodClazz.method("getTitleConfig").invoke(mBaseAdViewImpl);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
    // A proxy is returned even when the lookup failed, wrapping null, so these getters never
    // return null themselves.
    return new TitleConfigProxy(titleConfig);
  }

  public IconConfig getIconConfig() {
    Object iconConfig = null;
    try {
      ReflectClass methodClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          getClassName());
      iconConfig = methodClazz.method("getIconConfig").invoke(mBaseAdViewImpl);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
    return new IconConfigProxy(iconConfig);
  }

  public ImageConfig getImageConfig() {
    Object imageConfig = null;
    try {
      ReflectClass methodClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          getClassName());
      imageConfig = methodClazz.method("getImageConfig")
          .invoke(mBaseAdViewImpl);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
    return new ImageConfigProxy(imageConfig);
  }

  public LabelConfig getLabelConfig() {
    Object labelConfig = null;
    try {
      ReflectClass methodClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          getClassName());
      labelConfig = methodClazz.method("getLabelConfig").invoke(mBaseAdViewImpl);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
    return new LabelConfigProxy(labelConfig);
  }


}
