/*
 * Receives each stage change of a quiet update, together with its run.
 */
package com.meizu.updateapk.interfaces;

/**
 * 静默升级的状态回调
 */
public interface IUpdateQuietListener {

    void onStatus(IUpdateQuiet quiet, UpdateQuietStatus status);
}
