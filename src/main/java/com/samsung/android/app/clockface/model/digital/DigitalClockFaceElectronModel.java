/*
 * Draws a four-digit clock from image drawables. getAttribute lets the digit and colon images take
 * the face color. getRemoteViews picks the hour and minute from the preview values or from the
 * live calendar, then hands them to ClockFaceUtils.setClockDigits with the DIGIT table.
 */
package com.samsung.android.app.clockface.model.digital;

import android.content.Context;
import android.icu.util.Calendar;
import android.widget.RemoteViews;

import com.samsung.android.app.clockface.ClockFaceUtils;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewColorRule;
import com.samsung.android.sdk.clockface.rule.action.ColorAction;
import com.samsung.android.sdk.clockface.rule.action.TimeAction;

public class DigitalClockFaceElectronModel extends ClockFaceModel {

    /**
     * Drawables indexed by digit value, so DIGIT[d] is the image for the digit d, 0 through 9.
     */
    private static final int[] DIGIT = {
            R.drawable.electron_0,
            R.drawable.electron_1,
            R.drawable.electron_2,
            R.drawable.electron_3,
            R.drawable.electron_4,
            R.drawable.electron_5,
            R.drawable.electron_6,
            R.drawable.electron_7,
            R.drawable.electron_8,
            R.drawable.electron_9
    };

    public DigitalClockFaceElectronModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attribute = super.getAttribute(context);

        // The IMAGE target type applies the color to the image views, not to text.
        attribute.addRule(new ViewColorRule(ColorAction.ColorTargetType.IMAGE, R.id.image_hour_10, R.id.image_hour_1, R.id.image_colon,
                R.id.image_min_10, R.id.image_min_1));

        return attribute;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews remoteViews = super.getRemoteViews(context, clockFaceInfo);
        TimeAction.DateTimeInfo dateTimeInfo = getPreviewDateTimeInfo(context);
        // Both preview strings must parse as integers, because they are parsed before the flag
        // decides whether they are used.
        int hour = Integer.valueOf(dateTimeInfo.hour);
        int minute = Integer.valueOf(dateTimeInfo.minute);
        if ((getClockFaceRequest().getBaseRequestData().getFlag() & 2) == 0) {
            Calendar calendar = Calendar.getInstance();

            // In 24-hour mode 00:05 stays hour 0; in 12-hour mode Calendar.HOUR gives 0, which
            // becomes 12, so it shows 12:05.
            if (ClockFaceUtils.is24HourFormat(context)) {
                hour = calendar.get(Calendar.HOUR_OF_DAY);
            } else {
                hour = calendar.get(Calendar.HOUR);
                if (hour == 0) {
                    hour = 12;
                }
            }
            minute = calendar.get(Calendar.MINUTE);
        }

        ClockFaceUtils.setClockDigits(remoteViews, hour, minute, R.id.image_hour_10, R.id.image_hour_1, R.id.image_min_10, R.id.image_min_1,
                DIGIT);
        return remoteViews;
    }
}
