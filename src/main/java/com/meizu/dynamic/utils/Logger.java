/*
 * Logging facade: every call writes to logcat under the tag "Dynamic" and also posts a LogRunnable
 * to PluginManager's work thread. The runnable appends a timestamped line, plus any stack trace,
 * to a file under the app's external data directory.
 */
package com.meizu.dynamic.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.meizu.dynamic.PluginManager;
import com.meizu.dynamic.utils.reflect.ReflectClass;
import com.meizu.dynamic.utils.reflect.ReflectUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {

    private static final String TAG = "Dynamic";

    public static int d(String msg) {
        logFile(msg, null);
        return Log.d(TAG, msg);
    }

    public static int w(String msg) {
        logFile(msg, null);
        return Log.w(TAG, msg);
    }

    public static int w(String msg, Throwable tr) {
        logFile(msg, tr);
        return Log.w(TAG, msg, tr);
    }

    public static int e(String msg) {
        logFile(msg, null);
        return Log.w(TAG, msg);
    }

    public static int e(String msg, Throwable tr) {
        logFile(msg, tr);
        return Log.w(TAG, msg, tr);
    }

    /**
     * File writing is deferred to the work thread, so callers don't wait on disk I/O.
     */
    private static void logFile(String msg, Throwable throwable) {
        PluginManager.runOnWorkThread(new LogRunnable(msg, throwable));
    }

    static class LogRunnable implements Runnable {
        /**
         * 128 KiB; once the file is larger than this, the next write truncates it.
         */
        private static final long MAX_SIZE = 128 * 1024;
        /**
         * Resolved once and shared by all runnables; it stays null until a context and directory
         * are available, so early messages are not written to the file.
         */
        private static File sLogFile;
        private String mMsg;
        private Throwable mThrowable;

        public LogRunnable(String msg, Throwable throwable) {
            mMsg = msg;
            mThrowable = throwable;
        }

        @Override
        public void run() {
            PrintStream cachePs = null;
            try {
                if (sLogFile == null) {
                    Context context = getContext();
                    // With no application yet, this message is dropped and the path is tried again
                    // on the next message.
                    if (context == null) return;
                    String packageName = context.getPackageName();
                    String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String rootPath = root + "/Android/data/" + packageName + "/dynamic/";
                    File rootDir = new File(rootPath);
                    if (!rootDir.exists() && !rootDir.mkdirs()) {
                        return;
                    }
                    sLogFile = new File(rootDir, TAG);
                }
                // For example, a file of 131073 bytes is reopened without append, so it restarts
                // holding only this line.
                boolean append = (sLogFile.length() <= MAX_SIZE);
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                String time = sdf.format(date);
                String str = "[" + time + "]" + mMsg + "\n";
                FileOutputStream fos = new FileOutputStream(sLogFile, append);
                cachePs = new PrintStream(fos);
                cachePs.write(str.getBytes());
                cachePs.flush();
                if (mThrowable != null) {
                    mThrowable.printStackTrace(cachePs);
                }
            } catch (Exception e) {
                // Reported straight to Log rather than Logger, so a failing write doesn't post
                // another file write.
                Log.w(TAG, "log runnable exception: " + e.getMessage());
            } finally {
                if (cachePs != null) {
                    cachePs.close();
                }
            }
        }

        /**
         * Reads ActivityThread.currentActivityThread().mInitialApplication by reflection, so no
         * Context is needed from the caller; any failure yields null.
         */
        private Context getContext() {
            Context context = null;
            try {
                ReflectClass activityThreadClass = ReflectUtils.loadClass(getClass().getClassLoader(),
                        "android.app.ActivityThread");
                Object currentActivityThreadObj = activityThreadClass.method("currentActivityThread")
                        .invoke(null);
                context = (Context) activityThreadClass.field("mInitialApplication")
                        .get(currentActivityThreadObj);
            } catch (Exception e) {
                Log.w(TAG, "getContext exception: " + e.getMessage());
            }
            return context;
        }
    }

}
