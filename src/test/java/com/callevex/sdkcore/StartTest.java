/*
 * Checks what the first start leaves behind: AdManager bound to the app context, the bundled
 * plugin's apk and optimised dex on disk, the plugin's own AdManager class reachable through
 * AdManager's class loader, and MainActivity on top.
 */
package com.callevex.sdkcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.callevex.bridge.MainActivity;
import com.meizu.advertise.api.AdManager;

import host.Device;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartInstallsTheBundledPluginAndOpensTheMainScreen() throws Exception {
        Device device = Apps.installed();
        assertEquals(device.app, AdManager.getContext());
        // The version appears at both directory levels here; FaultTest puts an update of 4.2.1
        // under 4.2.0/4.2.1 instead.
        File install = new File(device.app.getFilesDir(), "com.meizu.advertise.plugin/4.2.0/4.2.0");
        assertTrue(new File(install, "plugin.apk").isFile());
        assertTrue(new File(install, "plugin.dex").isFile());
        assertNotNull(AdManager.getClassLoader().loadClass("com.meizu.advertise.plugin.api.AdManager"));
        assertEquals(MainActivity.class, device.top().getClass());
    }
}
