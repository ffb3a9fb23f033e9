/*
 * Looks up a public constructor of a class once, by exact parameter types, makes it accessible,
 * and creates new instances through it.
 */
package com.meizu.dynamic.utils.reflect;

import java.lang.reflect.Constructor;

/**
 * 构造器反射
 *
 */

public class ReflectConstructor {

    private Constructor<?> mConstructor;

    public ReflectConstructor(Class<?> clazz, Class<?>... types) throws Exception {
        mConstructor = clazz.getConstructor(types);
        mConstructor.setAccessible(true);
    }


    public Object newInstance(Object... args) throws Exception {
        return mConstructor.newInstance(args);
    }
}
