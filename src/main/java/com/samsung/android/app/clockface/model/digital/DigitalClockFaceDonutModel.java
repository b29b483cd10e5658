/*
 * Builds the look of a clock face that shows the hour as a ring of twelve marks. getAttribute
 * first adds color rules for the marks and the minute, then sets each mark's alpha from the hour
 * that getCurrentHour returns. For a face that is being shown outside the lock screen, it adds a
 * staggered fade-in for the lit marks on top of those alpha rules.
 */
package com.samsung.android.app.clockface.model.digital;

import android.content.Context;
import android.icu.util.Calendar;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceConstants;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewColorRule;
import com.samsung.android.sdk.clockface.rule.ViewPropertyAnimatorRule;
import com.samsung.android.sdk.clockface.rule.ViewPropertyRule;

import java.text.SimpleDateFormat;

public class DigitalClockFaceDonutModel extends ClockFaceModel {
    /**
     * Mark view ids in hour order, so index i stands for hour i + 1 and the first currentHour
     * entries are the lit ones.
     */
    private static final int[] HOURS = {
            R.id.donut_hour_1,
            R.id.donut_hour_2,
            R.id.donut_hour_3,
            R.id.donut_hour_4,
            R.id.donut_hour_5,
            R.id.donut_hour_6,
            R.id.donut_hour_7,
            R.id.donut_hour_8,
            R.id.donut_hour_9,
            R.id.donut_hour_10,
            R.id.donut_hour_11,
            R.id.donut_hour_12
    };

    public DigitalClockFaceDonutModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attribute = super.getAttribute(context);
        attribute.addRule(new ViewColorRule(HOURS));
        attribute.addRule(new ViewColorRule(R.id.common_minute));

        // At 3 o'clock currentHour is 3, so marks 1 to 3 get alpha 1.0 and marks 4 to 12 get 0.2.
        int currentHour = getCurrentHour(context);
        int index = 0;
        for (int key : HOURS) {
            if (index++ < currentHour) {
                attribute.addRule(new ViewPropertyRule(key).setAlpha(1.0f));
            } else {
                attribute.addRule(new ViewPropertyRule(key).setAlpha(0.2f));
            }
        }

        if (getClockFaceCategory() != ClockFaceConstants.CATEGORY_LOCKSCREEN && getFaceState() == ClockFaceConstants.FACE_STATE_SHOW) {
            // The delay grows by 50 before each use, so three lit marks start at 450, 500 and 550
            // ms and each fades in over 200 ms.
            int delay = 400;
            for (index = 0; index < currentHour; index++) {
                delay = delay + 50;

                int key = HOURS[index];
                attribute.addRule(new ViewPropertyRule(key).setAlpha(0.0f));
                attribute.addRule(new ViewPropertyAnimatorRule(key).setDelay(delay).setDuration(200).alpha(1.0f));
            }

        }

        return attribute;
    }

    private int getCurrentHour(Context context) {
        // The preview hour string is parsed before the flag test, so it must be numeric even when
        // the live time is used; Integer.valueOf throws NumberFormatException otherwise.
        int hour = Integer.valueOf(getPreviewDateTimeInfo(context).hour);
        if ((getClockFaceRequest().getBaseRequestData().getFlag() & 2) == 0) {
            // Calendar.HOUR is 0 to 11. At midnight with an "h:mm" pattern, 0 becomes 12 and all
            // marks light up. With "HH:mm" it stays 0 and all marks stay dimmed.
            hour = Calendar.getInstance().get(Calendar.HOUR);
            String timeFormat = ((SimpleDateFormat) DateFormat.getTimeFormat(context)).toPattern();
            if (!TextUtils.isEmpty(timeFormat) && (timeFormat.contains("h") || timeFormat.contains("k")) && hour == 0) {
                hour = 12;
            }
        }
        return hour;
    }
}
