/*
 * Identifies the current process by finding its pid among the running app processes and comparing
 * that process name with the package name (main process) or with the package name plus ":dex" (dex
 * process).
 */
package com.meizu.dynamic.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtils {
    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context, Process.myPid());
        return TextUtils.equals(processName, context.getPackageName());
    }

    /**
     * Returns null when the pid isn't listed or the list is null; both checks above then return
     * false.
     */
    public static String getProcessName(Context context, int pid) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }
        }
        return processName;
    }

    public static boolean isDexProcess(Context context) {
        String processName = getProcessName(context, Process.myPid());
        String dexProcessName = context.getPackageName() + ":dex";
        return TextUtils.equals(processName, dexProcessName);
    }
}
