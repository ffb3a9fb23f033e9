package com.meizu.updateapk.util.filetransfer.relocate;

/**
 * Where the next download attempt goes.
 */
public class TransformUrlInfo {
    public final String url;

    public TransformUrlInfo(String url) {
        this.url = url;
    }
}
