/* Stand-in ad plugin: the answer to an asynchronous load; the host hands in a dynamic proxy. */
package com.meizu.advertise.plugin.data;

public interface IAdDataListener {
    void onSuccess(IAdData data);

    void onNoAd(long code);

    void onFailure(int statusCode);
}
