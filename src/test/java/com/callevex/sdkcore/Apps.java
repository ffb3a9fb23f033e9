package com.callevex.sdkcore;

import com.meizu.advertise.api.AdManager;

import host.Device;

/** Starts the app as a user does and waits until the bundled ad plugin is installed. */
public class Apps {
    public static Device installed() throws Exception {
        Device device = new Device(null);
        device.launch();
        device.runUntil(() -> AdManager.getClassLoader() != null, 10000);
        device.run(500);
        return device;
    }
}
