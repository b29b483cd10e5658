/*
 * Wraps reflective calls on an android.app.SemWallpaperColors$Item object through one lazily
 * created shared instance. Each getter passes the item and a method name to the base class invoker
 * and converts the result with the matching check helper.
 */
package com.samsung.android.app.clockface.utils;

public class RefSemWallpaperColorsItem extends AbstractBaseReflection {
    private static RefSemWallpaperColorsItem sInstance;

    @Override // com.samsung.android.app.clockface.utils.AbstractBaseReflection
    protected String getBaseClassName() {
        return "android.app.SemWallpaperColors$Item";
    }

    /**
     * The method is synchronized and also locks the class object, which is the same monitor a
     * static synchronized method uses, so the shared instance is created at most once.
     */
    public static synchronized RefSemWallpaperColorsItem get() {
        synchronized (RefSemWallpaperColorsItem.class) {
            if (sInstance == null) {
                sInstance = new RefSemWallpaperColorsItem();
            }
            return sInstance;
        }
    }

    public int getFontColor(Object item) {
        return checkInt(invokeNormalMethod(item, "getFontColor"));
    }

    public float getShadowSize(Object item) {
        return checkFloat(invokeNormalMethod(item, "getShadowSize"));
    }

    public float getShadowOpacity(Object item) {
        return checkFloat(invokeNormalMethod(item, "getShadowOpacity"));
    }

    public int getFontColorRgb(Object item, int i) {
        // The int argument is boxed for the call but matched against a primitive int parameter
        // through Integer.TYPE rather than Integer.class.
        return checkInt(invokeNormalMethod(item, "getFontColorRgb", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(i)}));
    }
}
