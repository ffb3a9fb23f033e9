/*
 * Application subclass that creates the CoreADManager on the main thread and hands it the app's
 * creation and every activity's lifecycle calls.
 */
package com.callevex.sdkcore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class APP extends Application {

	private static CoreADManager sCoreADManager;

	/** The manager that the app's activities hand key events and ad triggers to. */
	public static CoreADManager getCoreADManager() {
		return sCoreADManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sCoreADManager = new CoreADManager();
		sCoreADManager.onAppCreated(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				sCoreADManager.onActivityCreated(activity, savedInstanceState);
			}

			@Override
			public void onActivityStarted(Activity activity) {
				sCoreADManager.onActivityStarted(activity);
			}

			@Override
			public void onActivityResumed(Activity activity) {
				sCoreADManager.onActivityResumed(activity);
			}

			@Override
			public void onActivityPaused(Activity activity) {
				sCoreADManager.onActivityPaused(activity);
			}

			@Override
			public void onActivityStopped(Activity activity) {
				sCoreADManager.onActivityStopped(activity);
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				sCoreADManager.onActivitySaveInstanceState(activity, outState);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				sCoreADManager.onActivityDestroyed(activity);
			}
		});
	}
}
