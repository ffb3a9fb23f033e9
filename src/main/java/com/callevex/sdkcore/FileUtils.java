/*
 * Reads small text assets such as the ad position IDs.
 */
package com.callevex.sdkcore;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FileUtils {

	/**
	 * The asset's whole text, trimmed; an empty string when it cannot be read.
	 */
	public static String getFromAssets(Context context, String fileName) {
		try (InputStream in = context.getAssets().open(fileName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toString("UTF-8").trim();
		} catch (Exception e) {
			Log.e("FileUtils", "read asset fail: " + fileName, e);
			return "";
		}
	}
}
