/*
 * File helpers used by the plugin store: recursive delete and clear, stream copies that land
 * through a temporary file and a rename, a move built from copy plus delete, and an MD5 hex
 * digest.
 */
package com.meizu.dynamic.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileUtils {
    /**
     * make a new directory any parent
     *
     * @param target a target directory
     * @param folder a folder or file under target
     * @return File
     * @throws Exception
     */
    public static File mkdirs(String target, String folder) throws Exception {
        // Returns an existing path as it is, without checking that it is a directory; throws only
        // when creation fails.
        File file = new File(target, folder);
        if (!file.exists() && !file.mkdirs()) {
            throw new Exception("create file fail");
        }
        return file;
    }

    /**
     * make a new directory any parent
     *
     * @param target a target directory
     * @param folder a folder or file under target
     * @return File
     * @throws Exception
     */
    public static File mkdirs(File target, String folder) throws Exception {
        File file = new File(target, folder);
        if (!file.exists() && !file.mkdirs()) {
            throw new Exception("create file fail");
        }
        return file;
    }

    /**
     * Works recursively: a directory is emptied through clear before it is deleted itself. A
     * missing file is a no-op, and any failed delete throws and stops the rest.
     */
    public static void delete(File file) throws Exception {
        if (file.exists()) {
            if (file.isDirectory()) {
                clear(file);
            }
            boolean ok = file.delete();
            if (!ok) {
                throw new Exception("delete file fail: " + file.getAbsolutePath());
            }
        }
    }

    /**
     * Empties dir but keeps it; listFiles returns null for a non-directory, which is treated as
     * nothing to clear.
     */
    public static void clear(File dir) throws Exception {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    /**
     * Data goes to "<name>.tmp" first and replaces destFile only after a complete copy, so
     * destFile never holds partial data. The source stream is closed on every path, including when
     * the temp file can't be opened.
     */
    public static void copy(InputStream srcStream, File destFile) throws Exception {
        File tempFile = new File(destFile.getParentFile(), destFile.getName() + ".tmp");
        OutputStream destStream;
        try {
            destStream = new FileOutputStream(tempFile);
        } catch (Exception e) {
            srcStream.close();
            throw e;
        }
        copy(srcStream, destStream);
        delete(destFile);// 如果已经有同名文件，要删除下
        boolean ok = tempFile.renameTo(destFile);
        if (!ok) {
            throw new Exception("rename file fail: " + destFile.getAbsolutePath());
        }
    }

    public static void copy(File src, File dest) throws Exception {
        InputStream srcStream = new FileInputStream(src);
        copy(srcStream, dest);
    }

    /**
     * The source is deleted only after the copy succeeds, so a failure leaves the original in
     * place.
     */
    public static void cut(File src, File dest) throws Exception {
        copy(src, dest);
        delete(src);
    }

    /**
     * Both streams are closed here even on error, so callers hand over ownership of them.
     */
    public static void copy(InputStream srcStream, OutputStream destStream) throws Exception {
        try {
            byte[] bytes = new byte[2048];
            int readSize;
            while ((readSize = srcStream.read(bytes)) != -1) {
                destStream.write(bytes, 0, readSize);
            }
            destStream.flush();
        } finally {
            destStream.close();
            srcStream.close();
        }
    }

    /**
     * Reads the file in 1 KB chunks and returns 32 lowercase hex digits.
     */
    public static String getFileMD5(File file) throws Exception {
        String ret = null;
        FileInputStream fis = null;
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            int readSize;
            while ((readSize = fis.read(buffer, 0, BUFFER_SIZE)) != -1) {
                md5.update(buffer, 0, readSize);
            }
            // Padded to 32 hex characters, since BigInteger drops leading zeros.
            BigInteger bigInt = new BigInteger(1, md5.digest());
            ret = String.format("%032x", bigInt);
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return ret;
    }
}
