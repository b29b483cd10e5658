/*
 * Configures the digital "color orchid" face: hour, minute and the two split date views receive
 * color rules in every category. On always-on display, property rules dim the background to half
 * opacity and the hour and minute texts to 0.7. No animator rule accompanies them, so these are
 * fixed values rather than a fade.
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

public class DigitalClockFaceColorOrchidModel extends ClockFaceModel {

    public DigitalClockFaceColorOrchidModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attributes = super.getAttribute(context);

        attributes.addRule(
                new ViewColorRule(R.id.common_hour)
        );
        attributes.addRule(
                new ViewColorRule(R.id.common_minute)
        );
        attributes.addRule(
                new ViewColorRule(
                        R.id.common_split_date_1,
                        R.id.common_split_date_2
                )
        );

        // Only always-on display gets alpha rules from this model; other categories receive color
        // rules alone.
        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_AOD) {
            attributes.addRule(
                    new ViewPropertyRule(R.id.colororchid_bg).setAlpha(0.5f)
            );
            attributes.addRule(
                    new ViewPropertyRule(R.id.common_hour).setAlpha(0.7f)
            );
            attributes.addRule(
                    new ViewPropertyRule(R.id.common_minute).setAlpha(0.7f)
            );
        }

        return attributes;
    }

    /**
     * The override only delegates to ClockFaceModel, so the views come unchanged from the base
     * class.
     */
    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        return super.getRemoteViews(context, clockFaceInfo);
    }
}
