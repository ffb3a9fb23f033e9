/*
 * Stand-in ad plugin (an ad service, not rebuilt): every ad is a placeholder view, a solid colour
 * with the position id on it. A load answers later on the main thread, as a real load would.
 */
package com.meizu.advertise.plugin.api.impl;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.advertise.plugin.api.AdManager;
import com.meizu.advertise.plugin.api.IAdListener;
import com.meizu.advertise.plugin.data.AdDataImpl;
import com.meizu.advertise.plugin.data.IAdData;

public class BaseAdViewImpl {
    protected final Context mContext;
    protected final ViewGroup mContainer;
    protected final IAdListener mListener;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected AdDataImpl mData;
    protected View mAdView;
    private boolean mReleased;

    public BaseAdViewImpl(Context context, ViewGroup container, String mzid, long timeout, IAdListener listener) {
        mContext = context;
        mContainer = container;
        mListener = listener;
        final String id = mzid;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(id)) {
                    mListener.onError("mzid is empty");
                } else {
                    bind(new AdDataImpl(id));
                }
            }
        }, AdManager.loadDelay());
    }

    public BaseAdViewImpl(Context context, ViewGroup container, IAdData data, IAdListener listener) {
        mContext = context;
        mContainer = container;
        mListener = listener;
        final AdDataImpl adData = (AdDataImpl) data;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                bind(adData);
            }
        });
    }

    /** The placeholder's day and night colours; each kind of ad has its own. */
    protected int[] colors() {
        return new int[] {0xFF1565C0, 0xFF0D2A4D};
    }

    protected int height() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** The ad's view: the title on the kind's colour for the current mode. */
    protected View createView(AdDataImpl data) {
        TextView view = new TextView(mContext);
        view.setText(data.title);
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        view.setBackgroundColor(colors()[AdManager.isNightMode() ? 1 : 0]);
        return view;
    }

    private void bind(AdDataImpl data) {
        if (mReleased) {
            return;
        }
        mData = data;
        mAdView = createView(data);
        if (mContainer != null) {
            mContainer.addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height()));
        }
        mListener.onLoadFinished();
    }

    public void onAttachedToWindow() {
        if (mData != null && !mReleased) {
            mListener.onExposed();
        }
    }

    public void onDetachedFromWindow() {
    }

    public void onClick() {
        if (mData != null) {
            mListener.onClick();
            AdManager.jump(mData);
        }
    }

    public void release() {
        mReleased = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mContainer != null && mAdView != null) {
            mContainer.removeView(mAdView);
        }
    }

    /** 1: a text placeholder. */
    public int getStyleType() {
        return 1;
    }

    /** 1: a click opens a landing page. */
    public int getInteractionType() {
        return 1;
    }
}
