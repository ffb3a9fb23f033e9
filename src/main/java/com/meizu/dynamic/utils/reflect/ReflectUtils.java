/*
 * Keeps a process-wide cache of ReflectClass wrappers, so the member caches inside each wrapper
 * are reused across callers. Each loadClass variant settles on a loader and class name, builds a
 * key from them, and returns the cached wrapper or creates and stores a new one. loadRealClass
 * only unwraps the Class. Entries are never removed.
 */
package com.meizu.dynamic.utils.reflect;

import java.util.HashMap;
import java.util.Map;

/**
 * 反射工具类
 *
 */

public class ReflectUtils {
    /**
     * Keyed by loader identity and class name, so one name loaded by two loaders gets two entries.
     */
    private static final Map<String, ReflectClass> CLASS_MAP = new HashMap<>();

    /**
     * 加载类
     *
     * @param loader    加载器
     * @param className 类名
     * @return Class类对象
     */
    public static Class<?> loadRealClass(ClassLoader loader, String className) throws Exception {
        return loadClass(loader, className).getRealClass();
    }

    /**
     * 加载类
     *
     * @param object 加载对象
     * @return Class类对象
     */
    public static Class<?> loadRealClass(Object object) throws Exception {
        return loadClass(object).getRealClass();
    }


    /**
     * 加载类
     *
     * @param loader    加载器
     * @param className 类名
     * @return ReflectClass反射类对象
     */
    public static ReflectClass loadClass(ClassLoader loader, String className) throws Exception {
        // Both are checked up front because both feed the key before any loading happens.
        if (loader == null) {
            throw new NullPointerException("ClassLoader is null");
        }
        if (className == null) {
            throw new NullPointerException("className is null");
        }
        ReflectClass reflectClass = null;
        String key = getClassKey(loader, className);
        if (CLASS_MAP.containsKey(key)) {
            reflectClass = CLASS_MAP.get(key);
        } else {
            // The key uses the loader passed in, which may delegate to a parent. A class already
            // cached under its defining loader can therefore get a second wrapper here.
            reflectClass = new ReflectClass(loader, className);
            CLASS_MAP.put(key, reflectClass);
        }
        return reflectClass;
    }


    /**
     * 加载类
     *
     * @param object 加载对象
     * @return ReflectClass反射类对象
     */
    public static ReflectClass loadClass(Object object) throws Exception {
        if (object == null) {
            throw new NullPointerException("object is null");

        }
        ReflectClass reflectClass = null;
        // The key uses the class's own defining loader, so all objects of one class share one
        // wrapper.
        Class<?> clazz = object.getClass();
        ClassLoader classLoader = clazz.getClassLoader();
        String className = clazz.getName();
        String key = getClassKey(classLoader, className);
        if (CLASS_MAP.containsKey(key)) {
            reflectClass = CLASS_MAP.get(key);
        } else {
            reflectClass = new ReflectClass(clazz);
            CLASS_MAP.put(key, reflectClass);
        }
        return reflectClass;
    }


    /**
     * 加载类
     *
     * @param className 类名
     * @return ReflectClass反射类对象
     */
    public static ReflectClass loadClass(String className) throws Exception {
        if (className == null) {
            throw new NullPointerException("className is null");
        }
        ReflectClass reflectClass = null;
        // Class.forName resolves the name with the loader that defined ReflectUtils and
        // initialises the class. The key then uses the loaded class's defining loader.
        Class<?> clazz = Class.forName(className);
        ClassLoader classLoader = clazz.getClassLoader();

        String key = getClassKey(classLoader, className);

        if (CLASS_MAP.containsKey(key)) {
            reflectClass = CLASS_MAP.get(key);
        } else {
            reflectClass = new ReflectClass(clazz);
            CLASS_MAP.put(key, reflectClass);
        }
        return reflectClass;
    }

    private static String getClassKey(ClassLoader loader, String className) {
        // The key is the loader's identity plus "+" and the class name, e.g. "a.b.L@1b6d3586+a.b.C",
        // since two loaders for the same path print the same toString.
        StringBuilder sb = new StringBuilder(loader.getClass().getName() + "@"
                + Integer.toHexString(System.identityHashCode(loader)));
        sb.append("+").append(className);
        return sb.toString();
    }
}
