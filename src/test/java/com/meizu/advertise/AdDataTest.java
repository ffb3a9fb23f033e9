/*
 * Loads ad data on the AdScreen layout. An asynchronous load with an empty id fails, one with an
 * id succeeds, and the synchronous request returns null for an empty id. The data then fills an
 * AdView, a BannerView, a SplashAd and an Interstitial dialog.
 */
package com.meizu.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.api.AdRequest;
import com.meizu.advertise.api.AdView;
import com.meizu.advertise.api.BannerView;
import com.meizu.advertise.api.Interstitial;
import com.meizu.advertise.api.SplashAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AdDataTest extends AdScreen {

    @Test
    public void adDataLoadsAsyncAndSyncAndBuildsEachKindOfAd() throws Exception {
        // The cancelled request must report nothing, which is why events holds only the two loader
        // results.
        AdRequest cancelled = new AdRequest(activity, "cancelled-id", response);
        cancelled.cancel();
        AdManager.getAdDataLoader().load("", 1000, response);
        AdManager.getAdDataLoader().load("data-id", 1000, response);
        device.run(1000);
        // The empty id's failure comes first. The other id's success stores its data in loaded,
        // which the AdView and SplashAd below are built from.
        assertEquals(List.of("failure mzid is empty", "success"), events);
        assertNull(AdRequest.requestDataSync(activity, ""));
        AdData sync = AdRequest.requestDataSync(activity, "sync-id");
        assertNotNull(sync);

        AdView adView = new AdView(activity, loaded);
        BannerView banner = new BannerView(activity, sync, listener);
        SplashAd splash = new SplashAd(activity, loaded);
        screen.addView(adView);
        screen.addView(banner);
        screen.addView(splash);
        Interstitial interstitial = new Interstitial(activity, sync, listener);
        // Half a second of simulated time passes before show and again before the checks. Dismiss
        // removes the dialog without more time passing.
        device.run(500);
        interstitial.show();
        device.run(500);
        assertEquals("Ad data-id", texts(adView, new ArrayList<>()).get(0).getText().toString());
        assertEquals("Ad sync-id", texts(banner, new ArrayList<>()).get(0).getText().toString());
        assertEquals(1, splash.getChildCount());
        assertEquals(1, device.dialogs().size());
        interstitial.dismiss();
        assertEquals(0, device.dialogs().size());
    }
}
