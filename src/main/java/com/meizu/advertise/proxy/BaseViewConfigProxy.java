/*
 * Implements BaseViewConfig by forwarding each setter to the same-named method of a loaded config
 * object. Each method is resolved on the interface class named by DELEGATE_CLASS_NAME, using the
 * exact primitive and Drawable parameter types. Exceptions go to AdManager.handleException, so a
 * failed setter is skipped without the caller knowing.
 */
package com.meizu.advertise.proxy;

import android.graphics.drawable.Drawable;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.config.BaseViewConfig;
import com.meizu.dynamic.utils.reflect.ReflectClass;
import com.meizu.dynamic.utils.reflect.ReflectUtils;

public class BaseViewConfigProxy implements BaseViewConfig {

  public static final String DELEGATE_CLASS_NAME = "com.meizu.advertise.plugin.view.config.IBaseViewConfig";

  /**
   * Holds the raw config object passed in by the constructor, possibly null; it is protected, so
   * subclasses can reach it directly.
   */
  protected Object mViewConfig;

  public BaseViewConfigProxy(Object viewConfig) {
    this.mViewConfig = viewConfig;
  }

  @Override public void setAlpha(boolean useDark, float alpha) {
    try {
      ReflectClass methodClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          DELEGATE_CLASS_NAME);
      // The lookup uses the primitive classes boolean.class and float.class, while the arguments
      // are boxed for the call and unboxed again by reflection.
      methodClazz.method("setAlpha", boolean.class, float.class).invoke(mViewConfig, useDark, alpha);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  @Override public void setBackgroundColor(boolean useDark, int color) {
    try {
      ReflectClass methodClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          DELEGATE_CLASS_NAME);
      methodClazz.method("setBackgroundColor", boolean.class, int.class)
          .invoke(mViewConfig, useDark, color);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  @Override public void setBackgroundDrawable(boolean useDark, Drawable drawable) {
    try {
      ReflectClass methodClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          DELEGATE_CLASS_NAME);
      methodClazz.method("setBackgroundDrawable", boolean.class, Drawable.class)
          .invoke(mViewConfig, useDark, drawable);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }
}
