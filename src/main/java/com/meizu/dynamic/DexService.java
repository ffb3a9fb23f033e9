/*
 * Optimizes a plugin APK by building a DexClassLoader over it, with the install directory as both
 * the optimized and the native library directory. It then loads packageName.BuildConfig through
 * that loader. Work arrives in two ways. A started intent runs on the IntentService worker thread
 * and sends no result back. A message from a bound client is handled by DexHandler, which replies
 * with RESULT_SUCCESS or RESULT_FAILURE. Both paths go through oDex, which brackets the loader
 * work with WorkSpace's dex lock and unlock on the install directory.
 */
package com.meizu.dynamic;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.meizu.dynamic.utils.Logger;

import dalvik.system.DexClassLoader;

import java.io.File;

public class DexService extends IntentService {
    public static final String KEY_APK_PATH  = "APK_PATH";
    public static final String KEY_OPT_DIR = "OPT_DIR";
    public static final String KEY_PACKAGE_NAME = "PACKAGE_NAME";

    /**
     * These codes travel as Message.what. This service only sends SUCCESS or FAILURE; NONE marks
     * "no reply yet" on the client side.
     */
    public static final int RESULT_NONE = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = -1;

    private Messenger mMessenger;

    public DexService() {
        super("DexService");
    }

    /**
     * Uses the intent path, which only logs the outcome and reports nothing back to the caller.
     */
    public static void start(Context context, String apkPath, String optDir, String packageName) {
        Intent starter = new Intent(context, DexService.class);
        starter.putExtra(KEY_APK_PATH, apkPath);
        starter.putExtra(KEY_OPT_DIR, optDir);
        starter.putExtra(KEY_PACKAGE_NAME, packageName);
        context.startService(starter);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is created in onCreate with the no-argument Handler constructor, so bound
        // requests run on the service's main thread, one at a time, separately from the
        // IntentService worker.
        Handler handler = new DexHandler(this);
        mMessenger = new Messenger(handler);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String apkPath = intent.getStringExtra(KEY_APK_PATH);
            String optDir = intent.getStringExtra(KEY_OPT_DIR);
            String packageName = intent.getStringExtra(KEY_PACKAGE_NAME);
            oDex(getApplicationContext(), apkPath, optDir, packageName);
            Logger.d("odex success");
        } catch (Exception e) {
            Logger.e("odex exception", e);
        }
    }

    private static void oDex(Context context, String apkPath, String optDir, String packageName)
            throws Exception {
        File installDir = new File(optDir);
        WorkSpace.lockDex(installDir);
        // With PluginInfo's root class loader as parent, parent-first delegation resolves classes
        // there before the APK.
        ClassLoader parent = PluginInfo.getRootClassLoader(context);
        DexClassLoader dexClassLoader = new DexClassLoader(apkPath, optDir, optDir, parent);
        try {
            String buildConfig = packageName + ".BuildConfig";
            // A failure to load BuildConfig is only logged, so oDex still returns normally and a
            // bound client still gets RESULT_SUCCESS.
            dexClassLoader.loadClass(buildConfig);
        } catch (Exception e) {
            Logger.e("loadClass exception", e);
        }
        WorkSpace.unlockDex(installDir);
    }

    static class DexHandler extends Handler {
        private Context mContext;

        public DexHandler(Context context) {
            mContext = context.getApplicationContext();
        }

        @Override
        public void handleMessage(Message msgFromClient) {
            // Message.obtain(msgFromClient) copies the request, so the reply carries the same data
            // back and only what is overwritten.
            Message msgToClient = Message.obtain(msgFromClient);
            try {
                Bundle data = msgFromClient.getData();
                String apkPath = data.getString(KEY_APK_PATH);
                String optDir = data.getString(KEY_OPT_DIR);
                String packageName = data.getString(KEY_PACKAGE_NAME);
                oDex(mContext, apkPath, optDir, packageName);
                Logger.d("odex success");
                msgToClient.what = RESULT_SUCCESS;
            } catch (Exception e) {
                Logger.e("odex exception", e);
                msgToClient.what = RESULT_FAILURE;
            }
            try {
                // The reply goes through the client's replyTo Messenger. A RemoteException means
                // the client is gone, and the reply is dropped.
                msgFromClient.replyTo.send(msgToClient);
            } catch (RemoteException e) {
                Logger.e("odex exception", e);
                msgToClient.what = RESULT_FAILURE;
            }
            super.handleMessage(msgFromClient);
        }
    }
}
