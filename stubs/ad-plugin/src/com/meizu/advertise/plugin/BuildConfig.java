/* Stand-in ad plugin: loaded by the host's DexService to optimise the plugin's dex. */
package com.meizu.advertise.plugin;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.meizu.advertise.plugin";
}
