/*
 * Asks UpdateManagerImpl.updateApkQuietSync for a newer build of a bundled plugin, using its
 * package name and version name, with zero downloader retries. The download goes to a fresh
 * randomly named file under the app cache directory and is wrapped as a FilePlugin read from that
 * file. update returns null when the call reports no success or throws; the exception is only
 * logged.
 */
package com.meizu.dynamic;

import android.content.Context;

import com.meizu.dynamic.utils.Logger;
import com.meizu.updateapk.impl.UpdateManagerImpl;
import com.meizu.updateapk.interfaces.UpdateConfiguration;

import java.io.File;
import java.util.UUID;

public class DefaultUpdater implements Updater {
    private Context mContext;

    public DefaultUpdater(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public FilePlugin update(Plugin bundledPlugin) {
        String packageName = bundledPlugin.getPackageName();
        String packageVersion = bundledPlugin.getVersionName();
        String uuid = getUUID();
        File downloadPath = new File(mContext.getCacheDir(), uuid);
        UpdateConfiguration configuration = new UpdateConfiguration();
        configuration.setPackageName(packageName);
        configuration.setPackageVersion(packageVersion);
        configuration.setDestPath(downloadPath.getAbsolutePath());
        configuration.setDownloaderRetryCount(0);
        try {
            boolean success = UpdateManagerImpl.updateApkQuietSync(mContext, configuration);
            if (success) {
                FilePlugin plugin = new FilePlugin(mContext, downloadPath);
                Logger.d("download success: " + downloadPath.getAbsolutePath());
                return plugin;
            }
        } catch (Exception e) {
            Logger.e("update exception", e);
        }
        return null;
    }

    /**
     * Builds a 32-character name by dropping the four hyphens of a random UUID. The 36-character
     * form has hyphens at indexes 8, 13, 18 and 23, and the substrings skip exactly those.
     */
    private static String getUUID() {
        String uuid = UUID.randomUUID().toString();
        String result = uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18)
                + uuid.substring(19, 23) + uuid.substring(24);
        return result;
    }
}
