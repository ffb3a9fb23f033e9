/*
 * Builds a progress drawable for H5 ad pages by calling the plugin class's static newInstance with
 * a plugin context. It returns null if that fails.
 */
package com.meizu.advertise.proxy;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.meizu.advertise.api.AdManager;
import com.meizu.dynamic.utils.reflect.ReflectClass;
import com.meizu.dynamic.utils.reflect.ReflectUtils;

/**
 * 在H5广告页面里面显示进度。
 */
public class ProgressDrawableProxy {
    public static final String DELEGATE_CLASS_NAME = "com.meizu.advertise.plugin.web.ProgressDrawable";

    public static Drawable newInstance(Context context) {
        Drawable drawable = null;
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            Context pluginContext = AdManager.newPluginContext(context);
            // invoke receives null as its target because newInstance is called as a static method.
            drawable = (Drawable) reflectClass.method("newInstance", Context.class).invoke(null, pluginContext);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return drawable;
    }
}
