/*
 * Checks, on a device started through Apps.installed, that a relaunched main screen gets exactly
 * one filled banner at the bottom, while an activity whose class name contains meizu gets none.
 * banners walks the direct children of the content view and looks for a RelativeLayout whose first
 * child is a BannerView, asserting bottom alignment on each one it finds.
 */
package com.callevex.sdkcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.callevex.bridge.BridgeActivity;
import com.meizu.advertise.api.BannerView;

import host.Device;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    /** A screen whose class name contains meizu. */
    public static class meizuScreen extends BridgeActivity {
    }

    /** The banners on the screen, each checked to sit at the bottom. */
    private static List<BannerView> banners(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<BannerView> banners = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // Only this wrapper shape counts, so a BannerView placed any other way is not found.
            if (child instanceof RelativeLayout && ((RelativeLayout) child).getChildAt(0) instanceof BannerView) {
                BannerView banner = (BannerView) ((RelativeLayout) child).getChildAt(0);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
                assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
                banners.add(banner);
            }
        }
        return banners;
    }

    @Test
    public void otherScreensGetABannerAtTheBottomButNotMeizuOnes() throws Exception {
        Device device = Apps.installed();
        Activity main = device.top();
        // Finishing the first main screen and launching again puts the banner check on a new top
        // activity, after the device has run for 5000 ms.
        main.finish();
        device.run(100);
        device.launch();
        device.run(5000);
        List<BannerView> banners = banners(device.top());
        assertEquals(1, banners.size());
        assertTrue(banners.get(0).getChildCount() > 0);

        Activity meizu = Robolectric.buildActivity(meizuScreen.class).setup().get();
        device.run(1000);
        assertTrue(banners(meizu).isEmpty());
    }
}
