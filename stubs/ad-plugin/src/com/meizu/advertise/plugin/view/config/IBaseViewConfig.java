/* Stand-in ad plugin: how one part of a native ad looks; night picks the night or the day value. */
package com.meizu.advertise.plugin.view.config;

import android.graphics.drawable.Drawable;

public interface IBaseViewConfig {
    void setAlpha(boolean night, float alpha);

    void setBackgroundColor(boolean night, int color);

    void setBackgroundDrawable(boolean night, Drawable drawable);
}
