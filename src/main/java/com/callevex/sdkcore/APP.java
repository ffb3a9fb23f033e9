/*
 * Application subclass whose onCreate only runs the default behavior.
 */
package com.callevex.sdkcore;

import android.app.Application;

public class APP extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
