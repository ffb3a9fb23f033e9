/*
 * Process-wide throttle for interstitials keyed by activity class name: the first query for a key
 * always passes and records the time; later queries pass only once more than 480 seconds have
 * passed since that key's last pass, and only while fewer than three such repeat passes have
 * happened across all keys.
 */
package com.callevex.sdkcore;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ADTimer {

	private  static ADTimer  adTimer= null;
	
	//条屏计时器
	private long period=480*1000;
	/**
	 * Repeat-pass counter shared by every key; nothing here lowers it, since reset is empty, so
	 * after three repeats only first-time keys can pass.
	 */
	private long repeatCount=0;
	private Map<String,Long> timerRecord= null; /*为了防止空指针的异常，采用单例模式*/
	long lastShow=0;
	
	private ADTimer(){
		Log.i("ADTimer", "timerRecord is record----------");
		timerRecord = new HashMap();
	}
	
	public static ADTimer getADTimer(){
		if(adTimer == null){
			adTimer = new ADTimer();
		}
		return adTimer;
	}
	
	public boolean isCanShow(String act) {
		Log.i("ADTimer", "is null ?"+ timerRecord+"  act==?"+act);
		if(timerRecord.get(act)==null)
		{
			//第一次展示的标记，记录第一次展示时间
			timerRecord.put(act, System.currentTimeMillis());
			return true;
		}else
		{
			long last=timerRecord.get(act);
			if((System.currentTimeMillis()-last)>period&&repeatCount<3)
			{
				Log.i("ADTimer", "是展示时间---------------");
				timerRecord.put(act, System.currentTimeMillis());
				repeatCount=repeatCount+1;
				return true;
			}else
			{
				Log.i("ADTimer", "不到展示时间---------------");
				return false;
			}
		}
	}

	public  void reset(){
		
	}
	
	
	
	
	
}
