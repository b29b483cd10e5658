package com.samsung.android.sdk.clockface.rule;

import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.sdk.clockface.rule.action.BatteryAction;

import java.util.Locale;

/**
 * A decoration rule for rendering battery state.
 */

public class ViewTextBatteryRule extends AbsViewBatteryRule<TextView> {
    /**
     * These codes are compared with the current charging type. Only FAST_CABLE and WIRELESS_FAST
     * change what onApply shows.
     */
    public static final int BATTERY_CHARGING_TYPE_NONE = 0;
    public static final int BATTERY_CHARGING_TYPE_NORMAL_CABLE = 1;
    public static final int BATTERY_CHARGING_TYPE_FAST_CABLE = 2;
    public static final int BATTERY_CHARGING_TYPE_WIRELESS = 3;
    public static final int BATTERY_CHARGING_TYPE_WIRELESS_FAST = 4;
    public static final int BATTERY_CHARGING_TYPE_SLOW_CABLE = 5;
    public static final int BATTERY_CHARGING_NOT_FULLY_CONNECTED_CABLE = 6;

    /**BatteryTextType*/
    private AbsRule<TextView>.RuleItem<Integer> mBatteryType = new RuleItem<>(Integer.class, "batteryTextType", -1);
    /**The format of battery level*/
    private AbsRule<TextView>.RuleItem<String> mBatteryLevelFormat = new RuleItem<>(String.class, "batteryLevelFormat", "%d%%");
    /**The format of charging time hour*/
    private AbsRule<TextView>.RuleItem<String> mChargingTimeHourFormat = new RuleItem<>(String.class, "chargingTimeHourFormat", "%d h");
    /**The format of charging time minute*/
    private AbsRule<TextView>.RuleItem<String> mChargingTimeMinFormat = new RuleItem<>(String.class, "chargingTimeMinFormat", "%d min");
    /**The format of charging time second*/
    private AbsRule<TextView>.RuleItem<String> mChargingTimeSecFormat = new RuleItem<>(String.class, "chargingTimeSecFormat", "%1$d sec");
    /**The format of charging time text*/
    private AbsRule<TextView>.RuleItem<String> mChargingTimeTextFormat = new RuleItem<>(String.class, "chargingTimeTextFormat", "(%s until fully charged)");
    /**Fast charging*/
    private AbsRule<TextView>.RuleItem<String> mFastChargingText = new RuleItem<>(String.class, "fastCharging", "Fast charging");
    /**Fast wireless charging*/
    private AbsRule<TextView>.RuleItem<String> mFastWirelessChargingText = new RuleItem<>(String.class, "fastWirelessCharging", "Fast wireless charging");
    /**The format of fast charging text*/
    private AbsRule<TextView>.RuleItem<String> mFastChargingTextFormat = new RuleItem<>(String.class, "fastChargingTextFormat", "Fast charging: %d%%");
    /**The format of fast wireless charging text*/
    private AbsRule<TextView>.RuleItem<String> mFastWirelessChargingTextFormat = new RuleItem<>(String.class, "fastWirelessChargingTextFormat", "Fast wireless charging: %d%%");


    /**
     * Creates ViewTextBatteryRule
     */
    ViewTextBatteryRule() {
        super();
    }

    /**
     * Creates ViewTextBatteryRule
     * @param batteryTextType the battery level, charging time, charging type, etc.
     * @param viewId view ID ({@link View#getId()})
     */
    public ViewTextBatteryRule(BatteryAction.BatteryTextType batteryTextType, int viewId) {
        super(viewId);
        // The type is stored as its ordinal, so reordering BatteryTextType changes which text an
        // existing rule shows. A null type leaves -1, and onApply then returns false.
        if (batteryTextType != null) {
            mBatteryType.set(batteryTextType.ordinal());
        }
    }

    /**
     * Defines the battery level format.
     * @param format battery level format
     * @return object itself
     */
    public ViewTextBatteryRule setBatteryLevelFormat(String format) {
        mBatteryLevelFormat.set(format);
        return this;
    }

    /**
     * Defines the charging time format.
     * @param hourFormat h format
     * @param minuteFormat min format
     * @param secondFormat sec format
     * @param textFormat full charging time format
     * @return object itself
     */
    public ViewTextBatteryRule setChargingTimeFormat(String hourFormat, String minuteFormat, String secondFormat, String textFormat) {
        mChargingTimeHourFormat.set(hourFormat);
        mChargingTimeMinFormat.set(minuteFormat);
        mChargingTimeSecFormat.set(secondFormat);
        mChargingTimeTextFormat.set(textFormat);
        return this;
    }

    /**
     * Defines the fast charging text.
     * @param fastCharging Fast charging text
     * @return object itself
     */
    public ViewTextBatteryRule setFastCharingText(String fastCharging) {
        mFastChargingText.set(fastCharging);
        return this;
    }

    /**
     * Defines the fast wireless charging text.
     * @param fastWirelessCharging Fast wireless charging text
     * @return object itself
     */
    public ViewTextBatteryRule setFastWirelessChargingText(String fastWirelessCharging) {
        mFastWirelessChargingText.set(fastWirelessCharging);
        return this;
    }

    /**
     * Defines the fast charging text format.
     * @param fastChargingFormat Fast charging text format
     * @return object itself
     */
    public ViewTextBatteryRule setFastCharingTextFormat(String fastChargingFormat) {
        mFastChargingTextFormat.set(fastChargingFormat);
        return this;
    }

    @Override
    protected boolean onApply(TextView view) {
        BatteryAction.BatteryTextType type = getBatteryType();
        // No text type is set, so the view is left untouched.
        if (type == null) {
            return false;
        }

        switch (type) {
            case LEVEL:
                // Formatting uses the default locale, so digits follow the device language. The
                // level is the only argument passed to the format.
                view.setText(String.format(Locale.getDefault(), mBatteryLevelFormat.get(), mCurrentLevel.get()));
                break;
            case FAST_CHARGING_TEXT:
                // The view is shown only for fast cable or fast wireless charging and is hidden
                // for every other charging type.
                if (mCurrentChargingType.get() == BATTERY_CHARGING_TYPE_FAST_CABLE) {
                    view.setVisibility(View.VISIBLE);
                    view.setText(mFastChargingText.get());
                } else if (mCurrentChargingType.get() == BATTERY_CHARGING_TYPE_WIRELESS_FAST) {
                    view.setVisibility(View.VISIBLE);
                    view.setText(mFastWirelessChargingText.get());
                } else {
                    view.setVisibility(View.GONE);
                }
                break;

            case FAST_CHARGING_FORMAT:
                // Same visibility rule as FAST_CHARGING_TEXT, with the level filled into the
                // format.
                if (mCurrentChargingType.get() == BATTERY_CHARGING_TYPE_FAST_CABLE) {
                    view.setVisibility(View.VISIBLE);
                    view.setText(String.format(Locale.getDefault(), mFastChargingTextFormat.get(), mCurrentLevel.get()));
                } else if (mCurrentChargingType.get() == BATTERY_CHARGING_TYPE_WIRELESS_FAST) {
                    view.setVisibility(View.VISIBLE);
                    view.setText(String.format(Locale.getDefault(), mFastWirelessChargingTextFormat.get(), mCurrentLevel.get()));
                } else {
                    view.setVisibility(View.GONE);
                }
                break;
            case CHARGING_TIME:
                // Remaining time is shown only while charging, and a negative remaining time also
                // hides the view.
                if (mCurrentStatus.get() == BatteryManager.BATTERY_STATUS_CHARGING) {
                    if (mCurrentChargeTime.get() < 0) {
                        view.setVisibility(View.GONE);
                        break;
                    }
                    view.setVisibility(View.VISIBLE);
                    String chargeFullyIn = String.format(Locale.getDefault(), mChargingTimeTextFormat.get(),
                            getFormattedTime(mCurrentChargeTime.get()));
                    view.setText(chargeFullyIn);
                } else {
                    view.setVisibility(View.GONE);
                }
                break;
        }
        return true;
    }

    private BatteryAction.BatteryTextType getBatteryType() {
        int batteryType = mBatteryType.get();
        // Negative values, including the default -1, mean no type was set.
        if (batteryType >= 0) {
            return BatteryAction.BatteryTextType.values()[batteryType];
        } else {
            return null;
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and shows at most two units. 3,750,000
     * ms is 1 h 2 min 30 s and gives "1 h 2 min"; 45,000 ms gives "45 sec".
     */
    private String getFormattedTime(long remainingTimeMillis) {
        int hours = 0;
        int minutes = 0;
        int seconds = 0;

        long remainingTimeSeconds = remainingTimeMillis / 1000;

        if (remainingTimeSeconds >= 3600) {
            // Calculate hours
            hours = (int) (remainingTimeSeconds / 3600);
            remainingTimeSeconds -= (long) hours * 3600;
        }

        if (remainingTimeSeconds >= 60) {
            // Calculate minutes
            minutes = (int) (remainingTimeSeconds / 60);
            remainingTimeSeconds -= (long) minutes * 60;
        }

        seconds = (int) remainingTimeSeconds;

        // Rounding applies only under an hour and from 2 minutes up: 150 s shows as 3 min, while
        // 105 s stays at 1 min.
        if (hours == 0 && minutes >= 2 && seconds >= 30) {
            // round minutes to +1
            minutes += 1;
        }

        if (hours > 0 && minutes > 0) {
            // Seconds are dropped whenever hours or minutes are shown, and minutes are omitted
            // when they are 0.
            return String.format(mChargingTimeHourFormat.get(), hours) + " " + String.format(mChargingTimeMinFormat.get(), minutes);
        } else if (hours > 0) {
            return String.format(mChargingTimeHourFormat.get(), hours);
        } else if (minutes > 0) {
            return String.format(mChargingTimeMinFormat.get(), minutes);
        } else {
            return String.format(mChargingTimeSecFormat.get(), seconds);
        }
    }
}
