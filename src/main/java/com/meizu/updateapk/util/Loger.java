package com.meizu.updateapk.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs of the update library go to logcat; writeFileLog also appends the line to a file under the
 * app's external data directory, as Logger and AdLog do.
 */
public class Loger {

    private static final String TAG = "UpdateApk";
    private static final long MAX_SIZE = 128 * 1024;

    public static int d(String msg) {
        return Log.d(TAG, msg);
    }

    public static int i(String msg) {
        return Log.i(TAG, msg);
    }

    public static int w(String msg) {
        return Log.w(TAG, msg);
    }

    public static int e(String msg) {
        return Log.e(TAG, msg);
    }

    /**
     * Writes on the calling thread; a file that cannot be written only loses the line.
     */
    public static synchronized void writeFileLog(Context context, String msg) {
        i(msg);
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/" + context.getPackageName() + "/UpdateApkLog/";
        File dir = new File(rootPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File logFile = new File(dir, TAG);
        // start a fresh file once the log grows past the size limit
        boolean append = logFile.length() <= MAX_SIZE;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date());
        try (PrintStream ps = new PrintStream(new FileOutputStream(logFile, append))) {
            ps.write(("[" + time + "]" + msg + "\n").getBytes());
        } catch (Exception e) {
            Log.w(TAG, "write file log exception: " + e.getMessage());
        }
    }
}
