/*
 * Renders the digital "block" face from drawable digit images rather than text. getAttribute tints
 * every digit, colon, date and battery image, and in the show state on always-on display it queues
 * a staggered fade-in. getRemoteViews picks hour, minute and date values, using either fixed
 * preview values or the live calendar depending on a request flag. It passes them with the DIGIT
 * table to ClockFaceUtils helpers that set the images. Battery digits are filled only outside the
 * lock screen and only when battery data is present.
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
import com.samsung.android.sdk.clockface.rule.ViewPropertyAnimatorRule;
import com.samsung.android.sdk.clockface.rule.ViewPropertyRule;
import com.samsung.android.sdk.clockface.rule.action.TimeAction;

public class DigitalClockFaceBlockModel extends ClockFaceModel {

    private static final String TAG = "DigitalClockFaceBlockModel";

    /**
     * Eleven drawables: indices 0 to 9 match the digits zero to nine, index 1 is the centred one
     * and index 10 is the end-aligned one. The time, date and battery helpers all receive this
     * same table, so its order must not change.
     */
    private static final int[] DIGIT = {
            R.drawable.digit_block_zero,
            R.drawable.digit_block_one_center,
            R.drawable.digit_block_two,
            R.drawable.digit_block_three,
            R.drawable.digit_block_four,
            R.drawable.digit_block_five,
            R.drawable.digit_block_six,
            R.drawable.digit_block_seven,
            R.drawable.digit_block_eight,
            R.drawable.digit_block_nine,
            R.drawable.digit_block_one_end
    };

    public DigitalClockFaceBlockModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attributes = super.getAttribute(context);

        attributes.addRule(
                new ViewColorRule(
                        R.id.digit_hour_front, R.id.digit_hour_back,
                        R.id.digit_min_front, R.id.digit_min_back,
                        R.id.digit_colon
                )
        );

        // The fade-in runs only when both conditions hold. Start times step by 100 ms across hour
        // front, hour back, colon, minute front and minute back, each lasting 600 ms, so the time
        // is fully shown at 400 + 600 = 1000 ms. The date and battery layouts then fade from 700
        // to 1100 ms.
        if (ClockFaceConstants.FACE_STATE_SHOW == getFaceState() && getClockFaceCategory() == ClockFaceConstants.CATEGORY_AOD) {
            attributes.addRule(
                    new ViewPropertyRule(R.id.digit_hour_front).setAlpha(0f)
            );
            attributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.digit_hour_front).setDelay(0).setDuration(600)
                            .alpha(1)
            );

            attributes.addRule(
                    new ViewPropertyRule(R.id.digit_hour_back).setAlpha(0f)
            );
            attributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.digit_hour_back).setDelay(100).setDuration(600)
                            .alpha(1)
            );

            attributes.addRule(
                    new ViewPropertyRule(R.id.digit_colon).setAlpha(0f)
            );
            attributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.digit_colon).setDelay(200).setDuration(600)
                            .alpha(1)
            );

            attributes.addRule(
                    new ViewPropertyRule(R.id.digit_min_front).setAlpha(0f)
            );
            attributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.digit_min_front).setDelay(300).setDuration(600)
                            .alpha(1)
            );

            attributes.addRule(
                    new ViewPropertyRule(R.id.digit_min_back).setAlpha(0f)
            );
            attributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.digit_min_back).setDelay(400).setDuration(600)
                            .alpha(1)
            );

            attributes.addRule(
                    new ViewPropertyRule(R.id.date_layout).setAlpha(0f)
            );
            attributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.date_layout).setDelay(700).setDuration(400).alpha(1)
            );

            attributes.addRule(
                    new ViewPropertyRule(R.id.battery_level_layout).setAlpha(0f)
            );
            attributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.battery_level_layout).setDelay(700).setDuration(400).alpha(1)
            );

        }

        // Added outside the state check, so date and battery digits are tinted in every state and
        // category.
        attributes.addRule(
                new ViewColorRule(
                        R.id.date_year_10th, R.id.date_year_1st,
                        R.id.date_month_10th, R.id.date_month_1st,
                        R.id.date_day_10th, R.id.date_day_1st,
                        R.id.year_dot_img, R.id.month_dot_img,
                        R.id.battery_level_100th, R.id.battery_level_10th,
                        R.id.battery_level_1st, R.id.battery_percent
                )
        );

        return attributes;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews rv = super.getRemoteViews(context, clockFaceInfo);

        // The starting values come from the preview info. Integer.valueOf throws
        // NumberFormatException if the hour or minute text is not a plain integer.
        TimeAction.DateTimeInfo dateTime = getPreviewDateTimeInfo(context);

        int currentHour = Integer.valueOf(dateTime.hour);
        int currentMinute = Integer.valueOf(dateTime.minute);
        // Preview date defaults. The month here is already one-based, unlike Calendar.MONTH below.
        int year = 20;
        int month = 2;
        int day = 13;
        // When the request flag has bit value 2 set, the preview values are kept. When that bit is
        // clear, the live calendar replaces both time and date.
        if ((getClockFaceRequest().getBaseRequestData().getFlag() & 2) == 0) {
            Calendar cal = Calendar.getInstance();
            if (ClockFaceUtils.is24HourFormat(context)) {
                currentHour = cal.get(Calendar.HOUR_OF_DAY);
            } else {
                // Calendar.HOUR runs from 0 to 11, so noon and midnight both read 0 and are shown
                // as 12. Example: 12:30 gives 12 and 13:05 gives 1.
                currentHour = cal.get(Calendar.HOUR);
                if (currentHour == 0) {
                    currentHour = 12;
                }
            }
            currentMinute = cal.get(Calendar.MINUTE);
            year = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so adding one turns March (2) into 3.
            month = cal.get(Calendar.MONTH) + 1;
            day = cal.get(Calendar.DATE);
        }

        ClockFaceUtils.setClockDigitsForAlignedDigit(rv,
                currentHour,
                currentMinute,
                R.id.digit_hour_front,
                R.id.digit_hour_back,
                R.id.digit_min_front,
                R.id.digit_min_back,
                DIGIT
        );

        ClockFaceUtils.setClockDateDigits(rv,
                year,
                month,
                day,
                R.id.date_year_10th,
                R.id.date_year_1st,
                R.id.date_month_10th,
                R.id.date_month_1st,
                R.id.date_day_10th,
                R.id.date_day_1st,
                DIGIT
        );

        // The category is read directly from the base request data here, not through
        // getClockFaceCategory.
        if (getClockFaceRequest().getBaseRequestData().getCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            rv.setViewVisibility(R.id.bottom_info_layout, View.GONE);
        } else {
            rv.setViewVisibility(R.id.bottom_info_layout, View.VISIBLE);

            // Without battery request data the battery digit images are not set, while the bottom
            // layout stays visible.
            if (getClockFaceRequest().getBatteryRequestData() != null) {
                ClockFaceUtils.setClockBatteryLevelDigits(rv,
                        getClockFaceRequest().getBatteryRequestData().getCurrentLevel(),
                        R.id.battery_level_100th,
                        R.id.battery_level_10th,
                        R.id.battery_level_1st,
                        DIGIT
                );
            }
        }

        return rv;
    }
}
