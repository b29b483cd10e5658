/*
 * Shows or hides an ImageView according to the battery status held in the inherited mCurrentStatus
 * item. The image type is stored as an ordinal; -1 means no type, and onApply then returns false
 * and leaves the view alone. Only CHARGING_ICON changes the view; other types leave it unchanged
 * and report true.
 */
package com.samsung.android.sdk.clockface.rule;

import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.sdk.clockface.rule.action.BatteryAction;

/**
 * Rule for {@link ImageView} that contains battery icon like below.
 *          {@link BatteryAction.BatteryImageType#CHARGING_ICON CHARGING_ICON}
 *
 */

public class ViewImageBatteryRule extends AbsViewBatteryRule<ImageView> {

    /**
     * The default of -1 means no image type is set.
     */
    private AbsRule<ImageView>.RuleItem<Integer> mBatteryImageType = new RuleItem<>(Integer.class, "batteryImageType", -1);


    /**
     * Creates an instance.
     */
    ViewImageBatteryRule() {
    }

    /**
     * Creates an instance.
     *
     * @param type type of battery icon
     * @param viewId view ID ({@link View#getId()})
     */
    public ViewImageBatteryRule(BatteryAction.BatteryImageType type, int viewId) {
        super(viewId);
        // A null type keeps the -1 default, so onApply will return false.
        if (type != null) {
            mBatteryImageType.set(type.ordinal());
        }
    }

    @Override
    protected boolean onApply(ImageView value) {
        BatteryAction.BatteryImageType imageType = getBatteryImageType();
        // With no type, the view is not touched and false is returned.
        if (imageType == null) {
            return false;
        }

        switch (imageType) {
            case CHARGING_ICON:
                // Any status other than charging hides the icon; BATTERY_STATUS_FULL, for example,
                // sets GONE, which also removes the view from the layout.
                if (mCurrentStatus.get() == BatteryManager.BATTERY_STATUS_CHARGING) {
                    value.setVisibility(View.VISIBLE);
                } else {
                    value.setVisibility(View.GONE);
                }
                break;
            // Types other than CHARGING_ICON leave the view as it is but still report true.
            default:
                break;
        }
        return true;
    }

    private BatteryAction.BatteryImageType getBatteryImageType() {
        int typeIndex = mBatteryImageType.get();
        if (typeIndex < 0) {
            return null;
        }
        return BatteryAction.BatteryImageType.values()[typeIndex];
    }
}
