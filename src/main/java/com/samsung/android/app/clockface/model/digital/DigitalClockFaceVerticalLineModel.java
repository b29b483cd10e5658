/*
 * Draws hour and minute beside a divider image and split date lines, the same way for every
 * category. getAttribute colours the text and tints the divider. getRemoteViews gives the divider
 * the default colour. getPreviewDateTimeInfo supplies preview data with a split abbreviated week
 * and month date format.
 */
package com.samsung.android.app.clockface.model.digital;

import android.content.Context;
import android.widget.RemoteViews;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.app.clockface.utils.CustomClockUtils;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewColorRule;
import com.samsung.android.sdk.clockface.rule.action.ColorAction;
import com.samsung.android.sdk.clockface.rule.action.TimeAction;

public class DigitalClockFaceVerticalLineModel extends ClockFaceModel {
    public DigitalClockFaceVerticalLineModel(ClockFaceRequest request) {
        super(request);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attribute = super.getAttribute(context);
        attribute.addRule(new ViewColorRule(new int[]{R.id.common_hour_minute}));
        attribute.addRule(new ViewColorRule(new int[]{R.id.common_split_date_1, R.id.common_split_date_2}));
        // The divider is an image, so its rule targets IMAGE and uses the CONTENT_ONLY style. The
        // text rules above use the plain constructor without a target type.
        ViewColorRule colorRule = new ViewColorRule(ColorAction.ColorTargetType.IMAGE, new int[]{R.id.divider});
        colorRule.setColorStyle(ColorAction.ColorStyle.CONTENT_ONLY);
        attribute.addRule(colorRule);
        return attribute;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews remoteViews = super.getRemoteViews(context, clockFaceInfo);
        // setColorFilter is invoked by name through RemoteViews, so the divider starts out tinted
        // with the face's default colour.
        remoteViews.setInt(R.id.divider, "setColorFilter", getDefaultColor(context));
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
