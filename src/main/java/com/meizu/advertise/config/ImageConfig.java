package com.meizu.advertise.config;

import android.graphics.drawable.Drawable;

/**
 * Image configuration
 *
 */
public interface ImageConfig extends BaseViewConfig {

    /**
     * Set corner radius
     *
     * @param radius    corner radius
     */
    void setRadius(float radius);

    /**
     * Set default drawable
     *
     * @param enableAnim    animation switch
     * @param drawable      default drawable
     */
    void setDefaultDrawable(boolean enableAnim, final Drawable drawable);
}
