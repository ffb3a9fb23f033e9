/*
 * Base type for ad display: subclasses implement one show method per ad format, and getRootView
 * gives them the activity's content container to attach ad views to.
 */
package com.callevex.sdkcore;

import android.app.Activity;
import android.view.ViewGroup;

public abstract  class ADController
{
	protected ViewGroup getRootView(Activity act){
		return act.getWindow().getDecorView().findViewById(android.R.id.content);
	}
	public abstract void showIntersitialAD(Activity act);
	public abstract void showNativeAd(Activity act);
	public abstract void showViedeoAd(Activity act);
	public abstract void showSplashAD(Activity act);
	public abstract void showBanner(Activity act);
}
