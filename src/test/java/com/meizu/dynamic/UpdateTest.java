/*
 * Runs the plugin's update flow end to end under Robolectric. start installs the bundled plugin
 * through PluginManager.install with a DefaultUpdater subclass that notes each update answer in
 * updates, then drives the Device until the finish callback has run. Each test points
 * CheckHelper's server property at an UpdateServer, a TestServer or a port where nothing is
 * expected to listen. It then checks which version folders exist under the files dir and which
 * version path Apks.loaded reports.
 */
package com.meizu.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meizu.updateapk.TestServer;
import com.meizu.updateapk.impl.check.CheckHelper;

import host.Device;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Device device;
    private Application app;
    private UpdateServer server;
    /** What each update check that a start ran has answered, in order. */
    private final List<FilePlugin> updates = new Vector<>();

    @Before
    public void setUp() throws Exception {
        device = new Device(null);
        app = device.app;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // System properties live for the whole JVM, so clearing this keeps one test's server
        // address from reaching the next test.
        System.clearProperty(CheckHelper.SERVER_PROPERTY);
    }

    /**
     * A start of the app's ad library: installs the bundled plugin as AdManager does, with its
     * DefaultUpdater, whose answers are noted in updates.
     */
    private void start() throws Exception {
        // Counts calls of the finish callback passed as install's last argument; start waits
        // through device.runUntil until it has run at least once.
        AtomicInteger finished = new AtomicInteger();
        PluginManager.install(app, Apks.bundled(app), null, new DefaultUpdater(app) {
            @Override
            public FilePlugin update(Plugin plugin) {
                // The inherited update does the real check and download; its answer, null
                // included, is noted and returned unchanged, and the second test relies on those
                // nulls.
                FilePlugin update = super.update(plugin);
                updates.add(update);
                return update;
            }
        }, finished::incrementAndGet);
        device.runUntil(() -> finished.get() > 0, 10000);
    }

    /**
     * The folder of one plugin version, e.g. version("4.2.1") gives <files>/<PACKAGE>/4.2.0/4.2.1,
     * while version("") gives the folder holding every version, which the history test lists.
     */
    private File version(String name) {
        return new File(app.getFilesDir(), Apks.PACKAGE + "/4.2.0/" + name);
    }

    @Test
    public void anUpdateIsDownloadedOptimisedAndLoadedByTheNextStart() throws Exception {
        File folder = new File(app.getCacheDir(), "server");
        Apks.copy(Apks.V421, new File(folder, "plugin-4.2.1.apk"));
        server = new UpdateServer(folder, 0);
        System.setProperty(CheckHelper.SERVER_PROPERTY, server.url());
        start();
        assertTrue(Apks.loaded().contains("/4.2.0/4.2.0/"));
        File updated = version("4.2.1");
        // A plugin.dex with no dex.lock beside it is taken as a finished optimisation of the
        // downloaded 4.2.1, which the next start should then load.
        device.runUntil(() -> new File(updated, "plugin.dex").exists() && !new File(updated, "dex.lock").exists(), 10000);
        assertTrue(new File(updated, "plugin.apk").isFile());

        start();
        assertTrue(Apks.loaded().contains("/4.2.0/4.2.1/"));
    }

    @Test
    public void nothingIsAddedWhenTheServerIsDownOrTheFileDoesNotMatch() throws Exception {
        // Nothing is expected to listen on port 1, so this start's check cannot reach a server and
        // its answer should be null.
        System.setProperty(CheckHelper.SERVER_PROPERTY, "http://127.0.0.1:1");
        start();
        device.runUntil(() -> updates.size() == 1, 10000);

        TestServer wrong = new TestServer();
        byte[] apk = Files.readAllBytes(Apks.V421.toPath());
        // The check offers 4.2.1 with the real apk's size but a digest that is not computed from
        // its bytes, so the download should be refused.
        wrong.answer("/check", 200, ("{\"exists\":true,\"versionName\":\"4.2.1\",\"url\":\"" + wrong.url("/a.apk")
                + "\",\"size\":" + apk.length + ",\"digest\":\"00000000000000000000000000000000\"}").getBytes(), null);
        wrong.answer("/a.apk", 200, apk, null);
        System.setProperty(CheckHelper.SERVER_PROPERTY, wrong.url(""));
        start();
        device.runUntil(() -> updates.size() == 2, 10000);
        wrong.stop();
        // Two requests reached this server during the one start that used it, yet neither start's
        // answer was an update.
        assertEquals(2, wrong.hits.size());
        assertEquals(Arrays.asList(null, null), updates);
        assertFalse(version("4.2.1").exists());
        assertTrue(Apks.loaded().contains("/4.2.0/4.2.0/"));
    }

    @Test
    public void historyKeepsFiveVersionsAndDropsBadAndBrokenOnes() throws Exception {
        for (int i = 0; i <= 6; i++) {
            // Builds seven old versions, e.g. i = 3 gives version code 4001003 and name 4.1.3,
            // stored as version("4.1.3")/plugin.apk.
            Apks.version(4001000 + i, "4.1." + i, new File(version("4.1." + i), "plugin.apk"));
        }
        File bad = new File(version("4.1.3"), "plugin.apk");
        assertTrue(bad.renameTo(new File(bad.getPath() + ".bad")));
        File broken = version("broken");
        broken.mkdirs();
        Files.write(new File(broken, "plugin.apk").toPath(), "not an apk".getBytes());
        start();
        // the history is cleared on the plugin loader's thread before the update check
        device.runUntil(() -> updates.size() == 1, 10000);
        Set<String> kept = new TreeSet<>(Arrays.asList(version("").list()));
        // Of the six readable 4.1.x apks only the oldest, 4.1.0, is expected gone; 4.1.3 (renamed
        // to .bad) and broken go too, and 4.2.0 stays as the folder the start itself made.
        assertEquals(new TreeSet<>(Arrays.asList("4.1.1", "4.1.2", "4.1.4", "4.1.5", "4.1.6", "4.2.0")), kept);
    }
}
