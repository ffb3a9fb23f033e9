package com.callevex.sdkcore;

import com.meizu.advertise.api.AdManager;

import host.Device;

/** Starts the app as a user does and waits until the bundled ad plugin is installed. */
public class Apps {
    public static Device installed() throws Exception {
        Device device = new Device(null);
        device.launch();
        for (int i = 0; i < 100 && AdManager.getClassLoader() == null; i++) {
            device.run(100);
        }
        device.run(500);
        return device;
    }
}
