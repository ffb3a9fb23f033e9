/*
 * Loads a plugin APK into the host process and holds the pieces it needs. newInstance reads the
 * archive's package info and builds a dex class loader whose parent is the top of the host's
 * loader chain. It then builds an asset manager, resources and theme for the APK, creates the
 * plugin's Application object, and starts its onCreate on the main thread. The resulting
 * PluginInfo is immutable, and its getters hand out those objects to the rest of the library.
 */
package com.meizu.dynamic;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.meizu.dynamic.utils.Logger;
import com.meizu.dynamic.utils.reflect.ReflectClass;
import com.meizu.dynamic.utils.reflect.ReflectConstructor;
import com.meizu.dynamic.utils.reflect.ReflectUtils;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;

public class PluginInfo {

    private PackageInfo mPackageInfo;
    private ApplicationInfo mApplicationInfo;
    private String mPackageName;
    private String mVersionName;
    private int mVersionCode;
    private ClassLoader mClassLoader;
    private AssetManager mAssetManager;
    private Resources mResources;
    private Resources.Theme mTheme;
    private Application mApplication;

    public static PluginInfo newInstance(
            Context hostContext, String apkFilePath, String optimizedDirectory) throws Exception {
        // package info
        PackageInfo packageInfo = hostContext.getPackageManager()
                .getPackageArchiveInfo(apkFilePath, 0);

        // classloader
        ClassLoader parentLoader = getRootClassLoader(hostContext);
        // The optimized directory doubles as the native library search path. Because the parent is
        // the root loader, plugin classes do not resolve against classes in the host APK.
        DexClassLoader classLoader = new DexClassLoader(
                apkFilePath, optimizedDirectory, optimizedDirectory, parentLoader);

        // asset manager
        AssetManager assetManager = AssetManager.class.newInstance();
        // addAssetPath is not public API, so it is reached by reflection on a fresh AssetManager
        // whose only added path is the plugin APK.
        Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
        addAssetPath.setAccessible(true);
        addAssetPath.invoke(assetManager, apkFilePath);

        // resources
        Resources resources = newResources(hostContext, assetManager);

        // theme
        Resources.Theme theme = newTheme(resources, packageInfo);

        // application
        String applicationName = getPluginApplicationName(packageInfo);
        // The class loader must already exist here, since the plugin's Application class lives in
        // the plugin dex.
        Class<?> aClass = classLoader.loadClass(applicationName);
        // The context is created before the PluginInfo it serves, so it gets its info afterwards
        // through setPluginInfo, before onCreate is scheduled.
        PluginContext context = new PluginContext(hostContext);
        final Application application = Instrumentation.newApplication(aClass, context);
        PluginInfo info = new PluginInfo(packageInfo, classLoader, assetManager,
                resources, theme, application);
        context.setPluginInfo(info);
        // Runs inline when the caller is already on the main thread; otherwise onCreate is posted,
        // and newInstance may return before it has run.
        PluginManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                application.onCreate();
            }
        });
        return info;
    }

    /**
     * Builds Resources over the plugin assets using the host's display metrics and configuration,
     * so densities and locale match the host.
     */
    private static Resources newResources(Context hostContext, AssetManager assetManager) {
        Resources oldResources = hostContext.getResources();
        Resources resources = new Resources(
                assetManager, oldResources.getDisplayMetrics(), oldResources.getConfiguration());
        // Wrap in TintResources when the support library is present
        try {
            ReflectClass tintResourcesClazz = ReflectUtils.loadClass(
                    "android.support.v7.widget.TintResources");
            ReflectConstructor constructor = tintResourcesClazz.constructor(
                    Context.class, Resources.class);
            // If any step of the reflective wrap throws, the exception is logged and the plain
            // Resources built above is returned.
            resources = (Resources) constructor.newInstance(hostContext, resources);
        } catch (Exception e) {
            Logger.w("instance TintResources exception", e);
        }
        return resources;
    }

    /**
     * A missing applicationInfo leaves both the theme and the target SDK at 0, so the oldest
     * system theme is chosen.
     */
    private static Resources.Theme newTheme(Resources resources, PackageInfo packageInfo)
            throws Exception {
        Resources.Theme theme = resources.newTheme();
        int themeResource = 0;
        int targetSdk = 0;
        if (packageInfo.applicationInfo != null) {
            themeResource = packageInfo.applicationInfo.theme;
            targetSdk = packageInfo.applicationInfo.targetSdkVersion;
        }
        int defaultTheme = selectDefaultTheme(themeResource, targetSdk);
        theme.applyStyle(defaultTheme, true);
        return theme;
    }

    /** @return never return 0 */
    public static int selectDefaultTheme(int curTheme, int targetSdkVersion) throws Exception {
        // Reads four internal platform style ids by reflection and passes them in this order as
        // orig, holo, dark and deviceDefault.
        return selectSystemTheme(curTheme, targetSdkVersion,
                (Integer) ReflectUtils.loadClass("com.android.internal.R$style").field("Theme").get(null),
                (Integer) ReflectUtils.loadClass("com.android.internal.R$style").field("Theme_Holo").get(null),
                (Integer) ReflectUtils.loadClass("com.android.internal.R$style").field("Theme_DeviceDefault").get(null),
                (Integer) ReflectUtils.loadClass("com.android.internal.R$style").field("Theme_DeviceDefault_Light_DarkActionBar").get(null)
        );
    }

    /**
     * A non-zero curTheme is returned unchanged. For 0, the target SDK picks the theme: under 11
     * gives orig, 11 to 13 gives holo, 14 to 9999 gives dark, and 10000 or more gives
     * deviceDefault. For example, (0, 21) returns the third id.
     */
    public static int selectSystemTheme(int curTheme, int targetSdkVersion, int orig, int holo,
            int dark, int deviceDefault) {
        if (curTheme == 0) {
            if (targetSdkVersion < 11 /* Build.VERSION_CODES.HONEYCOMB */) {
                curTheme = orig;
            } else if (targetSdkVersion < 14 /* Build.VERSION_CODES.ICE_CREAM_SANDWICH */) {
                curTheme = holo;
            } else if (targetSdkVersion < 10000 /* Build.VERSION_CODES.CUR_DEVELOPMENT */) {
                curTheme = dark;
            } else {
                curTheme = deviceDefault;
            }
        }
        return curTheme;
    }

    /**
     * Follows getParent until a loader has no parent and returns that top loader. With a chain of
     * app loader, then boot loader, the boot loader is returned.
     */
    public static ClassLoader getRootClassLoader(Context context) {
        ClassLoader classLoader = context.getClassLoader();
        while (classLoader.getParent() != null) {
            classLoader = classLoader.getParent();
        }
        return classLoader;
    }

    /**
     * Falls back to android.app.Application when the package info, its applicationInfo, or the
     * declared class name is null or empty.
     */
    private static String getPluginApplicationName(PackageInfo packageInfo) {
        String applicationName =
                packageInfo == null || packageInfo.applicationInfo == null ?
                null : packageInfo.applicationInfo.className;
        if (TextUtils.isEmpty(applicationName)) {
            applicationName = Application.class.getName();
        }
        return applicationName;
    }

    /**
     * The version and name fields are copied out of packageInfo once here, and later getters
     * return these copies.
     */
    private PluginInfo(PackageInfo packageInfo, ClassLoader classLoader, AssetManager assetManager, Resources resources, Resources.Theme theme,
            Application application) {
        mPackageInfo = packageInfo;
        mApplicationInfo = mPackageInfo.applicationInfo;
        mPackageName = mPackageInfo.packageName;
        mVersionName = mPackageInfo.versionName;
        mVersionCode = mPackageInfo.versionCode;
        mClassLoader = classLoader;
        mAssetManager = assetManager;
        mResources = resources;
        mTheme = theme;
        mApplication = application;
    }

    public PackageInfo getPackageInfo() {
        return mPackageInfo;
    }

    public ApplicationInfo getApplicationInfo() {
        return mApplicationInfo;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public ClassLoader getClassLoader() {
        return mClassLoader;
    }

    public AssetManager getAssetManager() {
        return mAssetManager;
    }

    public Resources getResources() {
        return mResources;
    }

    public Resources.Theme getTheme() {
        return mTheme;
    }

    public Application getApplication() {
        return mApplication;
    }
}
