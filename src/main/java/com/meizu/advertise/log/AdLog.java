/*
 * Writes SDK log messages to logcat and also, on a worker thread through AdHandler, to a
 * timestamped text file under the app's external data directory. Debug messages go only to the
 * file. The file location is built on the first write that can build it, then cached in a static
 * field that every later write uses. Once the file exceeds 2 MiB, the next write truncates it
 * instead of appending.
 */
package com.meizu.advertise.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.meizu.advertise.api.AdHandler;
import com.meizu.advertise.api.AdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdLog {

    private static final String TAG = "AdLog-Host";
    private static final boolean DEBUG = false;

    /**
     * Debug
     *
     * @param msg   debug message
     *
     * @return int
     */
    public static int d(String msg) {
        // Nothing is sent to logcat here, which is why the return value is a constant 0.
        logFile(msg, null);
        return 0;
    }

    /**
     * Warning
     *
     * @param msg   warning message
     *
     * @return int
     */
    public static int w(String msg) {
        logFile(msg, null);
        return Log.w(TAG, msg);
    }

    /**
     * Error
     *
     * @param msg   error message
     *
     * @return int
     */
    public static int e(String msg) {
        logFile(msg, null);
        return Log.w(TAG, msg);
    }

    /**
     * Error
     *
     * @param msg   error message
     * @param tr    error throwable
     *
     * @return int
     */
    public static int e(String msg, Throwable tr) {
        // The throwable goes to logcat with the message, and its stack trace is also written to
        // the file after the message line.
        logFile(msg, tr);
        return Log.w(TAG, msg, tr);
    }

    /**
     * Log file
     *
     * @param msg           log message
     * @param throwable     log throwable
     */
    private static void logFile(String msg, final Throwable throwable) {
        // The file write happens later on the work thread, so the caller never waits on disk I/O.
        AdHandler.runOnWorkThread(new LogRunnable(msg, throwable));
    }

    static class LogRunnable implements Runnable {

        /**
         * This is 2 * 1024 * 1024 = 2,097,152 bytes.
         */
        private static final long MAX_SIZE = 2 * 1024 * 1024;

        /**
         * While this is null, the next write tries to build the path again. It is only set after
         * the directory exists, so a failed attempt leaves it null.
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
            PrintStream printStream = null;
            try {
                if (sLogFile == null) {
                    Context context = AdManager.getContext();
                    // Without a context the package-specific path cannot be built, so the message
                    // is dropped.
                    if (context == null) {
                        return;
                    }
                    String packageName = context.getPackageName();
                    String rootPath= Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/Android/data/" + packageName +  "/MzAdLog/";
                    File logDirFile = new File(rootPath);
                    if (!logDirFile.exists() && !logDirFile.mkdirs()) {
                        return;
                    }
                    // The file name is the TAG string, giving the path
                    // .../Android/data/<package>/MzAdLog/AdLog-Host.
                    sLogFile = new File(logDirFile, TAG);
                }
                // start a fresh file once the log grows past the size limit
                boolean append = sLogFile.length() <= MAX_SIZE;
                Date date = new Date();
                // SimpleDateFormat is not thread-safe, and creating one per run means no instance
                // is shared.
                SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                String logDate = formatDate.format(date);
                String logMsg = "[" + logDate + "]" + mMsg + "\n";
                // A file of exactly 2,097,152 bytes is still appended to. At 2,097,153 bytes
                // append is false, so this stream truncates the file before writing.
                FileOutputStream fileOutputStream = new FileOutputStream(sLogFile, append);
                printStream = new PrintStream(fileOutputStream);
                printStream.write(logMsg.getBytes());
                printStream.flush();
                if (mThrowable != null) {
                    mThrowable.printStackTrace(printStream);
                }
            } catch (Exception e) {
                // File errors go straight to logcat rather than back through AdLog, so a failing
                // write cannot queue another file write.
                Log.w(TAG, "log runnable exception: " + e.getMessage());
            } finally {
                if (printStream != null) {
                    // Closing the PrintStream also closes the FileOutputStream it wraps.
                    printStream.close();
                }
            }
        }
    }
}
