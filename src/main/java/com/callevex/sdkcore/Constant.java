/*
 * Public string constants naming the app ID and the ad position IDs for the splash, interstitial,
 * native, banner and app-wall placements.
 */
package com.callevex.sdkcore;

public class Constant {

	public final static String APPID = "YOUR_APP_ID";
	public final static String SplashPosID = "YOUR_SPLASH_POS_ID";
	public final static String InterteristalPosID = "YOUR_INTERSTITIAL_POS_ID";
	public final static String NativePosID = "YOUR_NATIVE_POS_ID";
	public final static String BannerPosID = "YOUR_BANNER_POS_ID";
	public final static String APPWallPosID = "YOUR_APP_WALL_POS_ID";
}
