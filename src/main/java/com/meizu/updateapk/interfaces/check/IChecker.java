package com.meizu.updateapk.interfaces.check;

/**
 * 检查是否有升级
 */
public interface IChecker {

    /** 执行一次检查，结果通过getCheckInfo获得 */
    void execCheck();

    /** 上次检查的结果，没有结果时为null */
    ICheckInfo getCheckInfo();
}
