/*
 * Handles ad jump requests by starting an in-app web activity that receives the URL, the ad data
 * and the extra bundle. If that launch throws, it opens the URL with a generic view intent
 * instead, and it only logs a failure there too.
 */
package com.meizu.advertise.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.advertise.log.AdLog;

public class WebJumpHandlerImpl implements WebJumpHandler {

    private Context mContext;

    /**
     * Constructor
     *
     * @param context   context
     */
    public WebJumpHandlerImpl(Context context) {
        mContext = context;
    }

    @Override
    public void onJump(String url, AdData adData, Bundle bundle) {
        try {
            Intent intent = new Intent();
            // The target activity is named by a string and resolved in mContext's package. If no
            // such activity exists, startActivity throws and the catch falls back to the browser
            // path.
            intent.setClassName(mContext, "com.meizu.adplatform.api.activity.WebSurfingActivity");
            intent.putExtra(KEY_URL, url);
            intent.putExtra(KEY_DATA, adData);
            intent.putExtra(KEY_BUNDLE, bundle);
            // mContext need not be an Activity, and starting an activity from a non-activity
            // context without NEW_TASK throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch(Exception e) {
            AdLog.e("open with WebSurfingActivity exception: " + url, e);
            // Any failure to build or start the in-app intent, including a null url, ends up here.
            openWithBrowser(url);
        }
    }

    /**
     * Open with browser
     *
     * @param url   http url
     */
    private void openWithBrowser(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch(Exception e) {
            // Errors are only logged, so a jump that cannot be opened anywhere fails silently for
            // the caller.
            AdLog.e("open with browser exception: " + url, e);
        }
    }

}
