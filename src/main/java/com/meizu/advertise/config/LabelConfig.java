package com.meizu.advertise.config;

/**
 * Label configuration
 *
 */
public interface LabelConfig extends BaseViewConfig {

    /**
     * Set text color
     *
     * @param enableAnim    animation switch
     * @param color         text color
     */
    void setTextColor(boolean enableAnim, final int color);

}
