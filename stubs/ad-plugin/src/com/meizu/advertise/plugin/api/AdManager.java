/*
 * Stand-in ad plugin (an ad service, not rebuilt): keeps the settings that the host hands over.
 */
package com.meizu.advertise.plugin.api;

import android.content.Context;
import android.os.Bundle;

import com.meizu.advertise.plugin.data.AdDataImpl;
import com.meizu.advertise.plugin.data.AdDataLoaderImpl;
import com.meizu.advertise.plugin.data.IAdDataLoader;
import com.meizu.advertise.plugin.web.IWebJumpHandler;

public class AdManager {
    private static Context sContext;
    private static String sAppId;
    private static boolean sNightMode;
    private static boolean sLocationEnable = true;
    private static IWebJumpHandler sWebJumpHandler;
    private static boolean sPreloaded;

    public static Context getContext() {
        return sContext;
    }

    public static void init(Context context) {
        sContext = context;
    }

    public static void setAppId(String appId) {
        sAppId = appId;
    }

    public static void setNightMode(boolean nightMode) {
        sNightMode = nightMode;
    }

    public static boolean isNightMode() {
        return sNightMode;
    }

    public static void setLocationEnable(boolean enable) {
        sLocationEnable = enable;
    }

    /** Loads ahead once init has given the plugin its context: later loads answer at once. */
    public static boolean preload() {
        sPreloaded = sContext != null && sAppId != null;
        return sPreloaded;
    }

    /** How long a load takes before it answers. */
    public static long loadDelay() {
        return sPreloaded ? 0 : 300;
    }

    public static IAdDataLoader getAdDataLoader() {
        return new AdDataLoaderImpl();
    }

    public static void setWebJumpHandler(IWebJumpHandler handler) {
        sWebJumpHandler = handler;
    }

    /** Hands a click's landing page to the host's jump handler. */
    public static void jump(AdDataImpl data) {
        if (sWebJumpHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putString("appId", sAppId);
            bundle.putBoolean("location", sLocationEnable);
            sWebJumpHandler.onJump(data.landingUrl, data, bundle);
        }
    }
}
