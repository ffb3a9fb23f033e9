/*
 * Installs the plugin apk through PluginManager and checks what it leaves on disk and in memory.
 * The first test adds one native library for the running ABI and one for mips, then waits for the
 * install callback. It checks that only the matching library is extracted, the dex is optimised,
 * no lock files remain, and the plugin context has its own package info, resources, theme and
 * class loader. A second install of the same apk then calls back before it returns. The second
 * test makes DexService unbindable and checks the install still calls back once and registers no
 * class loader.
 */
package com.meizu.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;

import com.meizu.dynamic.utils.reflect.ReflectUtils;

import host.Device;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginInstallTest {

    @Test
    public void installExtractsTheAbisLibsOptimisesTheDexAndALaterStartReusesIt() throws Exception {
        Device device = new Device(null);
        Application app = device.app;
        // Build.CPU_ABI is the ABI the runtime reports, so libads.so matches it and the mips
        // library does not.
        File apk = Apks.withEntries(Apks.V420, new File(app.getCacheDir(), "bundled.apk"), Map.of(
                "lib/" + Build.CPU_ABI + "/libads.so", "abi".getBytes(), "lib/mips/libother.so", "other".getBytes()));
        AtomicInteger finished = new AtomicInteger();
        PluginManager.install(app, new FilePlugin(app, apk), null, finished::incrementAndGet);
        // The device's clock runs until the callback has fired, for at most 10 seconds.
        device.runUntil(() -> finished.get() > 0, 10000);

        File dir = new File(app.getFilesDir(), Apks.PACKAGE + "/4.2.0/4.2.0");
        assertTrue(new File(dir, "libads.so").isFile());
        assertFalse(new File(dir, "libother.so").exists());
        assertTrue(new File(dir, "plugin.dex").isFile());
        // Neither lock file is left behind once the install has called back.
        assertFalse(new File(dir, "dex.lock").exists());
        assertFalse(new File(dir, "lib.lock").exists());
        Context plugin = PluginManager.newContext(app, Apks.PACKAGE);
        assertEquals(Apks.PACKAGE, plugin.getApplicationInfo().packageName);
        assertTrue(plugin.getApplicationContext() instanceof Application);
        assertNotSame(app.getResources(), plugin.getResources());
        assertNotNull(plugin.getTheme());
        // The inflater must belong to the plugin context itself, so views inflated through it see
        // the plugin's resources.
        assertSame(plugin, LayoutInflater.from(plugin).getContext());
        String adManager = Apks.PACKAGE + ".api.AdManager";
        assertNotNull(plugin.getClassLoader().loadClass(adManager));
        ReflectUtils.loadRealClass(PluginManager.getClassLoader(Apks.PACKAGE), adManager);

        // No waiting happens here: with the files already prepared, the callback has run by the
        // time install returns, which makes the count 2.
        PluginManager.install(app, new FilePlugin(app, apk), null, finished::incrementAndGet);
        assertEquals(2, finished.get());
        // the later start's loader is a new one for the same path, and its classes are its own
        ClassLoader later = PluginManager.getClassLoader(Apks.PACKAGE);
        assertSame(later.loadClass(adManager), ReflectUtils.loadRealClass(later, adManager));
    }

    @Test
    public void anInstallFinishesWithoutAPluginWhenDexServiceCannotBeBound() throws Exception {
        Device device = new Device(null);
        Application app = device.app;
        // With the bind refused, the callback still runs exactly once and no class loader is
        // registered for the package.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, DexService.class));
        AtomicInteger finished = new AtomicInteger();
        PluginManager.install(app, new FilePlugin(app, Apks.V420), null, finished::incrementAndGet);
        device.runUntil(() -> finished.get() > 0, 10000);
        assertEquals(1, finished.get());
        assertNull(PluginManager.getClassLoader(Apks.PACKAGE));
    }
}
