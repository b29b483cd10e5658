/*
 * Exposes android.app.WallpaperManager members by reflection through one lazily created shared
 * instance. Instance methods take the manager object as their first argument and forward it with a
 * method name. getDeviceColor goes through the static invoker. The integer constants live in
 * public fields that start with defaults, and loadStaticFields replaces them by reading the
 * framework's static fields by name.
 */
package com.samsung.android.app.clockface.utils;

import android.os.Bundle;

public class RefWallpaperManager extends AbstractBaseReflection {
    private static RefWallpaperManager sInstance;
    /**
     * FLAG_LOCK has no initializer, so it holds 0 until loadStaticFields assigns it, while each
     * SWP_TYPE field starts at the same value that loadStaticFields passes alongside its name.
     */
    public int FLAG_LOCK;
    public int SWP_TYPE_CUSTOM = 0;
    public int SWP_TYPE_PRELOAD = 1;
    public int SWP_TYPE_THEME = 2;

    @Override // com.samsung.android.app.clockface.utils.AbstractBaseReflection
    protected String getBaseClassName() {
        return "android.app.WallpaperManager";
    }

    public static synchronized RefWallpaperManager get() {
        synchronized (RefWallpaperManager.class) {
            if (sInstance == null) {
                sInstance = new RefWallpaperManager();
            }
            return sInstance;
        }
    }

    @Override // com.samsung.android.app.clockface.utils.AbstractBaseReflection
    protected void loadStaticFields() {
        // The second argument repeats each field's initializer for the SWP_TYPE entries; FLAG_LOCK
        // is the one field whose initial value 0 differs from the 2 passed here.
        this.SWP_TYPE_CUSTOM = getIntStaticValue("SWP_TYPE_CUSTOM", 0);
        this.SWP_TYPE_PRELOAD = getIntStaticValue("SWP_TYPE_PRELOAD", 1);
        this.SWP_TYPE_THEME = getIntStaticValue("SWP_TYPE_THEME", 2);
        this.FLAG_LOCK = getIntStaticValue("FLAG_LOCK", 2);
    }

    public void sendWallpaperCommand(Object wallpaperManager, String command, Bundle bundle) {
        // The parameter type array selects the overload taking exactly a String and a Bundle, and
        // any result of the call is discarded.
        invokeNormalMethod(wallpaperManager, "sendWallpaperCommand", new Class[]{String.class, Bundle.class}, new Object[]{command, bundle});
    }

    public boolean isVideoWallpaper(Object wallpaperManager) {
        return checkBoolean(invokeNormalMethod(wallpaperManager, "isVideoWallpaper"));
    }

    public boolean isInfinityWallpaper(Object wallpaperManager) {
        return checkBoolean(invokeNormalMethod(wallpaperManager, "isInfinityWallpaper"));
    }

    public boolean isExternalLiveWallpaper(Object wallpaperManager) {
        return checkBoolean(invokeNormalMethod(wallpaperManager, "isExternalLiveWallpaper"));
    }

    public boolean isSupportAodInfinity(Object wallpaperManager) {
        return checkBoolean(invokeNormalMethod(wallpaperManager, "isSupportAodInfinity"));
    }

    public String getDeviceColor() {
        // This is the only call here that goes through the static invoker, so no manager object is
        // needed.
        return checkString(invokeStaticMethod("getDeviceColor"));
    }

    public Object semGetWallpaperColors(Object wallpaperManager, int which) {
        // Unlike the other methods, the result is returned as a raw Object with no check helper
        // applied, and the int is matched to a primitive parameter through Integer.TYPE.
        return invokeNormalMethod(wallpaperManager, "semGetWallpaperColors", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(which)});
    }
}
