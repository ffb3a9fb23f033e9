/*
 * Exposes what an update check found: whether an update exists, its two addresses, and the size,
 * digest and verify mode used to test the file.
 */
package com.meizu.updateapk.interfaces.check;

/**
 * 检查结果，下载时使用
 */
public interface ICheckInfo {

    boolean isExistsUpdate();

    boolean isNoteNetWork();

    String getPackageName();

    String getVersionName();

    String getUpdateUrl();

    /** 备用下载地址 */
    String getUpdateUrl2();

    long getSizeByte();

    String getDigest();

    int getVerifyMode();
}
