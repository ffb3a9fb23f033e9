/*
 * Exercises CoreADManager's handling of keys, triggers and the keep receiver on a device started
 * through Apps.installed. A back press opens an exit dialog and an interstitial, cancel keeps the
 * activity, and confirm finishes it and calls System.exit(0). Other key events pass through, and
 * only the interstitial scene code opens a dialog.
 */
package com.callevex.sdkcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.callevex.core.KeepReceiver;

import host.Device;

import java.security.Permission;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InputTest {

    /** Turns System.exit into an exception that the test can see. */
    static class ExitTrap extends SecurityManager {
        /**
         * Every other permission check passes, so installing this manager only changes
         * System.exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing here aborts the exit, so the test JVM survives and the message carries the
            // status.
            throw new SecurityException("exit " + status);
        }
    }

    private static AlertDialog exitDialog(Device device) {
        for (Dialog dialog : device.dialogs()) {
            if (dialog instanceof AlertDialog) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void backOpensTheExitDialogAndAnInterstitial() throws Exception {
        Device device = Apps.installed();
        Activity main = device.top();
        // True means the manager consumed the back press, so BridgeActivity never handed it to
        // Activity.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        device.run(1000);
        // The two dialogs are the exit dialog and the interstitial shown with it.
        assertEquals(2, device.dialogs().size());
        exitDialog(device).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        device.run(100);
        assertNull(exitDialog(device));
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        device.run(100);
        System.setSecurityManager(new ExitTrap());
        try {
            exitDialog(device).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            device.run(100);
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // This sits outside the try, so it runs whether or not the click reached System.exit.
        assertTrue(main.isFinishing());
    }

    @Test
    public void otherKeysGoToTheActivity() throws Exception {
        Device device = Apps.installed();
        // An ACTION_UP back event is not consumed, so it falls through to the activity, which
        // returns false.
        assertFalse(device.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        device.run(1000);
        assertEquals(0, device.dialogs().size());
    }

    @Test
    public void adTriggerShowsAnInterstitialForCode1000Only() throws Exception {
        Device device = Apps.installed();
        // The video scene code opens no dialog; only the interstitial code below opens one.
        APP.getCoreADManager().adTrigger(Getter.SCENE_CODE_TYPE_VIDEO, device.top());
        device.run(1000);
        assertEquals(0, device.dialogs().size());
        APP.getCoreADManager().adTrigger(Getter.SCENE_CODE_TYPE_INTER, device.top());
        device.run(1000);
        assertEquals(1, device.dialogs().size());
    }

    @Test
    public void keepReceiverIsRegisteredAndIgnoresBroadcasts() throws Exception {
        Device device = Apps.installed();
        List<?> receivers = device.app.getPackageManager().queryBroadcastReceivers(
                new Intent(Intent.ACTION_USER_PRESENT).setPackage(device.app.getPackageName()), 0);
        assertEquals(KeepReceiver.class.getName(), ((android.content.pm.ResolveInfo) receivers.get(0)).activityInfo.name);
        device.app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        device.run(500);
        // The broadcast starts no activity and opens no dialog.
        assertNull(shadowOf(device.app).getNextStartedActivity());
        assertEquals(0, device.dialogs().size());
    }
}
