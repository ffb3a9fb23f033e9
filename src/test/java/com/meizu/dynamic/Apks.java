package com.meizu.dynamic;

import android.content.Context;

import com.meizu.advertise.BuildConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** Plugin APKs for the tests, made from the stand-in plugin that the build packages. */
public class Apks {
    public static final String PACKAGE = "com.meizu.advertise.plugin";
    public static final File V420 = new File("target/ad-plugin/plugin-4.2.0.apk");
    public static final File V421 = new File("target/ad-plugin/plugin-4.2.1.apk");

    /** A copy of src with more entries. */
    public static File withEntries(File src, File dest, Map<String, byte[]> entries) throws Exception {
        dest.getParentFile().mkdirs();
        try (ZipFile in = new ZipFile(src); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest))) {
            for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(in.getInputStream(entry).readAllBytes());
            }
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(entry.getKey()));
                out.write(entry.getValue());
            }
        }
        return dest;
    }

    /** A manifest-only APK of the plugin's package at the given version, packaged by aapt. */
    public static File version(int code, String name, File dest) throws Exception {
        dest.getParentFile().mkdirs();
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", "stubs/ad-plugin/AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "--version-code", String.valueOf(code),
                "--version-name", name, "-F", dest.getPath()).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        return dest;
    }

    /** The plugin bundled in the app's assets, as AdManager installs it at a start. */
    public static AssetPlugin bundled(Context context) {
        return new AssetPlugin(context.getAssets(), BuildConfig.PLUGIN_NAME, BuildConfig.PLUGIN_PACKAGE_NAME,
                BuildConfig.PLUGIN_VERSION_NAME, BuildConfig.PLUGIN_VERSION_CODE);
    }

    /** Where the loaded plugin's classes come from. */
    public static String loaded() throws Exception {
        return PluginManager.getClassLoader(PACKAGE).loadClass(PACKAGE + ".api.AdManager")
                .getProtectionDomain().getCodeSource().getLocation().getPath();
    }

    public static void copy(File src, File dest) throws Exception {
        dest.getParentFile().mkdirs();
        Files.copy(src.toPath(), dest.toPath());
    }
}
