/*
 * Notifies the caller when a plugin install attempt ends, whether or not it succeeded.
 */
package com.meizu.dynamic;

public interface Callback {
    void onInstallFinish();
}
