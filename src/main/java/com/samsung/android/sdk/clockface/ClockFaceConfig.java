package com.samsung.android.sdk.clockface;

/**
 * Immutable set of display settings for one clock face type. It can only be created through
 * Builder, and every field is fixed once the constructor returns.
 */
public class ClockFaceConfig {
    /**
     * Defines Update Period Type.
     *
     * These are used with
     * {@link ClockFaceConfig#getUpdatePeriodType()}.
     */
    /**
     * Definition of Update Period None
     *
     */
    public static final int UPDATE_PERIOD_TYPE_NONE = 0;
    /**
     * Definition of Update Period Every Min
     *
     */
    public static final int UPDATE_PERIOD_TYPE_EVERY_MIN = 1;
    /**
     * Definition of Update Period Every Hour
     *
     */
    public static final int UPDATE_PERIOD_TYPE_EVERY_HOUR = 2;
    /**
     * Definition of Update Period Every Day
     *
     */
    public static final int UPDATE_PERIOD_TYPE_EVERY_DAY = 3;
    /**
     * Definition of Update Period Every Month
     *
     */
    public static final int UPDATE_PERIOD_TYPE_EVERY_MONTH = 4;
    /**
     * Definition of Update Period Every Year
     *
     */
    public static final int UPDATE_PERIOD_TYPE_EVERY_YEAR = 5;
    /**
     * Defines Date Type.
     *
     * These are used with
     * {@link ClockFaceConfig#getDateType()}.
     */
    /**
     * Definition of Full Date(week text + month + time text + date).
     * <pre>
     * Example:(December 31, tue) and ("31", "12", "tue")
     */
    public static final int DATE_TYPE_FULL_DATE = 1;
    /**
     * Definition of Weekday of week text only.
     * <pre>
     * Example: tue
     */
    public static final int DATE_TYPE_SPLIT_DATE_WEEK = 2;

    /**
     * These mirror the Builder fields one for one. There are no setters, so a built config never
     * changes when its Builder is reused.
     */
    private int mClockFaceType;
    private int mCategory;
    private int mVersionCode;
    private String mFormat12HourMin;
    private String mFormat24HourMin;
    private boolean m2DigitHour;
    private String mFormatDate;
    private int mDateType;
    private boolean mScalable;
    private float mScaleRatioMedium;
    private float mScaleRatioMediumSmall;
    private float mScaleRatioSmall;
    private float mScaleRatioExtraSmall;
    private int mUpdatePeriodType;
    private boolean mUseColorChip;
    private int mBatteryCategory;

    /**
     * Copies the Builder values at this moment, so later setter calls on the same Builder do not
     * reach this instance. ClockFaceConfigManager relies on this when it builds several configs
     * from one Builder.
     */
    private ClockFaceConfig(Builder b) {
        mClockFaceType = b.mClockFaceType;
        mCategory = b.mCategory;
        mVersionCode = b.mVersionCode;
        mFormat12HourMin = b.mFormat12HourMin;
        mFormat24HourMin = b.mFormat24HourMin;
        m2DigitHour = b.m2DigitHour;
        mFormatDate = b.mFormatDate;
        mDateType = b.mDateType;
        mScalable = b.mScalable;
        mScaleRatioMedium = b.mScaleRatioMedium;
        // The smaller sizes are clamped so that Medium >= MediumSmall >= Small >= ExtraSmall
        // always holds. Each min uses the value already clamped on the line above, so these lines
        // must stay in this order. Example: inputs 0.9, 1.0, 0.8, 0.85 become 0.9, 0.9, 0.8, 0.8.
        // If an earlier ratio is NaN, Math.min carries NaN into every later ratio.
        mScaleRatioMediumSmall = Math.min(mScaleRatioMedium, b.mScaleRatioMediumSmall);
        mScaleRatioSmall = Math.min(mScaleRatioMediumSmall, b.mScaleRatioSmall);
        mScaleRatioExtraSmall = Math.min(mScaleRatioSmall, b.mScaleRatioExtraSmall);
        mUpdatePeriodType = b.mUpdatePeriodType;
        mUseColorChip = b.mUseColorChip;
        mBatteryCategory = b.mBatteryCategory;
    }

    /**
     * Gets the clock face type for a specific primary clock face item.
     *
     * @return The clock face type
     */
    public int getClockFaceType() {
        return mClockFaceType;
    }

    /**
     * Gets the clock face category for a specific primary clock face item.
     *
     * @return The clock face category
     */
    public int getCategory() {
        return mCategory;
    }

    /**
     * Gets the version code for a specific primary clock face item.
     *
     * @return The version code
     */
    public int getVersionCode() {
        return mVersionCode;
    }

    /**
     * Gets the time (12 hours format, e.g. "hh:mm") for a specific primary clock face item.
     *
     * @return The time format for 12 hours type
     */
    public String getFormat12HourMin() {
        return mFormat12HourMin;
    }

    /**
     * Gets the time (24 hours format, e.g. "HH:mm") for a specific primary clock face item.
     *
     * @return The time format for 24 hours type
     */
    public String getFormat24HourMin() {
        return mFormat24HourMin;
    }

    /**
     * Checks whether the 12h time is 2 digit format for a specific primary clock face item.
     *
     * @return Whether the 12h time is 2 digit format
     */
    public boolean is2DigitHour() {
        return m2DigitHour;
    }

    /**
     * Gets the locale-specific date format (e.g. "mm/dd") for a specific primary clock face item.
     *
     * @return The date format for locale
     */
    public String getFormatDate() {
        return mFormatDate;
    }

    /**
     * Gets the date type for a specific primary clock face item.
     *
     * @return The date type
     */
    public int getDateType() {
        return mDateType;
    }

    /**
     * Checks whether the clock face is scalable for a specific primary clock face item.
     *
     * @return Whether the clock face is scalable
     */
    public boolean isScalable() {
        return mScalable;
    }

    /**
     * Gets the medium scale ratio for a specific primary clock face item.
     *
     * @return The medium scale ratio
     */
    public float getScaleRatioMedium() {
        return mScaleRatioMedium;
    }

    /**
     * Gets the medium small scale ratio for a specific primary clock face item.
     *
     * @return The medium small scale ratio
     */
    public float getScaleRatioMediumSmall() {
        return mScaleRatioMediumSmall;
    }

    /**
     * Gets the small scale ratio for a specific primary clock face item.
     *
     * @return The small scale ratio
     */
    public float getScaleRatioSmall() {
        return mScaleRatioSmall;
    }

    /**
     * Gets the extra small scale ratio for a specific primary clock face item.
     *
     * @return The extra small scale ratio
     */
    public float getScaleRatioExtraSmall() {
        return mScaleRatioExtraSmall;
    }

    /**
     * Gets the update period type for a specific primary clock face item.
     *
     * @return The update period type
     */
    public int getUpdatePeriodType() {
        return mUpdatePeriodType;
    }

    /**
     * Gets the color chip flag for a specific primary clock face item.
     *
     * @return The color chip flag
     */
    public boolean getUseColorChip() {
        return mUseColorChip;
    }

    /**
     * Checks whether the battery category of a specific primary clock face item
     * contains any of the given flags.
     *
     * @return Whether any of the given battery flags is set
     */
    public boolean hasBattery(int batteryFlags) {
        // Returns true if any bit of batteryFlags is also set in the battery category. For example,
        // category 0b101 with batteryFlags = 0b100 gives true, and batteryFlags = 0b010 gives
        // false. Passing 0 always gives false.
        return (mBatteryCategory & batteryFlags) != 0;
    }

    @Override
    public String toString() {
        return "[ClockFaceConfig: type = " + mClockFaceType + ", Category = " + mCategory
                + ", VersionCode = " + mVersionCode + ", Format12HourMin = " + mFormat12HourMin
                + ", Format24HourMin = " + mFormat24HourMin + ", m2DigitHour = " + m2DigitHour
                + ", FormatDate = " + mFormatDate + ", DateType = " + mDateType
                + ", Scalable = " + mScalable + ", ScaleRatioMedium = " + mScaleRatioMedium
                + ", ScaleRatioMediumSmall = " + mScaleRatioMediumSmall + ", ScaleRatioSmall = "
                + mScaleRatioSmall + ", ScaleRatioExtraSmall = " + mScaleRatioExtraSmall
                + ", UpdatePeriodType = " + mUpdatePeriodType + ", UseColorChip = " + mUseColorChip
                + ", BatteryCategory = " + mBatteryCategory + "]";
    }

    /**
     * Package-private and filled in by ClockFaceConfigManager while it parses XML. Setters return
     * this so calls can be chained. Each build() call takes a fresh snapshot, so the same Builder
     * can produce several configs that differ only in the fields changed between calls.
     */
    static class Builder {
        private int mClockFaceType;
        private int mCategory;
        private int mVersionCode;
        private String mFormat12HourMin;
        private String mFormat24HourMin;
        private boolean m2DigitHour;
        private String mFormatDate;
        private int mDateType;
        private boolean mScalable;
        private float mScaleRatioMedium;
        private float mScaleRatioMediumSmall;
        private float mScaleRatioSmall;
        private float mScaleRatioExtraSmall;
        private int mUpdatePeriodType;
        private boolean mUseColorChip;
        private int mBatteryCategory;

        /**
         * These defaults mean no scaling (all ratios 1), version 1, full date, and no periodic
         * update. Fields not set here keep the Java defaults: type and category 0, and 2-digit
         * hour, color chip and battery category false or 0. The parser uses true as the color chip
         * default, so parsed configs differ from this Builder default.
         */
        public Builder() {
            mVersionCode = 1;
            mFormat12HourMin = null;
            mFormat24HourMin = null;
            mFormatDate = null;
            mDateType = ClockFaceConfig.DATE_TYPE_FULL_DATE;
            mScalable = false;
            mScaleRatioMedium = 1;
            mScaleRatioMediumSmall = 1;
            mScaleRatioSmall = 1;
            mScaleRatioExtraSmall = 1;
            mUpdatePeriodType = ClockFaceConfig.UPDATE_PERIOD_TYPE_NONE;

        }

        /**
         * The method name uses "FaceClock" but it sets mClockFaceType.
         */
        Builder setFaceClockType(int clockFaceType) {
            mClockFaceType = clockFaceType;
            return this;
        }

        Builder setCategory(int category) {
            mCategory = category;
            return this;
        }

        Builder setVersionCode(int versionCode) {
            mVersionCode = versionCode;
            return this;
        }

        Builder setFormat12HourMin(String faceFormat12HourMin) {
            mFormat12HourMin = faceFormat12HourMin;
            return this;
        }

        Builder setFormat24HourMin(String faceFormat24HourMin) {
            mFormat24HourMin = faceFormat24HourMin;
            return this;
        }

        Builder set2DigitHour(boolean firstZeroClock) {
            m2DigitHour = firstZeroClock;
            return this;
        }

        Builder setFormatDate(String faceFormatDate) {
            mFormatDate = faceFormatDate;
            return this;
        }

        Builder setDateType(int faceDateType) {
            mDateType = faceDateType;
            return this;
        }

        Builder setScalable(boolean scalable) {
            mScalable = scalable;
            return this;
        }

        /**
         * Ratios are stored here exactly as given. Clamping happens only in the ClockFaceConfig
         * constructor, so the order of these setter calls does not matter.
         */
        Builder setMediumScaleInfo(float ratio) {
            mScaleRatioMedium = ratio;
            return this;
        }

        Builder setMediumSmallScaleInfo(float ratio) {
            mScaleRatioMediumSmall = ratio;
            return this;
        }

        Builder setSmallScaleInfo(float ratio) {
            mScaleRatioSmall = ratio;
            return this;
        }

        Builder setExtraSmallScaleInfo(float ratio) {
            mScaleRatioExtraSmall = ratio;
            return this;
        }

        Builder setUpdatePeriodType(int updatePeriodType) {
            mUpdatePeriodType = updatePeriodType;
            return this;
        }

        Builder setUseColorChip(boolean useColorChip) {
            mUseColorChip = useColorChip;
            return this;
        }

        Builder setBatteryCategory(int batteryCategory) {
            mBatteryCategory = batteryCategory;
            return this;
        }

        ClockFaceConfig build() {
            return new ClockFaceConfig(this);
        }
    }
}
