package com.callevex.sdkcore;

import com.meizu.advertise.api.AdManager;

import host.Device;

import java.lang.reflect.Field;

/** Starts the app as a user does and waits until the bundled ad plugin is installed. */
public class Apps {
    public static Device installed() throws Exception {
        Device device = new Device(null);
        device.launch();
        device.runUntil(Apps::installFinished, 10000);
        device.run(500);
        return device;
    }

    /** Whether AdManager's install callback, on the plugin loader's thread, has handed the plugin its settings. */
    private static boolean installFinished() {
        try {
            Field finished = AdManager.class.getDeclaredField("sInstallFinished");
            finished.setAccessible(true);
            return finished.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
