/*
 * Text label styling config that reflectively forwards a day or night text colour to the plugin
 * config object held in the inherited mViewConfig, with failures passed to
 * AdManager.handleException.
 */
package com.meizu.advertise.proxy;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.config.LabelConfig;
import com.meizu.dynamic.utils.reflect.ReflectClass;
import com.meizu.dynamic.utils.reflect.ReflectUtils;

/**
 * 控制文本标签样式配置类的代理实现类。
 */
public class LabelConfigProxy extends BaseViewConfigProxy implements LabelConfig {
    public static final String DELEGATE_CLASS_NAME = "com.meizu.advertise.plugin.view.config.ILabelConfig";

    public LabelConfigProxy(Object viewConfig) {
        super(viewConfig);
    }

    @Override
    public void setTextColor(boolean isNightMode, int textColor) {
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            // Primitive boolean.class and int.class are given so that the lookup names the
            // plugin's primitive-parameter signature.
            reflectClass.method("setTextColor", boolean.class, int.class).invoke(mViewConfig, isNightMode, textColor);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
}
