/* Stand-in ad plugin: the title of a native ad. */
package com.meizu.advertise.plugin.view.config;

public interface ITitleConfig extends ILabelConfig {
    void setMaxLines(int maxLines);

    /** The unit (TypedValue.COMPLEX_UNIT_*) of the title's text size. */
    void setUnit(int unit);
}
