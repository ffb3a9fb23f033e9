/* Stand-in ad plugin: hears the close button of a label layout; the host hands in a dynamic proxy. */
package com.meizu.advertise.plugin.api;

public interface IOnCloseListener {
    void onClose();
}
