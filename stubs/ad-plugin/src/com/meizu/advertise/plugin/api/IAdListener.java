/* Stand-in ad plugin: the listener that the host hands in as a dynamic proxy. */
package com.meizu.advertise.plugin.api;

public interface IAdListener {
    void onLoadFinished();

    void onNoAd(long code);

    void onError(String message);

    void onExposed();

    void onClick();

    void onClose();
}
