/*
 * Icon styling config reusing the image-style calls inherited from ImageConfigProxy unchanged.
 */
package com.meizu.advertise.proxy;

import com.meizu.advertise.config.IconConfig;

/**
 * 控制图标样式配置类的代理实现类。
 */
public class IconConfigProxy extends ImageConfigProxy implements IconConfig {
    public IconConfigProxy(Object viewConfig) {
        super(viewConfig);
    }
}
