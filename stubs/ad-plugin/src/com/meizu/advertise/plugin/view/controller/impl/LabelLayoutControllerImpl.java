/*
 * Stand-in ad plugin: fills an ad's label layout with a label and a close button; the button
 * calls the close listener.
 */
package com.meizu.advertise.plugin.view.controller.impl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.advertise.plugin.api.IOnCloseListener;
import com.meizu.advertise.plugin.data.AdDataImpl;
import com.meizu.advertise.plugin.data.IAdData;

public class LabelLayoutControllerImpl {
    private IOnCloseListener mOnCloseListener;
    private TextView mLabelView;
    private ImageView mCloseView;

    public LabelLayoutControllerImpl() {
    }

    public void setOnCloseListener(IOnCloseListener listener) {
        mOnCloseListener = listener;
    }

    public void init(Context context, ViewGroup labelLayout) {
        mLabelView = new TextView(context);
        mLabelView.setText("Ad");
        mLabelView.setTextColor(0xFF757575);
        labelLayout.addView(mLabelView);
        mCloseView = new ImageView(context);
        GradientDrawable close = new GradientDrawable();
        close.setShape(GradientDrawable.OVAL);
        close.setColor(0xFF9E9E9E);
        close.setSize(32, 32);
        mCloseView.setImageDrawable(close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
            }
        });
        labelLayout.addView(mCloseView);
    }

    /** The label names the ad that the layout belongs to. */
    public void bindData(IAdData data) {
        mLabelView.setText("Ad · " + ((AdDataImpl) data).title);
    }

    public TextView getLabelView() {
        return mLabelView;
    }

    public ImageView getCloseView() {
        return mCloseView;
    }
}
