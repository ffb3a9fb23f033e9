/*
 * Resolves a method declared directly on the given class by name and parameter types, and makes it
 * accessible. It then invokes that method; a null receiver suits static methods.
 */
package com.meizu.dynamic.utils.reflect;

import java.lang.reflect.Method;

/**
 * 方法反射
 *
 */

public class ReflectMethod {

    private Method mMethod;

    public ReflectMethod(Class<?> clazz, String name, Class<?>... types) throws Exception {
        mMethod = clazz.getDeclaredMethod(name, types);
        mMethod.setAccessible(true);

    }


    public Object invoke(Object receiver, Object... args) throws Exception {
        return mMethod.invoke(receiver, args);
    }
}
