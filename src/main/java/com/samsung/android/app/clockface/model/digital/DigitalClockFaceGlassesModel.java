/*
 * Colors a face made of a background, hour, minute and a mustache image, and varies the mustache
 * by category. On the lock screen the mustache and full date follow the face color. Elsewhere the
 * mustache is held at half alpha, and getRemoteViews also tints it with the default color on AOD.
 */
package com.samsung.android.app.clockface.model.digital;

import android.content.Context;
import android.widget.RemoteViews;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceConstants;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewColorRule;
import com.samsung.android.sdk.clockface.rule.ViewPropertyRule;

public class DigitalClockFaceGlassesModel extends ClockFaceModel {

    public DigitalClockFaceGlassesModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attribute = super.getAttribute(context);

        attribute.addRule(new ViewColorRule(R.id.glasses_bg));
        attribute.addRule(new ViewColorRule(R.id.common_hour));
        attribute.addRule(new ViewColorRule(R.id.common_minute));

        // The two branches are exclusive: on the lock screen the mustache gets no alpha rule, and
        // elsewhere it gets no color rule.
        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            attribute.addRule(new ViewColorRule(R.id.glasses_mustache));
            attribute.addRule(new ViewColorRule(R.id.common_full_date));
        } else {
            attribute.addRule(new ViewPropertyRule(R.id.glasses_mustache)
                    .setAlpha(0.5f));
        }

        return attribute;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews remoteViews = super.getRemoteViews(context, clockFaceInfo);

        // Only AOD gets the tint, so a category that is neither lock screen nor AOD keeps the
        // mustache at half alpha but untinted.
        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_AOD) {
            remoteViews.setInt(R.id.glasses_mustache, "setColorFilter", getDefaultColor(context));
        }

        return remoteViews;
    }
}
