/*
 * Builds the attribute rules and remote views for a dashboard face with two gauge dials, gradation
 * marks and rotating hour and minute handles. getAttribute extends the base attributes with color
 * rules, rotation rules for both handles, battery text and progress rules, a charging-icon rule
 * chosen by category, and a shadow setting on the battery text. For a shown face that is not on
 * the lock screen it also adds a fade-in and a handle sweep. getRemoteViews then tints the dials,
 * gradations, inner circles and battery views with the default color.
 */
package com.samsung.android.app.clockface.model.digital;

import android.content.Context;
import android.widget.RemoteViews;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceConstants;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewColorRule;
import com.samsung.android.sdk.clockface.rule.ViewImageBatteryRule;
import com.samsung.android.sdk.clockface.rule.ViewProgressBarBatteryRule;
import com.samsung.android.sdk.clockface.rule.ViewPropertyAnimatorRule;
import com.samsung.android.sdk.clockface.rule.ViewPropertyRule;
import com.samsung.android.sdk.clockface.rule.ViewRotationRule;
import com.samsung.android.sdk.clockface.rule.ViewTextBatteryRule;
import com.samsung.android.sdk.clockface.rule.action.BatteryAction;

import java.util.Calendar;

public class DigitalClockFaceDashboardModel extends ClockFaceModel {

    public DigitalClockFaceDashboardModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes clockFaceAttributes = super.getAttribute(context);
        // Both handles share this color rule with the dial backgrounds, the gradations and the
        // battery background; the hour and minute digit views each get a separate rule.
        clockFaceAttributes.addRule(new ViewColorRule(new int[]{
                R.id.dashboard_min_bg, R.id.dashboard_hour_bg,
                R.id.dashboard_min_gradation, R.id.dashboard_hour_gradation,
                R.id.common_battery_bg,
                R.id.common_hour_handle, R.id.common_min_handle,
                R.id.common_bg}));
        clockFaceAttributes.addRule(new ViewColorRule(new int[]{R.id.common_hour}));
        clockFaceAttributes.addRule(new ViewColorRule(new int[]{R.id.common_minute}));

        clockFaceAttributes.addRule(new ViewRotationRule(R.id.common_hour_handle,
                0.33F, 240));

        // The minute factor here is a positive 4, the same factor the intro sweep below uses for
        // the minute handle.
        clockFaceAttributes.addRule(new ViewRotationRule(R.id.common_min_handle,
                4.0F, 240));

        clockFaceAttributes.addRule(new ViewTextBatteryRule(BatteryAction.BatteryTextType.LEVEL,
                R.id.common_battery_text_level));

        // Battery progress uses the default color, the low-battery threshold 15 and a charging
        // color.
        clockFaceAttributes.addRule(
                new ViewProgressBarBatteryRule(R.id.common_battery_progress_level,
                        getDefaultColor(context))
                        .setLowBatteryColor(15,
                        context.getColor(R.color.battery_low_level_color))
                        .setChargineBatteryColor(
                        context.getColor(R.color.battery_charging_level_color)));

        // On AOD the charging icon is driven by a battery image rule; in other categories the icon
        // and the battery level text get color rules instead.
        if (ClockFaceConstants.CATEGORY_AOD == getClockFaceCategory()) {
            clockFaceAttributes.addRule(new ViewImageBatteryRule(
                    BatteryAction.BatteryImageType.CHARGING_ICON,
                    R.id.common_battery_charging_icon));
        } else {
            clockFaceAttributes.addRule(new ViewColorRule(
                    new int[]{R.id.common_battery_charging_icon}));
            clockFaceAttributes.addRule(new ViewColorRule(
                    new int[]{R.id.common_battery_text_level}));

        }

        // The base helper is called with false, for the battery level text view only.
        setShadowLayerAndAllCaps(context, clockFaceAttributes, false,
                R.id.common_battery_text_level);



        // The intro plays only for a shown face outside the lock screen. Each view starts at alpha
        // 0, and an animator rule fades it to 1 after 400 ms, over 800 ms.
        if (ClockFaceConstants.CATEGORY_LOCKSCREEN != getClockFaceCategory()
                && ClockFaceConstants.FACE_STATE_SHOW == getFaceState()) {
            clockFaceAttributes.addRule(new ViewPropertyRule(R.id.dashboard_hour_bg).setAlpha(0.0F));
            clockFaceAttributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.dashboard_hour_bg).setDelay(400)
                            .setDuration(800).alpha(1.0F));

            clockFaceAttributes.addRule(new ViewPropertyRule(R.id.dashboard_min_bg).setAlpha(0.0F));
            clockFaceAttributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.dashboard_min_bg).setDelay(400)
                            .setDuration(800).alpha(1.0F));

            // Fixed 12:45 unless flag bit 2 is clear, then the current time is used
            int hour = 12;
            int min = 45;
            Calendar calendar = Calendar.getInstance();
            ClockFaceRequest clockFaceRequest = getClockFaceRequest();
            if ((clockFaceRequest.getBaseRequestData().getFlag()
                    & 2) == 0) {
                hour = calendar.get(Calendar.HOUR);
                min = calendar.get(Calendar.MINUTE);
            }

            // With the fixed 12:45, totalMinute is 765. The hour end angle is 765 × 0.33 = 252.45
            // % 240 = 12.45, and the minute end angle is 765 × 4 = 3060 % 240 = 180.
            int totalMinute = hour * 60 + min;
            clockFaceAttributes.addRule(
                    new ViewPropertyRule(R.id.common_hour_handle).setAlpha(0F));
            // Calendar.HOUR runs 0–11, so live totals stay at or below 719 minutes. The hour angle
            // therefore tops out at 237.27, and the % 240F only affects the fixed 12:45 case.
            clockFaceAttributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.common_hour_handle).setDelay(400)
                            .setDuration(800)
                            .rotation((totalMinute * 0.33F) % 240F)
                            .setInterpolator(0.22F, 0.34F, 0.57F, 1.26F)
                            .alpha(1.0F));

            clockFaceAttributes.addRule(
                    new ViewPropertyRule(R.id.common_min_handle).setAlpha(0F));
            // A live 10:30 gives 630 × 4 = 2520, and 2520 % 240 = 120. Since totalMinute is never
            // negative, the result falls from 0 up to, but not including, 240.
            clockFaceAttributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.common_min_handle).setDelay(400)
                            .setDuration(800)
                            .rotation((totalMinute * 4F) % 240F)
                            .setInterpolator(0.22F, 0.34F, 0.57F, 1.26F)
                            .alpha(1.0F));

            clockFaceAttributes.addRule(new ViewPropertyRule(R.id.common_hour).setAlpha(0F));
            clockFaceAttributes.addRule(new ViewPropertyAnimatorRule(R.id.common_hour).setDelay(400)
                    .setDuration(800).alpha(1.0F));
            clockFaceAttributes.addRule(new ViewPropertyRule(R.id.common_minute).setAlpha(0F));
            clockFaceAttributes.addRule(new ViewPropertyAnimatorRule(R.id.common_minute)
                    .setDelay(400).setDuration(800).alpha(1.0F));
        }
        // This rule is added last, outside the intro block, so the progress bar, the battery text
        // and both dial texts get one shared color rule in every category.
        clockFaceAttributes.addRule(
                new ViewColorRule(
                        new int[]{R.id.common_battery_progress_level,
                                R.id.common_battery_text_level,
                                R.id.dashboard_hour_text, R.id.dashboard_min_text}));

        return clockFaceAttributes;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews remoteViews = super.getRemoteViews(context, clockFaceInfo);
        int defaultColor = getDefaultColor(context);
        // The battery text gets a plain text color. The image views below are tinted through
        // setInt, which calls each view's setColorFilter(int) with the default color.
        remoteViews.setTextColor(R.id.common_battery_text_level, defaultColor);

        remoteViews.setInt(R.id.dashboard_hour_gradation, "setColorFilter", defaultColor);
        remoteViews.setInt(R.id.dashboard_hour_text, "setColorFilter", defaultColor);
        remoteViews.setInt(R.id.dashboard_hour_inner_circle, "setColorFilter", defaultColor);

        remoteViews.setInt(R.id.dashboard_min_gradation, "setColorFilter", defaultColor);
        remoteViews.setInt(R.id.dashboard_min_text, "setColorFilter", defaultColor);
        remoteViews.setInt(R.id.dashboard_min_inner_circle, "setColorFilter", defaultColor);

        remoteViews.setInt(R.id.common_battery_bg, "setColorFilter", defaultColor);
        remoteViews.setInt(R.id.common_battery_charging_icon, "setColorFilter", defaultColor);
        return remoteViews;
    }
}
