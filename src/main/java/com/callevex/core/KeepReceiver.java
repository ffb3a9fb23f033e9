/*
 * Broadcast receiver whose onReceive does nothing, so every broadcast delivered to it is ignored.
 */
package com.callevex.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KeepReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
