/*
 * Places a 4.2.1 update beside the bundled plugin before launch, so the update is loaded. A
 * NoSuchMethodException is then reported through AdManager, which marks the update's apk with a
 * .bad file, and a reinstall of the bundled plugin loads 4.2.0 again. Last, the test checks that
 * AdLog writes errors to a per-package log file on external storage.
 */
package com.meizu.advertise;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.log.AdLog;
import com.meizu.dynamic.Apks;
import com.meizu.dynamic.PluginManager;

import host.Device;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaultTest {

    @Test
    public void aVersionLackingACalledMemberIsMarkedBadAndTheNextStartFallsBack() throws Exception {
        // The device is not launched yet, so the update is in place before the first start.
        Device device = new Device(null);
        File updated = new File(device.app.getFilesDir(), Apks.PACKAGE + "/4.2.0/4.2.1");
        Apks.copy(Apks.V421, new File(updated, "plugin.apk"));
        Apks.copy(Apks.V421, new File(updated, "plugin.dex"));
        device.launch();
        device.run(1000);
        assertTrue(Apks.loaded().contains("/4.2.1/"));

        AdManager.handleException(new NoSuchMethodException("missing"));
        assertTrue(new File(updated, "plugin.apk.bad").isFile());
        // Repeats the install a start would run, with no signature checker and an empty callback.
        // The loader is then polled for up to 5 seconds.
        PluginManager.install(device.app, Apks.bundled(device.app), null, () -> { });
        device.runUntil(() -> PluginManager.getClassLoader(Apks.PACKAGE) != null, 5000);
        assertTrue(Apks.loaded().contains("/4.2.0/4.2.0/"));

        AdLog.e("logged for the file");
        File log = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + device.app.getPackageName() + "/MzAdLog/AdLog-Host");
        // The test polls for the text for up to 5 seconds rather than reading the file once.
        device.runUntil(() -> read(log).contains("logged for the file"), 5000);
        assertTrue(read(log).contains("logged for the file"));
    }

    /** The file's text, or nothing while AdLog's thread has not written it. */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return "";
        }
    }
}
