/*
 * Scene codes passed to CoreADManager.adTrigger, where only the interstitial code 1000 is acted
 * on.
 */
package com.callevex.sdkcore;

import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public class Getter {
	public  static int SCENE_CODE_TYPE_INTER = 1000;
	public  static int SCENE_CODE_TYPE_VIDEO = 1001;
	public  static int SCENE_CODE_TYPE_BANNER = 1002;
	public  static int SCENE_CODE_TYPE_NATIVE = 1003;
}
