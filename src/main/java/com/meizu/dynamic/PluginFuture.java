/*
 * Exposes the outcome of installing a plugin. The PluginCallable checks the workspace APK and then
 * either loads PluginInfo directly or, on a first install, hands off to DexFuture. The PluginInfo
 * reaches this object through setPluginInfo, from the finally block of either callable. From it
 * come the cached class loader and new PluginContext instances. After the result is set, the
 * install callback runs and UpdateFuture is started with the workspace and updater.
 */
package com.meizu.dynamic;

import android.content.Context;

import com.meizu.dynamic.utils.Logger;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class PluginFuture extends FutureTask<PluginInfo> {
    private PluginInfo mPluginInfo;
    private WorkSpace mWorkSpace;
    /**
     * Taken from the PluginInfo when one is set, so it stays null after a failed install.
     */
    private ClassLoader mClassLoader;

    /**
     * The callable must get this future through setPluginFuture before it runs. Otherwise call
     * still returns, but setPluginInfo is never called and getClassLoader and newContext keep
     * returning null.
     */
    PluginFuture(PluginCallable callable, WorkSpace workSpace) {
        super(callable);
        mWorkSpace = workSpace;
    }

    void setPluginInfo(PluginInfo info) {
        mPluginInfo = info;
        if (info != null) {
            Logger.d("install plugin success");
            mClassLoader = info.getClassLoader();
        } else {
            Logger.d("install plugin failure");
        }
    }

    /**
     * get classLoader plugged-in by PluginInfo.
     */
    public ClassLoader getClassLoader() {
        return mClassLoader;
    }

    /**
     * return a new context backed by the plugin's resources and class loader,
     * or null if the plugin is not installed.
     * @param context
     */
    public Context newContext(Context context) {
        if (mPluginInfo == null) {
            return null;
        }
        return new PluginContext(context, mPluginInfo);
    }

    /**
     * Delegates to the workspace's addBadMarker and does nothing when there is no workspace.
     */
    public void handleException() {
        if (mWorkSpace != null) {
            mWorkSpace.addBadMarker();
        }
    }

    static class PluginCallable implements Callable<PluginInfo> {
        private WorkSpace mWorkSpace;
        private Context mContext;
        private Checker mChecker;
        private Updater mUpdater;
        private Callback mCallback;
        private PluginFuture mPluginFuture;

        public PluginCallable(Context context, WorkSpace workSpace,
                Checker checker, Updater updater, Callback callback) {
            mContext = context.getApplicationContext();
            mWorkSpace = workSpace;
            mChecker = checker;
            mUpdater = updater;
            mCallback = callback;
        }

        public void setPluginFuture(PluginFuture future) {
            mPluginFuture = future;
        }

        /**
         * On a first install that passes the check the result comes later from DexFuture, so this
         * returns null and skips notifying; DexFuture does that instead. A failed check notifies
         * and looks for an update here, on a first install as on a later one.
         */
        @Override
        public PluginInfo call() throws Exception {
            PluginInfo info = null;
            // Cleared only on the first-install path, where DexFuture takes over setting the
            // result, notifying the callback and starting the update.
            boolean checkUpdate = true;
            try {
                if (mWorkSpace == null) {
                    throw new Exception("WorkSpace is null");
                }
                boolean checkedOK = true;
                File apkFile = mWorkSpace.getApkFile();
                if (mChecker != null) {
                    // Without a Checker the APK is accepted as it is.
                    checkedOK = mChecker.check(apkFile);
                }
                if (checkedOK) {
                    if (mWorkSpace.isFirstInstall()) {
                        checkUpdate = false;
                        DexFuture.execute(mContext, mWorkSpace,
                                mPluginFuture, mUpdater, mCallback);
                    } else {
                        info = mWorkSpace.getPluginInfo();
                    }
                } else {
                    mWorkSpace.addBadMarker();
                    // FutureTask records this exception, so get() fails with it wrapped in an
                    // ExecutionException, while the finally block still hands null to
                    // setPluginInfo.
                    throw new Exception("check fail");
                }
            } catch (Exception e) {
                Logger.e("PluginCallable exception", e);
                throw e;
            } finally {
                if (checkUpdate) {
                    if (mPluginFuture != null) {
                        mPluginFuture.setPluginInfo(info);
                    }
                    if (mCallback != null) {
                        mCallback.onInstallFinish();
                    }
                    UpdateFuture.execute(mWorkSpace, mUpdater);
                }
            }
            return info;
        }
    }
}
