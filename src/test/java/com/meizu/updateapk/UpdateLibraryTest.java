/*
 * Tests the update library's parts one by one under Robolectric against a TestServer. It covers
 * CheckHelper reading a check answer, DefaultDownLoader retrying, taking the backup url and
 * checking the MD5, CheckInterval deciding when a check is due, DefaultChecker saving its status
 * in Preference, and UpdateManagerImpl's quiet updates, sync and async. setUp gives each test a
 * fresh server and points CheckHelper's server property at its root, so the library's requests
 * reach only the answers that test registers.
 */
package com.meizu.updateapk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meizu.updateapk.impl.UpdateManagerImpl;
import com.meizu.updateapk.impl.check.CheckHelper;
import com.meizu.updateapk.impl.check.CheckInterval;
import com.meizu.updateapk.impl.check.DefaultChecker;
import com.meizu.updateapk.impl.check.UpdateInfo;
import com.meizu.updateapk.impl.download.DefaultDownLoader;
import com.meizu.updateapk.interfaces.IUpdateQuiet;
import com.meizu.updateapk.interfaces.UpdateConfiguration;
import com.meizu.updateapk.interfaces.UpdateQuietStatus;
import com.meizu.updateapk.util.Preference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UpdateLibraryTest {
    /**
     * Never parsed as an apk: the tests only compare these bytes, their length and their MD5.
     */
    private static final byte[] APK = "pretend apk bytes".getBytes();

    private Context context;
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new TestServer();
        System.setProperty(CheckHelper.SERVER_PROPERTY, server.url(""));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(CheckHelper.SERVER_PROPERTY);
    }

    private static String md5(byte[] data) throws Exception {
        // MD5 as 32 lowercase hex digits; %032x pads with zeros because BigInteger drops leading
        // zero bytes, so a digest starting with byte 0x0a prints as "0a..." and not "a...".
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    /**
     * An update to 2.0 with url as first address, url2 as backup, APK's length as size and the
     * given digest, for the download tests.
     */
    private UpdateInfo info(String url, String url2, String digest) {
        UpdateInfo info = new UpdateInfo();
        info.setPackageName("com.example.pkg");
        info.setVersionName("2.0");
        info.setExistsUpdate(true);
        info.setUpdateUrl(url);
        info.setUpdateUrl2(url2);
        info.setSizeByte(APK.length);
        info.setDigest(digest);
        return info;
    }

    /**
     * Registers /check with a JSON answer whose url is /a.apk and url2 /b.apk, with APK's size and
     * MD5; e.g. (true, false) gives "exists":true,"need":false. The apk paths themselves are left
     * for each test to answer.
     */
    private void answerCheck(boolean exists, boolean need) throws Exception {
        server.answer("/check", 200, ("{\"exists\":" + exists + ",\"need\":" + need
                + ",\"versionName\":\"2.0\",\"url\":\"" + server.url("/a.apk") + "\",\"url2\":\""
                + server.url("/b.apk") + "\",\"size\":" + APK.length + ",\"digest\":\"" + md5(APK)
                + "\"}").getBytes(), null);
    }

    @Test
    public void checkHelperReadsTheServersAnswer() throws Exception {
        answerCheck(true, false);
        UpdateInfo info = CheckHelper.checkUpdate(context, "com.example.pkg", "1.0");
        assertTrue(info.isExistsUpdate());
        assertFalse(info.isNeedUpdate());
        assertEquals("2.0", info.getVersionName());
        assertEquals(server.url("/b.apk"), info.getUpdateUrl2());
        assertEquals(APK.length, info.getSizeByte());
        assertEquals(md5(APK), info.getDigest());
        // The check sends package and version as query parameters; hits shows them because it
        // records the full request URI.
        assertEquals("/check?package=com.example.pkg&version=1.0", server.hits.get(0));

        System.setProperty(CheckHelper.SERVER_PROPERTY, server.url("/missing"));
        // A root under which nothing is registered, and then no root at all, must both give null
        // rather than throw.
        assertNull(CheckHelper.checkUpdate(context, "com.example.pkg", "1.0"));
        System.clearProperty(CheckHelper.SERVER_PROPERTY);
        assertNull(CheckHelper.checkUpdate(context, "com.example.pkg", "1.0"));
    }

    @Test
    public void downloadRetriesThenTakesTheBackupUrl() throws Exception {
        server.answer("/a.apk", 500, new byte[0], null);
        server.answer("/b.apk", 302, new byte[0], server.url("/c.apk"));
        server.answer("/c.apk", 200, APK, null);
        File dest = new File(context.getCacheDir(), "out/update.apk");
        List<Integer> progress = new ArrayList<>();
        // With two retries /a.apk is asked 1 + 2 = 3 times, each a 500, then the backup /b.apk,
        // whose 302 is followed to /c.apk.
        DefaultDownLoader downLoader = new DefaultDownLoader(context, dest.getPath(), 2);
        downLoader.addDownloadProgressListener((p, speed) -> progress.add(p));

        assertTrue(downLoader.execDownload(info(server.url("/a.apk"), server.url("/b.apk"), md5(APK))));
        assertEquals(List.of("/a.apk", "/a.apk", "/a.apk", "/b.apk", "/c.apk"), server.hits);
        assertEquals(new String(APK), new String(Files.readAllBytes(dest.toPath())));
        // The last progress report must be 100 once the file is complete.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
    }

    @Test
    public void downloadRefusesAWrongDigestOrAFailedBackup() throws Exception {
        server.answer("/a.apk", 200, APK, null);
        server.answer("/b.apk", 404, new byte[0], null);
        File dest = new File(context.getCacheDir(), "update.apk");
        DefaultDownLoader downLoader = new DefaultDownLoader(context, dest.getPath(), 0);

        // With no retries each url is tried once: /a.apk serves APK but the digest is of other
        // bytes, so it is refused, and /b.apk answers 404, leaving no file at dest.
        assertFalse(downLoader.execDownload(info(server.url("/a.apk"), server.url("/b.apk"), md5("other".getBytes()))));
        assertEquals(List.of("/a.apk", "/b.apk"), server.hits);
        assertFalse(dest.exists());
    }

    @Test
    public void checkIntervalSkipsRecentChecksUnlessAnUpdateIsNeeded() {
        // Nothing is marked yet, so a check is due; right after marking the time neither a 60_000
        // nor a 0 interval lets another run.
        assertTrue(CheckInterval.needCheck(context, 60_000));
        CheckInterval.markLastCheckUpdateTime(context);
        assertFalse(CheckInterval.needCheck(context, 60_000));
        assertFalse(CheckInterval.needCheck(context, 0));
        CheckInterval.markCurUpdateStatus(context, CheckInterval.CUR_STATUS_NEED);
        // A saved status of NEED makes a check due even right after one; with EXIST, only clearing
        // the last time makes it due again.
        assertTrue(CheckInterval.needCheck(context, 60_000));
        CheckInterval.markCurUpdateStatus(context, CheckInterval.CUR_STATUS_EXIST);
        CheckInterval.clearLastCheckUpdateTime(context);
        assertTrue(CheckInterval.needCheck(context, 60_000));
    }

    @Test
    public void checkerMapsTheAnswerToAStatus() throws Exception {
        answerCheck(true, true);
        DefaultChecker checker = new DefaultChecker(context, "com.example.pkg", "1.0", 60_000);
        checker.execCheck();
        assertTrue(checker.getCheckInfo().isExistsUpdate());
        // need true in the answer is saved as CUR_STATUS_NEED under cur_need_update.
        assertEquals(CheckInterval.CUR_STATUS_NEED, Preference.getPreference(context).getInt("cur_need_update", 0));
    }

    @Test
    public void checkerHidesASkippedOptionalVersionAndWaitsAfterNoUpdate() throws Exception {
        answerCheck(true, false);
        // Marking 2.0 as skipped makes the checker hide this optional update, while the saved
        // status is still EXIST.
        Preference.getPreference(context).edit().putStringSet("skip_versions", Collections.singleton("2.0")).commit();
        DefaultChecker checker = new DefaultChecker(context, "com.example.pkg", "1.0", 60_000);
        checker.execCheck();
        assertFalse(checker.getCheckInfo().isExistsUpdate());
        assertEquals(CheckInterval.CUR_STATUS_EXIST, Preference.getPreference(context).getInt("cur_need_update", 0));

        // createContext refuses a path that already has a context, so the old /check answer is
        // removed before answerCheck registers a new one.
        server.server.removeContext("/check");
        answerCheck(false, false);
        checker.execCheck();
        assertFalse(checker.getCheckInfo().isExistsUpdate());
        assertEquals(CheckInterval.CUR_STATUS_NO_UPDATE, Preference.getPreference(context).getInt("cur_need_update", 0));
        // After a NO_UPDATE answer a third check within the interval makes no request:
        // getCheckInfo is null and the server saw only two checks.
        checker.execCheck();
        assertNull(checker.getCheckInfo());
        assertEquals(2, server.hits.size());
    }

    private UpdateConfiguration config(File dest) {
        UpdateConfiguration config = new UpdateConfiguration();
        config.setPackageName("com.example.pkg");
        config.setPackageVersion("1.0");
        config.setDestPath(dest.getPath());
        return config;
    }

    /** Waits on this thread until done holds, for at most ms. */
    private static void waitFor(BooleanSupplier done, long ms) throws Exception {
        // Polls every 10 ms and returns quietly on timeout, leaving the failure to the assertions
        // that follow; e.g. 5000 ms allows at most 500 polls.
        for (long waited = 0; waited < ms && !done.getAsBoolean(); waited += 10) {
            Thread.sleep(10);
        }
    }

    @Test
    public void quietUpdatesRunSyncAndAsyncWithStatusesAndProgress() throws Exception {
        answerCheck(true, false);
        server.answer("/a.apk", 200, APK, null);
        File dest = new File(context.getCacheDir(), "quiet.apk");
        // The sync call checks and then downloads from the answer's url /a.apk; /b.apk is never
        // needed.
        assertTrue(UpdateManagerImpl.updateApkQuietSync(context, config(dest)));
        assertEquals(new String(APK), new String(Files.readAllBytes(dest.toPath())));

        List<UpdateQuietStatus> statuses = new Vector<>();
        List<Integer> progress = new Vector<>();
        // Statuses and progress arrive through callbacks while this thread sleeps in waitFor,
        // hence the synchronized Vector lists.
        UpdateManagerImpl.updateApkQuietAsync(context, config(dest), (q, status) -> statuses.add(status),
                (p, speed) -> progress.add(p));
        waitFor(() -> statuses.contains(UpdateQuietStatus.COMPLETED), 10000);
        assertEquals(List.of(UpdateQuietStatus.CHECKING, UpdateQuietStatus.DOWNLOADING, UpdateQuietStatus.COMPLETED), statuses);
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
    }

    @Test
    public void quietUpdatesStopWithoutNetworkAndWhenCancelled() throws Exception {
        // 256 KiB sent in 8192-byte chunks with 50 ms pauses gives 32 chunks over about 1.6 s,
        // long enough to cancel midway.
        byte[] big = new byte[256 * 1024];
        server.answer("/check", 200, ("{\"exists\":true,\"versionName\":\"2.0\",\"url\":\"" + server.url("/a.apk")
                + "\",\"size\":" + big.length + ",\"digest\":\"" + md5(big) + "\"}").getBytes(), null);
        // Registered with createContext rather than answer, so hits records only /check requests.
        server.server.createContext("/a.apk", exchange -> {
            exchange.sendResponseHeaders(200, big.length);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < big.length; i += 8192) {
                    out.write(big, i, 8192);
                    out.flush();
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                // the client went away
            }
        });
        File dest = new File(context.getCacheDir(), "cancelled.apk");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the sync update returns false before asking the server anything.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(UpdateManagerImpl.updateApkQuietSync(context, config(dest)));
        assertTrue(server.hits.isEmpty());
        // The earlier network info is restored for the async part.
        shadowOf(connectivity).setActiveNetworkInfo(network);

        List<UpdateQuietStatus> statuses = new Vector<>();
        List<Integer> progress = new Vector<>();
        IUpdateQuiet quiet = UpdateManagerImpl.updateApkQuietAsync(context, config(dest),
                (q, status) -> statuses.add(status), (p, speed) -> progress.add(p));
        // Waiting for the first progress report makes the cancel land during the download.
        waitFor(() -> !progress.isEmpty(), 5000);
        UpdateManagerImpl.cancel(quiet);
        waitFor(() -> statuses.contains(UpdateQuietStatus.ERROR), 10000);
        assertEquals(List.of(UpdateQuietStatus.CHECKING, UpdateQuietStatus.DOWNLOADING, UpdateQuietStatus.ERROR), statuses);
        assertTrue(progress.get(progress.size() - 1) < 100);
        // A cancelled download ends in ERROR with progress below 100 and leaves no file at dest.
        assertFalse(dest.exists());
    }
}
