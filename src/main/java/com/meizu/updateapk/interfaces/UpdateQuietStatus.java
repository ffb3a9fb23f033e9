package com.meizu.updateapk.interfaces;

/**
 * Stages of one quiet update, in the order a successful run passes them.
 */
public enum UpdateQuietStatus {
    NONE,
    CHECKING,
    DOWNLOADING,
    COMPLETED,
    ERROR
}
