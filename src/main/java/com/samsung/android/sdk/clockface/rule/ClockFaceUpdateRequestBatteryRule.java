package com.samsung.android.sdk.clockface.rule;

import android.os.BatteryManager;

import com.samsung.android.sdk.clockface.request.ClockFaceUpdateRequester;
import com.samsung.android.sdk.clockface.rule.action.BatteryAction;

/**
 * Rule that requests a clock face update when the battery info changes.
 */

public class ClockFaceUpdateRequestBatteryRule extends AbsRule<Integer>
        implements BatteryAction<Integer>, ClockFaceUpdateRequester {

    /**
     * Bit flags that can be OR-ed together, e.g. TYPE_LEVEL | TYPE_STATUS = 3; each check in
     * onApply tests its own bit.
     */
    public static final int TYPE_LEVEL = 1;
    public static final int TYPE_STATUS = 2;
    public static final int TYPE_PLUG = 4;
    public static final int TYPE_CHARGINGTYPE = 8;

    private ClockFaceUpdateRequester.OnClockFaceUpdateRequestListener mClockFaceUpdateRequestListener;
    private AbsRule<Integer>.RuleItem<Integer> mCurrentStatus = new RuleItem<>(Integer.class, "currentStatus", BatteryManager.BATTERY_STATUS_UNKNOWN);
    private AbsRule<Integer>.RuleItem<Integer> mCurrentPlugType = new RuleItem<>(Integer.class, "currentPlugType", 0);
    private AbsRule<Integer>.RuleItem<Integer> mCurrentLevel = new RuleItem<>(Integer.class, "currentLevel", -1);
    private AbsRule<Integer>.RuleItem<Long> mCurrentChargeTime = new RuleItem<>(Long.class, "currentChargeTime", -1L);
    private AbsRule<Integer>.RuleItem<Integer> mCurrentChargingType = new RuleItem<>(Integer.class, "currentChargingType", 0);

    private AbsRule<Integer>.RuleItem<Integer> mUpdateType = new RuleItem<>(Integer.class, "updateType", 0);
    // default period is every 5% of battery level.
    private AbsRule<Integer>.RuleItem<Integer> mUpdatePeriodLevel = new RuleItem<>(Integer.class, "updatePeriodLevel", 5);

    private int mPrevLevel = -1;
    private int mPrevStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;
    private int mPrevPlugType = 0;
    private int mPrevChargingType = 0;


    /**
     * Creates an instance.
     */
    public ClockFaceUpdateRequestBatteryRule() {
    }

    /**
     * Creates an instance. with update type
     */
    public ClockFaceUpdateRequestBatteryRule(int updateType) {
        // Any bit outside the four flags rejects the whole value, e.g. 16 or 17, leaving the
        // update type at 0 so onApply never returns true.
        if ((updateType & ~(TYPE_LEVEL | TYPE_STATUS | TYPE_PLUG | TYPE_CHARGINGTYPE)) == 0) {
            mUpdateType.set(updateType);
        }
    }


    /**
     * Set period of battery level to update
     * <ul>
     * <li>Range value is 1~99.</li>
     * </ul>
     *
     * @param periodLevel level period
     * @return this instance
     */
    public ClockFaceUpdateRequestBatteryRule setUpdatePeriodLevel(int periodLevel) {
        // Out-of-range values are ignored and the previous period, 5 by default, stays; this also
        // keeps the modulus in isNeedUpdate from being zero.
        if (periodLevel > 0 && periodLevel < 100) {
            mUpdatePeriodLevel.set(periodLevel);
        }
        return this;
    }

    @Override
    protected boolean onApply(Integer dummy) {
        // Checks run in flag order and the first change found wins; only the level is filtered by
        // the period, the others fire on any change.
        if (((mUpdateType.get() & TYPE_LEVEL) != 0) && isNeedUpdate(mPrevLevel, mCurrentLevel.get())) {
            return true;
        }

        if (((mUpdateType.get() & TYPE_STATUS) != 0) && !mCurrentStatus.get().equals(mPrevStatus)) {
            return true;
        }

        if (((mUpdateType.get() & TYPE_PLUG) != 0) && !mCurrentPlugType.get().equals(mPrevPlugType)) {
            return true;
        }

        return (((mUpdateType.get() & TYPE_CHARGINGTYPE) != 0) && !mCurrentChargingType.get().equals(mPrevChargingType));
    }


    private boolean isNeedUpdate(int prevLevel, int currentLevel) {
        // Fires on the first reading (prev -1), on reaching 0, or on landing exactly on a multiple
        // of the period. With period 5: 41→40 fires, 43→42 does not, and 41→39 does not because 40
        // is skipped.
        return prevLevel != currentLevel && (prevLevel == -1 || currentLevel == 0 || (currentLevel % mUpdatePeriodLevel.get() == 0));
    }


    /**
     * setCurrentBatteryInfo
     *
     * @param status battery status
     * @param plugType plug type
     * @param level battery level
     * @param chargeTime charge time
     * @param chargingType charging type
     */
    @Override
    public void setCurrentBatteryInfo(int status, int plugType, int level, long chargeTime, int chargingType) {
        // The previous values must be copied before the current ones are overwritten; otherwise
        // prev equals current and no change is ever seen. Charge time is stored but never
        // compared.
        mPrevLevel = mCurrentLevel.get();
        mPrevStatus = mCurrentStatus.get();
        mPrevPlugType = mCurrentPlugType.get();
        mPrevChargingType = mCurrentChargingType.get();

        mCurrentStatus.set(status);
        mCurrentPlugType.set(plugType);
        mCurrentLevel.set(level);
        mCurrentChargeTime.set(chargeTime);
        mCurrentChargingType.set(chargingType);
    }

    @Override
    public void setOnClockFaceRequestListener(ClockFaceUpdateRequester.OnClockFaceUpdateRequestListener listener) {
        mClockFaceUpdateRequestListener = listener;
    }

    /**
     * Checks whether an update is needed and notifies the listener if so.
     *
     * @return true if an update is needed, false if not.
     */
    @Override
    public boolean apply(Integer dummy) {
        // The listener is notified only when an update is needed, and the result does not depend
        // on a listener being set.
        if (onApply(dummy)) {
            if (mClockFaceUpdateRequestListener != null) {
                mClockFaceUpdateRequestListener.onClockFaceUpdateRequest();
            }
            return true;
        }
        return false;
    }
}
