/*
 * Wraps one Class and hands out reflective wrappers for its constructors, methods and fields. Each
 * wrapper is cached in a per-instance map keyed by its signature, so a repeated lookup skips
 * reflection. A wrapper is stored only after its lookup succeeds, so a failed lookup throws and is
 * retried on the next call.
 */
package com.meizu.dynamic.utils.reflect;

import java.util.HashMap;
import java.util.Map;

/**
 * 类反射工具
 *
 */

public class ReflectClass {

    private Class<?> mClass;

    private Map<String, ReflectConstructor> mConstructorMap = new HashMap<String, ReflectConstructor>();

    private Map<String, ReflectMethod> mMethodMap = new HashMap<String, ReflectMethod>();

    private Map<String, ReflectField> mFieldMap = new HashMap<String, ReflectField>();

    ReflectClass(Class<?> clazz) {
        mClass = clazz;
    }

    /**
     * Resolves the name through the given loader; if the class is missing, the loader's exception
     * propagates and no instance is built.
     */
    ReflectClass(ClassLoader loader, String className) throws Exception {
        mClass = loader.loadClass(className);
    }


    public Class<?> getRealClass() {
        return mClass;
    }


    public ReflectConstructor constructor(Class<?>... types) throws Exception {
        ReflectConstructor constructor = null;
        // Keyed by parameter type names, e.g. (String.class, int.class) gives
        // "java.lang.String,int,". No types, a null array and an empty array all share one key.
        String key = getConstructorKey(types);
        if (mConstructorMap.containsKey(key)) {
            constructor = mConstructorMap.get(key);
        } else {
            constructor = new ReflectConstructor(mClass, types);
            mConstructorMap.put(key, constructor);
        }
        return constructor;
    }

    private String getConstructorKey(Class<?>[] types) {
        StringBuilder sb = new StringBuilder();
        if (types != null && types.length > 0) {
            for (Class<?> type : types) {
                sb.append(type.getName()).append(",");
            }
        }
        return sb.toString();
    }


    public ReflectMethod method(String name, Class<?>... types) throws Exception {
        ReflectMethod method = null;
        // The key is the name, "+", then the type names, e.g. method("run", String.class) gives
        // "run+java.lang.String,", so overloads of one name get separate entries.
        String key = getMethodKey(name, types);
        if (mMethodMap.containsKey(key)) {
            method = mMethodMap.get(key);
        } else {
            method = new ReflectMethod(mClass, name, types);
            mMethodMap.put(key, method);
        }
        return method;
    }

    private String getMethodKey(String name, Class<?>[] types) {
        StringBuilder sb = new StringBuilder(name);
        sb.append("+");
        if (types != null && types.length > 0) {
            for (Class<?> type : types) {
                sb.append(type.getName()).append(",");
            }
        }
        return sb.toString();
    }


    public ReflectField field(String name) throws Exception {
        ReflectField field = null;
        // Keyed by name alone, since a class declares at most one field with a given name.
        if (mFieldMap.containsKey(name)) {
            field = mFieldMap.get(name);
        } else {
            field = new ReflectField(mClass, name);
            mFieldMap.put(name, field);
        }
        return field;
    }
}
