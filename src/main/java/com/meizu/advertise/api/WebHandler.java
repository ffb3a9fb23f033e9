package com.meizu.advertise.api;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.meizu.advertise.proxy.AdDataProxy;
import com.meizu.dynamic.utils.reflect.ReflectClass;
import com.meizu.dynamic.utils.reflect.ReflectUtils;

/**
 * Thin host-side facade over a plugin class of the same simple name, reached by reflection through
 * the AdManager class loader so the plugin can change without this API changing.
 */
public class WebHandler {

    /**
     * Web delegate class name
     */
    public static final String DELEGATE_CLASS_NAME = "com.meizu.advertise.plugin.web.WebHandler";

    /**
     * Handler
     */
    private Object mWebHandler;

    /**
     * Constructor
     *
     * @param webView   WebView
     * @param adData    ad data
     */
    public WebHandler(WebView webView, AdData adData) {
        // Any load or construction failure is passed to AdManager.handleException and leaves
        // mWebHandler null, so later instance calls invoke on a null target and fall into their
        // own catch blocks.
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            Class iAdDataClass = ReflectUtils.loadRealClass(AdManager.getClassLoader(),
                    "com.meizu.advertise.plugin.data.IAdData");
            // The cast requires adData to be an AdDataProxy; any other AdData implementation
            // throws ClassCastException here and is handled like a load failure.
            AdDataProxy adDataProxy = (AdDataProxy)adData;
            Object iAdData = adDataProxy.getAdData();
            // The constructor is looked up by the plugin's IAdData type, not AdData, so the
            // wrapped plugin object must be passed rather than the proxy.
            mWebHandler = reflectClass.constructor(WebView.class, iAdDataClass).newInstance(webView, iAdData);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * The lint suppressions refer to work done inside the plugin; this method only forwards the
     * call.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void addJavascriptInterface() {
        try {
            // The delegate class is loaded again on every call rather than cached, so each call
            // depends on the current AdManager class loader.
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            reflectClass.method("addJavascriptInterface").invoke(mWebHandler);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * Pass through this method to handle onresume
     */
    public void onResume() {
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            reflectClass.method("onResume").invoke(mWebHandler);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * Pass through this method to handle onpause
     */
    public void onPause() {
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            reflectClass.method("onPause").invoke(mWebHandler);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * Pass through this method to handle ondestroy
     */
    public void onDestroy() {
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            reflectClass.method("onDestroy").invoke(mWebHandler);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * Check whether the app is installed
     *
     * @param packageName	package name
     * @param versionCode	version code
     *
     * @return install state reported by the delegate, 0 on failure
     */
    public int isAppInstalled(String packageName, int versionCode) {
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            // The result is unboxed from Integer; a null return would throw and fall through to
            // the 0 default.
            return (Integer)reflectClass.method("isAppInstalled", String.class, int.class)
                    .invoke(mWebHandler, packageName, versionCode);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        // 0 means failure here, so callers cannot tell it apart from a delegate that actually
        // reports 0.
        return 0;
    }

    /**
     * Install the app
     *
     * @param packageName	package name
     * @param versionCode	version code
     */
    public void installApp(String packageName, int versionCode) {
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            reflectClass.method("installApp", String.class, int.class).invoke(mWebHandler, packageName, versionCode);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * Install the app
     *
     * @param type          install method
     * @param packageName	package name
     * @param versionCode	version code
     */
    public void installApp(int type, String packageName, int versionCode) {
        // Selects the overload by exact parameter types; int.class must match the plugin's
        // primitive signature, not Integer.
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            reflectClass.method("installApp", int.class, String.class, int.class)
                    .invoke(mWebHandler, type, packageName, versionCode);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * Start a download
     *
     * @param url	download url
     *
     * @return	downloadId (-1 failure)
     */
    public static long download(String url) {
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            // Static delegate method, so the target is null and no instance is needed; this works
            // even if the constructor failed.
            return (Long)reflectClass.method("download", String.class).invoke(null, url);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        // -1 marks failure, including a missing class or a null result from the plugin.
        return -1;
    }

    /**
     * Called when the download completes
     *
     * @param downloadId	downloadId
     */
    public static void onDownloadComplete(long downloadId) {
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            reflectClass.method("onDownloadComplete", long.class).invoke(null, downloadId);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * Called when an application install completes
     *
     * @param packageName	package name
     */
    public static void onInstallComplete(String packageName) {
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            reflectClass.method("onInstallComplete", String.class).invoke(null, packageName);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * Called when shouldoverride url loading in webview
     *
     * @param url  url
     *
     * @return true override，false the same as before override
     */
    public static boolean shouldOverrideUrlLoading(String url) {
        try {
            ReflectClass reflectClass = ReflectUtils.loadClass(AdManager.getClassLoader(), DELEGATE_CLASS_NAME);
            return (Boolean)reflectClass.method("shouldOverrideUrlLoading", String.class).invoke(null, url);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        // On any failure the URL is not overridden, leaving the WebView to load it normally.
        return false;
    }

}
