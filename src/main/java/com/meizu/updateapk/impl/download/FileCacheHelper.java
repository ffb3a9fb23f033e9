/*
 * Builds the cache paths used by the downloader and manages the files in them. Each package gets
 * its own directory under the app cache dir, holding a temporary download named by digest and a
 * finished apk named by version. clearTempCache prunes that directory, while Copy and renameFile
 * move files and report success as a boolean instead of throwing.
 */
package com.meizu.updateapk.impl.download;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.updateapk.util.Loger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCacheHelper {
	
	private static final String FILE_HEAD = "update_cache_";
	private static final String FILE_TAIL_TEMP = ".temp";
	private static final String FILE_TAIL_APK = ".apk";
	
	/**
	 * Deletes every regular file in the package's cache directory except the temp file for the
	 * given digest, so a null or empty MD5 keeps nothing and finished apk files go too.
	 * Subdirectories are left alone, and a plain file at the directory's path is itself deleted.
	 */
	public static void clearTempCache(Context context, String checkPackageName, String MD5){
		String CachePath = getCachePath(context, checkPackageName);
		String fileSave = null;
		if(!TextUtils.isEmpty(MD5)){
			fileSave = getCacheFileName(MD5);
		}
		File dir = new File(CachePath);
		if(dir.exists()){
			if(!dir.isDirectory()){
				dir.delete();
			}else{
				File[] files = dir.listFiles();
				if(files != null && files.length > 0) {
					for(File file : files) {
					    if(file.isFile()){
    						if(fileSave == null || !file.getName().equals(fileSave)){
    							log("delete cache file : " + file.getName());
    							file.delete();
    						}
					    }
					}
				}
			}
		}
	}
	
	public final static String getCacheFilePath(Context context, String checkPackageName, String MD5) {
		String fileName = getCacheFileName(MD5);
		String cachePath = getCachePath(context, checkPackageName);
		// Example: package com.example.app and digest abc give
		// <cacheDir>/UpdateApkCache/com.example.app/update_cache_abc.temp.
		return cachePath + fileName;
	}
	
    public final static String getApkFilePath(Context context, String checkPackageName, String version) {
        String fileName = getApkFileName(version);
        String cachePath = getCachePath(context, checkPackageName);
        return cachePath + fileName;
    }
	
	private static final String getCacheFileName(String MD5) {
		return FILE_HEAD + MD5 + FILE_TAIL_TEMP;
	}
	
    private static final String getApkFileName(String version) {
        return FILE_HEAD + version + FILE_TAIL_APK;
    }
	
	public final static String getCachePath(Context context, String checkPackageName) {
		return context.getCacheDir().getAbsolutePath() + "/UpdateApkCache/" + checkPackageName + "/";
	}
	
	public static final boolean renameFile(String srcPath, String destPath) {
		boolean ret = false;
		try {
			File file = new File(srcPath);
			File destfile = new File(destPath);
			// Returns the result of File.renameTo, and false when an exception is caught.
			ret = file.renameTo(destfile);
		}catch (Exception e) {
			Loger.w("Exception : " + e.toString() + " - Cause: " + e.getCause());
		}
		return ret;
	}
	
	/**
	 * Returns false when the source is missing or an exception occurs, and overwrites an existing
	 * destination. Parent directories are created only when the destination does not exist yet.
	 * Errors from closing the streams are ignored and do not change the result.
	 */
	public static boolean Copy(String inFilePath, String outFilePath) {
		boolean success = false;
		InputStream in = null;
		OutputStream out = null;
		try {
			File infile = new File(inFilePath);
			if (infile.exists()) {
				File outfile = new File(outFilePath);
				if (!outfile.exists()) {
					outfile.getParentFile().mkdirs();
				}
				in = new FileInputStream(inFilePath);
				out = new FileOutputStream(outFilePath);
				byte[] buffer = new byte[1024];
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
				success = true;
			}
		} catch (Exception e) {
			Loger.w("Exception : " + e.toString() + " - Cause: " + e.getCause());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return success;
	}

	private static void log(String msg) {
		Loger.d(msg);
	}
}
