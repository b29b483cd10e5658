package com.samsung.android.app.clockface.utils;

/**
 * Reflection wrapper for the platform class named in getBaseClassName. Each accessor takes the
 * item instance to call on as obj.
 */
public class RefSemWallpaperColorsItem extends AbstractBaseReflection {
    private static RefSemWallpaperColorsItem sInstance;

    @Override // com.samsung.android.app.clockface.utils.AbstractBaseReflection
    protected String getBaseClassName() {
        return "android.app.SemWallpaperColors$Item";
    }

    /**
     * Creates one shared instance on first call. The inner block takes the same class lock the
     * method already holds.
     */
    public static synchronized RefSemWallpaperColorsItem get() {
        synchronized (RefSemWallpaperColorsItem.class) {
            if (sInstance == null) {
                sInstance = new RefSemWallpaperColorsItem();
            }
            return sInstance;
        }
    }

    public int getFontColor(Object obj) {
        return checkInt(invokeNormalMethod(obj, "getFontColor"));
    }

    public float getShadowSize(Object obj) {
        return checkFloat(invokeNormalMethod(obj, "getShadowSize"));
    }

    public float getShadowOpacity(Object obj) {
        return checkFloat(invokeNormalMethod(obj, "getShadowOpacity"));
    }

    public int getFontColorRgb(Object obj, int i) {
        return checkInt(invokeNormalMethod(obj, "getFontColorRgb", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(i)}));
    }
}
