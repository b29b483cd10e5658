/*
 * Shows hour and minute as separate text views, with split date lines on the lockscreen and
 * battery views on other categories. getAttribute picks colour and battery rules by category, and
 * getRemoteViews sets the three battery views' visibility to match. getPreviewDateTimeInfo
 * supplies preview data that uses a split abbreviated week and month date format.
 */
package com.samsung.android.app.clockface.model.digital;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.app.clockface.utils.CustomClockUtils;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceConstants;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewColorRule;
import com.samsung.android.sdk.clockface.rule.ViewImageBatteryRule;
import com.samsung.android.sdk.clockface.rule.ViewProgressBarBatteryRule;
import com.samsung.android.sdk.clockface.rule.ViewTextBatteryRule;
import com.samsung.android.sdk.clockface.rule.action.BatteryAction;
import com.samsung.android.sdk.clockface.rule.action.TimeAction;

public class DigitalClockFaceVerticalExModel extends ClockFaceModel {
    public DigitalClockFaceVerticalExModel(ClockFaceRequest request) {
        super(request);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attribute = super.getAttribute(context);

        // The lockscreen colours both date lines along with hour and minute. No battery rules are
        // added because getRemoteViews hides those views there.
        if(getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            attribute.addRule(new ViewColorRule(new int[]{R.id.common_hour, R.id.common_minute,
                    R.id.common_split_date_1, R.id.common_split_date_2}));
        }
        else {
            attribute.addRule(new ViewColorRule(new int[] {R.id.common_hour, R.id.common_minute}));
            // The low colour applies from battery level 15. The level text and charging icon have
            // separate rules.
            attribute.addRule(new ViewProgressBarBatteryRule(R.id.common_battery_progress_level,
                    context.getColor(R.color.aod_default_color))
                    .setLowBatteryColor(15, context.getColor(R.color.battery_low_level_color)));
            attribute.addRule(new ViewTextBatteryRule(BatteryAction.BatteryTextType.LEVEL, R.id.common_battery_text_level));
            attribute.addRule(new ViewImageBatteryRule(BatteryAction.BatteryImageType.CHARGING_ICON, R.id.common_battery_charging_icon));
        }

        return attribute;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews remoteViews = super.getRemoteViews(context, clockFaceInfo);

        // Both branches set all three battery views explicitly, so the result does not depend on
        // their earlier visibility.
        if(getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            remoteViews.setViewVisibility(R.id.common_battery_container, View.GONE);
            remoteViews.setViewVisibility(R.id.common_battery_charging_time, View.GONE);
            remoteViews.setViewVisibility(R.id.common_battery_fast_charging, View.GONE);
        }
        else {
            remoteViews.setViewVisibility(R.id.common_battery_container, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.common_battery_charging_time, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.common_battery_fast_charging, View.VISIBLE);
        }

        return remoteViews;
    }

    @Override
    public TimeAction.DateTimeInfo getPreviewDateTimeInfo(Context context) {
        String dateFormat = context.getResources().getString(R.string.common_date_format_split_abb_week_month);
        String amFormat = context.getResources().getString(R.string.common_am_format);
        String hourMinFormat = CustomClockUtils.getHourMin(context, 0, false);
        String hour = CustomClockUtils.getHour(context, 0, false);
        String minute = CustomClockUtils.getMinute();
        return new TimeAction.DateTimeInfo(dateFormat, null,
                hourMinFormat, hour, minute,
                amFormat, ":", "", 0, "", false);
    }
}
