/*
 * Loads clock face settings from XML meta-data published by the clock pack package and keeps them
 * in four static caches, one per clock face family (digital, analog, letter, custom).
 * getClockFaceConfig is the entry point. Under a class-wide lock it compares the cached pack
 * version with the installed one. On a change, or on every call in engineering builds, it marks
 * all four families dirty and reparses only the requested family. The other families are reparsed
 * later, on their first request, through isDirty. The caches, version and dirty mask are static,
 * so every instance shares them. The static helpers read the pack version, the minimum version and
 * the shortcut drawable.
 */
package com.samsung.android.sdk.clockface;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ClockFaceConfigManager {
    private static final String TAG = ClockFaceConfigManager.class.getSimpleName();
    /**
     * True only on "eng" builds. getClockFaceConfig then treats every call as a version change and
     * reparses, so cached results are never reused there.
     */
    private static final boolean DEBUG = "eng".equals(Build.TYPE);

    /**
     * Each family owns one bit in mDirtyFlag. FLAG_ALL sets all four bits at once when the pack
     * version changes.
     */
    private static final int FLAG_DIGITAL = 1 << 0;
    private static final int FLAG_ANALOG = 1 << 1;
    private static final int FLAG_LETTER = 1 << 3;
    private static final int FLAG_CUSTOM = 1 << 4;
    private static final int FLAG_ALL = FLAG_DIGITAL | FLAG_ANALOG | FLAG_LETTER | FLAG_CUSTOM;

    /**
     * Pack version the caches were built from. It starts at -1, the same value getClockFaceVersion
     * returns when the pack is not installed, so the first lookup with no pack installed sees no
     * change.
     */
    private static int mClockFaceVersion = -1;
    /**
     * A set bit means that family's cache must be reparsed before its next lookup.
     * getClockFaceConfig sets all bits, and parseClockFaceConfig clears one bit per call.
     */
    private static int mDirtyFlag = 0;

    private Context mContext;
    private PackageManager mPackageManager;
    /**
     * Keyed by the full clock face type, including alignment offsets. The maps are static and
     * shared by all instances, so they are read and written only under the class lock in
     * getClockFaceConfig.
     */
    private static final SparseArray<ClockFaceConfig> mCustomClockFaceConfigList = new SparseArray<>();
    private static final SparseArray<ClockFaceConfig> mDigitalClockFaceConfigList = new SparseArray<>();
    private static final SparseArray<ClockFaceConfig> mAnalogClockFaceConfigList = new SparseArray<>();
    private static final SparseArray<ClockFaceConfig> mLetterClockFaceConfigList = new SparseArray<>();

    /**
     * Creates a new instance.
     *
     * @param context The Context
     */
    public ClockFaceConfigManager(Context context) {
        mContext = context;
        mPackageManager = mContext.getPackageManager();
    }

    /**
     * Checks whether the Clock Pack is updated.
     *
     * @return Whether the Clock Pack is updated
     */
    public boolean isPackageInfoChanged() {
        // Only compares versions and updates nothing. Once the pack changes, this keeps returning
        // true until getClockFaceConfig records the new version.
        int currentVersion = getClockFaceVersion(mContext);
        return mClockFaceVersion != currentVersion;
    }

    /**
     * Gets the ClockFaceConfig for a specific primary clock face item.
     *
     * @param clockFaceType The clock face type
     * @param category The clock face category
     * @return The ClockFaceConfig, If not found, returns null
     */
    public ClockFaceConfig getClockFaceConfig(int clockFaceType, int category) {
        // Locks on the class, not the instance, because the caches and flags it touches are
        // static.
        synchronized (ClockFaceConfigManager.class) {
            Log.d(TAG, "getClockFaceConfig: faceClockType = " + clockFaceType + " faceCategory " + category);
            int clockPackVersion = ClockFaceConfigManager.getClockFaceVersion(mContext);
            if (DEBUG || mClockFaceVersion != clockPackVersion) {
                Log.d(TAG, "getClockFaceConfig: ClockFace Version is changed from "
                        + mClockFaceVersion + " to " + clockPackVersion);
                mClockFaceVersion = clockPackVersion;
                mDirtyFlag = FLAG_ALL;
                // -1 means the pack is not installed, so every cache is emptied and no config can
                // be returned.
                if (mClockFaceVersion == -1) {
                    clearAll();
                    return null;
                }
                // Only the requested family is parsed now. The other three keep their dirty bits
                // until they are asked for.
                parseClockFaceConfig(clockFaceType);
            } else if (isDirty(clockFaceType)) {
                parseClockFaceConfig(clockFaceType);
            }

            // The requested category bits must all be present in the config's category. For
            // example, config category 0b110 matches a request for 0b010 but not 0b011, and a
            // request for 0 matches any config found.
            ClockFaceConfig config = getClockFaceConfigList(clockFaceType).get(clockFaceType);
            if (config == null || (config.getCategory() & category) != category)
                return null;
            return config;
        }
    }

    private void parseClockFaceConfig(int clockFaceType) {
        SparseArray<ClockFaceConfig> configList = getClockFaceConfigList(clockFaceType);
        // The cache is emptied first so entries removed from the pack do not survive the reparse.
        configList.clear();

        String metaData;
        int typeBase;
        // clock face types are grouped by their ten-thousands range
        switch (clockFaceType / 10000 * 10000) {
            // Unknown families fall through to digital, matching getClockFaceConfigList. The base
            // is the type rounded down by integer division, so 10523 gives 10000. The dirty bit is
            // cleared before the pack is read, so a failed parse or missing meta-data also counts
            // as parsed, and the family stays empty until the next version change.
            default:
            case ClockFaceConstants.TYPE_FACE_CLOCK_DIGITAL:
                typeBase = ClockFaceConstants.TYPE_FACE_CLOCK_DIGITAL;
                mDirtyFlag &= ~FLAG_DIGITAL;
                metaData = "com.samsung.android.clockface.digital";
                break;
            case ClockFaceConstants.TYPE_FACE_CLOCK_ANALOG:
                typeBase = ClockFaceConstants.TYPE_FACE_CLOCK_ANALOG;
                mDirtyFlag &= ~FLAG_ANALOG;
                metaData = "com.samsung.android.clockface.analog";
                break;
            case ClockFaceConstants.TYPE_FACE_CLOCK_LETTER:
                typeBase = ClockFaceConstants.TYPE_FACE_CLOCK_LETTER;
                mDirtyFlag &= ~FLAG_LETTER;
                metaData = "com.samsung.android.clockface.letter";
                break;
            case ClockFaceConstants.TYPE_FACE_CLOCK_CUSTOM:
                typeBase = ClockFaceConstants.TYPE_FACE_CLOCK_CUSTOM;
                mDirtyFlag &= ~FLAG_CUSTOM;
                metaData = "com.samsung.android.clockface.custom";
                break;
        }
        // Declared outside the try so the finally block can close it on every path, including the
        // early returns.
        XmlResourceParser xmlParser = null;
        try {
            // Throws NameNotFoundException when the pack is absent, which the first catch turns
            // into an empty cache.
            ApplicationInfo clockPackApplicationInfo =
                    mPackageManager.getApplicationInfo("com.samsung.android.app.clockface",
                            PackageManager.GET_META_DATA);
            Resources clockPackResources =
                    mPackageManager.getResourcesForApplication(clockPackApplicationInfo);
            xmlParser =
                    clockPackApplicationInfo.loadXmlMetaData(mContext.getPackageManager(),
                            metaData);
            if (xmlParser == null) {
                Log.w(TAG, "No " + metaData + " meta-data for clock face");
                return;
            }
            int eventType;
            // Skips ahead to the first start tag or the end of the document, so the root name can
            // be checked.
            do {
                eventType = xmlParser.next();
            } while (eventType != XmlPullParser.END_DOCUMENT && eventType != XmlPullParser.START_TAG);

            if (!"clockface".equals(xmlParser.getName())) {
                Log.w(TAG, "Meta-data does not start with clockface tag");
                return;
            }

            // Each pass inspects the current event and then advances with next() at the bottom.
            // Only ClockFaceAttr start tags produce configs, and every other event is stepped
            // over.
            while ((eventType = xmlParser.getEventType()) != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && xmlParser.getName().equals("ClockFaceAttr")) {
                    ClockFaceConfig.Builder configBuilder = new ClockFaceConfig.Builder();

                    int faceClockType = xmlParser.getAttributeIntValue(
                            "http://schemas.android.com/apk/res-auto", "faceClockType", -1);
                    int faceCategory = xmlParser.getAttributeIntValue(
                            "http://schemas.android.com/apk/res-auto", "faceCategory", 0);
                    int faceVersionCode = xmlParser.getAttributeIntValue(
                            "http://schemas.android.com/apk/res-auto", "faceVersionCode", 1);
                    // Types written relative to the family are shifted into its range. With a base
                    // of 20000, a value of 5 becomes 20005, while 20005 is kept as is.
                    if (faceClockType < typeBase) {
                        faceClockType += typeBase;
                    }

                    configBuilder.setFaceClockType(faceClockType);
                    configBuilder.setCategory(faceCategory);
                    configBuilder.setVersionCode(faceVersionCode);

                    // These strings may be written as resource references or as literal text, and
                    // loadXmlString handles both.
                    String time12hour = loadXmlString(xmlParser, clockPackResources, "faceFormat12HourMin", null);
                    String time24hour = loadXmlString(xmlParser, clockPackResources, "faceFormat24HourMin", null);
                    boolean firstZeroClock = xmlParser.getAttributeBooleanValue(
                            "http://schemas.android.com/apk/res-auto", "face2DigitHour", false);
                    String faceFormatDate = loadXmlString(xmlParser, clockPackResources, "faceFormatDate", null);
                    int faceDateType = xmlParser.getAttributeIntValue(
                            "http://schemas.android.com/apk/res-auto", "faceDateType", ClockFaceConfig.DATE_TYPE_FULL_DATE);

                    configBuilder.setFormat12HourMin(time12hour);
                    configBuilder.setFormat24HourMin(time24hour);
                    configBuilder.set2DigitHour(firstZeroClock);
                    configBuilder.setFormatDate(faceFormatDate);
                    configBuilder.setDateType(faceDateType);

                    // Ratios are read only for scalable faces, and other faces keep the builder's
                    // ratios of 1. The constructor then caps each smaller size at the one above
                    // it, so 0.9, 0.95, 0.8, 0.85 are stored as 0.9, 0.9, 0.8, 0.8.
                    boolean faceClockScalable = xmlParser.getAttributeBooleanValue(
                            "http://schemas.android.com/apk/res-auto", "faceClockScalable", false);
                    if (faceClockScalable) {
                        float mediumRatio = xmlParser.getAttributeFloatValue(
                                "http://schemas.android.com/apk/res-auto", "faceScaleRatioMedium", 1);
                        float mediumSmallRatio = xmlParser.getAttributeFloatValue(
                                "http://schemas.android.com/apk/res-auto", "faceScaleRatioMediumSmall", 1);
                        float smallRatio = xmlParser.getAttributeFloatValue(
                                "http://schemas.android.com/apk/res-auto", "faceScaleRatioSmall", 1);
                        float extraSmallRatio = xmlParser.getAttributeFloatValue(
                                "http://schemas.android.com/apk/res-auto", "faceScaleRatioExtraSmall", 1);
                        configBuilder.setScalable(true);
                        configBuilder.setMediumScaleInfo(mediumRatio);
                        configBuilder.setMediumSmallScaleInfo(mediumSmallRatio);
                        configBuilder.setSmallScaleInfo(smallRatio);
                        configBuilder.setExtraSmallScaleInfo(extraSmallRatio);
                    }

                    int faceUpdatePeriodType = xmlParser.getAttributeIntValue(
                            "http://schemas.android.com/apk/res-auto", "faceUpdatePeriodType", ClockFaceConfig.UPDATE_PERIOD_TYPE_NONE);
                    configBuilder.setUpdatePeriodType(faceUpdatePeriodType);

                    // Defaults to true when the attribute is absent, unlike the builder, whose
                    // field starts false.
                    boolean useColorChip = xmlParser.getAttributeBooleanValue(
                            "http://schemas.android.com/apk/res-auto", "useColorChip", true);
                    configBuilder.setUseColorChip(useColorChip);

                    // Bit mask that ClockFaceConfig.hasBattery later tests against.
                    int batteryCategory = xmlParser.getAttributeIntValue(
                            "http://schemas.android.com/apk/res-auto", "batteryCategory", 0);
                    configBuilder.setBatteryCategory(batteryCategory);

                    ClockFaceConfig config = configBuilder.build();
                    Log.d(TAG, "parseClockFaceConfig: " + config);
                    // Stored under the shifted type, which is the key getClockFaceConfig looks up.
                    configList.put(faceClockType, config);

                    // A bit mask of extra alignments. For each set bit the same builder is reused
                    // with only the type changed, so every aligned copy shares all other settings
                    // but is a separate config object under its own key.
                    int faceAdditionalAlign = xmlParser.getAttributeIntValue(
                            "http://schemas.android.com/apk/res-auto", "faceAdditionalAlign", 0);
                    if (faceAdditionalAlign > 0) {
                        Log.d(TAG, "parseClockFaceConfig:"
                                + " additional align = 0x" + Integer.toHexString(faceAdditionalAlign));
                        // each additional alignment is registered under its own offset from the base type
                        if ((faceAdditionalAlign & ClockFaceConstants.LEFT_ALIGN) != 0) {
                            int alignedType = faceClockType + ClockFaceConstants.FLAG_TYPE_LEFT_ALIGN;
                            configBuilder.setFaceClockType(alignedType);
                            configList.put(alignedType, configBuilder.build());
                        }
                        if ((faceAdditionalAlign & ClockFaceConstants.RIGHT_ALIGN) != 0) {
                            int alignedType = faceClockType + ClockFaceConstants.FLAG_TYPE_RIGHT_ALIGN;
                            configBuilder.setFaceClockType(alignedType);
                            configList.put(alignedType, configBuilder.build());
                        }
                        if ((faceAdditionalAlign & ClockFaceConstants.CENTER_ALIGN) != 0) {
                            int alignedType = faceClockType + ClockFaceConstants.FLAG_TYPE_CENTER_ALIGN;
                            configBuilder.setFaceClockType(alignedType);
                            configList.put(alignedType, configBuilder.build());
                        }
                    }
                }
                // Advances the parser. Without this step the loop would re-read the same event
                // forever.
                xmlParser.next();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The pack is missing, so this family's cache stays empty.
            Log.d(TAG, "parseClockFaceConfig: cannot find clock face");
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (xmlParser != null) {
                xmlParser.close();
            }
        }
    }

    /**
     * A resource reference takes precedence and is resolved through the pack's own Resources,
     * falling back to defaultValue if the id cannot be found. Otherwise the literal attribute text
     * is used, and an absent attribute also yields defaultValue.
     */
    private String loadXmlString(XmlResourceParser parser, Resources res, String name, String defaultValue) {
        String value = defaultValue;
        int resId = parser.getAttributeResourceValue(
                "http://schemas.android.com/apk/res-auto", name, 0);
        if (resId != 0) {
            try {
                value = res.getString(resId);
            } catch (Resources.NotFoundException e) {
                // fall back to the default value
            }
        } else {
            String nonResValue = parser.getAttributeValue(
                    "http://schemas.android.com/apk/res-auto", name);
            if (nonResValue != null) {
                value = nonResValue;
            }
        }
        return value;
    }

    /**
     * Empties all four caches. It is used when the pack is uninstalled, which the per-family parse
     * cannot detect.
     */
    private void clearAll() {
        mCustomClockFaceConfigList.clear();
        mDigitalClockFaceConfigList.clear();
        mAnalogClockFaceConfigList.clear();
        mLetterClockFaceConfigList.clear();
    }

    /**
     * Uses the same family routing as parseClockFaceConfig and isDirty, including the digital
     * default, so a lookup always reads the cache that the parse filled.
     */
    private SparseArray<ClockFaceConfig> getClockFaceConfigList(int clockFaceType) {
        int typeBase = clockFaceType / 10000 * 10000;
        switch (typeBase) {
            default:
            case ClockFaceConstants.TYPE_FACE_CLOCK_DIGITAL:
                return mDigitalClockFaceConfigList;
            case ClockFaceConstants.TYPE_FACE_CLOCK_ANALOG:
                return mAnalogClockFaceConfigList;
            case ClockFaceConstants.TYPE_FACE_CLOCK_LETTER:
                return mLetterClockFaceConfigList;
            case ClockFaceConstants.TYPE_FACE_CLOCK_CUSTOM:
                return mCustomClockFaceConfigList;
        }
    }

    /**
     * Reports the dirty bit for the family that the type rounds down to, with unknown families
     * mapped to digital.
     */
    private boolean isDirty(int clockFaceType) {
        boolean dirty = false;
        switch (clockFaceType / 10000 * 10000) {
            default:
            case ClockFaceConstants.TYPE_FACE_CLOCK_DIGITAL:
                dirty = (mDirtyFlag & FLAG_DIGITAL) != 0;
                break;
            case ClockFaceConstants.TYPE_FACE_CLOCK_ANALOG:
                dirty = (mDirtyFlag & FLAG_ANALOG) != 0;
                break;
            case ClockFaceConstants.TYPE_FACE_CLOCK_LETTER:
                dirty = (mDirtyFlag & FLAG_LETTER) != 0;
                break;
            case ClockFaceConstants.TYPE_FACE_CLOCK_CUSTOM:
                dirty = (mDirtyFlag & FLAG_CUSTOM) != 0;
                break;
        }
        return dirty;
    }

    /**
     * Returns value of Min Clock Face version
     *
     * @hide
     */
    public static int getMinClockFaceVersionOfClockPack(Context context) {
        // Stays -1 whenever anything fails, because every exception is caught below, including a
        // missing meta-data bundle on the lookup path.
        int minVersion = -1;
        try {
            // When the caller is the host package, it reads its own meta-data directly. Any other
            // caller asks the package manager for the host's meta-data.
            if (context.getApplicationInfo().metaData != null
                    && ClockFaceConstants.getHostPackageName().equals(context.getPackageName())) {
                minVersion = context.getApplicationInfo().metaData.getInt("min_clock_face_version", -1);
            } else {
                minVersion = context.getPackageManager().getApplicationInfo(
                        ClockFaceConstants.getHostPackageName(), PackageManager.GET_META_DATA).metaData.getInt(
                        "min_clock_face_version", -1);
            }
            Log.d(TAG, "getMinClockFaceVersionOfClockPack: minClockFaceVersion = " + minVersion);
        } catch (Exception e) {
            Log.d(TAG, "getMinClockFaceVersionOfClockPack: exception = " + e);
        }
        return minVersion;
    }

    /**
     * Returns value of Current Clock face version
     *
     * @hide
     */
    public static int getClockFaceVersion(Context context) {
        PackageInfo packageInfo;
        // -1 means the pack is not installed, which getClockFaceConfig treats as a signal to clear
        // every cache.
        int result = -1;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    "com.samsung.android.app.clockface", 0);
            if (packageInfo != null) {
                result = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            // clock face package is not installed
        }

        return result;
    }

    /**
     * Returns value of Clock Face Shortcut Drawable
     *
     * @hide
     */
    public static Drawable getClockFaceShortcutDrawable(Context context) {
        // Each failure below returns null instead of throwing, so callers only need a null check.
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            Log.e(TAG, "getClockFaceShortcutDrawable: packageManager is null");
            return null;
        }
        try {
            PackageInfo clockPkgInfo = pm.getPackageInfo("com.samsung.android.app.clockface",
                    PackageManager.GET_META_DATA);
            if (clockPkgInfo == null) {
                Log.d(TAG, "getClockFaceShortcutDrawable:  no package here");
                return null;
            }
            if (clockPkgInfo.applicationInfo.metaData == null) {
                Log.w(TAG, "getClockFaceShortcutDrawable: invalid meta data is null");
                return null;
            }
            // The meta-data holds a drawable resource id inside the pack, and -1 means the key is
            // absent.
            int shortcutRes = clockPkgInfo.applicationInfo.metaData.getInt("com.samsung.android.clockface.shortcut", -1);
            if (shortcutRes == -1) return null;
            Resources res = pm.getResourcesForApplication("com.samsung.android.app.clockface");
            // Resolved through the pack's Resources with no theme, since the id belongs to that
            // package, not the caller.
            Drawable d = res.getDrawable(shortcutRes, null);
            if (d == null) {
                Log.w(TAG, "getClockFaceShortcutDrawable: can not get drawable");
                return null;
            }
            return d;
        } catch (Resources.NotFoundException | PackageManager.NameNotFoundException e) {
            Log.w(TAG, "getClockFaceShortcutDrawable: " + e.getMessage());
        }
        return null;
    }
}
