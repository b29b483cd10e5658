package com.samsung.android.app.clockface;

/**
 * <p>
 * Holder of permission constant strings.
 * </p>
 */
public final class Manifest {

    /**
     * Permission constants for AndroidManifest.xml
     */
    public static final class permission {

        /**
         * Must match the permission name declared in AndroidManifest.xml exactly.
         */
        public static final String ACCESS_PROVIDER = "com.samsung.android.app.clockface.permission.ACCESS_PROVIDER";
    }
}
