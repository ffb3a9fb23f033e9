/*
 * Drives a WebHandler over a Robolectric WebView. It registers the mzAd JavaScript interface,
 * passes pause, resume and destroy on to the view, grades installed apps against a version code,
 * and opens market links outside the page. It also takes an apk download through DownloadManager
 * to an install intent. The test completes the download by hand: it copies a real apk to the
 * requested destination and sets the status on the shadow before calling onDownloadComplete.
 */
package com.meizu.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;

import com.meizu.advertise.api.AdRequest;
import com.meizu.advertise.api.WebHandler;
import com.meizu.advertise.proxy.ProgressDrawableProxy;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

public class WebHandlerTest extends AdScreen {

    @Test
    public void webHandlerServesTheLandingPageWithAndroidsServices() throws Exception {
        WebView webView = new WebView(activity);
        WebHandler handler = new WebHandler(webView, AdRequest.requestDataSync(activity, "web-id"));
        handler.addJavascriptInterface();
        assertNotNull(shadowOf(webView).getJavascriptInterface("mzAd"));
        handler.onPause();
        handler.onResume();
        assertTrue(shadowOf(webView).wasOnPauseCalled() && shadowOf(webView).wasOnResumeCalled());
        // There are three grades. For the installed host package, asking with code 1 gives 2 and
        // asking with code 2 gives 1. An absent package gives 0.
        assertEquals(2, handler.isAppInstalled(device.app.getPackageName(), 1));
        assertEquals(1, handler.isAppInstalled(device.app.getPackageName(), 2));
        assertEquals(0, handler.isAppInstalled("com.example.none", 1));

        // A market link is handed to an activity started with that URL and reports true. An https
        // URL returns false, leaving it to the WebView.
        assertTrue(WebHandler.shouldOverrideUrlLoading("market://details?id=com.example"));
        assertEquals("market://details?id=com.example", shadowOf(device.app).getNextStartedActivity().getDataString());
        assertEquals(false, WebHandler.shouldOverrideUrlLoading("https://example.com/"));

        // The shadow DownloadManager only records the request, so its id is used to find the
        // destination and finish the download here.
        long id = WebHandler.download("http://127.0.0.1:1/plugin.apk");
        DownloadManager downloads = (DownloadManager) device.app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        File apk = new File(request.getDestination().getPath());
        apk.getParentFile().mkdirs();
        Files.copy(Paths.get("target/ad-plugin/plugin-4.2.1.apk"), apk.toPath());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        WebHandler.onDownloadComplete(id);
        handler.installApp(0, "com.meizu.advertise.plugin", 4002001);
        Intent install = shadowOf(device.app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // After onInstallComplete the apk is deleted, so a second installApp for the same package
        // starts no activity.
        WebHandler.onInstallComplete("com.meizu.advertise.plugin");
        assertTrue(!apk.exists());
        handler.installApp("com.meizu.advertise.plugin", 4002001);
        assertNull(shadowOf(device.app).getNextStartedActivity());
        handler.onDestroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());

        // setLevel returns true when the level change alters the drawable; 5000 is halfway through
        // the 0 to 10000 level range.
        Drawable progress = ProgressDrawableProxy.newInstance(activity);
        assertTrue(progress.setLevel(5000));
    }
}
