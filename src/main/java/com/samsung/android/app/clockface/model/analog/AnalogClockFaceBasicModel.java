/*
 * Extends the base model for a plain analog face. getAttribute adds hand rotation and a background
 * color rule in every category. On the lock screen it also adds color rules for the hands, pin and
 * date. For AOD, getRemoteViews tints hands and pin with a fixed light gray instead.
 */
package com.samsung.android.app.clockface.model.analog;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceConstants;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewColorRule;
import com.samsung.android.sdk.clockface.rule.ViewRotationRule;
import com.samsung.android.sdk.clockface.rule.action.ColorAction;

public class AnalogClockFaceBasicModel extends ClockFaceModel {

    public AnalogClockFaceBasicModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes clockFaceAttributes = super.getAttribute(context);

        // Hour rotation rate is 0.5 against 6.0 for minutes, a 1:12 ratio.
        clockFaceAttributes.addRule(new ViewRotationRule(R.id.common_hour_handle, 0.5f));
        clockFaceAttributes.addRule(new ViewRotationRule(R.id.common_min_handle, 6.0f));
        // Unlike the hand, pin and date rules below, the background color rule applies in every
        // category.
        clockFaceAttributes.addRule(new ViewColorRule(new int[]{R.id.common_bg}));

        // category 2 is the lock screen
        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            // On the lock screen the hands use CONTENT_ONLY coloring. Pin and date share a second
            // rule with no explicit style.
            ViewColorRule handleRule = new ViewColorRule(new int[]{R.id.common_hour_handle, R.id.common_min_handle});
            handleRule.setColorStyle(ColorAction.ColorStyle.CONTENT_ONLY);
            clockFaceAttributes.addRule(handleRule);

            clockFaceAttributes.addRule(new ViewColorRule(new int[]{R.id.common_pin,
                    R.id.common_full_date}));
        }

        return clockFaceAttributes;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews remoteViews = super.getRemoteViews(context, clockFaceInfo);

        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_AOD) {
            // AOD faces use Color.LTGRAY for hands and pin rather than getDefaultColor, so the
            // color resources do not affect them.
            remoteViews.setInt(R.id.common_hour_handle, "setColorFilter",
                    Color.LTGRAY);
            remoteViews.setInt(R.id.common_min_handle, "setColorFilter",
                    Color.LTGRAY);
            remoteViews.setInt(R.id.common_pin, "setColorFilter",
                    Color.LTGRAY);
        }
        return remoteViews;
    }
}
