/*
 * Posts Runnables either to the main thread or to one background thread named "AdHandler". Each
 * handler is created on its first use and then reused for later posts.
 */
package com.meizu.advertise.api;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 线程调度，广告会依赖一些线程调度的方法进行加载和绑定
 *
 */
public class AdHandler {

    private static Handler sMainHandler;
    private static Handler sWorkHandler;
    private static final String NAME = "AdHandler";

    /**
     * 运行到主线程
     * @param r 需要执行的Runnable
     */
    public static void runOnMainThread(Runnable r) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(r);
    }

    /**
     * 运行到工作线程
     * @param r 需要执行的Runnable
     */
    public static void runOnWorkThread(Runnable r) {
        // The worker thread is started before its looper is read, since HandlerThread.getLooper
        // returns null for a thread that is not alive.
        if (sWorkHandler == null) {
            HandlerThread thread = new HandlerThread(NAME);
            thread.start();
            sWorkHandler = new Handler(thread.getLooper());
        }
        sWorkHandler.post(r);
    }
}
