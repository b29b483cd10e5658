package com.samsung.android.feature;

/**
 * Stand-in for the vendor framework's floating-feature store, which exists only on the vendor's
 * firmware: no feature is set here, so every key reads as the empty string.
 */
public class SemFloatingFeature {
    private static final SemFloatingFeature sInstance = new SemFloatingFeature();

    public static SemFloatingFeature getInstance() {
        return sInstance;
    }

    public String getString(String key) {
        return "";
    }
}
