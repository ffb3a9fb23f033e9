/*
 * Runs one plugin update in the background as a FutureTask whose result is the downloaded plugin.
 * execute builds the callable, wraps it and submits it to PluginManager's thread pool, or returns
 * null when there is no workspace. The callable clears the workspace history, asks the updater
 * about the latest local plugin, and stores any result back in the workspace.
 */
package com.meizu.dynamic;

import com.meizu.dynamic.utils.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class UpdateFuture extends FutureTask<FilePlugin> {

    public static UpdateFuture execute(WorkSpace workSpace, Updater updater) {
        UpdateFuture future = null;
        if (workSpace != null) {
            UpdateCallable callable = new UpdateCallable(workSpace, updater);
            future = new UpdateFuture(callable);
            PluginManager.execute(future);
        }
        return future;
    }
    private UpdateFuture(Callable<FilePlugin> callable) {
        super(callable);
    }

    static class UpdateCallable implements Callable<FilePlugin> {

        private WorkSpace mWorkSpace;
        private Updater mUpdater;

        public UpdateCallable(WorkSpace workSpace, Updater updater) {
            mWorkSpace = workSpace;
            mUpdater = updater;
        }

        @Override
        public FilePlugin call() throws Exception {
            try {
                mWorkSpace.clearHistory();
                Plugin plugin = mWorkSpace.getLatestPlugin();
                Logger.d("check update [packageName=" + plugin.getPackageName() +
                         ", versionName=" + plugin.getVersionName() +
                         ", versionCode=" + plugin.getVersionCode() + "]");
                FilePlugin remote = mUpdater.update(plugin);
                if (remote != null) {
                    Logger.d("update plugin success [packageName=" + remote.getPackageName() +
                             ", versionName=" + remote.getVersionName() +
                             ", versionCode=" + remote.getVersionCode() + "]");
                    mWorkSpace.addPlugin(remote);
                }
                // Null means the updater produced nothing, and the workspace is left without a new
                // plugin.
                return remote;
            } catch (Exception e) {
                Logger.e("UpdateCallable exception", e);
                // Rethrown after logging, so get on the future reports the failure as an
                // ExecutionException.
                throw e;
            }
        }
    }
}
