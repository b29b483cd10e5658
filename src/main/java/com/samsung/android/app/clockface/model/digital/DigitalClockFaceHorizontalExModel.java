/*
 * Lays out a horizontal time face that has an extra battery block everywhere except the lock
 * screen. getAttribute and getRemoteViews branch on the same lock-screen test, so the battery
 * rules are only added when the battery container is made visible. getRemoteViews also sizes the
 * right AM/PM slot from the align type, and applyAlign moves the alignment onto the clock
 * container's gravity.
 */
package com.samsung.android.app.clockface.model.digital;

import android.content.Context;
import android.view.View;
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
import com.samsung.android.sdk.clockface.rule.ViewTextBatteryRule;
import com.samsung.android.sdk.clockface.rule.action.BatteryAction;

public class DigitalClockFaceHorizontalExModel extends ClockFaceModel {

    public DigitalClockFaceHorizontalExModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attribute = super.getAttribute(context);
        final boolean isLockScreen = getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN;

        if (isLockScreen) {
            // The full date takes the face color only on the lock screen; elsewhere that part of
            // the face is given over to the battery.
            attribute.addRule(new ViewColorRule(R.id.common_hour_minute, R.id.common_am_pm, R.id.common_full_date));
        } else {
            attribute.addRule(new ViewColorRule(R.id.common_hour_minute, R.id.common_am_pm));
            // The bar draws in the AOD default color, and setLowBatteryColor is given 15 together
            // with the low-level color.
            attribute.addRule(new ViewProgressBarBatteryRule(R.id.common_battery_progress_level, context.getColor(R.color.aod_default_color))
                    .setLowBatteryColor(15, context.getColor(R.color.battery_low_level_color)));
            attribute.addRule(new ViewTextBatteryRule(BatteryAction.BatteryTextType.LEVEL, R.id.common_battery_text_level));
            attribute.addRule(new ViewImageBatteryRule(BatteryAction.BatteryImageType.CHARGING_ICON, R.id.common_battery_charging_icon));
        }

        return attribute;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews remoteViews = super.getRemoteViews(context, clockFaceInfo);

        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            remoteViews.setViewVisibility(R.id.common_battery_ex_container, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.common_battery_ex_container, View.VISIBLE);
        }

        // INVISIBLE keeps the view's space in the layout while GONE removes it, so only a centered
        // face keeps the empty right AM/PM slot.
        if (clockFaceInfo.getAlignType() != ClockFaceConstants.CENTER_ALIGN) {
            remoteViews.setViewVisibility(R.id.common_am_pm_right, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.common_am_pm_right, View.INVISIBLE);
        }

        return remoteViews;
    }

    @Override
    protected void applyAlign(RemoteViews remoteViews, int alignType) {
        // Gravity is applied to clock_container through the reflective setGravity call, using the
        // value getGravity maps from alignType.
        remoteViews.setInt(R.id.clock_container, "setGravity", getGravity(alignType));
    }
}
