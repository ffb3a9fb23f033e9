/*
 * Manages the on-disk plugin store for one package. The constructor scans
 * filesDir/<package>/<built-in version name>/ for per-version subdirectories, sorts them into
 * usable plugins and error directories, and picks both the latest known plugin and the one to
 * install, extracting the built-in plugin when needed. getPluginInfo then unpacks native libraries
 * and builds PluginInfo for the chosen directory. addPlugin moves a downloaded apk into a new
 * version directory and starts DexService on it. The dex.lock and lib.lock files mark work in
 * progress, so an interrupted step is detected and redone on the next run, and clearHistory prunes
 * old and error directories.
 */
package com.meizu.dynamic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meizu.dynamic.utils.FileUtils;
import com.meizu.dynamic.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 插件的工作空间
 */
public class WorkSpace {

    private static final String APK_NAME = "plugin.apk";// 插件Apk名称
    private static final String DEX_NAME = "plugin.dex";// 插件Dex名称
    private static final String DEX_LOCK_NAME = "dex.lock";// dex锁文件
    private static final String LIB_LOCK_NAME = "lib.lock";// lib锁文件
    /**
     * Name of the apk once it is marked bad; the constructor falls back to it when plugin.apk is
     * absent, so bad versions are still scanned.
     */
    private static final String BAD_APK_NAME = APK_NAME + ".bad";
    /**
     * Most version directories clearHistory keeps, the newest one included.
     */
    private static final int MAX_REMAIN_SIZE = 5;
    private Context mContext;
    private String mPackageName;// 包名
    private File mWorkDir;// 工作目录
    private Map<String, FilePlugin> mPlugins;// 插件列表
    /**
     * Directories found at startup with an unknown version, a foreign package name or a duplicate
     * version; they are deleted only by clearHistory.
     */
    private List<File> mErrorDir;// 错误目录列表
    private FilePlugin mInstallPlugin;// 当前安装的插件
    private Plugin mLatestPlugin;// 当前最新的插件
    private File mInstallDir;// 当前安装目录
    private File mApkFile;// 当前插件Apk文件
    private String mInstallPath;// 当前安装路径
    private String mApkPath;// 当前插件Apk路径
    /**
     * True when a leftover dex.lock shows an interrupted dex step, or when no plugin.dex exists
     * yet in the install directory.
     */
    private boolean mFirstInstall;// 是否第一次安装

    /**
     * Returns null instead of throwing when any directory or extraction step fails, so callers
     * must check the result.
     */
    static WorkSpace newInstance(Context context, String packageName, Plugin encasePlugin) {
        WorkSpace workSpace = null;
        try {
            workSpace = new WorkSpace(context, packageName, encasePlugin);
        } catch (Exception e) {
            Logger.e("instance WorkSpace exception", e);
        }
        return workSpace;
    }

    private WorkSpace(Context context, String packageName, Plugin encasePlugin) throws Exception {
        mContext = context;
        mPackageName = packageName;
        mPlugins = new HashMap<String, FilePlugin>();
        mErrorDir = new ArrayList<File>();
        File workDir = new File(context.getFilesDir(), packageName);
        if (!workDir.exists() && !workDir.mkdirs()) {
            throw new Exception("init work dir fail: " + workDir.getAbsolutePath());
        }
        // Because the store is scoped by the built-in plugin's version name, plugins stored under
        // an earlier built-in version are not scanned once that version changes.
        File pluginDir = new File(workDir, encasePlugin.getVersionName());
        if (!pluginDir.exists() && !pluginDir.mkdirs()) {
            throw new Exception("init work dir fail: " + pluginDir.getAbsolutePath());
        }
        mWorkDir = pluginDir;
        // listFiles returns null on an I/O error; in that case none of the selection below runs
        // and the install fields stay unset.
        File[] dirs = mWorkDir.listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory()) {
                    File assetsFile = new File(dir, APK_NAME);
                    if (!assetsFile.exists()) {
                        assetsFile = new File(dir, BAD_APK_NAME);
                    }
                    FilePlugin filePlugin = new FilePlugin(context, assetsFile);
                    String version = filePlugin.getVersionName();
                    if (TextUtils.isEmpty(version)) {
                        Logger.d("unknown plugin version: " + dir.getAbsolutePath());
                        mErrorDir.add(dir);// 未知版本号的目录
                    } else if (!TextUtils.equals(packageName, filePlugin.getPackageName())) {
                        Logger.d("plugin package name error: except " + packageName
                                + ", but " + filePlugin.getPackageName());
                        mErrorDir.add(dir);// 包名错误的目录
                    } else if (mPlugins.containsKey(version)) {
                        Logger.d("duplicate plugin version: " + version);
                        mErrorDir.add(dir);// 版本重复的目录
                    } else {
                        // The latest plugin may be a bad-marked version, while the install
                        // candidate only considers versions whose isBadVersion is false.
                        mLatestPlugin = filePlugin.newer(mLatestPlugin);
                        if (!filePlugin.isBadVersion()) {
                            mInstallPlugin = (FilePlugin) filePlugin.newer(mInstallPlugin);
                        }
                        mPlugins.put(version, filePlugin);
                    }
                }
            }
            // 更新mLatestPlugin和mInstallPlugin，选择最新来使用
            mLatestPlugin = encasePlugin.newer(mLatestPlugin);
            String encaseVersion = encasePlugin.getVersionName();
            // There is no usable scanned version, so the built-in plugin is installed, reusing its
            // directory when the scan found one.
            if (mInstallPlugin == null) {
                if (mPlugins.containsKey(encaseVersion)) {
                    // 如果内置插件是最新版本，且已经有对应的工作目录
                    mInstallPlugin = mPlugins.get(encaseVersion);
                } else {
                    // 如果内置插件是当前最新版本，但是没有对应的工作目录
                    mInstallPlugin = extract(encaseVersion, encasePlugin);
                }
            } else {
                // 判断内置插件是否比mInstallPlugin更新
                Plugin latest = encasePlugin.newer(mInstallPlugin);
                // newer returned something other than the current candidate, so the built-in
                // plugin wins and replaces it.
                if (!mInstallPlugin.equals(latest)) {
                    if (mPlugins.containsKey(encaseVersion)) {
                        // 如果内置插件是最新版本，且已经有对应的工作目录
                        mInstallPlugin = mPlugins.get(encaseVersion);
                    } else {
                        // 如果内置插件是当前最新版本，但是没有对应的工作目录
                        mInstallPlugin = extract(encaseVersion, encasePlugin);
                    }
                }
            }
            mApkFile = mInstallPlugin.getFile();
            mApkPath = mApkFile.getAbsolutePath();
            mInstallDir = mApkFile.getParentFile();
            mInstallPath = mInstallDir.getAbsolutePath();
            File dexLockFile = new File(mInstallDir, DEX_LOCK_NAME);
            File dexFile = new File(mInstallDir, DEX_NAME);
            // For example, a crash between lockDex and unlockDex leaves dex.lock behind, so this
            // is true on the next start even if plugin.dex exists.
            mFirstInstall = dexLockFile.exists() || !dexFile.exists();
        }
    }

    /**
     * Writes the built-in apk into <version>/plugin.apk; the directory is emptied first so dex or
     * lib files from an earlier attempt don't remain beside the new apk.
     */
    private FilePlugin extract(String version, Plugin encasePlugin) throws Exception {
        File pluginWorkDir = childOf(mWorkDir, version);
        if (!pluginWorkDir.exists() && !pluginWorkDir.mkdirs()) {
            throw new Exception("make plugin dir exception: " + pluginWorkDir.getAbsolutePath());
        }
        FileUtils.clear(pluginWorkDir);
        File apkFile = new File(pluginWorkDir, APK_NAME);
        encasePlugin.extract(apkFile);
        return new FilePlugin(mContext, apkFile);
    }

    /**
     * Resolves name under parent and rejects it unless the canonical path lies strictly inside
     * parent. For example, parent /files/pkg/1.0 with name "../x" resolves to /files/pkg/x, which
     * lacks the "/files/pkg/1.0/" prefix, so an exception is thrown. Version names and zip entry
     * names both pass through here.
     */
    private static File childOf(File parent, String name) throws Exception {
        File child = new File(parent, name);
        String parentPath = parent.getCanonicalPath();
        if (!child.getCanonicalPath().startsWith(parentPath + File.separator)) {
            throw new Exception("invalid file name: " + name);
        }
        return child;
    }

    String getPackageName() {
        return mPackageName;
    }

    boolean isFirstInstall() {
        return mFirstInstall;
    }

    File getApkFile() {
        return mApkFile;
    }

    String getApkPath() {
        return mApkPath;
    }

    String getInstallPath() {
        return mInstallPath;
    }

    /**
     * Marks a dex step as in progress. If the lock already exists, an earlier step never finished,
     * so the possibly partial plugin.dex is deleted and the lock is kept; otherwise a new lock is
     * created.
     */
    static void lockDex(File installDir) throws Exception {
        File lockFile = new File(installDir, DEX_LOCK_NAME);
        if (lockFile.exists()) {
            File dexFile = new File(installDir, DEX_NAME);
            FileUtils.delete(dexFile);
        } else {
            boolean ok = lockFile.createNewFile();
            if (!ok) {
                throw new Exception("create dex lock file exception");
            }
        }
    }

    /**
     * Removing the lock declares the dex in installDir complete; a missing lock is a no-op.
     */
    static void unlockDex(File installDir) throws Exception {
        File lockFile = new File(installDir, DEX_LOCK_NAME);
        FileUtils.delete(lockFile);
    }

    /**
     * Order matters: native libs are unpacked first, then the dex lock brackets
     * PluginInfo.newInstance. If that call throws, unlockDex is skipped, and the surviving lock
     * makes the next start report a first install and discard plugin.dex.
     */
    PluginInfo getPluginInfo() throws Exception {
        extractLib(mApkFile, mInstallDir);
        lockDex(mInstallDir);
        PluginInfo pluginInfo = PluginInfo.newInstance(mContext, mApkPath, mInstallPath);
        unlockDex(mInstallDir);
        return pluginInfo;
    }

    /**
     * 清除历史版本
     */
    void clearHistory() {
        // 清除错误目录
        clearErrorDir();

        Collection<FilePlugin> allPlugins = mPlugins.values();
        List<FilePlugin> list = new ArrayList<FilePlugin>(allPlugins);
        // 按版本号从小到大排序
        Collections.sort(list, new Comparator<Plugin>() {
            @Override
            public int compare(Plugin lhs, Plugin rhs) {
                return lhs.getVersionCode() - rhs.getVersionCode();
            }
        });
        int remainSize = 0;
        // The newest entry is always kept; after that, non-bad versions are kept until five are
        // kept in total, and every other directory is deleted. For example, with seven good
        // versions of codes 1 to 7, codes 7 through 3 remain and 2 and 1 are deleted. A bad
        // version is deleted unless it is the newest.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (i == list.size() - 1) {
                remainSize++;// 最新版本不管
            } else {
                FilePlugin filePlugin = list.get(i);
                if (remainSize < MAX_REMAIN_SIZE && !filePlugin.isBadVersion()) {
                    remainSize++;// 保留最新的n个版本
                } else {
                    // A failed deletion is only logged, and the loop goes on with older versions.
                    try {
                        File apkFile = filePlugin.getFile();
                        File dir = apkFile.getParentFile();
                        FileUtils.delete(dir);
                    } catch (Exception e) {
                        Logger.e("clear history plugin exception", e);
                    }
                }
            }
        }
    }

    private void clearErrorDir() {
        for (File file : mErrorDir) {
            try {
                FileUtils.delete(file);
            } catch (Exception e) {
                Logger.e("clear error dir exception", e);
            }
        }
    }

    /**
     * 解压cpu对应架构的so
     *
     * @param apkFile    插件Apk所在位置
     * @param installDir 安装目录
     * @return true：解压成功，false：没有对应架构的so
     */
    private static boolean extractLib(File apkFile, File installDir) throws Exception {
        boolean result;
        ZipFile zipFile = null;
        try {
            // lockLib first clears stale libraries if an earlier extraction was interrupted.
            // unlockLib runs only after every copy succeeds, so an exception leaves the lock in
            // place for the next call to detect.
            lockLib(installDir);
            zipFile = new ZipFile(apkFile);

            // 汇总lib文件
            final String defArch = "armeabi";
            Map<String, List<ZipEntry>> archLibEntries = new HashMap<String, List<ZipEntry>>();
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // A leading slash is stripped so that the "lib/" test still matches such names.
                if (entryName.startsWith("/")) {
                    entryName = entryName.substring(1);
                }
                if (entryName.startsWith("lib/") && !entry.isDirectory()) {
                    // The ABI is the segment between "lib/" and the next slash, found by searching
                    // from index 4, just past "lib/"; for example, "lib/arm64-v8a/libfoo.so"
                    // yields "arm64-v8a".
                    int secondSlashIndex = entryName.indexOf('/', 4);
                    String arch;
                    if (secondSlashIndex > 0) {
                        arch = entryName.substring(4, secondSlashIndex).toLowerCase();
                    } else {
                        arch = defArch;// lib/libxxx就是armeabi架构
                    }
                    List<ZipEntry> libList = archLibEntries.get(arch);
                    if (libList == null) {
                        libList = new LinkedList<ZipEntry>();
                        archLibEntries.put(arch, libList);
                    }
                    libList.add(entry);
                }
            }

            // 获取Build.CPU_ABI架构的so，没有就取armeabi的so
            String cpuArch = Build.CPU_ABI;
            Logger.d("arch: " + cpuArch);
            // Matches the lowercased device ABI exactly and falls back to the armeabi libraries
            // when the apk has none for it.
            List<ZipEntry> libList = archLibEntries.get(cpuArch.toLowerCase());
            if (libList == null) {
                libList = archLibEntries.get(defArch);
            }

            // 把匹配的so文件全部释放到installDir下
            result = false;
            if (libList != null) {
                result = true;
                for (ZipEntry libEntry : libList) {
                    String libName = libEntry.getName();// 条目名如lib/armeabi/libxxx.so
                    // Only the base name is kept, so libraries land flat in installDir; childOf
                    // still rejects a name that would resolve outside it.
                    libName = libName.substring(libName.lastIndexOf('/') + 1);
                    File libFile = childOf(installDir, libName);
                    // FileUtils.copy closes the entry stream and writes through a temporary file
                    // before renaming.
                    FileUtils.copy(zipFile.getInputStream(libEntry), libFile);
                }
            }
            unlockLib(installDir);

        } finally {
            if (zipFile != null) {
                zipFile.close();
            }
        }
        return result;
    }

    /**
     * If lib.lock survives from an interrupted extraction, every file in installDir except the
     * apk, the bad apk, the dex and both lock files is deleted, which removes partly copied
     * libraries while keeping the lock. Otherwise the lock is created.
     */
    private static void lockLib(File installDir) throws Exception {
        File lockFile = new File(installDir, LIB_LOCK_NAME);
        if (lockFile.exists()) {
            File[] files = installDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String fileName = file.getName();
                    if (!APK_NAME.equals(fileName)
                            && !BAD_APK_NAME.equals(fileName)
                            && !DEX_NAME.equals(fileName)
                            && !DEX_LOCK_NAME.equals(fileName)
                            && !LIB_LOCK_NAME.equals(fileName)) {
                        FileUtils.delete(file);
                    }
                }
            }
        } else {
            boolean ok = lockFile.createNewFile();
            if (!ok) {
                throw new Exception("create lib lock file exception");
            }
        }
    }

    private static void unlockLib(File installDir) throws Exception {
        File lockFile = new File(installDir, LIB_LOCK_NAME);
        FileUtils.delete(lockFile);
    }

    Plugin getLatestPlugin() {
        return mLatestPlugin;
    }

    /**
     * 添加插件
     *
     * @param plugin 插件apk对象
     * @return 返回插件apk对象
     */
    FilePlugin addPlugin(FilePlugin plugin) throws Exception {
        // Apks for another package are rejected before anything in the store is touched.
        String packageName = plugin.getPackageName();
        if (!TextUtils.equals(packageName, mPackageName)) {
            throw new Exception("unexpected package name: " + packageName);
        }
        String version = plugin.getVersionName();
        File pluginWorkDir = childOf(mWorkDir, version);
        // A version that already has a directory is never replaced: the downloaded file is
        // deleted, with any failure only logged, and the call fails.
        if (pluginWorkDir.exists()) {
            try {
                File oldApkFile = plugin.getFile();
                FileUtils.delete(oldApkFile);// 下载重复的plugin，删除下载文件
            } catch (Exception e) {
                Logger.e("delete download file exception", e);
            }
            throw new Exception("plugin already exists: " + pluginWorkDir.getAbsolutePath());
        }
        if (!pluginWorkDir.mkdirs()) {
            throw new Exception("make plugin dir exception: " + pluginWorkDir.getAbsolutePath());
        }
        File oldApkFile = plugin.getFile();
        File newApkFile = new File(pluginWorkDir, APK_NAME);
        // cut copies first and then deletes the download, so the download survives if the copy
        // fails.
        FileUtils.cut(oldApkFile, newApkFile);
        FilePlugin newPlugin = new FilePlugin(mContext, newApkFile);
        String apkPath = newApkFile.getAbsolutePath();
        String installPath = pluginWorkDir.getAbsolutePath();
        // Hands the new apk and its directory to DexService. mPlugins is not updated here, so this
        // version is only considered by the constructor on a later start.
        DexService.start(mContext, apkPath, installPath, mPackageName);
        return newPlugin;
    }

    /**
     * Acts on mInstallPlugin, the plugin the constructor picked for install, which need not be the
     * latest one.
     */
    void addBadMarker() {
        mInstallPlugin.addBadMarker();
        Logger.d("addBadMarker: " + mInstallPlugin.getVersionName());
    }
}
