/*
 * Shows a saved D-day label and a countdown text such as D-5, D+3 or the day-of string, alongside
 * time and battery views. getAttribute adds color and shadow rules, plus battery progress, level
 * and charging-icon rules on AOD only. getRemoteViews hides or shows the battery views by category
 * and reads the saved label and day number through DigitalClockFaceDdayAlarmUtils. It turns the
 * day number into a difference from today with calculateDday, then formats that with getDday.
 */
package com.samsung.android.app.clockface.model.digital;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.app.clockface.utils.CustomClockUtils;
import com.samsung.android.app.clockface.utils.DigitalClockFaceDdayAlarmUtils;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceConstants;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewColorRule;
import com.samsung.android.sdk.clockface.rule.ViewImageBatteryRule;
import com.samsung.android.sdk.clockface.rule.ViewProgressBarBatteryRule;
import com.samsung.android.sdk.clockface.rule.ViewTextBatteryRule;
import com.samsung.android.sdk.clockface.rule.action.BatteryAction;
import com.samsung.android.sdk.clockface.rule.action.TimeAction;

import java.util.Calendar;
import java.util.Locale;

public class DigitalClockFaceDdayAlarmModel extends ClockFaceModel {
    private static final String TAG = "DigitalClockFaceDdayAlarmModel";
    /**
     * One day in milliseconds, 86,400,000. The product is computed in int and still fits under
     * Integer.MAX_VALUE before it is widened to long.
     */
    private static final long ONE_DAY = 1000 * 60 * 60 * 24;

    public DigitalClockFaceDdayAlarmModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes clockFaceAttributes = super.getAttribute(context);
        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            clockFaceAttributes.addRule(new ViewColorRule(
                    new int[]{R.id.common_hour_minute, R.id.common_full_date}));
        }

        clockFaceAttributes.addRule(new ViewColorRule(
                new int[]{R.id.dday_item_content, R.id.dday_item_time}));

        clockFaceAttributes.addRule(new ViewColorRule(
                new int[]{R.id.dday_item_divider}));

        clockFaceAttributes.addRule(new ViewColorRule(
                new int[]{
                        R.id.common_clock_digital_horizontal_two_line_divider_top,
                        R.id.common_clock_digital_horizontal_two_line_divider_bottom
                }));

        // Passes true to the base helper for the D-day label and countdown text views.
        setShadowLayerAndAllCaps(context, clockFaceAttributes, true,
                R.id.dday_item_content, R.id.dday_item_time);

        // Battery rules are added only on AOD. There the progress bar uses the AOD default color
        // and the low-battery threshold 15, with no charging color.
        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_AOD) {
            clockFaceAttributes.addRule(
                    new ViewProgressBarBatteryRule(R.id.common_battery_progress_level,
                            context.getColor(R.color.aod_default_color))
                            .setLowBatteryColor(15,
                                    context.getColor(R.color.battery_low_level_color)));
            clockFaceAttributes.addRule(new ViewTextBatteryRule(
                    BatteryAction.BatteryTextType.LEVEL, R.id.common_battery_text_level));

            clockFaceAttributes.addRule(new ViewImageBatteryRule(
                    BatteryAction.BatteryImageType.CHARGING_ICON,
                    R.id.common_battery_charging_icon));
        }

        return clockFaceAttributes;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews remoteViews = super.getRemoteViews(context, clockFaceInfo);
        // The lock screen hides the battery container, the charging time and the fast-charging
        // view; every other category makes them visible.
        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            remoteViews.setViewVisibility(R.id.common_battery_container, View.GONE);
            remoteViews.setViewVisibility(R.id.common_battery_charging_time, View.GONE);
            remoteViews.setViewVisibility(R.id.common_battery_fast_charging, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.common_battery_container, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.common_battery_charging_time, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.common_battery_fast_charging, View.VISIBLE);
        }
        String dday_content = DigitalClockFaceDdayAlarmUtils
                .getSavedDdayContentUsingProvider(context);
        long dday_date = DigitalClockFaceDdayAlarmUtils
                .getSavedDdayDateUsingProvider(context);

        // No saved date falls back to 7 days
        int calculatedDday = 7;
        // INF marks an unsaved date; any other value is treated as a day number and converted to a
        // difference from today.
        if (dday_date != DigitalClockFaceDdayAlarmUtils.INF) {
            calculatedDday = calculateDday(dday_date);
        }

        remoteViews.setTextViewText(R.id.dday_item_content, dday_content);
        remoteViews.setTextViewText(R.id.dday_item_time, getDday(context, calculatedDday));

        return remoteViews;
    }

    // Days from the local current day to the given day number
    public int calculateDday(long dday){
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Adding the zone and DST offsets to the UTC millis gives local wall-clock millis, so
        // dividing by ONE_DAY yields the local day number since the epoch. For example, a saved
        // day of 19005 with today's local day at 19000 gives 5.
        long currentTime = calendar.getTimeInMillis() + (calendar.get(Calendar.ZONE_OFFSET)
                + calendar.get(Calendar.DST_OFFSET));
        long diff = (dday - (currentTime / ONE_DAY));
        // Math.toIntExact throws ArithmeticException if the difference does not fit in an int, and
        // this logging call reaches it before the return does.
        Log.d(TAG, "calculated d-day : " + Math.toIntExact(diff));
        return Math.toIntExact(diff);
    }

    public static String getDday(Context context, int dDay) {
        String sign;
        int days;
        // Positive values count down as D-n, and zero uses the dday string resource. Negative
        // values count up as D+n with the sign removed, so -3 becomes D+3.
        if (dDay > 0) {
            sign = "D-%d";
            days = dDay;
        } else if (dDay == 0) {
            sign = context.getResources().getString(R.string.dday);
            days = dDay;
        } else {
            sign = "D+%d";
            days = dDay * -1;
        }

        // String.format uses the default locale, so the digits follow it. In the zero case, 0 is
        // passed as an argument that the resource string may or may not use.
        return String.format(sign, days);
    }

    @Override
    public TimeAction.DateTimeInfo getPreviewDateTimeInfo(Context context) {
        // The preview uses the abbreviated week-month date format, the AM string, and hour and
        // minute text from CustomClockUtils.
        String dateFormat = context.getResources().getString(
                R.string.common_date_format_abb_week_month);

        String amPmText = context.getResources().getString(R.string.common_am_format);

        String hourMinText = CustomClockUtils.getHourMin(context, 0, false);
        String hourText = CustomClockUtils.getHour(context, 0, false);
        String minText = CustomClockUtils.getMinute();

        return new TimeAction.DateTimeInfo(dateFormat, null, hourMinText, hourText, minText,
                amPmText, ":", "", 0, "", false);
    }
}
