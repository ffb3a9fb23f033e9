/*
 * Makes two RSA keys with keytool, sets the first key's certificate as the host app's signature in
 * the shadow package manager, and signs copies of the plugin apk with each key. SignatureChecker
 * accepts only the apk signed with the host's key, and refuses both the unsigned copy and the one
 * signed by the other key. Through PluginManager.install, the accepted 4.2.0 apk gets its dex and
 * the refused 4.2.1 apk gets a plugin.apk.bad marker. Both installs call back.
 */
package com.meizu.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import host.Device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipFile;

import jdk.security.jarsigner.JarSigner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignatureCheckerTest {
    /**
     * Serves as both the store password and the key password, for keytool and for loading the
     * PKCS12 store.
     */
    private static final char[] PASSWORD = "password".toCharArray();

    /** A new RSA key and self-signed certificate, made by the JDK's keytool. */
    private static KeyStore.PrivateKeyEntry key(File store) throws Exception {
        // The CN is taken from the store's file name, so the two certificates differ in subject as
        // well as key. A non-zero exit fails the test before the store is read.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "key", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + store.getName(),
                "-validity", "365", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD)).inheritIO().start();
        assertTrue(keytool.waitFor() == 0);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD);
        }
        // The entry holds the private key and its certificate chain. The host's Signature below is
        // built from this certificate.
        return (KeyStore.PrivateKeyEntry) keyStore.getEntry("key", new KeyStore.PasswordProtection(PASSWORD));
    }

    private static File sign(File apk, KeyStore.PrivateKeyEntry key, File dest) throws Exception {
        try (ZipFile in = new ZipFile(apk); OutputStream out = new FileOutputStream(dest)) {
            // JarSigner writes a signed copy of the whole zip to out and leaves the input apk as
            // it was.
            new JarSigner.Builder(key).build().sign(in, out);
        }
        return dest;
    }

    @Test
    public void aPluginSignedWithTheHostsKeyInstallsAndOthersAreRefusedAndMarkedBad() throws Exception {
        Device device = new Device(null);
        Application app = device.app;
        File dir = app.getCacheDir();
        KeyStore.PrivateKeyEntry host = key(new File(dir, "host.p12"));
        // Replaces the host's recorded signatures with the DER encoding of the host certificate,
        // so the host appears signed by that key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(host.getCertificate().getEncoded())};
        Map<String, byte[]> dex = Map.of("classes.dex", "dex".getBytes());
        File unsigned = Apks.withEntries(Apks.V420, new File(dir, "unsigned.apk"), dex);
        File signed = sign(unsigned, host, new File(dir, "signed.apk"));
        // The refused apk is version 4.2.1, so its files and its .bad marker go under 4.2.1/4.2.1,
        // apart from the accepted 4.2.0 install.
        File other = sign(Apks.withEntries(Apks.V421, new File(dir, "unsigned-4.2.1.apk"), dex),
                key(new File(dir, "other.p12")), new File(dir, "other.apk"));

        SignatureChecker checker = new SignatureChecker(app);
        assertTrue(checker.check(signed));
        assertFalse(checker.check(unsigned));
        assertFalse(checker.check(other));

        // each install runs on the plugin loader's threads and calls back, the refused one too
        AtomicInteger finished = new AtomicInteger();
        PluginManager.install(app, new FilePlugin(app, signed), checker, finished::incrementAndGet);
        PluginManager.install(app, new FilePlugin(app, other), checker, finished::incrementAndGet);
        File bad = new File(app.getFilesDir(), Apks.PACKAGE + "/4.2.1/4.2.1/plugin.apk.bad");
        // Both the callback count and the marker are polled together, for up to 10 seconds of
        // simulated time.
        device.runUntil(() -> finished.get() == 2 && bad.isFile(), 10000);
        assertEquals(2, finished.get());
        assertTrue(new File(app.getFilesDir(), Apks.PACKAGE + "/4.2.0/4.2.0/plugin.dex").isFile());
        assertTrue(bad.isFile());
    }
}
