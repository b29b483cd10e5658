package com.samsung.android.sdk.clockface.rule;

import android.view.View;

import com.samsung.android.sdk.clockface.rule.action.BatteryAction;

import org.json.JSONObject;

/**
 * Rule used to set to the view that has interact with the battery information.<br>
 *
 * @param <T> View type
 */
public abstract class AbsViewBatteryRule<T extends View> extends AbsViewRule<T> implements BatteryAction<T> {
    /**
     * These items start at status 1, plug type 0, level -1, charge time -1 and charging type 0.
     * None is encoded until setCurrentBatteryInfo or decode sets it.
     */
    protected RuleItem<Integer> mCurrentStatus = new RuleItem<Integer>(Integer.class, "currentStatus", 1);
    protected RuleItem<Integer> mCurrentPlugType = new RuleItem<Integer>(Integer.class, "currentPlugType", 0);
    protected RuleItem<Integer> mCurrentLevel = new RuleItem<Integer>(Integer.class, "currentLevel", -1);
    protected RuleItem<Long> mCurrentChargeTime = new RuleItem<Long>(Long.class, "currentChargeTime", -1L);
    protected RuleItem<Integer> mCurrentChargingType = new RuleItem<Integer>(Integer.class, "currentChargingType", 0);

    /**
     * Leaves the view ID at its default of -1, so decode has to supply it.
     */
    AbsViewBatteryRule() {

    }

    /**
     *
     * Constructor
     *
     * @param viewId view id
     */
    public AbsViewBatteryRule(int viewId) {
        super(viewId);
    }

    /**
     * Setting object for implementing battery charging motion
     *
     * @param status battery status
     * @param plugType type of plug connected to the device
     * @param level current level of battery
     * @param chargeTime charge time
     * @param chargingType charging method
     */
    @Override
    public void setCurrentBatteryInfo(int status, int plugType, int level, long chargeTime, int chargingType) {
        // Sets all five items at once, so after one call every battery item is marked updated and
        // encoded, even values equal to the defaults.
        mCurrentStatus.set(status);
        mCurrentPlugType.set(plugType);
        mCurrentLevel.set(level);
        mCurrentChargeTime.set(chargeTime);
        mCurrentChargingType.set(chargingType);
    }

    @Override
    protected boolean onEncode() {
        return true;
    }

    @Override
    protected boolean onDecode(JSONObject obj) {
        return true;
    }
}// AbsViewBatteryRule
