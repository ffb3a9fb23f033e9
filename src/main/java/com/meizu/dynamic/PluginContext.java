/*
 * Wraps a host context so that code running with it sees a plugin's resources, assets, theme,
 * class loader, application and application info, all taken from a PluginInfo. While no PluginInfo
 * is set, each of these falls back to the base context.
 */
package com.meizu.dynamic;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

public class PluginContext extends ContextWrapper {
    private PluginInfo mPluginInfo;
    private LayoutInflater mInflater;

    PluginContext(Context base) {
        super(base);
    }

    PluginContext(Context base, PluginInfo info) {
        super(base);
        mPluginInfo = info;
    }

    /**
     * Lets a wrapper built without a PluginInfo be bound later; the overrides switch over on their
     * next call.
     */
    void setPluginInfo(PluginInfo info) {
        mPluginInfo = info;
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (mInflater == null) {
                // The cloned inflater is bound to this wrapper, so inflated views get the plugin's
                // resources and class loader. It is created once and reused.
                mInflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            return mInflater;
        }
        return super.getSystemService(name);
    }

    @Override
    public Resources getResources() {
        if (mPluginInfo == null) {
            return super.getResources();
        }
        Resources resources = mPluginInfo.getResources();
        Resources hostResources = super.getResources();
        // Each call copies the host's current configuration and display metrics into the plugin
        // resources. That way, host changes such as rotation or locale show up in the plugin.
        resources.updateConfiguration(hostResources.getConfiguration(), hostResources.getDisplayMetrics());
        return resources;
    }

    @Override
    public AssetManager getAssets() {
        return mPluginInfo == null ? super.getAssets() : mPluginInfo.getAssetManager();
    }

    @Override
    public Resources.Theme getTheme() {
        return mPluginInfo == null ? super.getTheme() : mPluginInfo.getTheme();
    }

    @Override
    public Context getApplicationContext() {
        return mPluginInfo == null ? super.getApplicationContext() : mPluginInfo.getApplication();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return mPluginInfo == null ? super.getApplicationInfo() : mPluginInfo.getApplicationInfo();
    }

    @Override
    public String getPackageName() {
        // reports the host's package name, not the plugin's
        return super.getPackageName();
    }

    @Override
    public ClassLoader getClassLoader() {
        return mPluginInfo == null ? super.getClassLoader() : mPluginInfo.getClassLoader();
    }
}
