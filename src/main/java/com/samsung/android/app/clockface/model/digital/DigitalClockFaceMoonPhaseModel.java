/*
 * Draws a moon-phase face: on AOD, getAttribute adds rules that color the time, half-fade the moon
 * and run the battery block. getRemoteViews reduces the computed moon phase to an index from 0 to
 * 29. It mirrors that index for the southern hemisphere and sets the moon image and the phase
 * caption from it. getPreviewDateTimeInfo replaces the inherited preview values with fixed format
 * strings and hour and minute text from CustomClockUtils.
 */
package com.samsung.android.app.clockface.model.digital;

import android.content.Context;
import android.util.Log;
import android.widget.RemoteViews;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.app.clockface.utils.CustomClockUtils;
import com.samsung.android.app.clockface.utils.DigitalMoonPhaseClockFaceUtils;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceConstants;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewColorRule;
import com.samsung.android.sdk.clockface.rule.ViewImageBatteryRule;
import com.samsung.android.sdk.clockface.rule.ViewProgressBarBatteryRule;
import com.samsung.android.sdk.clockface.rule.ViewPropertyRule;
import com.samsung.android.sdk.clockface.rule.ViewTextBatteryRule;
import com.samsung.android.sdk.clockface.rule.action.BatteryAction;
import com.samsung.android.sdk.clockface.rule.action.TimeAction;

public class DigitalClockFaceMoonPhaseModel extends ClockFaceModel {

    private static final String TAG = "DigitalClockFaceMoonPhaseModel";

    public DigitalClockFaceMoonPhaseModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attribute = super.getAttribute(context);

        // Outside AOD no extra rules are added, so only the base attributes apply.
        if (ClockFaceConstants.CATEGORY_AOD == getClockFaceCategory()) {
            attribute.addRule(new ViewColorRule(R.id.common_hour_minute));
            attribute.addRule(new ViewPropertyRule(R.id.moon).setAlpha(0.5f));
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

        boolean northernHemisphere = DigitalMoonPhaseClockFaceUtils.isNorthernHemisphere(context);
        // Taking % 30 keeps a non-negative phase in the range 0 to 29, which is the range used to
        // index MOON below.
        int phaseValueNorth = ((int) Math.floor(DigitalMoonPhaseClockFaceUtils.calculateMoonPhase())) % 30;
        // Mirrors the cycle: north 0 stays 0, north 7 becomes 23, and north 15 stays 15.
        int phaseValueSouth = ((int) Math.floor(Math.abs(phaseValueNorth - 30))) % 30;

        int phaseValue = northernHemisphere ? phaseValueNorth : phaseValueSouth;
        Log.d(TAG, "phaseValueNorth : " + phaseValueNorth + ", phaseValueSouth = " + phaseValueSouth);

        // The caption is always built from the northern value, even when the image uses the
        // mirrored southern one.
        remoteViews.setTextViewText(R.id.phase_text, "[ " + DigitalMoonPhaseClockFaceUtils.getPhaseText(context, phaseValueNorth) + " ]");
        remoteViews.setImageViewResource(R.id.moon, DigitalMoonPhaseClockFaceUtils.MOON[phaseValue]);
        return remoteViews;
    }

    @Override
    public TimeAction.DateTimeInfo getPreviewDateTimeInfo(Context context) {
        String date = context.getResources().getString(R.string.common_date_format_abb_week_month);
        String amPm = context.getResources().getString(R.string.common_am_format);
        // Hour-minute and hour text come from CustomClockUtils with the arguments 0 and false, and
        // the colon is a literal ":".
        String hourMin = CustomClockUtils.getHourMin(context, 0, false);
        String hour = CustomClockUtils.getHour(context, 0, false);
        String colon = ":";
        String minute = CustomClockUtils.getMinute();
        // Only the date, hour-minute, hour, minute, AM/PM and colon fields are filled; the rest
        // are passed as null, empty strings, 0 and false.
        return new TimeAction.DateTimeInfo(date, null, hourMin, hour, minute, amPm, colon, "", 0, "", false);
    }
}
