/*
 * Configures the analog "veil" face: rotation rules turn the hands with the time, and color rules
 * tint the hands and background as images. The hand rule uses the content-only style, while the
 * background rule keeps the default style. On the lock screen the full date text is tinted as
 * well. Only getAttribute is overridden, so the views come unchanged from ClockFaceModel.
 */
package com.samsung.android.app.clockface.model.analog;

import android.content.Context;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceConstants;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewColorRule;
import com.samsung.android.sdk.clockface.rule.ViewRotationRule;
import com.samsung.android.sdk.clockface.rule.action.ColorAction;

public class AnalogClockFaceVeilModel extends ClockFaceModel {

    public AnalogClockFaceVeilModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attributes = super.getAttribute(context);

        attributes.addRule(
                new ViewRotationRule(R.id.common_hour_handle, 0.5f)
        );
        attributes.addRule(
                new ViewRotationRule(R.id.common_min_handle, 6f)
        );

        // The IMAGE target type is given explicitly here and for the background. The lock-screen
        // date rule below uses the constructor that takes only a view id.
        ViewColorRule viewColorRule = new ViewColorRule(
                ColorAction.ColorTargetType.IMAGE,
                R.id.common_hour_handle, R.id.common_min_handle
        );
        viewColorRule.setColorStyle(ColorAction.ColorStyle.CONTENT_ONLY);
        attributes.addRule(viewColorRule);

        ViewColorRule bgViewColorRule = new ViewColorRule(
                ColorAction.ColorTargetType.IMAGE,
                R.id.common_bg);
        attributes.addRule(bgViewColorRule);

        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            attributes.addRule(new ViewColorRule(R.id.common_full_date));
        }

        return attributes;
    }
}
