/* Stand-in ad plugin: a splash fills the screen in orange and closes itself after a few seconds. */
package com.meizu.advertise.plugin.api.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.meizu.advertise.plugin.api.IAdListener;
import com.meizu.advertise.plugin.data.IAdData;

public class SplashAdImpl extends BaseAdViewImpl {
    static final long SHOW_TIME = 3000;

    public SplashAdImpl(Context context, ViewGroup container, String mzid, long timeout, IAdListener listener) {
        super(context, container, mzid, timeout, listener);
    }

    public SplashAdImpl(Context context, ViewGroup container, IAdData data, IAdListener listener) {
        super(context, container, data, listener);
    }

    @Override
    protected int[] colors() {
        return new int[] {0xFFE65100, 0xFF5C2000};
    }

    @Override
    protected int height() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onClose();
            }
        }, SHOW_TIME);
    }

    @Override
    public void onDetachedFromWindow() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
