package com.samsung.android.sdk.clockface;

import com.samsung.android.sdk.clockface.request.ClockFaceUpdateRequester;
import com.samsung.android.sdk.clockface.rule.AbsRule;
import com.samsung.android.sdk.clockface.rule.RuleSet;
import com.samsung.android.sdk.clockface.rule.action.Action;
import com.samsung.android.sdk.clockface.rule.action.BatteryAction;
import com.samsung.android.sdk.clockface.rule.action.ColorAction;
import com.samsung.android.sdk.clockface.rule.action.TimeAction;
import com.samsung.android.sdk.clockface.rule.action.ViewAnimatedImageAction;
import com.samsung.android.sdk.clockface.rule.action.ViewGenerateAction;
import com.samsung.android.sdk.clockface.rule.action.ViewInflateAction;
import com.samsung.android.sdk.clockface.rule.action.ViewReplaceAction;

import java.util.ArrayList;

/**
 * Base for attribute formats. The version code is fixed at construction, while the flag bitmask
 * and the face state are mutable. Subclasses hold the rules and filter them by type.
 */
public abstract class ClockFaceAttributes {
    /**
     * Per instance, so it holds the concrete subclass's simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * The converter writes and reads the fields only when the version is at least AZALEA, which is
     * 4.
     */
    public static final class VERSION_CODE {
        /**
         * version code of the Azalea attribute format.
         */
        public static final int AZALEA = 4;

    }

    /**
     * key used when get/set flag
     */
    protected static final String KEY_FLAG = "flag";

    /**
     * key used when get/set rule set
     */
    protected static final String KEY_RULE_SET = "ruleSet";

    /**
     * key used when get/set version code
     */
    protected static final String KEY_VERSION_CODE = "versionCode";

    /**
     * key used when setting ClockFaceAttributes's state
     */
    protected static final String KEY_FACE_STATE = "faceState";

    /**
     * The KEY_ constants above are the bundle keys shared with ClockFaceAttributesConverter;
     * renaming one breaks the other side of the bundle. Flag and face state start at 0.
     */
    private final int mVersionCode;
    private int mFlag;
    private int mFaceState;

    /**
     * initialize with attribute's version code
     * @param versionCode version code
     */
    public ClockFaceAttributes(int versionCode) {
        mVersionCode = versionCode;
    }

    /**
     * get instance's version code
     * @return version code
     */
    public int getVersionCode() {
        return mVersionCode;
    }

    /**
     * get flag
     * @return flag
     */
    public int getFlag() {
        return mFlag;
    }

    /**
     * set flag
     * @param flag flag
     * @return flag
     */
    public int setFlag(int flag) {
        // Replaces the whole mask. In ClockFaceAzaleaAttributes, flag 1 affects only rules added
        // after it is set.
        mFlag = flag;
        return mFlag;
    }

    /**
     * add flag to existing flag
     * @param addedFlag flag
     * @return flag added with addedFlag
     */
    public int addFlag(int addedFlag) {
        // Sets bits without clearing others; for example, a flag of 0b01 with addFlag(0b10)
        // becomes 0b11.
        mFlag |= addedFlag;
        return mFlag;
    }

    /**
     * remove flag from flag
     * @param removedFlag flag
     * @return flag after removed removedFlag
     */
    public int removeFlag(int removedFlag) {
        // Clears only the given bits; for example, 0b11 with removeFlag(0b01) becomes 0b10.
        mFlag &= ~removedFlag;
        return mFlag;
    }

    /**
     * check certain flag is set or not
     * @param flag flag
     * @return true if exists, false otherwise
     */
    public boolean hasFlag(int flag) {
        // Every bit in flag must be set: with a flag of 0b01, hasFlag(0b11) is false. hasFlag(0)
        // is always true.
        return (mFlag & flag) == flag;
    }

    /**
     * set clock face attributes state
     * @param state state
     */
    public void setFaceState(int state) {
        mFaceState = state;
    }

    /**
     * get clock face state
     * @return state
     */
    public int getFaceState() {
        return mFaceState;
    }

    /**
     * add rule
     * @param rule rule
     */
    public abstract void addRule(AbsRule rule);

    /**
     * add encoded string as rule
     * @param encodedRuleString encoded string
     */
    public abstract void addRuleSet(String encodedRuleString);

    /**
     * get rule set
     * @return rule set
     */
    public abstract RuleSet getRuleSet();

    /**
     * get specific actions
     * @param clazz action type
     * @return action
     */
    public abstract ArrayList<Action> getActions(Class<? extends Action> clazz);

    /**
     * get view inflate action
     * @return view inflate action
     */
    public abstract ArrayList<ViewInflateAction> getViewInflateActions();

    /**
     * get time action
     * @return time action
     */
    public abstract ArrayList<TimeAction> getTimeActions();

    /**
     * get color action
     * @return color action
     */
    public abstract ArrayList<ColorAction> getColorActions();

    /**
     * get battery action
     * @return battery action
     */
    public abstract ArrayList<BatteryAction> getBatteryActions();

    /**
     * get view replace action
     * @return view replace action
     */
    public abstract ArrayList<ViewReplaceAction> getViewReplaceAction();

    /**
     * get clock face update requesters
     * @return clock face update requesters
     */
    public abstract ArrayList<ClockFaceUpdateRequester> getClockFaceUpdateRequesters();

    /**
     * get animated image action
     * @return animated image action
     */
    public abstract ArrayList<ViewAnimatedImageAction> getViewAnimatedImageActions();

    /**
     * get view generate action
     * @return view generate action
     */
    public abstract ArrayList<ViewGenerateAction> getViewGenerateActions();

}
