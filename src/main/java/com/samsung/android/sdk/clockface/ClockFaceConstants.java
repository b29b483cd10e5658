/*
 * Holds the fixed keys, type and state codes, and package and activity names used across the clock
 * face classes, plus two values worked out on the device. The host package depends on
 * IS_CLOCK_PACK, which is fixed once when the class loads, from a floating-feature config string.
 * The style settings activity name depends on the running API level. ClockFaceProviderUtils checks
 * a face type by rounding it down to a multiple of 10000 and comparing the result with the four
 * TYPE_FACE_CLOCK values here.
 */
package com.samsung.android.sdk.clockface;

import android.os.Build;

import com.samsung.android.feature.SemFloatingFeature;

public class ClockFaceConstants {
    public static final String CLOCK_FACE_NAMESPACE = "http://schemas.android.com/apk/res-auto";
    public static final String META_DATA_MINIMUM_CLOCK_FACE_VERSION = "min_clock_face_version";
    public static final String META_DATA_CLOCK_FACE_DIGITAL = "com.samsung.android.clockface.digital";
    public static final String META_DATA_CLOCK_FACE_ANALOG = "com.samsung.android.clockface.analog";
    public static final String META_DATA_CLOCK_FACE_LETTER = "com.samsung.android.clockface.letter";
    public static final String META_DATA_CLOCK_FACE_CUSTOM = "com.samsung.android.clockface.custom";
    public static final String TAG_CLOCK_FACE_ATTR = "ClockFaceAttr";
    public static final String KEY_FACE_CLOCK_TYPE = "faceClockType";
    public static final String KEY_FACE_CATEGORY = "faceCategory";
    public static final String KEY_FACE_STATE = "faceState";
    public static final String KEY_FACE_FLAG = "faceFlag";
    public static final String KEY_FACE_CLOCK_NAME = "faceName";
    public static final String KEY_FACE_DATE_TYPE = "faceDateType";
    public static final String KEY_FACE_UPDATE_PERIOD_TYPE = "faceUpdatePeriodType";
    public static final String KEY_FACE_FORMAT12_HOUR_MIN = "faceFormat12HourMin";
    public static final String KEY_FACE_FORMAT24_HOUR_MIN = "faceFormat24HourMin";
    public static final String KEY_FACE_FORMAT_DATE = "faceFormatDate";
    public static final String KEY_FACE_VERSION_CODE = "faceVersionCode";
    public static final String KEY_FACE_CLOCK_BATTERY_CATEGORY = "batteryCategory";
    public static final String KEY_FACE_2DIGIT_HOUR = "face2DigitHour";
    public static final String KEY_FACE_CLOCK_USE_COLOR_CHIP = "useColorChip";
    public static final String KEY_FACE_CLOCK_SCALABLE = "faceClockScalable";
    public static final String KEY_FACE_CLOCK_SCALE_RATIO_SMALL = "faceScaleRatioSmall";
    public static final String KEY_FACE_CLOCK_SCALE_RATIO_MEDIUM_SMALL = "faceScaleRatioMediumSmall";
    public static final String KEY_FACE_CLOCK_SCALE_RATIO_MEDIUM = "faceScaleRatioMedium";
    public static final String KEY_FACE_CLOCK_SCALE_RATIO_EXTRA_SMALL = "faceScaleRatioExtraSmall";
    public static final String KEY_FACE_ADDITIONAL_ALIGN = "faceAdditionalAlign";

    public static final String KEY_BUNDLE_FACE_REMOTEVIEW = "remoteViews";
    public static final String KEY_BUNDLE_FACE_ATTRIBUTE = "attributes";

    /**
     * Face state codes, with 0 standing for an unknown state.
     */
    public static final int FACE_STATE_UNKNOWN = 0;
    public static final int FACE_STATE_SHOW = 1;
    public static final int FACE_STATE_UPDATE = 2;
    public static final int FACE_STATE_HIDE = 3;

    /**
     * These flags are distinct powers of two, so each one takes its own bit of an int.
     */
    public static final int FLAG_FACE_NO_ANIM = 1;
    public static final int FLAG_FACE_WHITE_LOCK = 2;

    /**
     * Types are matched by their ten-thousands block, since ClockFaceProviderUtils computes (type
     * / 10000) * 10000. For example, 70012 and 75000 both land on 70000 and count as analog, while
     * 50000 matches none of the four blocks, so voteUpClockFace returns without calling the
     * provider.
     */
    public static final int TYPE_FACE_CLOCK_ANALOG = 70000;
    public static final int TYPE_FACE_CLOCK_DIGITAL = 60000;
    public static final int TYPE_FACE_CLOCK_LETTER = 80000;
    public static final int TYPE_FACE_CLOCK_CUSTOM = 40000;

    public static final int FLAG_TYPE_LEFT_ALIGN = 9000;
    public static final int FLAG_TYPE_RIGHT_ALIGN = 8000;
    public static final int FLAG_TYPE_CENTER_ALIGN = 7000;

    public static final int CATEGORY_AOD = 1;
    public static final int CATEGORY_LOCKSCREEN = 2;

    /**
     * These are 1, 2 and 4, separate bits, and not the same numbers as the FLAG_TYPE_*_ALIGN
     * values above.
     */
    public static final int LEFT_ALIGN = 1;
    public static final int RIGHT_ALIGN = 2;
    public static final int CENTER_ALIGN = 4;

    public static final String ACTION_CLOCKFACE_APPLY_TO_CLOCKPACK = "com.samsung.android.app.clockface.intent.ACTION_CLOCKFACE_APPLY";

    public static final String CLOCK_FACE_SHORTCUT = "com.samsung.android.clockface.shortcut";
    public static final String CLOCK_FACE_SETTING_ACTIVITY_NAME =
            "com.samsung.android.app.clockface.setting.ClockFaceSelectSetting";

    /**
     * Private, so inside this class they are read only by getHostPackageName.
     */
    private static final String CLOCK_PACK_PACKAGE_NAME = "com.samsung.android.app.clockpack";
    private static final String AOD_PACKAGE_NAME = "com.samsung.android.app.aodservice";
    public static final String CLOCK_FACE_PACKAGE_NAME = "com.samsung.android.app.clockface";

    /**
     * Package-private, so code outside this package reaches these names only through
     * getClockStyleSettingsActivityName.
     */
    static final String CLOCK_STYLE_SETTING_ACTIVITY_NAME_O_OS = "com.samsung.android" +
            ".app.clockpack.settings.ClockPackSetting";
    static final String CLOCK_STYLE_SETTING_ACTIVITY_NAME_P_OS = "com.samsung.android" +
            ".app.clockpack.settings.ClockPackChooserActivity";

    /**
     * Read once, during class initialization, through SemFloatingFeature, and kept for the life of
     * the process because the field is static final.
     */
    private static final String FLOATING_FEATURE_CONFIG_CLOCKPACK_ITEM = SemFloatingFeature.getInstance().getString(
            "SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_CLOCKPACK_ITEM");
    private static final String FLOATING_FEATURE_CONFIG_AOD_ITEM = SemFloatingFeature.getInstance().getString(
            "SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_AOD_ITEM");

    /**
     * True when the clockpack config string contains "clockpackversion". It is set at class load,
     * so every call to getHostPackageName in a process returns the same package.
     */
    public static final boolean IS_CLOCK_PACK = FLOATING_FEATURE_CONFIG_CLOCKPACK_ITEM.contains("clockpackversion");

    /**
     * Returns the clockpack package when IS_CLOCK_PACK is true, and the aodservice package
     * otherwise.
     */
    public static String getHostPackageName() {
        return IS_CLOCK_PACK ? ClockFaceConstants.CLOCK_PACK_PACKAGE_NAME : ClockFaceConstants.AOD_PACKAGE_NAME;
    }

    /**
     * O_MR1 is API 27, so API 28 and above get the ClockPackChooserActivity name, and API 27 or
     * below gets ClockPackSetting.
     */
    public static String getClockStyleSettingsActivityName() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) ? CLOCK_STYLE_SETTING_ACTIVITY_NAME_P_OS : CLOCK_STYLE_SETTING_ACTIVITY_NAME_O_OS;
    }
}
