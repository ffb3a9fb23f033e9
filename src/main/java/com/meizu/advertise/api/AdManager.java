/*
 * Static entry point of the ad SDK. init records the application context and app id once and
 * installs the ad plugin from assets. Settings made through setNightMode, setLocationEnable,
 * setWebJumpHandler and preload are kept in static fields and forwarded to AdManagerProxy right
 * away only after installation has finished. Before that, the install callback replays the stored
 * values. All data loading goes through one shared AdDataLoaderProxy.
 */
package com.meizu.advertise.api;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import com.meizu.advertise.BuildConfig;
import com.meizu.advertise.log.AdLog;
import com.meizu.advertise.proxy.AdDataLoaderProxy;
import com.meizu.advertise.proxy.AdManagerProxy;
import com.meizu.dynamic.AssetPlugin;
import com.meizu.dynamic.Callback;
import com.meizu.dynamic.PluginManager;
import com.meizu.dynamic.utils.ProcessUtils;

/**
 * AdManager需要在应用启动时进行初始化。
 */
public class AdManager {

    private static AdManager sAdManager = new AdManager();
    private static Context sContext;
    private static WebJumpHandler sWebJumpHandler;
    private static boolean sNightMode = false;
    private static boolean sLocationEnable = true;
    private static String sAppId;
    private static boolean sPreload = false;
    private static boolean sInstallFinished = false;
    private static AdManagerProxy sAdManagerProxy = new AdManagerProxy();
    private static AdDataLoaderProxy sAdDataLoaderProxy = new AdDataLoaderProxy();

    private AdManager(){

    }

    public static synchronized AdManager get(){
        if(sAdManager == null){
            sAdManager = new AdManager();
        }
        return sAdManager;
    }

    /**
     * 初始化AdManager，建议在应用初始调用。
     * @param context 建议传入 Application Context ，防止内存泄露
     * @param appId 为开发者在应用商店申请的ID
     * 初始化将会调用热更新的接口
     */
    public static void init(Context context, String appId){
        // Only the first call takes effect: once sContext is set, later calls keep the first
        // context and app id.
        if (sContext == null) {
            // An Application is stored as is, and any other context is swapped for its application
            // context, so the static field holds no Activity.
            if (context instanceof Application) {
                sContext = context;
            } else {
                sContext = context.getApplicationContext();
            }
            sAppId = appId;
            // The plugin is not installed when ProcessUtils.isDexProcess reports true for this
            // context.
            if (!ProcessUtils.isDexProcess(sContext)) {
                installPlugin();
            }
        }
    }

    // 从assets安装广告插件，安装完成后将已保存的设置同步给插件
    private static void installPlugin() {
        AssetManager am = sContext.getAssets();
        // The plugin is described by the asset file name, package, version name and version code
        // constants from BuildConfig.
        AssetPlugin plugin = new AssetPlugin(am, BuildConfig.PLUGIN_NAME,
                BuildConfig.PLUGIN_PACKAGE_NAME, BuildConfig.PLUGIN_VERSION_NAME, BuildConfig.PLUGIN_VERSION_CODE);
        PluginManager.install(sContext, plugin, null, new Callback() {
            @Override
            public void onInstallFinish() {
                // Runs after the plugin is installed. The proxy is initialized first, then
                // receives the app id and each setting stored so far. The default web jump handler
                // is created only when none was set earlier.
                sAdManagerProxy.init(sContext);
                sAdManagerProxy.setAppId(sAppId);
                if (sWebJumpHandler == null) {
                    sWebJumpHandler = new WebJumpHandlerImpl(sContext);
                }
                sAdManagerProxy.setWebJumpHandler(sWebJumpHandler);
                sAdManagerProxy.setNightMode(sNightMode);
                sAdManagerProxy.setLocationEnable(sLocationEnable);
                if (sPreload) {
                    sAdManagerProxy.preload();
                }
                // Set last, so setters called from now on forward directly instead of depending on
                // this replay.
                sInstallFinished = true;
            }
        });
    }

    /**
     * 获取AdManager的Context。
     * @return 获取AdManager的Context。
     */
    public static Context getContext(){
        return sContext;
    }

    public static ClassLoader getClassLoader(){
        return PluginManager.getClassLoader(BuildConfig.PLUGIN_PACKAGE_NAME);
    }

    public static Context newPluginContext(Context context){
        return PluginManager.newContext(context, BuildConfig.PLUGIN_PACKAGE_NAME);
    }

    /**
     * Only logs when init has not yet set a context. Otherwise it logs the exception and hands it
     * to PluginManager for the plugin package.
     */
    public static void handleException(Exception e){
        if (sContext == null) {
            AdLog.e("init fail: Context is null");
            return;
        }
        AdLog.e("handle exception", e);
        PluginManager.handleException(e, BuildConfig.PLUGIN_PACKAGE_NAME);
    }

    /**
     * 设置是否使用夜间模式<br><br>
     *
     * 默认模式为普通模式
     * @param nightMode true 夜间模式，false 普通模式
     */
    public static void setNightMode(boolean nightMode) {
        sNightMode = nightMode;
        if (sInstallFinished) {
            sAdManagerProxy.setNightMode(nightMode);
        }
    }

    /**
     * 预加载广告，插件尚未安装完成时，将在安装完成后进行预加载
     * @return 是否预加载成功
     */
    public static boolean preload() {
        // The flag is recorded first so that, while installation is still running, the install
        // callback preloads later; in that case this call returns false.
        sPreload = true;
        if (sInstallFinished) {
            return sAdManagerProxy.preload();
        }
        return false;
    }

    /**
     * 设置Web跳转监听器，用于处理广告内跳转及未知协议跳转
     * 仅internal版本生效，没设置SDK默认直接处理
     *
     * @param handler Web跳转监听
     */
    public static void setWebJumpHandler(WebJumpHandler handler) {
        // The handler is stored only when FLAVOR is "internal". With the "external" FLAVOR in
        // BuildConfig, this call changes nothing and the default handler stays in use.
        if ("internal".equals(BuildConfig.FLAVOR)) {
            sWebJumpHandler = handler;
            if (sInstallFinished) {
                sAdManagerProxy.setWebJumpHandler(sWebJumpHandler);
            }
        }
    }

    /**
     * 获取AdDataLoader，从AdDataLoader中可加载广告数据
     * @return 获取AdDataLoader，从AdDataLoader中可加载广告数据
     */
    public static AdDataLoader getAdDataLoader(){
        return sAdDataLoaderProxy;
    }

    /**
     * 设置是否使用定位权限。<br><br>
     *
     * 注意：将此值设置为true，需要在AndroidManifest.xml配置如下权限<br><br>
     *
     * &lt;uses-permission android:name="android.permission.ACCESS_FINE_LOCATION" /&gt;<br>
     * &lt;uses-permission android:name="android.permission.ACCESS_COARSE_LOCATION" /&gt;
     *
     * @param locationEnable 是否期望获取定位
     */
    public static void setLocationEnable(boolean locationEnable) {
        sLocationEnable = locationEnable;
        if(sInstallFinished) {
            sAdManagerProxy.setLocationEnable(sLocationEnable);
        }
    }
}
