/*
 * Checks a downloaded update file in rising strictness: it must be a regular file, then match the
 * promised length, then the MD5 digest, and, apart from the mode, be an APK of the expected
 * package. Each failed step logs and returns false at once, so hashing and APK parsing only run on
 * files that passed the cheaper steps. All inputs are fixed at construction, so one instance can
 * check any number of paths.
 */
package com.meizu.updateapk.impl.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.meizu.updateapk.interfaces.download.IFileChecker;
import com.meizu.updateapk.util.Loger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Checks a downloaded file against what the update check promised. The check mode says how much:
 * CHECK_SIZE compares the length in bytes, CHECK_SIZE_AND_DIGEST also the MD5 digest. A non-zero
 * apkCheck also requires the file to be an APK of the checked package.
 */
public class DownloadFileChecker implements IFileChecker {
    /**
     * The modes are ordered: a checkMode at or above a level turns on that level and every level
     * below it, and CHECK_NONE only requires a regular file.
     */
    public static final int CHECK_NONE = 0;
    public static final int CHECK_SIZE = 1;
    public static final int CHECK_SIZE_AND_DIGEST = 2;

    private final Context context;
    private final int checkMode;
    private final String packageName;
    private final long sizeByte;
    private final String digest;
    private final int apkCheck;

    public DownloadFileChecker(Context context, int checkMode, String packageName, long sizeByte,
                               String digest, int apkCheck) {
        this.context = context;
        this.checkMode = checkMode;
        this.packageName = packageName;
        this.sizeByte = sizeByte;
        this.digest = digest;
        this.apkCheck = apkCheck;
    }

    @Override
    public boolean checkFile(String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            Loger.e("check file: no file " + filePath);
            return false;
        }
        // Under mode 1 or 2, any length that differs from sizeByte fails, for example a 4096-byte
        // file when 4097 bytes were promised.
        if (checkMode >= CHECK_SIZE && file.length() != sizeByte) {
            Loger.e("check file: size " + file.length() + " != " + sizeByte);
            return false;
        }
        if (checkMode >= CHECK_SIZE_AND_DIGEST) {
            String md5 = md5(file);
            // An empty expected digest fails, and so does a null md5 from a read error. The
            // comparison ignores case, so an upper-case hex digest still matches.
            if (TextUtils.isEmpty(digest) || !digest.equalsIgnoreCase(md5)) {
                Loger.e("check file: digest " + md5 + " != " + digest);
                return false;
            }
        }
        if (apkCheck != 0) {
            // getPackageArchiveInfo gives null for a file it cannot parse as an APK, and that
            // fails the same way a different package name does.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath, 0);
            if (info == null || !TextUtils.equals(info.packageName, packageName)) {
                Loger.e("check file: not an apk of " + packageName);
                return false;
            }
        }
        return true;
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                md.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            // Each byte becomes two lower-case hex digits, giving 32 characters. %02x keeps the
            // leading zero, so 0x0a gives "0a".
            for (byte b : md.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            Loger.e("md5 exception: " + e);
            return null;
        }
    }
}
