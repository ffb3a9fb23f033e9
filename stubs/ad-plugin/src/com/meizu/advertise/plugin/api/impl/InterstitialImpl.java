/* Stand-in ad plugin: an interstitial is a purple placeholder in a dialog with a close button. */
package com.meizu.advertise.plugin.api.impl;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meizu.advertise.plugin.api.IAdListener;
import com.meizu.advertise.plugin.data.IAdData;

public class InterstitialImpl extends BaseAdViewImpl {
    private Dialog mDialog;

    public InterstitialImpl(Context context, ViewGroup container, String mzid, long timeout, IAdListener listener) {
        super(context, container, mzid, timeout, listener);
    }

    public InterstitialImpl(Context context, ViewGroup container, IAdData data, IAdListener listener) {
        super(context, container, data, listener);
    }

    @Override
    protected int[] colors() {
        return new int[] {0xFF6A1B9A, 0xFF2E0B44};
    }

    /** Does nothing until the ad has loaded. */
    public void show() {
        if (mAdView == null || mDialog != null) {
            return;
        }
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mAdView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialImpl.this.onClick();
            }
        });
        Button close = new Button(mContext);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(close);
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(layout);
        mDialog.setCancelable(false);
        mDialog.show();
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mListener.onExposed();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
            mListener.onClose();
        }
    }
}
