/*
 * Creates objects of a class chosen at run time through reflection. Each constructor resolves the
 * target Class once, either by name through Class.forName (optionally with a given loader) or
 * directly, and leaves mBaseClass null if loading fails. createInstance then finds a constructor
 * for the requested parameter types, caches it under a key built from the base class name and
 * parameter type names, and invokes it. Lookup and invocation failures are printed or logged and
 * yield null rather than an exception.
 */
package com.samsung.android.app.clockface.utils;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

abstract class AbsInstanceCreator {
    private static final String TAG = "AbsInstanceCreator";

    /**
     * Class whose constructors are looked up. When this is null the cache is never filled, so
     * every createInstance returns null.
     */
    private Class<?> mBaseClass;
    /**
     * Parallel lists: the key at index i of mNameList belongs to the Constructor at index i of
     * mReflectionList, and both are guarded by the mNameList lock.
     */
    private final ArrayList<String> mNameList;
    private ArrayList<Object> mReflectionList;

    public AbsInstanceCreator() {
        mBaseClass = null;

        mNameList = new ArrayList<>();
        mReflectionList = new ArrayList<>();

        loadReflection();
    }

    public AbsInstanceCreator(Class<?> baseClass) {
        mBaseClass = null;

        mNameList = new ArrayList<>();
        mReflectionList = new ArrayList<>();

        loadReflection(baseClass);
    }

    public AbsInstanceCreator(String className) {
        mBaseClass = null;

        mNameList = new ArrayList<>();
        mReflectionList = new ArrayList<>();

        loadReflection(className);
    }

    public AbsInstanceCreator(String className, ClassLoader classLoader) {
        mBaseClass = null;

        mNameList = new ArrayList<>();
        mReflectionList = new ArrayList<>();

        loadReflection(className, classLoader);
    }

    private void loadReflection() {
        loadReflection(getBaseClassName());
    }

    private void loadReflection(String className) {
        loadReflection(className, null);
    }
    private void loadReflection(String className, ClassLoader classLoader) {
        loadReflection(getClass(className, classLoader));
    }
    private void loadReflection(Class<?> baseClass) {
        mBaseClass = baseClass;

        if (mBaseClass == null) {
            Log.d(TAG, "There's no class.");
        }
    }
    protected abstract String getBaseClassName();

    private Class<?> getClass(String className) {
        return getClass(className, null);
    }
    /**
     * A ClassNotFoundException is printed to stderr and turned into a null result.
     */
    private Class<?> getClass(String className, ClassLoader classLoader) {
        Class<?> targetClass = null;

        try {
            if (classLoader == null) {
                targetClass = Class.forName(className);
            } else {
                targetClass = Class.forName(className, true, classLoader);
            }
        } catch (ClassNotFoundException e) {
            System.err.println(className + " Unable to load class " + e);
        }

        return targetClass;
    }

    /**
     * Linear search through the cached keys; only entries of equal length are compared character
     * by character. Returns null for a null name or when nothing matches.
     */
    private Object getReflectionInstance(String className) {
        synchronized (mNameList) {
            if (className == null) {
                return null;
            }

            int size = mNameList.size();
            for (int i = 0; i < size; i++) {
                String targetString = mNameList.get(i);
                int length = targetString.length();

                if (length == className.length()) {
                    char[] array = targetString.toCharArray();
                    char[] targetArray = className.toCharArray();
                    // A cached name matches when every character equals the requested one
                    for (int j = 0; j < length; j++) {
                        if (array[j] != targetArray[j]) {
                            // A mismatch abandons this entry and moves on to the next cached key.
                            break;
                        }

                        if (j == (length - 1)) {
                            return mReflectionList.get(i);
                        }
                    }
                }
            }

            return null;
        }
    }

    /**
     * Adds both entries under one lock so indices stay aligned. Two callers that miss the cache at
     * the same time can both add the same key; lookups then return the first one.
     */
    private void addReflectionInstance(String className, Object target) {
        synchronized (mNameList) {
            mNameList.add(className);
            mReflectionList.add(target);
        }
    }

    /**
     * Returns the cached constructor if there is one. Otherwise it tries a public constructor,
     * then a declared non-public one made accessible, and caches whichever is found. Returns null
     * if neither exists.
     */
    private Constructor loadConstructorIfNeeded(Class<?>[] parameterTypes) {
        String functionName = getUniqueConstructorName(parameterTypes);
        Object reflection = getReflectionInstance(functionName);

        if (reflection != null) {
            return (Constructor) reflection;
        }

        if ((mBaseClass == null) || (functionName == null) || (functionName.isEmpty())) {
            return null;
        }

        Constructor constructor = null;
        // Null types become an empty array, so the no-argument constructor is requested. The cache
        // key still carries the _EMPTY suffix.
        if (parameterTypes == null) {
            parameterTypes = new Class[0];
        }

        try {
            constructor = mBaseClass.getConstructor(parameterTypes);
            addReflectionInstance(functionName, constructor);
        } catch (NoSuchMethodException e) {
            try {
                constructor = mBaseClass.getDeclaredConstructor(parameterTypes);
                constructor.setAccessible(true);
                addReflectionInstance(functionName, constructor);
            } catch (NoSuchMethodException noSuchMethodException) {
                System.err.println(getBaseClassName() + " No method " + noSuchMethodException);
            }
        }

        return constructor;
    }

    public Object createInstance() {
        return createInstance(new Object[0]);
    }
    /**
     * Passes null types, so only the no-argument constructor is looked up, whatever arguments are
     * given.
     */
    Object createInstance(Object... parameters) {
        return createInstance(null, parameters);
    }
    /**
     * A null argument array becomes empty. Access, instantiation and constructor-thrown exceptions
     * are printed, and null is returned.
     */
    Object createInstance(Class<?>[] parameterTypes, Object... parameters) {
        if (parameters == null) {
            parameters = new Object[0];
        }

        Constructor constructor = loadConstructorIfNeeded(parameterTypes);
        if (constructor == null) {
            Log.d(TAG, getBaseClassName() + " : Cannot invoke there's no constructor.");
        } else {
            try {
                // Set on every call, which also covers public constructors returned from the
                // cache.
                constructor.setAccessible(true);
                return constructor.newInstance(parameters);
            } catch (IllegalAccessException e) {
                System.err.println(getBaseClassName() + " IllegalAccessException encountered invoking constructor " + e);
            } catch (InvocationTargetException e) {
                System.err.println(getBaseClassName() + " InvocationTargetException encountered invoking constructor " + e);
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
                System.err.println(getBaseClassName() + " InstantiationException encountered invoking constructor " + e);
            }
        }

        return null;
    }

    /**
     * The key is the base class name followed directly by each type name. For base a.B: null types
     * give "a.B_EMPTY", {String.class} gives "a.Bjava.lang.String", and an empty array gives "a.B"
     * as a separate key.
     */
    private String getUniqueConstructorName(Class<?>[] parameterTypes) {
        String result = getBaseClassName();

        if (parameterTypes == null) {
            return result + "_" + "EMPTY";
        }

        for (Class<?> parameter : parameterTypes) {
            try {
                // A null element throws here; the exception is printed and that element adds
                // nothing to the key.
                result += parameter.getName();
            } catch (NullPointerException ex) {
                System.err.println(getBaseClassName() + " getUniqueConstructorName " + ex);
            }
        }

        return result;
    }
}
