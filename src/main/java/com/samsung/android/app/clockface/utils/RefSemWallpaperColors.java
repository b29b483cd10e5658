/*
 * Exposes the platform SemWallpaperColors class through the inherited reflection helpers. get()
 * lazily builds one shared instance. Its int fields mirror static constants of that class, read by
 * name in loadStaticFields, and get(Object, int) calls the instance method get(int) on the object
 * it is given.
 */
package com.samsung.android.app.clockface.utils;

public class RefSemWallpaperColors extends AbstractBaseReflection {

    private static RefSemWallpaperColors sInstance;

    public int LOCKSCREEN_STATUSBAR;
    public int LOCKSCREEN_BODY_TOP;
    public int LOCKSCREEN_BODY_BOTTOM;
    public int LOCKSCREEN_NAVIBAR;
    public int LOCKSCREEN_BACKGROUND;
    public int FLAG_BODY_TOP_SHADOW;


    public static synchronized RefSemWallpaperColors get() {
        if (sInstance == null) {
            sInstance = new RefSemWallpaperColors();
        }
        return sInstance;
    }

    @Override
    protected void loadStaticFields() {
        // Each field is filled from the static constant with the same name and keeps the language
        // default 0 until this method runs.
        this.LOCKSCREEN_STATUSBAR = getIntStaticValue("LOCKSCREEN_STATUSBAR");
        this.LOCKSCREEN_BODY_TOP = getIntStaticValue("LOCKSCREEN_BODY_TOP");
        this.LOCKSCREEN_BODY_BOTTOM = getIntStaticValue("LOCKSCREEN_BODY_BOTTOM");
        this.LOCKSCREEN_NAVIBAR = getIntStaticValue("LOCKSCREEN_NAVIBAR");
        this.LOCKSCREEN_BACKGROUND = getIntStaticValue("LOCKSCREEN_BACKGROUND");
        this.FLAG_BODY_TOP_SHADOW = getIntStaticValue("FLAG_BODY_TOP_SHADOW");
    }

    public Object get(Object instance, int which) {
        // Returns the result of the reflected call untyped, as Object.
        return invokeNormalMethod(instance, "get", new Class<?>[]{int.class}, new Object[]{which});
    }

    @Override
    protected String getBaseClassName() {
        return "android.app.SemWallpaperColors";
    }
}
