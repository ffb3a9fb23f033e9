/* Stand-in ad plugin: a placeholder ad for one position id. */
package com.meizu.advertise.plugin.data;

public class AdDataImpl implements IAdData {
    public final String mzid;
    public final String title;
    public final String landingUrl;

    public AdDataImpl(String mzid) {
        this.mzid = mzid;
        this.title = "Ad " + mzid;
        this.landingUrl = "https://ad.invalid/landing?id=" + mzid;
    }
}
