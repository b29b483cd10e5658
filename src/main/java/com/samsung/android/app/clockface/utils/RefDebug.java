/*
 * Reaches the platform Debug class through the inherited reflection helpers. get() lazily builds
 * one shared instance, and getCallers forwards the requested depth to the static getCallers method
 * and passes the result through checkString.
 */
package com.samsung.android.app.clockface.utils;

public class RefDebug extends AbstractBaseReflection {

    private static RefDebug sInstance;

    public static synchronized RefDebug get() {
        if (sInstance == null) {
            sInstance = new RefDebug();
        }
        return sInstance;
    }

    public String getCallers(int depth) {
        return checkString(invokeStaticMethod("getCallers", new Class<?>[]{int.class}, new Object[]{depth}));
    }

    @Override
    protected String getBaseClassName() {
        return "android.os.Debug";
    }
}
