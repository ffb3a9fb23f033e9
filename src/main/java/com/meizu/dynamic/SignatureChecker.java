/*
 * Accepts a plugin APK only if its contents are signed by a certificate that verifies against a
 * known public key. The key is taken from the host app's first signing certificate, or is passed
 * in directly. check opens the APK as a jar and verifies classes.dex and then every regular entry
 * except the signature files. Any failure, including a missing key, makes it return false.
 */
package com.meizu.dynamic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meizu.dynamic.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SignatureChecker implements Checker {

    private static final String CLASSES_DEX = "classes.dex";

    private PublicKey mPublicKey;

    /**
     * If the host certificate cannot be read, the key stays null and every later check returns
     * false.
     */
    public SignatureChecker(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            InputStream input = new ByteArrayInputStream(
                    packageInfo.signatures[0].toByteArray());
            X509Certificate certificate = (X509Certificate) certFactory.generateCertificate(input);
            mPublicKey = certificate.getPublicKey();
        } catch (Exception e) {
            Logger.e("get public key fail", e);
        }
    }

    public SignatureChecker(PublicKey publicKey) {
        mPublicKey = publicKey;
    }

    @Override
    public boolean check(File file) {
        boolean result = false;
        if (mPublicKey == null) {
            Logger.e("public key is null");
        } else {
            JarFile jarFile = null;
            try {
                jarFile = new JarFile(file);
                // Checked explicitly because getJarEntry returns null when classes.dex is absent,
                // and verifyJarEntry then throws. An APK without code therefore fails.
                JarEntry entry = jarFile.getJarEntry(CLASSES_DEX);
                verifyJarEntry(jarFile, entry);
                Enumeration<JarEntry> entries = jarFile.entries();
                while (entries.hasMoreElements()) {
                    JarEntry next = entries.nextElement();
                    if (!next.isDirectory() && !isSignatureFile(next.getName())) {
                        verifyJarEntry(jarFile, next);
                    }
                }
                // Reached only if no entry threw, so a single bad entry fails the whole file.
                result = true;
            } catch (Exception e) {
                Logger.e("check exception" + e);
            } finally {
                if (jarFile != null) {
                    try {
                        jarFile.close();
                    } catch (Exception e) {
                        Logger.e("close jar file exception" + e);
                    }
                }
            }
        }
        return result;
    }

    private void verifyJarEntry(JarFile jarFile, JarEntry jarEntry) throws Exception {
        if (jarEntry == null) {
            throw new Exception("jar entry is null");
        }
        digest(jarFile, jarEntry);
        // Certificates are null for an entry not covered by the jar's signature, and that is
        // treated as a failure.
        Certificate[] certs = jarEntry.getCertificates();
        if (certs == null) {
            throw new Exception("verify fail: certificates is null");
        }
        boolean result = verify(certs);
        if (!result) {
            throw new Exception("verify fail: no certificate match");
        } else {
            Logger.d("verify success");
        }
    }

    /**
     * Matches only files directly inside META-INF, case-insensitively. The prefix is 9 characters,
     * so any later slash means a subfolder. For example, "META-INF/CERT.RSA" matches, and
     * "meta-inf/services/x" does not.
     */
    private static boolean isSignatureFile(String name) {
        String upper = name.toUpperCase(Locale.US);
        if (!upper.startsWith("META-INF/") || upper.indexOf('/', 9) >= 0) {
            return false;
        }
        String fileName = upper.substring(9);
        return fileName.equals("MANIFEST.MF") || fileName.endsWith(".SF")
                || fileName.endsWith(".RSA") || fileName.endsWith(".DSA")
                || fileName.endsWith(".EC") || fileName.startsWith("SIG-");
    }

    // The entry must be read fully before its certificates are available
    private void digest(JarFile jarFile, JarEntry jarEntry) throws IOException {
        InputStream is = null;
        try {
            is = jarFile.getInputStream(jarEntry);
            // The bytes are discarded; reading to the end is what drives the jar's signature
            // verification.
            byte[] buf = new byte[8192];
            while (is.read(buf) > 0) {
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Tries the certificates from last to first and stops at the first one that the key verifies.
     * An empty array yields false.
     */
    private boolean verify(Certificate[] certs) {
        if (certs.length > 0) {
            for (int i = certs.length - 1; i >= 0; i--) {
                try {
                    certs[i].verify(mPublicKey);
                    return true;
                } catch (Exception e) {
                    // try the next certificate
                }
            }
        }
        return false;
    }
}
