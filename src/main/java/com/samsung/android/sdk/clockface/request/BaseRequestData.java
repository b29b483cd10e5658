package com.samsung.android.sdk.clockface.request;

/**
 * Default class for display clock Face
 *
 */
public class BaseRequestData extends AbsRequestData {
    /**
     * All five items default to 0. The getters return 0 until a value is set or decoded, but
     * encode omits each item until its setter or decode has run.
     */
    private final AbsRequestData.DataItem<Integer> mClockFaceType = new DataItem<Integer>(Integer.class, "clockFaceType", 0);
    private final AbsRequestData.DataItem<Integer> mCategory = new DataItem<Integer>(Integer.class, "category", 0);
    private final AbsRequestData.DataItem<Integer> mState = new DataItem<Integer>(Integer.class, "state", 0);
    private final AbsRequestData.DataItem<Integer> mFlag = new DataItem<Integer>(Integer.class, "flag", 0);
    private final AbsRequestData.DataItem<Integer> mVersionCode = new DataItem<Integer>(Integer.class, "versionCode", 0);

    /**
     * Constructor.
     */
    public BaseRequestData() {
    }

    /**
     * Get clock Face type.
     *
     * @return clock Face type.
     */
    public int getClockFaceType() {
        // Unboxing cannot throw, because the item starts with a non-null default and set never
        // accepts null.
        return mClockFaceType.get();
    }

    /**
     * Set clock Face type.
     *
     * @param type clock Face type.
     */
    public void setClockFaceType(int type) {
        mClockFaceType.set(type);
    }

    /**
     * Get clock Face category.
     *
     * @return clock Face category.
     */
    public int getCategory() {
        return mCategory.get();
    }

    /**
     * Set clock Face category.
     *
     * @param category clock Face category.
     */
    public void setCategory(int category) {
        mCategory.set(category);
    }

    /**
     * Get clock Face state.
     *
     * @return clock Face state.
     */
    public int getState() {
        return mState.get();
    }

    /**
     * set clock Face state.
     *
     * @param state clock Face state.
     */
    public void setState(int state) {
        mState.set(state);
    }

    /**
     * Get Clock Face flag.
     *
     * @return clock Face flag.
     */
    public int getFlag() {
        return mFlag.get();
    }

    /**
     * Set clock Face flag.
     *
     * @param flag clock Face flag.
     */
    public void setFlag(int flag) {
        mFlag.set(flag);
    }

    /**
     * get version Code of clock Face.
     *
     * @return version Code.
     */
    public int getVersionCode() {
        return mVersionCode.get();
    }

    /**
     * set version Code of clock Face.
     *
     * @param versionCode version Code.
     */
    public void setVersionCode(int versionCode) {
        mVersionCode.set(versionCode);
    }
}
