/*
 * Stand-in ad plugin: the settings of one part of a native ad, kept for day and night, and put on
 * its view for the current mode.
 */
package com.meizu.advertise.plugin.view.config;

import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewConfig implements ITitleConfig, IImageConfig {
    private static final float TEXT_SIZE = 16;

    private final View mView;
    private final float[] mAlpha = {1f, 1f};
    private final Integer[] mBackgroundColor = new Integer[2];
    private final Drawable[] mBackground = new Drawable[2];
    private final Integer[] mTextColor = new Integer[2];
    private final Drawable[] mDefaultDrawable = new Drawable[2];

    public ViewConfig(View view) {
        mView = view;
    }

    public View getView() {
        return mView;
    }

    private static int index(boolean night) {
        return night ? 1 : 0;
    }

    @Override
    public void setAlpha(boolean night, float alpha) {
        mAlpha[index(night)] = alpha;
    }

    @Override
    public void setBackgroundColor(boolean night, int color) {
        mBackgroundColor[index(night)] = color;
    }

    @Override
    public void setBackgroundDrawable(boolean night, Drawable drawable) {
        mBackground[index(night)] = drawable;
    }

    @Override
    public void setTextColor(boolean night, int color) {
        mTextColor[index(night)] = color;
    }

    @Override
    public void setDefaultDrawable(boolean night, Drawable drawable) {
        mDefaultDrawable[index(night)] = drawable;
    }

    @Override
    public void setRadius(final float radius) {
        mView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        mView.setClipToOutline(radius > 0);
    }

    @Override
    public void setMaxLines(int maxLines) {
        ((TextView) mView).setMaxLines(maxLines);
    }

    @Override
    public void setUnit(int unit) {
        ((TextView) mView).setTextSize(unit, TEXT_SIZE);
    }

    /** Puts this mode's values on the view. */
    public void apply(boolean night) {
        int i = index(night);
        mView.setAlpha(mAlpha[i]);
        if (mBackground[i] != null) {
            mView.setBackground(mBackground[i]);
        } else if (mBackgroundColor[i] != null) {
            mView.setBackgroundColor(mBackgroundColor[i]);
        }
        if (mTextColor[i] != null && mView instanceof TextView) {
            ((TextView) mView).setTextColor(mTextColor[i]);
        }
        if (mDefaultDrawable[i] != null && mView instanceof ImageView) {
            ((ImageView) mView).setImageDrawable(mDefaultDrawable[i]);
        }
    }
}
