/*
 * Colors a one-line face of hour, minute, full date and a divider. getRemoteViews also tints the
 * divider image with the default color in every category.
 */
package com.samsung.android.app.clockface.model.digital;

import android.content.Context;
import android.widget.RemoteViews;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewColorRule;

public class DigitalClockFaceHorizontalLineModel extends ClockFaceModel {

    public DigitalClockFaceHorizontalLineModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attribute = super.getAttribute(context);

        attribute.addRule(new ViewColorRule(R.id.common_hour, R.id.common_minute));
        attribute.addRule(new ViewColorRule(R.id.common_full_date));
        attribute.addRule(new ViewColorRule(R.id.divider));

        return attribute;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews remoteViews = super.getRemoteViews(context, clockFaceInfo);

        // The divider is tinted with setColorFilter, so it is treated as an image here, unlike the
        // background color used by the multi-line face.
        remoteViews.setInt(R.id.divider, "setColorFilter", getDefaultColor(context));

        return remoteViews;
    }
}
