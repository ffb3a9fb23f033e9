package com.meizu.advertise.config;

import android.graphics.drawable.Drawable;

/**
 * Each setter's enableAnim flag chooses between animating the change and applying it at once.
 */
public interface BaseViewConfig {

    /**
     * Set background color
     *
     * @param enableAnim    animation switch
     * @param color         background color
     */
    void setBackgroundColor(boolean enableAnim, final int color);

    /**
     * Set alpha
     *
     * @param enableAnim    animation switch
     * @param alpha         alpha
     */
    void setAlpha(boolean enableAnim, final float alpha);

    /**
     * Set background drawable
     *
     * @param enableAnim    animation switch
     * @param drawable      background drawable
     */
    void setBackgroundDrawable(boolean enableAnim, final Drawable drawable);
}
