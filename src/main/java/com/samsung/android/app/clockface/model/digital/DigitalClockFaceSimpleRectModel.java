/*
 * Draws the time as digit images, with the date on the lockscreen and battery views on other
 * categories. getRemoteViews starts from the preview time and replaces it with the current clock
 * time unless flag bit 2 is set. It then passes hour, minute and the DIGIT drawables to
 * ClockFaceUtils.setClockDigits. getAttribute registers matching colour and battery rules for each
 * category.
 */
package com.samsung.android.app.clockface.model.digital;

import android.content.Context;
import android.icu.util.Calendar;
import android.view.View;
import android.widget.RemoteViews;

import com.samsung.android.app.clockface.ClockFaceUtils;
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
import com.samsung.android.sdk.clockface.rule.action.TimeAction;

public class DigitalClockFaceSimpleRectModel extends ClockFaceModel {
    private static final String TAG = DigitalClockFaceSimpleRectModel.class.getSimpleName();
    /**
     * Drawables for the digits 0 to 9 in order, so each digit value is its own index into this
     * array.
     */
    private static final int[] DIGIT = {
            R.drawable.digit_clock_rounded_0, R.drawable.digit_clock_rounded_1, R.drawable.digit_clock_rounded_2,
            R.drawable.digit_clock_rounded_3, R.drawable.digit_clock_rounded_4, R.drawable.digit_clock_rounded_5,
            R.drawable.digit_clock_rounded_6, R.drawable.digit_clock_rounded_7, R.drawable.digit_clock_rounded_8,
            R.drawable.digit_clock_rounded_9
    };

    public DigitalClockFaceSimpleRectModel(ClockFaceRequest request) {
        super(request);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attribute = super.getAttribute(context);

        attribute.addRule(new ViewColorRule(new int[] {R.id.digit_hour_front, R.id.digit_hour_back,
                R.id.digit_min_front, R.id.digit_min_back, R.id.digit_colon}));

        // On the lockscreen, only the date gets an extra colour rule. Other categories get a
        // battery bar in the AOD default colour that turns to the low colour from level 15, plus
        // level text and charging icon rules.
        if(getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            attribute.addRule(new ViewColorRule(new int[] {R.id.common_full_date}));
        }
        else {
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

        TimeAction.DateTimeInfo dateTimeInfo = getPreviewDateTimeInfo(context);
        // Integer.valueOf throws NumberFormatException if the preview hour or minute string is not
        // a plain integer.
        int hour = Integer.valueOf(dateTimeInfo.hour);
        int minute = Integer.valueOf(dateTimeInfo.minute);

        // outside preview (flag bit 2) the current time is shown
        if((getClockFaceRequest().getBaseRequestData().getFlag() & 2) == 0) {
            Calendar calendar = Calendar.getInstance();
            if(ClockFaceUtils.is24HourFormat(context)) {
                hour = calendar.get(Calendar.HOUR_OF_DAY);
            }
            else {
                // Calendar.HOUR runs from 0 to 11, so noon and midnight read 0 and are shown as
                // 12. For example, 00:30 in 12-hour mode gives hour 12 and minute 30.
                hour = calendar.get(Calendar.HOUR);
                if(hour == 0)
                    hour = 12;
            }
            minute = calendar.get(Calendar.MINUTE);
        }

        // Hour and minute go to their pairs of digit views, each drawn from the DIGIT array.
        ClockFaceUtils.setClockDigits(remoteViews, hour, minute, R.id.digit_hour_front, R.id.digit_hour_back,
                R.id.digit_min_front, R.id.digit_min_back, DIGIT);
        // The lockscreen hides the battery views and keeps the date. Other categories hide the
        // date instead, matching the rules set in getAttribute.
        if(getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            remoteViews.setViewVisibility(R.id.common_battery_container, View.GONE);
            remoteViews.setViewVisibility(R.id.common_battery_charging_time, View.GONE);
        }
        else {
            remoteViews.setViewVisibility(R.id.common_full_date, View.GONE);
        }
        return remoteViews;
    }
}
