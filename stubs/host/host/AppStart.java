/*
 * The start command (see README): boots APP from the manifest in Robolectric, launches the
 * launcher activity, opens what the app starts, lets start.seconds pass, saves a PNG of each
 * screen into target/screens and keeps the app's data in target/device for the next start.
 * start.press=back presses the back key at the end; start.trigger=CODE calls adTrigger then.
 */
package host;

import android.app.Activity;
import android.view.KeyEvent;

import com.callevex.sdkcore.APP;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        File screens = new File("target/screens");
        File[] old = screens.listFiles();
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
        Device device = new Device(new File("target/device"));
        device.launch();
        long seconds = Long.getLong("start.seconds", 20);
        String shown = "";
        int shot = 0;
        for (long ms = 0; ms < seconds * 1000; ms += 500) {
            device.run(500);
            shown = shoot(device, screens, shown, ++shot, ms + 500);
        }
        Activity top = device.top();
        if ("back".equals(System.getProperty("start.press")) && top != null) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            device.run(1000);
            shoot(device, screens, "", ++shot, seconds * 1000 + 1000);
        }
        if (System.getProperty("start.trigger") != null && top != null) {
            APP.getCoreADManager().adTrigger(Integer.getInteger("start.trigger"), top);
            device.run(1000);
            shoot(device, screens, "", ++shot, seconds * 1000 + 2000);
        }
        device.save();
    }

    /** Saves the screen when what shows has changed since the last shot. */
    private static String shoot(Device device, File dir, String before, int shot, long ms) throws Exception {
        Activity top = device.top();
        if (top == null) {
            return before;
        }
        String now = top.getClass().getSimpleName() + "-" + device.dialogs().size() + "-"
                + ((android.view.ViewGroup) top.findViewById(android.R.id.content)).getChildCount();
        if (!now.equals(before)) {
            String name = String.format("%02d-%06dms-%s", shot, ms, top.getClass().getSimpleName());
            device.screenshot(dir, name);
            System.out.println("AppStart: screen " + name + " (" + device.dialogs().size() + " dialogs)");
        }
        return now;
    }
}
