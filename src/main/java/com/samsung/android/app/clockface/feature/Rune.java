/*
 * Holds one compile-time feature switch, IS_CLOCK_PACK, fixed at false.
 */
package com.samsung.android.app.clockface.feature;

public class Rune {
    public static final boolean IS_CLOCK_PACK = false;

}
