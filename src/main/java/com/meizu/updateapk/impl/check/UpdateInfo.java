/*
 * Carries one check result from CheckHelper to the checker and the downloader: flags for whether
 * an update exists or is required, plus version, URLs, size and digest. Fields are public and also
 * exposed through getters and setters, and DefaultChecker writes mExistsUpdate directly to hide a
 * skipped version. The package name is private and is set by DefaultChecker after the check.
 */
package com.meizu.updateapk.impl.check;

import com.meizu.updateapk.interfaces.check.ICheckInfo;

public class UpdateInfo implements ICheckInfo {
	/** 是否存在更新 **/
	public boolean mExistsUpdate;
    
	/** 是否需要更新 **/
	public boolean mNeedUpdate;
    
	/** 是否需要提示用户移动网络下载 **/
	public boolean mNoteNetWork;
    
	/**
	 * Used as the key for the skipped-version test and in the downloaded apk's file name.
	 */
	public String mVersionName;
    
	/** 新版本apk下载地址 **/
	public String mUpdateUrl;
	
	/** 题目与介绍 **/
	public String mVersionDesc;
    
	/**
	 * Size as a string; the byte count handed to the download checker is mSizeByte.
	 */
	public String mSize;
    
	public String mVersionDate;
    
	/**
	 * Used both to check the download and to name its temporary cache file.
	 */
	public String mDigest;
    
	private String mPackageName;
    
	public int mVerifyMode;
	
	public long mSizeByte;
	
	/**
	 * DefaultDownLoader hands this to the retry tracker as the backup URL.
	 */
	public String mUpdateUrl2;
    
	public boolean isNeedUpdate() {
		return mNeedUpdate;
	}
    
	public void setNeedUpdate(boolean mNeedUpdate) {
		this.mNeedUpdate = mNeedUpdate;
	}
    
	public boolean isExistsUpdate() {
		return mExistsUpdate;
	}
    
	public void setExistsUpdate(boolean mExistsUpdate) {
		this.mExistsUpdate = mExistsUpdate;
	}
    
	public String getPackageName() {
		return mPackageName;
	}
    
	public void setPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}
    
	public String getUpdateUrl() {
		return mUpdateUrl;
	}
    
	public void setUpdateUrl(String downloadUrl) {
		this.mUpdateUrl = downloadUrl;
	}
    
	public String getVersionDesc() {
		return mVersionDesc;
	}
    
	public void setVersionDesc(String changeLog) {
		this.mVersionDesc = changeLog;
	}
    
	public String getVersionName() {
		return mVersionName;
	}
    
	public void setVersionName(String versionName) {
		this.mVersionName = versionName;
	}
    
	public String getSize() {
		return mSize;
	}
    
	public void setSize(String size) {
		this.mSize = size;
	}
    
	public String getVersionDate() {
		return mVersionDate;
	}
    
	public void setVersionDate(String versionDate) {
		this.mVersionDate = versionDate;
	}
    
	public String getDigest() {
		return mDigest;
	}
    
	public void setDigest(String digest) {
		this.mDigest = digest;
	}

	@Override
	public int getVerifyMode() {
		return mVerifyMode;
	}
    	
	public void setVerifyMode(int verifyMode) {
		this.mVerifyMode = verifyMode;
	}

	@Override
	public long getSizeByte() {
		return mSizeByte;
	}
	
	public void setSizeByte(long size){
		this.mSizeByte = size;
	}

	@Override
	public String getUpdateUrl2() {
		return mUpdateUrl2;
	}
	
	public void setUpdateUrl2(String url){
		mUpdateUrl2 = url;
	}
	
	@Override
	public boolean isNoteNetWork() {
		return mNoteNetWork;
	}

	public void setNoteNetWork(boolean mNoteNetWork) {
		this.mNoteNetWork = mNoteNetWork;
	}

}
