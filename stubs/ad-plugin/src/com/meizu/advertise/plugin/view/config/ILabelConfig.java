/* Stand-in ad plugin: a text part of a native ad. */
package com.meizu.advertise.plugin.view.config;

public interface ILabelConfig extends IBaseViewConfig {
    void setTextColor(boolean night, int color);
}
