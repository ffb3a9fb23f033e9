/* Stand-in ad plugin: a load under way. */
package com.meizu.advertise.plugin.data;

public interface IAdDataRequest {
    void cancel();
}
