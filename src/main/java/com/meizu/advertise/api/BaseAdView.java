/*
 * Shared base for the view-based ad types. Each constructor creates a proxy through the abstract
 * instanceBaseAdView factory, and lifecycle events, clicks, release and type queries are passed to
 * that proxy. The ad-id constructors default the timeout to -1 and the listener to null.
 */
package com.meizu.advertise.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.meizu.advertise.proxy.BaseAdViewProxy;

abstract class BaseAdView<T extends BaseAdViewProxy> extends FrameLayout implements View.OnClickListener {

    protected T mAdView;
    private OnClickListener mOnClickListener;

    public BaseAdView(Context context, String adId) {
        this(context, adId, -1, null);
    }

    public BaseAdView(Context context, String adId, long timeout) {
        this(context, adId, timeout, null);
    }

    public BaseAdView(Context context, String adId, AdListener listener) {
        this(context, adId, -1, listener);
    }

    public BaseAdView(Context context, String adId, long timeout, AdListener listener) {
        super(context);
        // The view registers itself through the superclass setter because the overridden
        // setOnClickListener below only stores the caller's listener. This keeps onClick as the
        // real click handler.
        super.setOnClickListener(this);
        // The factory runs while the subclass is still being constructed, so implementations must
        // not depend on their own fields.
        mAdView = instanceBaseAdView(context, adId, timeout, listener);
    }

    public BaseAdView(Context context, AdData adData) {
        this(context, adData, null);
    }

    public BaseAdView(Context context, AdData adData, AdListener listener) {
        super(context);
        super.setOnClickListener(this);
        mAdView = instanceBaseAdView(context, adData, listener);
    }

    protected abstract T instanceBaseAdView(Context context, String adId, long timeout, AdListener listener);
    protected abstract T instanceBaseAdView(Context context, AdData adData, AdListener listener);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAdView.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAdView.onDetachedFromWindow();
    }

    public void release() {
        mAdView.release();
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View view) {
        mAdView.onClick();
        if (mOnClickListener != null) {
            mOnClickListener.onClick(view);
        }
    }

    public int getStyleType(){
        return mAdView.getStyleType();
    }

    public int getInteractionType(){
        return mAdView.getInteractionType();
    }
}
