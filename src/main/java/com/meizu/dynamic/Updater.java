/*
 * Supplies a newer plugin file, and UpdateFuture reads null as no update.
 */
package com.meizu.dynamic;

public interface Updater {

    FilePlugin update(Plugin plugin);
}
