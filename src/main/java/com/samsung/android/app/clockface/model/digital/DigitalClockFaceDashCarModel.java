/*
 * Builds the attribute rules and remote views for a dashboard-style face with two dial backgrounds
 * and rotating hour and minute handles. getAttribute starts from the base model's attributes and
 * adds color rules, rotation rules for both handles, and battery text and progress rules. Only
 * when the face is in the show state and not on the lock screen does it also add a fade-in and a
 * handle sweep that start 400 ms in. getRemoteViews starts from the base views and tints both
 * handles and the battery icon with the model's default color.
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
import com.samsung.android.sdk.clockface.rule.ViewProgressBarBatteryRule;
import com.samsung.android.sdk.clockface.rule.ViewPropertyAnimatorRule;
import com.samsung.android.sdk.clockface.rule.ViewPropertyRule;
import com.samsung.android.sdk.clockface.rule.ViewRotationRule;
import com.samsung.android.sdk.clockface.rule.ViewTextBatteryRule;
import com.samsung.android.sdk.clockface.rule.action.BatteryAction;

import java.util.Calendar;

public class DigitalClockFaceDashCarModel extends ClockFaceModel {

    public DigitalClockFaceDashCarModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes clockFaceAttributes = super.getAttribute(context);
        // Each array becomes one color rule: the dashboard backgrounds, texts, borders and common
        // background share this one, while the hour and minute digits below each get a rule of
        // their own.
        clockFaceAttributes.addRule(new ViewColorRule(new int[]{
                R.id.dashboard_min_bg, R.id.dashboard_hour_bg, R.id.dashboard_hour_text,
                R.id.dashboard_min_text, R.id.dashboard_hour_border, R.id.dashboard_min_border,
                R.id.common_bg}));
        clockFaceAttributes.addRule(new ViewColorRule(new int[]{R.id.common_hour}));
        clockFaceAttributes.addRule(new ViewColorRule(new int[]{R.id.common_minute}));
        // The battery icon, battery level text and full date get color rules only on the lock
        // screen; in other categories these three views get no color rule here.
        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            clockFaceAttributes.addRule(new ViewColorRule(new int[]{R.id.battery_icon}));
            clockFaceAttributes.addRule(new ViewColorRule(new int[]{R.id.common_battery_text_level}));
            clockFaceAttributes.addRule(new ViewColorRule(new int[]{R.id.common_full_date}));
        }

        // The factors used here, 0.33 for the hour handle and -4 for the minute handle, each with
        // 240, are the same ones the intro sweep below uses to compute its end angles.
        clockFaceAttributes.addRule(new ViewRotationRule(R.id.common_hour_handle,
                0.33F, 240));

        clockFaceAttributes.addRule(new ViewRotationRule(R.id.common_min_handle,
                -4F, 240));

        clockFaceAttributes.addRule(new ViewTextBatteryRule(BatteryAction.BatteryTextType.LEVEL,
                R.id.common_battery_text_level));

        // The progress bar is given the default color, a low-battery color with the threshold
        // value 15, and a charging color.
        clockFaceAttributes.addRule(
                new ViewProgressBarBatteryRule(R.id.common_battery_progress_level,
                        getDefaultColor(context))
                        .setLowBatteryColor(15,
                        context.getColor(R.color.battery_low_level_color))
                        .setChargineBatteryColor(
                        context.getColor(R.color.battery_charging_level_color)));


        // The intro runs only for a shown face outside the lock screen. Each view is first set to
        // alpha 0 by a property rule, then faded to alpha 1 by an animator rule that waits 400 ms
        // and lasts 800 ms, so every fade ends together at 1200 ms.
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

            clockFaceAttributes.addRule(new ViewPropertyRule(R.id.common_bg).setAlpha(0.0F));
            clockFaceAttributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.common_bg).setDelay(400)
                            .setDuration(800).alpha(1.0F));

            clockFaceAttributes.addRule(new ViewPropertyRule(R.id.common_hour).setAlpha(0F));
            clockFaceAttributes.addRule(new ViewPropertyAnimatorRule(R.id.common_hour).setDelay(400)
                    .setDuration(800).alpha(1.0F));
            clockFaceAttributes.addRule(new ViewPropertyRule(R.id.common_minute).setAlpha(0F));
            clockFaceAttributes.addRule(new ViewPropertyAnimatorRule(R.id.common_minute)
                    .setDelay(400).setDuration(800).alpha(1.0F));

            // Fixed 12:45 unless flag bit 2 is clear, then the current time is used
            int hour = 12;
            int minute = 45;
            Calendar calendar = Calendar.getInstance();
            ClockFaceRequest clockFaceRequest = getClockFaceRequest();
            if ((clockFaceRequest.getBaseRequestData().getFlag()
                    & 2) == 0) {
                // Calendar.HOUR is the 12-hour value 0–11, so live totals stay within 0–719
                // minutes.
                hour = calendar.get(Calendar.HOUR);
                minute = calendar.get(Calendar.MINUTE);
            }

            // With the fixed 12:45, totalMinute is 765. The hour handle ends at 765 × 0.33 =
            // 252.45, which % 240 reduces to 12.45. The minute handle ends at 765 × -4 = -3060,
            // and Java's remainder keeps the sign, giving -180.
            int totalMinute = hour * 60 + minute;
            clockFaceAttributes.addRule(new ViewPropertyRule(R.id.common_hour_handle)
                    .setAlpha(0F));
            // For live times totalMinute is at most 719, so the hour angle tops out at 719 × 0.33
            // = 237.27, and the % 240 only changes the fixed 12:45 result. The handle fades in
            // while it rotates, both with the same 400 ms delay and 800 ms duration.
            clockFaceAttributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.common_hour_handle).setDelay(400)
                            .setDuration(800)
                            .rotation((totalMinute * 0.33F) % 240)
                            .setInterpolator(0.22F, 0.34F, 0.57F, 1.26F)
                            .alpha(1.0F));

            clockFaceAttributes.addRule(new ViewPropertyRule(R.id.common_min_handle)
                    .setAlpha(0F));
            // Because the minute factor is negative, a live 10:30 gives 630 × -4 = -2520, and
            // -2520 % 240 is -120. The end angle always lies above -240 and at or below 0.
            clockFaceAttributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.common_min_handle).setDelay(400)
                            .setDuration(800)
                            .rotation((totalMinute * -4F) % 240F)
                            .setInterpolator(0.22F, 0.34F, 0.57F, 1.26F)
                            .alpha(1.0F));
        }

        // This rule is added after the conditional block, so the progress bar and both handles
        // share it in every category and face state.
        clockFaceAttributes.addRule(new ViewColorRule(new int[]{R.id.common_battery_progress_level,
                R.id.common_hour_handle, R.id.common_min_handle}));

        return clockFaceAttributes;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        // setInt calls each view's setColorFilter(int) with the default color, tinting both handle
        // images and the battery icon.
        RemoteViews remoteViews = super.getRemoteViews(context, clockFaceInfo);
        int defaultColor = getDefaultColor(context);
        remoteViews.setInt(R.id.common_hour_handle, "setColorFilter", defaultColor);
        remoteViews.setInt(R.id.common_min_handle, "setColorFilter", defaultColor);
        remoteViews.setInt(R.id.battery_icon, "setColorFilter", defaultColor);
        return remoteViews;
    }

}
