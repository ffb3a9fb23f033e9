/*
 * Optimizes a newly installed plugin APK in DexService on the PluginManager executor and reports
 * the outcome. DexCallable binds to the service and sends the workspace's APK path, install
 * directory and package name through a Messenger. It then blocks its worker thread until something
 * releases it: the service's reply arriving in handleMessage, a failed bind, a send failure, or a
 * disconnect. Only on RESULT_SUCCESS does it load PluginInfo from the workspace. Its finally block
 * then passes the result, possibly null, to the PluginFuture if there is one, calls the callback
 * if there is one, and starts an UpdateFuture.
 */
package com.meizu.dynamic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.meizu.dynamic.utils.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class DexFuture extends FutureTask<PluginInfo> {
    /**
     * Hands the task to PluginManager.execute and returns the future without waiting for the
     * result.
     */
    public static DexFuture execute(Context context, WorkSpace workSpace, PluginFuture pluginFuture,
            Updater updater, Callback callback) {
        DexCallable callable
                = new DexCallable(context, workSpace, pluginFuture, updater, callback);
        DexFuture future = new DexFuture(callable);
        PluginManager.execute(future);
        return future;
    }

    private DexFuture(Callable<PluginInfo> callable) {
        super(callable);
    }

    /**
     * Serves as the Callable the future runs, the ServiceConnection for the bind, and the Handler
     * that receives the service's reply.
     */
    static class DexCallable extends Handler implements Callable<PluginInfo>, ServiceConnection {
        private Context mContext;
        private Updater mUpdater;
        private WorkSpace mWorkSpace;
        private PluginFuture mPluginFuture;
        // qualified: Handler.Callback would shadow it here
        private com.meizu.dynamic.Callback mCallback;
        /**
         * Holds the reply's what code. It stays RESULT_NONE when the wait ends without a reply,
         * and then call returns null.
         */
        private int mResult = DexService.RESULT_NONE;
        private final ReentrantLock mReentrantLock = new ReentrantLock();
        private final Condition mCondition = mReentrantLock.newCondition();
        /**
         * Set under the lock and never cleared, so a signal that lands before await starts still
         * ends the wait. An instance therefore serves a single call.
         */
        private boolean mSignaled;

        public DexCallable(Context context, WorkSpace workSpace, PluginFuture pluginFuture,
                Updater updater, com.meizu.dynamic.Callback callback) {
            // The main looper is used, so replies are handled there and never on the worker thread
            // blocked in await.
            super(Looper.getMainLooper());
            mContext = context.getApplicationContext();
            mWorkSpace = workSpace;
            mPluginFuture = pluginFuture;
            mUpdater = updater;
            mCallback = callback;
        }

        @Override
        public PluginInfo call() throws Exception {
            PluginInfo pluginInfo = null;
            try {
                Intent intent = new Intent(mContext, DexService.class);
                // A false return means no connection will be made, so the wait is released at once
                // and mResult stays RESULT_NONE.
                if (!mContext.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                    signal();
                }
                // Blocks until a reply, a send failure, a disconnect or a failed bind has called
                // signal(), also when that came before await() starts.
                await();
                if (mResult == DexService.RESULT_SUCCESS) {
                    pluginInfo = mWorkSpace.getPluginInfo();
                }
                mContext.unbindService(this);
                mContext.stopService(intent);
            } catch (Exception e) {
                Logger.e("DexCallable exception", e);
                throw e;
            } finally {
                if (mPluginFuture != null) {
                    mPluginFuture.setPluginInfo(pluginInfo);
                }
                if (mCallback != null) {
                    mCallback.onInstallFinish();
                }
                UpdateFuture.execute(mWorkSpace, mUpdater);
            }
            return pluginInfo;
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.d("handleMessage from service: " + msg);
            super.handleMessage(msg);
            // The service sets what to RESULT_SUCCESS or RESULT_FAILURE. It is stored before
            // signal, whose lock makes the write visible to the thread waking in await.
            mResult = msg.what;
            signal();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.d("onServiceConnected: " + name);
            try {
                Messenger messenger = new Messenger(service);
                Message msgFromClient = Message.obtain();
                Bundle data = new Bundle();
                String apkPath = mWorkSpace.getApkPath();
                String optDir = mWorkSpace.getInstallPath();
                String packageName = mWorkSpace.getPackageName();
                data.putString(DexService.KEY_APK_PATH, apkPath);
                data.putString(DexService.KEY_OPT_DIR, optDir);
                data.putString(DexService.KEY_PACKAGE_NAME, packageName);
                msgFromClient.setData(data);
                // The reply target is this Handler, so the service's answer arrives in
                // handleMessage.
                msgFromClient.replyTo = new Messenger(this);
                messenger.send(msgFromClient);
            } catch (Exception e) {
                Logger.e("send message from client exception", e);
                // A failed send means no reply will come, so the wait is released here instead.
                signal();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.d("onServiceDisconnected: " + name);
            // If no reply came first, the wait ends with mResult still RESULT_NONE.
            signal();
        }

        private void await() throws Exception {
            try {
                mReentrantLock.lock();
                // Looping guards against spurious wakeups and returns at once if signal already
                // ran.
                while (!mSignaled) {
                    mCondition.await();
                }
            } finally {
                mReentrantLock.unlock();
            }
        }

        private void signal() {
            try {
                mReentrantLock.lock();
                mSignaled = true;
                mCondition.signal();
            } finally {
                mReentrantLock.unlock();
            }
        }
    }
}
