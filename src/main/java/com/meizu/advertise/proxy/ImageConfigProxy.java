/*
 * Forwards image styling calls to a plugin-side config object through reflection. Each setter
 * loads the plugin type named by DELEGATE_CLASS_NAME from the AdManager class loader, looks up the
 * matching method and invokes it on the inherited mViewConfig. Any exception goes to
 * AdManager.handleException instead of reaching the caller.
 */
package com.meizu.advertise.proxy;

import android.graphics.drawable.Drawable;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.config.ImageConfig;
import com.meizu.dynamic.utils.reflect.ReflectClass;
import com.meizu.dynamic.utils.reflect.ReflectUtils;

/**
 * 控制图片样式配置类的代理实现类。
 */
public class ImageConfigProxy extends BaseViewConfigProxy implements ImageConfig {
    /**
     * Plugin interface whose methods are looked up by name; the names and parameter types used
     * below must match its declarations.
     */
    public static final String DELEGATE_CLASS_NAME = "com.meizu.advertise.plugin.view.config.IImageConfig";

    public ImageConfigProxy(Object viewConfig) {
        super(viewConfig);
    }

    @Override
    public void setRadius(float radius) {
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            reflectClass.method("setRadius", float.class).invoke(mViewConfig, radius);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    @Override
    public void setDefaultDrawable(boolean isNightMode, Drawable drawable) {
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            reflectClass.method("setDefaultDrawable", boolean.class, Drawable.class)
                    .invoke(mViewConfig, isNightMode, drawable);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
}
