package com.samsung.android.sdk.clockface.request;

/**
 * Battery request class for display clock Face
 *
 */
public class BatteryRequestData extends AbsRequestData {
    /**
     * Defaults are: status 1, plug type 0, level -1, charging time -1, charging type 0, and all
     * flags false. The getters return them, but none is encoded until set, so a receiver sees only
     * the fields the sender touched.
     */
    private final AbsRequestData.DataItem<Integer> mCurrentStatus = new DataItem<Integer>(Integer.class, "currentStatus", 1);
    private final AbsRequestData.DataItem<Integer> mCurrentPlugType = new DataItem<Integer>(Integer.class, "currentPlugType", 0);
    private final AbsRequestData.DataItem<Integer> mCurrentLevel = new DataItem<Integer>(Integer.class, "currentLevel", -1);
    private final AbsRequestData.DataItem<Long> mCurrentChargingTime = new DataItem<Long>(Long.class, "currentChargingTime", -1L);
    private final AbsRequestData.DataItem<Integer> mCurrentChargingType = new DataItem<Integer>(Integer.class, "currentChargingType", 0);
    /**
     * Calling a flag setter with false still marks the item updated, so "isStatusChanged": false
     * is encoded. Leaving the flag unset omits the key instead.
     */
    private final AbsRequestData.DataItem<Boolean> mIsStatusChanged = new DataItem<Boolean>(Boolean.class, "isStatusChanged", false);
    private final AbsRequestData.DataItem<Boolean> mIsPlugTypeChanged = new DataItem<Boolean>(Boolean.class, "isPlugTypeChanged", false);
    private final AbsRequestData.DataItem<Boolean> mIsLevelChanged = new DataItem<Boolean>(Boolean.class, "isLevelChanged", false);
    /**
     * This key starts with a capital I, unlike the other flags. JSON must use exactly this
     * spelling for the value to be decoded here.
     */
    private final AbsRequestData.DataItem<Boolean> mIsCurrentChargingTimeChanged = new DataItem<Boolean>(Boolean.class, "IsCurrentChargingTimeChanged", false);
    private final AbsRequestData.DataItem<Boolean> mIsChargingTypeChanged = new DataItem<Boolean>(Boolean.class, "isChargingTypeChanged", false);

    /**
     * Constructor.
     */
    public BatteryRequestData() {
    }

    /**
     * Get battery current status.
     *
     * @return battery current status.
     */
    public int getCurrentStatus() {
        return mCurrentStatus.get();
    }

    /**
     * Sets the current state of the Battery.
     *
     * @param status Current status of the battery.
     */
    public void setCurrentStatus(int status) {
        mCurrentStatus.set(status);
    }

    /**
     * Get current PlugType.
     *
     * @return current PlugType.
     */
    public int getCurrentPlugType() {
        return mCurrentPlugType.get();
    }

    /**
     * PlugType sets the current state of battery.
     *
     * @param plugType plugType to set.
     */
    public void setCurrentPlugType(int plugType) {
        mCurrentPlugType.set(plugType);
    }

    /**
     * Get Current battery level.
     *
     * @return current battery level.
     */
    public int getCurrentLevel() {
        return mCurrentLevel.get();
    }

    /**
     * Sets the current level of the battery.
     *
     * @param level level to set.
     */
    public void setCurrentLevel(int level) {
        mCurrentLevel.set(level);
    }

    /**
     * Get charging Time of Battery.
     *
     * @return battery charging Time.
     */
    public long getCurrentChargingTime() {
        // decode reads this with optLong, so a fractional JSON number is truncated: 1500.9 becomes
        // 1500.
        return mCurrentChargingTime.get();
    }

    /**
     * Sets the charging Time of the battery.
     *
     * @param chargingTime charging Time of the battery.
     */
    public void setCurrentChargingTime(long chargingTime) {
        mCurrentChargingTime.set(chargingTime);
    }

    /**
     * Get Current charging type.
     *
     * @return current charging type.
     */
    public int getCurrentChargingType() {
        return mCurrentChargingType.get();
    }

    /**
     * Sets the current charging type of battery.
     *
     * @param chargingType charging type of battery.
     */
    public void setCurrentChargingType(int chargingType) {
        mCurrentChargingType.set(chargingType);
    }

    /**
     * Check the status of current battery changed
     *
     * @return current battery status changed flag.
     */
    public boolean isStatusChanged() {
        return mIsStatusChanged.get();
    }

    /**
     * Set current battery status changed
     *
     * @param isChanged battery status changed.
     */
    public void setStatusChanged(boolean isChanged) {
        mIsStatusChanged.set(isChanged);
    }

    /**
     * Determine whether the current battery PlugType has change.
     *
     * @return Current battery PlugType changed flag.
     */
    public boolean isPlugTypeChanged() {
        return mIsPlugTypeChanged.get();
    }

    /**
     * Set Current battery PlugType changed
     *
     * @param isChanged battery PlugType changed
     */
    public void setPlugTypeChanged(boolean isChanged) {
        mIsPlugTypeChanged.set(isChanged);
    }

    /**
     * Check the level of current battery has changed.
     *
     * @return current battery level changed flag.
     */
    public boolean isLevelChanged() {
        return mIsLevelChanged.get();
    }

    /**
     * Set current battery level changed.
     *
     * @param isChanged battery level changed
     */
    public void setLevelChanged(boolean isChanged) {
        mIsLevelChanged.set(isChanged);
    }

    /**
     * Check whether the time of battery charging is changed
     *
     * @return changed charging time flag.
     */
    public boolean isChargingTimeChanged() {
        return mIsCurrentChargingTimeChanged.get();
    }

    /**
     * Set whether the charging Time of battery changed.
     *
     * @param isChanged battery charging Time changed.
     */
    public void setCurrentChargingTimeChanged(boolean isChanged) {
        // The setter name differs from the getter isChargingTimeChanged, but both use the same
        // item.
        mIsCurrentChargingTimeChanged.set(isChanged);
    }

    /**
     * Checks to changed the charging Type of battery.
     *
     * @return current battery charging Type flag.
     */
    public boolean isChargingTypeChanged() {
        return mIsChargingTypeChanged.get();
    }

    /**
     * Set the charging Type of battery changed.
     *
     * @param isChanged battery charging Type
     */
    public void setChargingTypeChanged(boolean isChanged) {
        mIsChargingTypeChanged.set(isChanged);
    }
}
