/*
 * Builds a digital clock face whose minute group turns around the dial at 6 degrees per minute,
 * while the minute text turns the opposite way. getAttribute adds rotation and colour rules. When
 * an AOD face is being shown, it also adds an entry animation that swings the group 30 degrees
 * into place and fades it in. getRemoteViews sets the hour and minute text to the default colour.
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
import com.samsung.android.sdk.clockface.rule.ViewPropertyAnimatorRule;
import com.samsung.android.sdk.clockface.rule.ViewPropertyRule;
import com.samsung.android.sdk.clockface.rule.ViewRotationRule;

import java.util.Calendar;

public class DigitalClockFacePlanetModel extends ClockFaceModel {

    public DigitalClockFacePlanetModel(ClockFaceRequest request) {
        super(request);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attribute = super.getAttribute(context);

        // The group gets a factor of 6.0 degrees, which is 360 degrees over 60 minutes. The minute
        // text gets -6.0, so it is turned back by the same amount in the other direction.
        attribute.addRule(new ViewRotationRule(R.id.common_min_group, 6.0F));
        attribute.addRule(new ViewRotationRule(R.id.common_minute, -6.0F));
        attribute.addRule(new ViewColorRule(new int[]{R.id.common_hour_bg, R.id.common_min_bg}));

        // The entry animation is added only when the face is being shown in the AOD category.
        // Every other state or category gets just the static rotation and colour rules.
        if (ClockFaceConstants.FACE_STATE_SHOW == getFaceState()
                && ClockFaceConstants.CATEGORY_AOD == getClockFaceCategory()) {
            Calendar calendar = Calendar.getInstance();
            // preview requests (flag bit 2) show a fixed minute
            int minute = (getClockFaceRequest().getBaseRequestData().getFlag() & 2) != 0
                    ? 45 :  calendar.get(Calendar.MINUTE);
            // At minute 0 the rotation would be 0, so no animation rules are added. For minute 45
            // the rotation is 270: the group starts at 240 with alpha 0, then animates to 270 and
            // alpha 1 after a 500 ms delay, over 500 ms.
            if (minute > 0) {
                float rotation = 6 * minute;
                float rotationOffset = 30f;
                attribute.addRule(new ViewPropertyRule(R.id.common_min_group)
                        .setRotateZ(rotation - rotationOffset)
                        .setAlpha(0.0F));
                attribute.addRule(new ViewPropertyAnimatorRule(R.id.common_min_group)
                        .rotation(rotation)
                        .alpha(1.0F)
                        .setDelay(500L)
                        .setDuration(500L));
                // The minute text mirrors the group with negated angles. For minute 45 it starts
                // at -240 and animates to -270, with the same delay and duration.
                attribute.addRule(new ViewPropertyRule(R.id.common_minute)
                        .setRotateZ(-rotation + rotationOffset)
                        .setAlpha(0.0F));
                attribute.addRule(new ViewPropertyAnimatorRule(R.id.common_minute)
                        .rotation(-rotation)
                        .alpha(1.0F)
                        .setDelay(500L)
                        .setDuration(500L));
                // The minute background only fades in, using the same 500 ms delay and duration,
                // so it appears together with the rotating group and text.
                attribute.addRule(new ViewPropertyRule(R.id.common_min_bg)
                        .setAlpha(0.0F));
                attribute.addRule(new ViewPropertyAnimatorRule(R.id.common_min_bg)
                        .alpha(1.0F)
                        .setDelay(500L)
                        .setDuration(500L));
            }
        }

        attribute.addRule(new ViewColorRule(new int[]{R.id.common_hour, R.id.common_minute}));

        return attribute;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews remoteViews = super.getRemoteViews(context, clockFaceInfo);
        int textColor = getDefaultColor(context);

        remoteViews.setTextColor(R.id.common_hour, textColor);
        remoteViews.setTextColor(R.id.common_minute, textColor);

        return remoteViews;
    }
}
