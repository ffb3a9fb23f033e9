package com.callevex.sdkcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.callevex.bridge.MainActivity;

import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimedInterstitialTest {

    /** Notes when the main screen starts to resume, before CoreADManager schedules its timer there. */
    static class MainResume implements Application.ActivityLifecycleCallbacks {
        volatile long at;

        @Override
        public void onActivityPreResumed(Activity activity) {
            if (activity instanceof MainActivity && at == 0) {
                at = System.currentTimeMillis();
            }
        }

        @Override public void onActivityCreated(Activity activity, Bundle state) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }

    @Test
    public void anInterstitialShowsFifteenSecondsAfterAScreenResumes() throws Exception {
        MainResume resume = new MainResume();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(resume);
        Device device = Apps.installed();
        device.runUntil(() -> !device.dialogs().isEmpty(), 30000);
        long shown = System.currentTimeMillis() - resume.at;
        assertEquals(1, device.dialogs().size());
        assertTrue("shown after " + shown + " ms", shown >= 15000 && shown < 20000);
    }
}
