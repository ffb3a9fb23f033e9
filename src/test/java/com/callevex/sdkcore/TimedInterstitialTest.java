/*
 * Checks the host's timed interstitial in two ways. A lifecycle callback stamps when MainActivity
 * begins to resume, and the first test waits for a dialog and checks it came 15 to 20 seconds
 * later. The second test pauses and resumes the main screen several times and counts
 * java.util.Timer threads, to show that the cycles leave no extra timers and a final pause ends
 * the one the screen had.
 */
package com.callevex.sdkcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;

import com.callevex.bridge.MainActivity;

import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class TimedInterstitialTest {

    /** Notes when the main screen starts to resume, before CoreADManager schedules its timer there. */
    static class MainResume implements Application.ActivityLifecycleCallbacks {
        /**
         * Zero means not yet stamped. The field is volatile so the test reads the stamp whichever
         * thread delivered the callback.
         */
        volatile long at;

        @Override
        public void onActivityPreResumed(Activity activity) {
            // Only the first pre-resume counts, so a later resume cannot move the start of the
            // measured interval.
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
        // Runs the simulated device for at most 30 seconds, stopping as soon as any dialog is
        // showing.
        device.runUntil(() -> !device.dialogs().isEmpty(), 30000);
        // For example, a dialog at 15200 ms after the stamp passes; one at 14900 ms or at 20000 ms
        // fails.
        long shown = System.currentTimeMillis() - resume.at;
        assertEquals(1, device.dialogs().size());
        assertTrue("shown after " + shown + " ms", shown >= 15000 && shown < 20000);
    }

    @Test
    public void aScreenKeepsOneTimerWhileResumedAndNoneOncePaused() throws Exception {
        Device device = Apps.installed();
        Activity main = device.top();
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        // Counted while the screen is resumed, so this baseline includes the screen's one timer.
        long timers = timers();
        // If a resume added a timer without the pause before it ending the old one, the count
        // would finish above the baseline rather than one below it.
        for (int i = 0; i < 3; i++) {
            instrumentation.callActivityOnPause(main);
            instrumentation.callActivityOnResume(main);
        }
        instrumentation.callActivityOnPause(main);
        // each pause cancels the screen's timer, whose thread ends soon after
        device.runUntil(() -> timers() == timers - 1, 5000);
        assertEquals(timers - 1, timers());
    }

    /** The live threads of java.util.Timer, which names them Timer-N. */
    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().matches("Timer-\\d+")).count();
    }
}
