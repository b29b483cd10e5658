package com.samsung.android.sdk.clockface.rule;

import android.content.res.ColorStateList;
import android.os.BatteryManager;
import android.widget.ProgressBar;

/**
 * Rule for {@link ProgressBar} that to display battery percentage.
 *
 */

public class ViewProgressBarBatteryRule extends AbsViewBatteryRule<ProgressBar> {

    private final AbsRule<ProgressBar>.RuleItem<Integer> mProgressColor = new RuleItem<>(Integer.class, "progressColor", 0xfffafafa);
    /**
     * The low-battery threshold defaults to -1, which disables the low-battery color.
     */
    private final AbsRule<ProgressBar>.RuleItem<Integer> mLowBatteryLevel = new RuleItem<>(Integer.class, "lowBatteryLevel", -1);
    private final AbsRule<ProgressBar>.RuleItem<Integer> mLowBatteryColor = new RuleItem<>(Integer.class, "lowBatteryColor", 0);
    /**
     * A charging color of 0 disables charging tint, so a fully transparent charging color cannot
     * be chosen.
     */
    private final AbsRule<ProgressBar>.RuleItem<Integer> mChargingBatteryColor = new RuleItem<>(Integer.class, "chargingBatteryColor", 0);

    /**
     * Creates an instance.
     */
    ViewProgressBarBatteryRule() {
    }

    /**
     * Creates an instance.
     *
     * @param viewId view ID ({@link android.view.View#getId()})
     * @param progressColor basic progress color.
     */
    public ViewProgressBarBatteryRule(int viewId, int progressColor) {
        super(viewId);
        this.mProgressColor.set(progressColor);
    }

    /**
     * Set color of low battery, if mobile is under (>0, <100)level.
     *
     * @param level low battery threshold
     * @param color color in low battery
     * @return this instance
     */
    public ViewProgressBarBatteryRule setLowBatteryColor(int level, int color) {
        // Out-of-range levels leave both threshold and color unchanged; they are always set
        // together.
        if (level > 0 && level < 100) {
            mLowBatteryLevel.set(level);
            mLowBatteryColor.set(color);
        }
        return this;
    }

    /**
     * Set color of charging battery
     *
     * @param color color of charging battery
     * @return this instance
     */
    public ViewProgressBarBatteryRule setChargineBatteryColor(int color) {
        mChargingBatteryColor.set(color);
        return this;
    }

    @Override
    protected boolean onApply(final ProgressBar progressBar) {
        int status = mCurrentStatus.get();
        int currentLevel = mCurrentLevel.get();
        int lowBatteryLevel = mLowBatteryLevel.get();
        // The raw level is shown against the bar's own maximum, so the bar's max must match the
        // level scale.
        progressBar.setProgress(currentLevel);

        // Priority high => low
        // Charging color
        // Lowbattery color
        // General progress color

        if ((mChargingBatteryColor.get() != 0) && (status == BatteryManager.BATTERY_STATUS_CHARGING)) {
            // Charging wins over low battery only when a nonzero charging color is set.
            progressBar.setProgressTintList(ColorStateList.valueOf(mChargingBatteryColor.get()));
        } else if (lowBatteryLevel > 0 && currentLevel <= lowBatteryLevel) {
            // The threshold is inclusive, e.g. threshold 15: level 15 uses the low color, 16 the
            // normal one.
            progressBar.setProgressTintList(ColorStateList.valueOf(mLowBatteryColor.get()));
        } else {
            progressBar.setProgressTintList(ColorStateList.valueOf(mProgressColor.get()));
        }

        return true;
    }
}
