package com.meizu.updateapk.impl.check;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meizu.updateapk.util.Loger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update server whether a newer version of a package exists. The server's address is the
 * system property updateapk.server (for example http://127.0.0.1:8090); the answer to
 * GET /check?package=..&version=.. is a JSON object with exists, need, versionName, url, url2,
 * size (bytes), digest (MD5) and, optionally, desc and verifyMode.
 */
public class CheckHelper {

    public static final String SERVER_PROPERTY = "updateapk.server";
    private static final int TIMEOUT = 15 * 1000;

    /**
     * Null when no server is set, the server cannot be reached or its answer cannot be read.
     */
    public static UpdateInfo checkUpdate(Context context, String packageName, String packageVersion) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            Loger.e("no update server set: " + SERVER_PROPERTY);
            return null;
        }
        HttpURLConnection connection = null;
        try {
            String url = Uri.parse(server).buildUpon().appendPath("check")
                    .appendQueryParameter("package", packageName)
                    .appendQueryParameter("version", packageVersion == null ? "" : packageVersion)
                    .build().toString();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Loger.e("check update http code: " + code);
                return null;
            }
            return parse(read(connection.getInputStream()));
        } catch (Exception e) {
            Loger.e("check update exception: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static UpdateInfo parse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        UpdateInfo info = new UpdateInfo();
        info.mExistsUpdate = json.getBoolean("exists");
        info.mNeedUpdate = json.optBoolean("need");
        if (info.mExistsUpdate) {
            info.mVersionName = json.getString("versionName");
            info.mUpdateUrl = json.getString("url");
            info.mUpdateUrl2 = json.optString("url2", null);
            info.mSizeByte = json.getLong("size");
            info.mSize = String.valueOf(info.mSizeByte);
            info.mDigest = json.getString("digest");
            info.mVersionDesc = json.optString("desc", null);
            info.mVerifyMode = json.optInt("verifyMode");
        }
        return info;
    }

    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
