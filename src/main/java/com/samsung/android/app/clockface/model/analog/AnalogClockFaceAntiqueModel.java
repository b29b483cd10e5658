/*
 * Extends the base model for an analog face with rotating hands and tinted background layers.
 * getAttribute starts from the base rules and adds hand rotation and hand color rules. On the lock
 * screen it also colors the backgrounds and date. getRemoteViews starts from the base layout and,
 * for AOD only, tints the background images with the default color.
 */
package com.samsung.android.app.clockface.model.analog;

import android.content.Context;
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

public class AnalogClockFaceAntiqueModel extends ClockFaceModel {

    public AnalogClockFaceAntiqueModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attributes = super.getAttribute(context);

        // The hour hand rate is one twelfth of the minute hand rate (0.5 against 6.0).
        attributes.addRule(new ViewRotationRule(R.id.common_hour_handle, 0.5f));
        attributes.addRule(new ViewRotationRule(R.id.common_min_handle, 6.0f));

        // Added in every category. Both hands share a single rule with CONTENT_ONLY style.
        ViewColorRule handleColorRule = new ViewColorRule(new int[]{R.id.common_hour_handle, R.id.common_min_handle});
        handleColorRule.setColorStyle(ColorAction.ColorStyle.CONTENT_ONLY);
        attributes.addRule(handleColorRule);

        // category 2 is the lock screen
        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            attributes.addRule(new ViewColorRule(new int[]{R.id.common_bg, R.id.common_hour_bg,
                    R.id.common_min_bg, R.id.common_text_bg, R.id.common_full_date}));
        }

        return attributes;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews remoteViews = super.getRemoteViews(context, clockFaceInfo);
        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_AOD) {
            // Because the category here is AOD, getDefaultColor returns the AOD default color. It
            // is looked up again for each of the four views.
            remoteViews.setInt(R.id.common_bg, "setColorFilter",
                    getDefaultColor(context));
            remoteViews.setInt(R.id.common_hour_bg, "setColorFilter",
                    getDefaultColor(context));
            remoteViews.setInt(R.id.common_min_bg, "setColorFilter",
                    getDefaultColor(context));
            remoteViews.setInt(R.id.common_text_bg, "setColorFilter",
                    getDefaultColor(context));
        }
        return remoteViews;
    }
}
