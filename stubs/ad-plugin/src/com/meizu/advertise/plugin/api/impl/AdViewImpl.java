/*
 * Stand-in ad plugin: a native ad: an icon, a title, an image and a label, each with a config
 * that keeps its day and night look; updateMode puts the current mode's look on them.
 */
package com.meizu.advertise.plugin.api.impl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.advertise.plugin.api.AdManager;
import com.meizu.advertise.plugin.api.IAdListener;
import com.meizu.advertise.plugin.data.AdDataImpl;
import com.meizu.advertise.plugin.data.IAdData;
import com.meizu.advertise.plugin.view.config.IImageConfig;
import com.meizu.advertise.plugin.view.config.ILabelConfig;
import com.meizu.advertise.plugin.view.config.ITitleConfig;
import com.meizu.advertise.plugin.view.config.ViewConfig;

public class AdViewImpl extends BaseAdViewImpl {
    private ViewConfig mTitleConfig;
    private ViewConfig mIconConfig;
    private ViewConfig mImageConfig;
    private ViewConfig mLabelConfig;

    public AdViewImpl(Context context, ViewGroup container, String mzid, long timeout, IAdListener listener) {
        super(context, container, mzid, timeout, listener);
        createParts();
    }

    public AdViewImpl(Context context, ViewGroup container, IAdData data, IAdListener listener) {
        super(context, container, data, listener);
        createParts();
    }

    private void createParts() {
        ImageView icon = new ImageView(mContext);
        icon.setImageDrawable(new ColorDrawable(0xFFFFB300));
        TextView title = new TextView(mContext);
        title.setTextSize(16);
        ImageView image = new ImageView(mContext);
        image.setImageDrawable(new ColorDrawable(0xFF00897B));
        TextView label = new TextView(mContext);
        label.setText("Ad");
        mIconConfig = new ViewConfig(icon);
        mTitleConfig = new ViewConfig(title);
        mImageConfig = new ViewConfig(image);
        mLabelConfig = new ViewConfig(label);
        mTitleConfig.setTextColor(false, 0xFF212121);
        mTitleConfig.setTextColor(true, 0xFFEEEEEE);
        mLabelConfig.setTextColor(false, 0xFF757575);
        mLabelConfig.setTextColor(true, 0xFFBDBDBD);
    }

    @Override
    protected int[] colors() {
        return new int[] {0xFFFFFFFF, 0xFF212121};
    }

    @Override
    protected View createView(AdDataImpl data) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(16, 16, 16, 16);
        LinearLayout row = new LinearLayout(mContext);
        row.addView(view(mIconConfig), new LinearLayout.LayoutParams(64, 64));
        ((TextView) view(mTitleConfig)).setText(data.title);
        row.addView(view(mTitleConfig), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(row);
        layout.addView(view(mImageConfig), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160));
        layout.addView(view(mLabelConfig));
        mAdView = layout;
        updateMode();
        return layout;
    }

    private static View view(ViewConfig config) {
        return config.getView();
    }

    /** Puts the look of the current mode (AdManager.setNightMode) on the ad. */
    public void updateMode() {
        boolean night = AdManager.isNightMode();
        if (mAdView != null) {
            mAdView.setBackgroundColor(colors()[night ? 1 : 0]);
        }
        mIconConfig.apply(night);
        mTitleConfig.apply(night);
        mImageConfig.apply(night);
        mLabelConfig.apply(night);
    }

    public ITitleConfig getTitleConfig() {
        return mTitleConfig;
    }

    public IImageConfig getIconConfig() {
        return mIconConfig;
    }

    public IImageConfig getImageConfig() {
        return mImageConfig;
    }

    public ILabelConfig getLabelConfig() {
        return mLabelConfig;
    }
}
