/* Stand-in ad plugin: a banner is a short green placeholder. */
package com.meizu.advertise.plugin.api.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.meizu.advertise.plugin.api.IAdListener;
import com.meizu.advertise.plugin.data.IAdData;

public class BannerViewImpl extends BaseAdViewImpl {

    public BannerViewImpl(Context context, ViewGroup container, String mzid, long timeout, IAdListener listener) {
        super(context, container, mzid, timeout, listener);
    }

    public BannerViewImpl(Context context, ViewGroup container, IAdData data, IAdListener listener) {
        super(context, container, data, listener);
    }

    @Override
    protected int[] colors() {
        return new int[] {0xFF2E7D32, 0xFF143818};
    }
}
