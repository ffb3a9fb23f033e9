/*
 * Stand-in ad plugin: serves an ad's landing page in the host's WebView, with Android's own
 * services: the page's JavaScript interface, app install state from PackageManager, downloads
 * through DownloadManager and installs through the system's package installer.
 */
package com.meizu.advertise.plugin.web;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.meizu.advertise.plugin.api.AdManager;
import com.meizu.advertise.plugin.data.IAdData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebHandler {
    public static final String JS_NAME = "mzAd";
    /** isAppInstalled: not installed, installed older than asked, installed at or above. */
    public static final int NOT_INSTALLED = 0;
    public static final int INSTALLED_OLDER = 1;
    public static final int INSTALLED = 2;
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /** Downloaded APKs by package name, waiting to be installed. */
    private static final Map<String, Uri> sDownloadedApks = new ConcurrentHashMap<>();

    private final WebView mWebView;

    /** The page shows the ad's landing page; the data is that ad's. */
    public WebHandler(WebView webView, IAdData data) {
        mWebView = webView;
    }

    public void addJavascriptInterface() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(this, JS_NAME);
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onDestroy() {
        mWebView.removeJavascriptInterface(JS_NAME);
        mWebView.destroy();
    }

    @JavascriptInterface
    public int isAppInstalled(String packageName, int versionCode) {
        try {
            PackageInfo info = mWebView.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode >= versionCode ? INSTALLED : INSTALLED_OLDER;
        } catch (Exception e) {
            return NOT_INSTALLED;
        }
    }

    @JavascriptInterface
    public void installApp(String packageName, int versionCode) {
        installApp(0, packageName, versionCode);
    }

    /** Opens the package installer on the APK downloaded for the package, unless it is installed. */
    @JavascriptInterface
    public void installApp(int type, String packageName, int versionCode) {
        Uri apk = sDownloadedApks.get(packageName);
        if (apk != null && isAppInstalled(packageName, versionCode) != INSTALLED) {
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(apk, APK_TYPE)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mWebView.getContext().startActivity(intent);
        }
    }

    /** Returns the DownloadManager id, or -1 before init. */
    public static long download(String url) {
        Context context = AdManager.getContext();
        if (context == null) {
            return -1;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        return manager.enqueue(new DownloadManager.Request(uri).setMimeType(APK_TYPE)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment()));
    }

    /** Remembers a finished APK download for its package, so that installApp can open it. */
    public static void onDownloadComplete(long downloadId) {
        Context context = AdManager.getContext();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId))) {
            if (cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                Uri uri = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(uri.getPath(), 0);
                if (info != null) {
                    sDownloadedApks.put(info.packageName, uri);
                }
            }
        }
    }

    /** The package is installed: its downloaded APK is no longer needed. */
    public static void onInstallComplete(String packageName) {
        Uri apk = sDownloadedApks.remove(packageName);
        if (apk != null && apk.getPath() != null) {
            new java.io.File(apk.getPath()).delete();
        }
    }

    /** Links that are not web pages (market://, intent: and the like) open in the app that takes them. */
    public static boolean shouldOverrideUrlLoading(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            AdManager.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
