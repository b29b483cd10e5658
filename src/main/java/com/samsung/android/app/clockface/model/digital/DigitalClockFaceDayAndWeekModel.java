/*
 * Sets up a digital face with a time row, an AM/PM marker and a two-part date, and supplies the
 * date-time values for its preview. getAttribute adds color rules to the base attributes, plus a
 * content-only image color rule for the divider on the lock screen. getPreviewDateTimeInfo builds
 * a fixed DateTimeInfo from string resources and CustomClockUtils.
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
import com.samsung.android.sdk.clockface.rule.action.ColorAction;
import com.samsung.android.sdk.clockface.rule.action.TimeAction;

public class DigitalClockFaceDayAndWeekModel extends ClockFaceModel {

    public DigitalClockFaceDayAndWeekModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes clockFaceAttributes = super.getAttribute(context);

        clockFaceAttributes.addRule(new ViewColorRule(new int[]{
                R.id.common_hour_minute, R.id.common_am_pm}));

        clockFaceAttributes.addRule(
                new ViewColorRule(new int[]{R.id.common_split_date_1, R.id.common_split_date_2})
        );

        // Only the lock screen colors the divider, targeting its image with the CONTENT_ONLY
        // style; other categories add no divider rule.
        if (ClockFaceConstants.CATEGORY_LOCKSCREEN == getClockFaceCategory()) {
            ViewColorRule dividerColorRule = new ViewColorRule(ColorAction.ColorTargetType.IMAGE,
                    new int[]{R.id.divider});
            dividerColorRule.setColorStyle(ColorAction.ColorStyle.CONTENT_ONLY);
            clockFaceAttributes.addRule(dividerColorRule);
        }
        return clockFaceAttributes;
    }

    @Override
    public TimeAction.DateTimeInfo getPreviewDateTimeInfo(Context context) {
        // The preview uses the split abbreviated week-day date format and the AM string from
        // resources, with hour and minute text from CustomClockUtils; the remaining constructor
        // arguments are fixed literals.
        String dateFormat = context.getResources().getString(
                R.string.common_date_format_split_abb_week_day);

        String amPmText = context.getResources().getString(R.string.common_am_format);

        String hourMinText = CustomClockUtils.getHourMin(context, 0, false);
        String hourText = CustomClockUtils.getHour(context, 0, false);
        String minText = CustomClockUtils.getMinute();

        return new TimeAction.DateTimeInfo(dateFormat, null, hourMinText, hourText, minText,
                amPmText, ":", "", 0, "", false);
    }
}
