/*
 * Base of the app's activities: key events go to CoreADManager first and reach the activity's own
 * handling only when the manager does not consume them.
 */
package com.callevex.bridge;

import android.app.Activity;
import android.view.KeyEvent;

import com.callevex.sdkcore.APP;

public class BridgeActivity extends Activity {

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return APP.getCoreADManager().dispatchKeyEvent(event, this) || super.dispatchKeyEvent(event);
	}
}
