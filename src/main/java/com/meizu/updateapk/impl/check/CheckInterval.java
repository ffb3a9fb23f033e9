/*
 * Decides whether an update check is due from two values kept in the preferences from
 * Preference.getPreference: the time of the last check and the last update status. needCheck reads
 * both, and the mark and clear methods write them, so a check's outcome must be recorded after it
 * runs for the gate to take effect next time.
 */
package com.meizu.updateapk.impl.check;

import android.content.Context;
import android.content.SharedPreferences;

import com.meizu.updateapk.util.Preference;

public class CheckInterval {
	private static final String PRE_KEY_CHECK_UPDATE_TIME = "check_update_time";
	
	/**
	 * Three days in milliseconds: 1000 * 60 * 60 * 24 * 3 = 259,200,000, which fits in an int.
	 */
	private final static long UPDATE_CHECK_INTERVAL = 1000 * 60 * 60 * 24 * 3; 

	private static final String PRE_KEY_CUR_UPDATE_STATUS = "cur_need_update";
	
	/**
	 * Status codes stored under PRE_KEY_CUR_UPDATE_STATUS; a stored NEED makes needCheck return
	 * true whatever the time.
	 */
	public static final int CUR_STATUS_NEED = 1;
	public static final int CUR_STATUS_EXIST = 2;
	public static final int CUR_STATUS_NO_UPDATE = 3;
	
	/**
	 * Returns false only when the status is not NEED, a positive last time is stored, and the time
	 * since it is within the interval, where a limit of 0 or less picks the three-day default.
	 * Example: with limit 0, a check one hour ago gives false and one four days ago gives true.
	 * Because of Math.abs, a stored time up to one interval in the future also counts as recent.
	 */
	public static final boolean needCheck(Context context, long limit) {
		boolean ret = true;
		long lastTime = CheckInterval.getLastCheckUpdateTime(context);
		int curStatus = getCurUpdateStatus(context);
		if(curStatus != CUR_STATUS_NEED) {
			if (lastTime > 0) {
				long now = System.currentTimeMillis();
				long interval = limit > 0 ? limit : UPDATE_CHECK_INTERVAL;
				if (Math.abs(now - lastTime) <= interval) {
					ret = false;
				}
			}
		}
		return ret;
	}
	
	public static final long getLastCheckUpdateTime(Context context) {
		SharedPreferences sp = Preference.getPreference(context);
		long defaultValue = 0;
		if (sp != null) {
			defaultValue = sp.getLong(PRE_KEY_CHECK_UPDATE_TIME, defaultValue);
		}
		return defaultValue;
	}
	
	public static final void markLastCheckUpdateTime(Context context) {
		long markTime = System.currentTimeMillis();
		markLastCheckUpdateTime(context, markTime);
	}

	private static final void markLastCheckUpdateTime(Context context, long time) {
		SharedPreferences sp = Preference.getPreference(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putLong(PRE_KEY_CHECK_UPDATE_TIME, time);
		edit.apply();
	}
	
	/**
	 * Writing 0 makes needCheck treat the check as never done, so its next call returns true.
	 */
	public static final void clearLastCheckUpdateTime(Context context) {
		markLastCheckUpdateTime(context, 0);
	}
	
	private static final int getCurUpdateStatus(Context context) {
		SharedPreferences sp = Preference.getPreference(context);
		// 0 matches no CUR_STATUS constant, so a missing status never forces a check.
		int defaultValue = 0;
		if (sp != null) {
			defaultValue = sp.getInt(PRE_KEY_CUR_UPDATE_STATUS, defaultValue);
		}
		return defaultValue;
	}
	
	public static final void markCurUpdateStatus(Context context, int status) {
		SharedPreferences sp = Preference.getPreference(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(PRE_KEY_CUR_UPDATE_STATUS, status);
		edit.apply();
	}
	
}
