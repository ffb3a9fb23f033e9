package com.meizu.updateapk.interfaces.download;

/**
 * 校验下载完成的文件
 */
public interface IFileChecker {

    /** 文件是否完整可用 */
    boolean checkFile(String filePath);
}
