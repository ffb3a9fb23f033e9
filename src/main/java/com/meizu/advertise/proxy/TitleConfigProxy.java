/*
 * Title styling config that adds line-count and unit setters on top of the label colour setter
 * inherited from LabelConfigProxy. Each new setter reflectively calls the plugin title config
 * method on mViewConfig and sends failures to AdManager.handleException.
 */
package com.meizu.advertise.proxy;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.config.TitleConfig;
import com.meizu.dynamic.utils.reflect.ReflectClass;
import com.meizu.dynamic.utils.reflect.ReflectUtils;

/**
 * 控制标题样式配置类的代理实现类。
 */
public class TitleConfigProxy extends LabelConfigProxy implements TitleConfig {
    /**
     * Hides LabelConfigProxy.DELEGATE_CLASS_NAME only inside this class; the inherited
     * setTextColor still looks up its method on the label interface.
     */
    public static final String DELEGATE_CLASS_NAME = "com.meizu.advertise.plugin.view.config.ITitleConfig";

    public TitleConfigProxy(Object viewConfig) {
        super(viewConfig);
    }

    @Override
    public void setMaxLines(int maxLines) {
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            reflectClass.method("setMaxLines", int.class).invoke(mViewConfig, maxLines);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    @Override
    public void setUnit(int unit) {
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            reflectClass.method("setUnit", int.class).invoke(mViewConfig, unit);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
}
