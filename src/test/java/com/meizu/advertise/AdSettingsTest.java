/*
 * Checks that the night mode and location settings made through the host AdManager before the
 * plugin is installed reach the plugin once it loads, and that later changes reach it at once. The
 * plugin's state is read by reflection on the plugin's own AdManager class, loaded through the
 * host's plugin class loader.
 */
package com.meizu.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.callevex.sdkcore.Apps;
import com.meizu.advertise.api.AdManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSettingsTest {

    private static Object plugin(String method) throws Exception {
        return AdManager.getClassLoader().loadClass("com.meizu.advertise.plugin.api.AdManager").getMethod(method).invoke(null);
    }

    /**
     * The field is private, so setAccessible is needed. Null is passed as the receiver because the
     * field is static.
     */
    private static Object pluginField(String name) throws Exception {
        Field field = AdManager.getClassLoader().loadClass("com.meizu.advertise.plugin.api.AdManager").getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void settingsMadeBeforeTheInstallReachThePluginAfterIt() throws Exception {
        AdManager.setNightMode(true);
        AdManager.setLocationEnable(false);
        // preload is false while no plugin is installed and true once one is.
        assertFalse(AdManager.preload());
        Apps.installed();
        assertEquals(true, plugin("isNightMode"));
        assertEquals(0L, plugin("loadDelay"));
        assertEquals(false, pluginField("sLocationEnable"));

        AdManager.setNightMode(false);
        assertEquals(false, plugin("isNightMode"));
        AdManager.setLocationEnable(true);
        assertEquals(true, pluginField("sLocationEnable"));
        assertTrue(AdManager.preload());
    }
}
