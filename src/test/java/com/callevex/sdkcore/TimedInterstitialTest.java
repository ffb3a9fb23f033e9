package com.callevex.sdkcore;

import static org.junit.Assert.assertEquals;

import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimedInterstitialTest {

    @Test
    public void anInterstitialShowsFifteenSecondsAfterAScreenResumes() throws Exception {
        Device device = Apps.installed();
        device.run(12000);
        assertEquals(0, device.dialogs().size());
        device.run(3500);
        assertEquals(1, device.dialogs().size());
    }
}
