/* Stand-in ad plugin: loads ad data for a position id. */
package com.meizu.advertise.plugin.data;

public interface IAdDataLoader {
    IAdDataRequest load(String mzid, long timeout, IAdDataListener listener);

    IAdData load(String mzid, long timeout);
}
