package com.callevex.sdkcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimedInterstitialTest {

    @Test
    public void anInterstitialShowsFifteenSecondsAfterAScreenResumes() throws Exception {
        long launched = System.currentTimeMillis();
        Device device = Apps.installed();
        device.runUntil(() -> !device.dialogs().isEmpty(), 25000);
        long shown = System.currentTimeMillis() - launched;
        assertEquals(1, device.dialogs().size());
        assertTrue("shown after " + shown + " ms", shown >= 15000 && shown < 20000);
    }
}
