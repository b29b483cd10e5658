/*
 * String constants: an intent action name, and the manifest metadata key that
 * isSupportClockfacePreview reads.
 */
package com.samsung.android.app.clockface;

public class ClockStyleConstants {
    public static final String ACTION_CLOCK_CATEGORY_CHOOSE = "com.samsung.android.app.clockface.intent.action.CATEGORY_CHOOSE";
    public static final String META_DATA_CLOCKFACE_PREVIEW = "clockface_support_preview";
}
