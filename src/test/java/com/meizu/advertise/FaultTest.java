package com.meizu.advertise;

import static org.junit.Assert.assertTrue;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.log.AdLog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FaultTest extends AdScreen {

    @Test
    public void aMissingPluginMemberMarksTheVersionBadAndAdLogWritesItsFile() throws Exception {
        File installed = new File(AdManager.getContext().getFilesDir(), "com.meizu.advertise.plugin/4.2.0/4.2.0");
        AdManager.handleException(new NoSuchMethodException("missing"));
        assertTrue(new File(installed, "plugin.apk.bad").isFile());

        AdLog.e("logged for the file");
        device.run(500);
        File log = new File(android.os.Environment.getExternalStorageDirectory(),
                "Android/data/" + device.app.getPackageName() + "/MzAdLog/AdLog-Host");
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("logged for the file"));
    }
}
