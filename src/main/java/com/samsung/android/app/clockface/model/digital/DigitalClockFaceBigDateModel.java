/*
 * Configures the digital "big date" face and its preview time. getAttribute tints the combined
 * hour-minute text in every category and adds the two split date views only on the lock screen.
 * getPreviewDateTimeInfo builds the TimeAction.DateTimeInfo used for previews from string
 * resources and CustomClockUtils values.
 */
package com.samsung.android.app.clockface.model.digital;

import android.content.Context;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.app.clockface.utils.CustomClockUtils;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceConstants;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewColorRule;
import com.samsung.android.sdk.clockface.rule.action.TimeAction;

public class DigitalClockFaceBigDateModel extends ClockFaceModel {

    public DigitalClockFaceBigDateModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attributes = super.getAttribute(context);

        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            // One rule covers all three views on the lock screen, so they share whatever color
            // that rule applies.
            attributes.addRule(
                    new ViewColorRule(
                            R.id.common_hour_minute,
                            R.id.common_split_date_1, R.id.common_split_date_2
                    )
            );
        } else {
            attributes.addRule(
                    new ViewColorRule(
                            R.id.common_hour_minute
                    )
            );
        }

        return attributes;
    }

    @Override
    public TimeAction.DateTimeInfo getPreviewDateTimeInfo(Context context) {
        String dateFormat = context.getResources().getString(R.string.common_date_format_split_week_date);
        String amStr = context.getResources().getString(R.string.common_am_format);

        // The hour-minute, hour and minute texts come from CustomClockUtils. The AM/PM text is
        // always the AM resource string and is not chosen by time of day.
        String hourMin = CustomClockUtils.getHourMin(context, 0, false);
        String hour = CustomClockUtils.getHour(context, 0, false);
        String minute = CustomClockUtils.getMinute();

        return new TimeAction.DateTimeInfo(dateFormat, null, hourMin, hour, minute, amStr, ":", "", 0, "", false);
    }
}
