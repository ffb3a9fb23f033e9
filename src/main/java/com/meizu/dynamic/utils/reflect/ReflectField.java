/*
 * Resolves a field declared directly on the given class, not an inherited one, and makes it
 * accessible. It then reads or writes that field on a given object; for a static field the object
 * is ignored.
 */
package com.meizu.dynamic.utils.reflect;

import java.lang.reflect.Field;

/**
 * Field反射
 *
 */

public class ReflectField {

    private Field mField;

    public ReflectField(Class<?> clazz, String name) throws Exception {
        mField = clazz.getDeclaredField(name);
        mField.setAccessible(true);
    }


    public Object get(Object object) throws Exception {
        return mField.get(object);
    }


    public void set(Object object, Object value) throws Exception {
        mField.set(object, value);
    }
}
