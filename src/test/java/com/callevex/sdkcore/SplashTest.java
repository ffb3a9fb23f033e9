/*
 * Launches the installed app on a simulated clock and checks that the splash ad covers the loading
 * screen for a time and then gives way to the main screen.
 */
package com.callevex.sdkcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.callevex.bridge.LoadingAcitivty;
import com.callevex.bridge.MainActivity;
import com.meizu.advertise.api.SplashAd;

import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void theSplashCoversTheLoadingScreenUntilDismissedThenTheMainScreenOpens() throws Exception {
        Device device = Apps.installed();
        device.launch();
        device.run(1000);
        LoadingAcitivty loading = (LoadingAcitivty) device.top();
        ViewGroup content = loading.findViewById(android.R.id.content);
        // The splash is the last child of the content frame, so it is drawn over everything else
        // the loading screen shows.
        assertEquals(SplashAd.class, content.getChildAt(content.getChildCount() - 1).getClass());
        assertFalse(loading.isFinishing());

        // At four simulated seconds the splash has gone, the loading screen is finishing and
        // MainActivity is on top.
        device.run(3000);
        assertTrue(loading.isFinishing());
        assertEquals(MainActivity.class, device.top().getClass());
    }
}
