package com.meizu.dynamic;

import java.io.File;

/**
 * Decides whether a plugin APK may be loaded; a refused file is marked bad by the caller.
 */
public interface Checker {
    boolean check(File file);
}
