/*
 * Stand-in ad plugin: every position id has a placeholder ad; an asynchronous load answers later
 * on the main thread unless cancelled.
 */
package com.meizu.advertise.plugin.data;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.advertise.plugin.api.AdManager;

public class AdDataLoaderImpl implements IAdDataLoader {
    /** The status code of a load that the plugin cannot serve before init. */
    public static final int STATUS_NOT_INIT = 1;

    @Override
    public IAdDataRequest load(final String mzid, long timeout, final IAdDataListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable answer = new Runnable() {
            @Override
            public void run() {
                if (AdManager.getContext() == null) {
                    listener.onFailure(STATUS_NOT_INIT);
                } else if (TextUtils.isEmpty(mzid)) {
                    listener.onNoAd(0L);
                } else {
                    listener.onSuccess(new AdDataImpl(mzid));
                }
            }
        };
        handler.postDelayed(answer, AdManager.loadDelay());
        return new IAdDataRequest() {
            @Override
            public void cancel() {
                handler.removeCallbacks(answer);
            }
        };
    }

    @Override
    public IAdData load(String mzid, long timeout) {
        return AdManager.getContext() == null || TextUtils.isEmpty(mzid) ? null : new AdDataImpl(mzid);
    }
}
