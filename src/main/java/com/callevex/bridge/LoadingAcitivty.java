/*
 * The loading screen: CoreADManager shows the splash ad over it, and finishes it when the splash is
 * dismissed, when there is no ad and on an error; then the main screen opens.
 */
package com.callevex.bridge;

import android.content.Intent;

public class LoadingAcitivty extends BridgeActivity {

	@Override
	public void finish() {
		if (!isFinishing()) {
			startActivity(new Intent(this, MainActivity.class));
		}
		super.finish();
	}
}
