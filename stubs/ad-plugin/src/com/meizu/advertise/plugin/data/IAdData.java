/* Stand-in ad plugin: one ad's data, kept by the host in its AdDataCache. */
package com.meizu.advertise.plugin.data;

public interface IAdData {
}
