/*
 * Keeps a process-wide registry of plugin futures keyed by package name and runs their install
 * work. install wires a WorkSpace, a callable and its future together, registers the future, then
 * runs the work either inline or on a cached thread pool. Lookups for class loaders and contexts
 * go through the registry, and handleException drops a plugin from it for good once a version
 * mismatch shows up. Lazily created handlers move work onto a dedicated background looper thread
 * or onto the main thread.
 */
package com.meizu.dynamic;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.meizu.dynamic.utils.Logger;

import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PluginManager {

    private static final ConcurrentHashMap<String, PluginFuture> PLUGIN_FUTURES = new ConcurrentHashMap<>();
    /**
     * Names only ever get added here, so a plugin that is marked bad stays bad for the life of the
     * process.
     */
    private static final Vector<String> BAD_PLUGIN_NAMES = new Vector<>();
    private static ExecutorService sExecutorService = Executors.newCachedThreadPool();
    private static HandlerThread sWorkHandlerThread;
    private static Handler sWorkHandler;
    private static Handler sMainHandler;

    public synchronized static void install(
            Context context, Plugin plugin, Checker checker, Callback callback) {
        // Uses DefaultUpdater when the caller supplies no updater.
        install(context, plugin, checker, new DefaultUpdater(context), callback);
    }

    public synchronized static void install(Context context, Plugin plugin, Checker checker,
            Updater updater, Callback callback) {
        if (context == null || plugin == null) {
            throw new IllegalArgumentException("context & plugin cannot be null");
        }
        String packageName = plugin.getPackageName();
        WorkSpace workSpace = WorkSpace.newInstance(context, packageName, plugin);
        PluginFuture.PluginCallable callable = new PluginFuture.PluginCallable(
                context, workSpace, checker, updater, callback);
        PluginFuture future = new PluginFuture(callable, workSpace);
        // The callable and future reference each other, so this link must be set before the
        // callable can run.
        callable.setPluginFuture(future);
        // A second install with the same package name replaces the earlier future in the registry.
        PLUGIN_FUTURES.put(packageName, future);
        if (workSpace != null) {
            try {
                Logger.d("isFirstInstall: " + workSpace.isFirstInstall());
                // A repeat install runs the callable on the calling thread, which still holds the
                // class lock. A first install goes to the thread pool. If the workspace is null,
                // the future stays registered but never runs.
                if (!workSpace.isFirstInstall()) {
                    callable.call();
                } else {
                    execute(future);
                }
            } catch (Exception e) {
                Logger.e("execute plugin future exception", e);
            }
        }
    }

    public synchronized static ClassLoader getClassLoader(String pluginName) {
        PluginFuture pf = PLUGIN_FUTURES.get(pluginName);
        return pf != null ? pf.getClassLoader() : null;
    }

    public synchronized static Context newContext(Context hostContext, String pluginName) {
        PluginFuture pf = PLUGIN_FUTURES.get(pluginName);
        return pf != null ? pf.newContext(hostContext) : null;
    }

    /**
     * Acts only on the first linkage-type failure for a name. Later calls, and other exception
     * types, change nothing.
     */
    public synchronized static void handleException(Exception e, String pluginName) {
        if (isBadVersion(e) && !BAD_PLUGIN_NAMES.contains(pluginName)) {
            BAD_PLUGIN_NAMES.add(pluginName);
            if (PLUGIN_FUTURES.containsKey(pluginName)) {
                PluginFuture future = PLUGIN_FUTURES.remove(pluginName);
                future.handleException();
            }
        }
    }

    private static boolean isBadVersion(Exception e) {
        return e instanceof ClassNotFoundException ||
               e instanceof NoSuchMethodException ||
               e instanceof NoSuchFieldException;
    }

    /**
     * The looper thread is created on first use. Work submitted from that thread runs immediately
     * instead of being queued.
     */
    public static void runOnWorkThread(Runnable runnable) {
        if (sWorkHandlerThread == null) {
            sWorkHandlerThread = new HandlerThread("PluginManager");
            sWorkHandlerThread.start();
        }
        if (Looper.myLooper() == sWorkHandlerThread.getLooper()) {
            runnable.run();
        } else {
            if (sWorkHandler == null) {
                sWorkHandler = new Handler(sWorkHandlerThread.getLooper());
            }
            sWorkHandler.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
            sMainHandler.post(runnable);
        }
    }

    /**
     * Accepts any Runnable. UpdateFuture also submits its tasks here.
     */
    public static void execute(Runnable pluginFuture) {
        sExecutorService.execute(pluginFuture);
    }
}
