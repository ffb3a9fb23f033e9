/* Stand-in ad plugin: an image part of a native ad. */
package com.meizu.advertise.plugin.view.config;

import android.graphics.drawable.Drawable;

public interface IImageConfig extends IBaseViewConfig {
    void setRadius(float radius);

    void setDefaultDrawable(boolean night, Drawable drawable);
}
