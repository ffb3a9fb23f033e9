package com.meizu.advertise.config;

/**
 * Title configuration
 *
 */
public interface TitleConfig extends LabelConfig {

    /**
     * Set text size unit
     *
     * @param unit  text size unit
     */
    void setUnit(int unit);

    /**
     * Set max lines
     *
     * @param maxLines  max lines
     */
    void setMaxLines(int maxLines);
}
