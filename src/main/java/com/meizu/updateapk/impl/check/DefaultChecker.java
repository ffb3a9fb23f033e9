/*
 * Runs one update check for a package and keeps the result for getCheckInfo. execCheck passes the
 * CheckInterval time gate and a network test before calling CheckHelper.checkUpdate. It then
 * records the outcome back into CheckInterval and applies the skipped-version setting from
 * Preference. The stored result is replaced on every execCheck, and is null when the check is
 * gated, offline or gets no answer.
 */
package com.meizu.updateapk.impl.check;

import android.content.Context;

import com.meizu.updateapk.interfaces.check.ICheckInfo;
import com.meizu.updateapk.interfaces.check.IChecker;
import com.meizu.updateapk.util.Loger;
import com.meizu.updateapk.util.Preference;
import com.meizu.updateapk.util.Utility;

public class DefaultChecker implements IChecker {
    public static final int DEFAULT_CHECKER_INTERVAL = 5;
	
	private Context 				context;
	private String 					packageName;
	private String					packageVersion;
	private long 					checkInterval;
	private UpdateInfo 				updateInfo;
	
	public DefaultChecker(Context context, String packageName, String packageVersion, long checkInterval) {
		if (context == null) {
			throw new IllegalArgumentException("listener and context cant be null");
		}
		this.context = context;
		this.checkInterval = checkInterval;
		// With no package name given, the checker targets the host app's own package, and the
		// version comes from Utility.getSubmitAppVersionString.
		if(packageName != null) {
		    this.packageName = packageName;
		    this.packageVersion = packageVersion;
		} else {
		    this.packageName = context.getPackageName();
            this.packageVersion = Utility.getSubmitAppVersionString(context, packageName);
		}
	}

	@Override
	public void execCheck() {
        // checkInterval is passed as the limit, so a value of 0 or less means the three-day
        // default.
        if (!CheckInterval.needCheck(context, checkInterval)) {
            Loger.e("check interval interrupt");
            updateInfo = null;
        } else {
            boolean hasNetwork = Utility.isNetworkAvailable(context);
            if (!hasNetwork) {
                Loger.w("request check no network : " + packageName);
                updateInfo = null;
            } else {
                Loger.writeFileLog(context, "start check update for :" + packageName);
                UpdateInfo checkResult = CheckHelper.checkUpdate(context, packageName, packageVersion);
                if (checkResult != null) {
                    checkResult.setPackageName(packageName);
                    Loger.writeFileLog(context, "check update result :" + checkResult.mExistsUpdate + ","
                            + checkResult.mNeedUpdate + "," + checkResult.mVersionName);
                    int tmpStatus = CheckInterval.CUR_STATUS_NO_UPDATE;
                    if (checkResult.mExistsUpdate) {
                        if (checkResult.mNeedUpdate) {
                            tmpStatus = CheckInterval.CUR_STATUS_NEED;
                        } else {
                            tmpStatus = CheckInterval.CUR_STATUS_EXIST;
                        }
                    } else {
                        // Only a no-update result refreshes the last check time; when an update
                        // exists the old time stays, and a NEED status bypasses the time gate
                        // anyway.
                        CheckInterval.markLastCheckUpdateTime(context);
                        tmpStatus = CheckInterval.CUR_STATUS_NO_UPDATE;
                    }

                    // The status is saved before the skip test, so a skipped version is still
                    // stored as EXIST.
                    CheckInterval.markCurUpdateStatus(context, tmpStatus);
                    // Only optional updates can be skipped, and a required one is always reported;
                    // a skipped version is hidden by clearing mExistsUpdate on the returned
                    // object.
                    if (checkResult.mExistsUpdate && !checkResult.mNeedUpdate) {
                        boolean skip = Preference.isVersionSkip(context, checkResult.mVersionName);
                        if (skip) {
                            Loger.w("skip version: " + checkResult.mVersionName);
                            checkResult.mExistsUpdate = false;
                        }
                    }
                } else {
                    // A null result leaves the stored status and last check time as they were.
                    Loger.writeFileLog(context, "check update return null");
                }
                updateInfo = checkResult;

            }
        }
	}

	/**
	 * Returns null before the first execCheck.
	 */
	@Override
	public ICheckInfo getCheckInfo() {
		return updateInfo;
	}
}
