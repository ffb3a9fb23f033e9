/*
 * Implements the ad formats with the advertise library's Interstitial, SplashAd and BannerView,
 * reading each placement ID from a named asset. Each show call creates the ad object with a
 * listener, and that listener shows or attaches the ad once loading finishes. A splash with no ad,
 * an error or a dismissal finishes the hosting activity, while interstitial and banner problems
 * are only logged. The native and video methods do nothing.
 */
package com.callevex.sdkcore;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.RelativeLayout;

import com.meizu.advertise.api.AdListener;
import com.meizu.advertise.api.BannerView;
import com.meizu.advertise.api.Interstitial;
import com.meizu.advertise.api.SplashAd;
import com.meizu.advertise.api.SplashAdListener;

public class MZAdController extends ADController {
	/**
	 * These fields let listener callbacks reach the ad objects; because ControllerFactory builds a
	 * new controller for each request, each request fills a fresh instance.
	 */
	Interstitial interstitial=null;
	BannerView mBannerView=null;
	SplashAd mSplashAd;
	/**
	 * 展示插页广告。
	 */
	@Override
	public  void showIntersitialAD(final Activity act){
		String insertid =  FileUtils.getFromAssets(act, "mzinsertid");
		// The listener reads the interstitial field, which is assigned only after the constructor
		// returns; the null check covers a load callback that arrives before that assignment.
		interstitial= new Interstitial(act, insertid, new AdListener() {
			@Override
			public void onNoAd(long data) {
				Log.i("MZAdController","interstitial-onNoAd");

			}
			@Override
			public void onLoadFinished() {
				// 加载完成后展示广告
				if(interstitial!=null)
				{
					interstitial.show();
				}
				Log.i("MZAdController","interstitial-onLoadFinished");
			}

			@Override
			public void onExposure() {
				Log.i("MZAdController","interstitial-onExposure");
			}
			@Override
			public void onError(String data) {
				Log.i("MZAdController","interstitial-onError"+data);
			}
			@Override
			public void onClick() {
				Log.i("MZAdController","interstitial-onClick");

			}
		});
	}

	/**
	 * 展示原生广告
	 */
	@Override
	public void showNativeAd(Activity act) {

	}
	@Override
	public void showViedeoAd(Activity act) {
	}
	/**
	 * 展示开屏广告
	 */
	@Override
	public void showSplashAD(final Activity act){
		String splashId =  FileUtils.getFromAssets(act, "mzsplashid");

		// No ad, an error and dismissal each finish act, so the activity closes whether or not a
		// splash was shown.
		mSplashAd=new SplashAd(act, splashId, new SplashAdListener() {

			@Override
			public void onNoAd(long code) {
				Log.i("MZAdController", "splashAd-onNoAd");
				act.finish();
			}

			@Override
			public void onLoadFinished() {
				Log.i("MZAdController", "splashAd-onLoadFinished");
				// The loaded splash view is placed over the activity's content container.
				getRootView(act).addView(mSplashAd);
			}

			@Override
			public void onExposure() {
				Log.i("MZAdController", "splashAd-onExposure");
			}

			@Override
			public void onError(String message) {
				Log.i("MZAdController", "splashAd-onError");
				act.finish();
			}

			@Override
			public void onClick() {
				Log.i("MZAdController", "splashAd-onClick");
			}

			@Override
			public void onAdDismissed() {
				act.finish();
				Log.i("MZAdController", "splashAd-onAdDismissed");
			}
		});
	}

	@Override
	public void showBanner(final Activity act) {

		// Skips any activity whose class name contains the literal meizu; String.contains is
		// case-sensitive.
		if(act.getClass().getName().contains("meizu")==false)
		{

			String bid=FileUtils.getFromAssets(act, "mzbannerid");
			mBannerView = new BannerView(act, bid, new AdListener() {

				@Override
				public void onLoadFinished() {
					// Both orientation branches build the same layout: a full-size RelativeLayout
					// added to the content view, holding the banner at full width and wrap-content
					// height, pinned to the bottom and centered horizontally.
					if(act.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT)
					{
						RelativeLayout.LayoutParams clp= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
						RelativeLayout layout=new RelativeLayout(act);
						getRootView(act).addView(layout,clp);
						RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
						layout.addView(mBannerView, lp);
					}else
					{
						RelativeLayout.LayoutParams clp= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
						RelativeLayout layout=new RelativeLayout(act);
						getRootView(act).addView(layout,clp);
						RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
						layout.addView(mBannerView, lp);
					}
				}

				@Override
				public void onNoAd(long data) {
					Log.d("MZAdController", "no ad: " + data);
				}

				@Override
				public void onError(String data) {
					Log.d("MZAdController", "error: " + data);
				}

				@Override
				public void onExposure() {
					Log.d("MZAdController", "onExposure");
				}

				@Override
				public void onClick() {
					Log.d("MZAdController", "onClick");
				}
			});
		}
	}


}
