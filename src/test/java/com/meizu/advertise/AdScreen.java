/*
 * Base for the ad tests. Before each test it installs the app, takes the top activity and gives it
 * an empty FrameLayout that subclasses add their ad views to. The listener and the response both
 * append to one events list, so a test checks the order of loads, clicks, failures and no-ads with
 * a single comparison. The response also keeps the data of its last success.
 */
package com.meizu.advertise;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callevex.sdkcore.Apps;
import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdListener;
import com.meizu.advertise.api.AdResponse;

import host.Device;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The installed app's main screen with an empty layout for the ads under test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdScreen {
    protected Device device;
    protected Activity activity;
    protected FrameLayout screen;
    /**
     * JUnit makes a new test object for each test, so each test starts with an empty list.
     */
    protected final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        device = Apps.installed();
        activity = device.top();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
    }

    protected final AdListener listener = new AdListener() {
        @Override public void onLoadFinished() { events.add("loaded"); }
        @Override public void onExposure() { events.add("exposed"); }
        @Override public void onClick() { events.add("click"); }
        @Override public void onNoAd(long code) { events.add("noAd " + code); }
        @Override public void onError(String message) { events.add("error " + message); }
    };

    protected final AdResponse response = new AdResponse() {
        @Override public void onSuccess(AdData data) { events.add("success"); loaded = data; }
        @Override public void onNoAd(long code) { events.add("noAd " + code); }
        @Override public void onFailure(String message) { events.add("failure " + message); }
    };
    /**
     * Set only by a successful asynchronous response, and null until one arrives.
     */
    protected AdData loaded;

    /**
     * Appends every TextView under view in depth-first, child-index order, so index 0 is the first
     * text view reached. A view that is neither a TextView nor a ViewGroup adds nothing.
     */
    protected static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
