/*
 * Each subclass names a class. The constructor loads that class by name and then runs
 * loadStaticFields, and later calls go through invokeNormalMethod, invokeStaticMethod and
 * getIntStaticValue. A method is found by searching mBaseClass and then each superclass in turn,
 * and is made accessible before the call. The check helpers turn raw Object results into
 * primitives or a String, with a fallback value.
 */
package com.samsung.android.app.clockface.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Base of the reflection wrappers: looks up the class named by getBaseClassName once, reads its
 * static fields through loadStaticFields, and calls its methods by name. Every lookup that fails
 * (class, method or field absent on this platform) gives null or the default value.
 */
public abstract class AbstractBaseReflection {
    private static final String TAG = "AbstractBaseReflection";

    /**
     * Null when the class could not be loaded. In that case getMethod finds nothing, so invoke
     * returns null, and getIntStaticValue falls back to its default.
     */
    protected Class<?> mBaseClass;

    public AbstractBaseReflection() {
        try {
            // getBaseClassName and loadStaticFields run from this constructor, before subclass
            // field initializers, so they must not depend on subclass fields.
            mBaseClass = Class.forName(getBaseClassName());
            loadStaticFields();
        } catch (ClassNotFoundException | LinkageError e) {
            Log.w(TAG, getBaseClassName() + " is not available");
        }
    }

    protected abstract String getBaseClassName();

    /**
     * Subclasses copy the reflected class's static values into their fields here.
     */
    protected void loadStaticFields() {
    }

    private Method getMethod(String name, Class<?>[] types) {
        for (Class<?> clazz = mBaseClass; clazz != null; clazz = clazz.getSuperclass()) {
            try {
                // getDeclaredMethod sees private members but only of the exact class it is called
                // on, hence the walk up the hierarchy. The first class declaring a matching
                // signature wins.
                Method method = clazz.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException | RuntimeException e) {
                // Look in the superclass.
            }
        }
        return null;
    }

    protected Object invokeNormalMethod(Object target, String name) {
        return invokeNormalMethod(target, name, new Class<?>[0], new Object[0]);
    }

    protected Object invokeNormalMethod(Object target, String name, Class<?>[] types, Object[] args) {
        // A null target returns null without any lookup, rather than being treated as a static
        // call.
        return target == null ? null : invoke(target, name, types, args);
    }

    protected Object invokeStaticMethod(String name) {
        return invokeStaticMethod(name, new Class<?>[0], new Object[0]);
    }

    protected Object invokeStaticMethod(String name, Class<?>[] types, Object[] args) {
        return invoke(null, name, types, args);
    }

    private Object invoke(Object target, String name, Class<?>[] types, Object[] args) {
        Method method = getMethod(name, types);
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            Log.w(TAG, "invoke " + name + " failed: " + e);
            return null;
        }
    }

    protected int getIntStaticValue(String name) {
        return getIntStaticValue(name, 0);
    }

    protected int getIntStaticValue(String name, int defaultValue) {
        try {
            Field field = mBaseClass.getDeclaredField(name);
            field.setAccessible(true);
            // getInt(null) reads a static int. For an instance field, a missing field or a null
            // mBaseClass, the exception falls through to the default.
            return field.getInt(null);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    protected int checkInt(Object value) {
        // Unboxes only an Integer, so a Long or Short result gives 0, as does the null from a
        // failed call.
        return value instanceof Integer ? (Integer) value : 0;
    }

    protected float checkFloat(Object value) {
        // Accepts a Float only; a Double result gives 0.
        return value instanceof Float ? (Float) value : 0f;
    }

    protected boolean checkBoolean(Object value) {
        // False for null or any value that is not a Boolean.
        return value instanceof Boolean && (Boolean) value;
    }

    protected String checkString(Object value) {
        return value instanceof String ? (String) value : null;
    }
}
