/*
 * Gives a horizontal face color rules for the hour, minute, full date and divider. When it is
 * shown on AOD, it also adds an entrance animation. Each animated view gets a start state from a
 * ViewPropertyRule and an end state from a ViewPropertyAnimatorRule. getRemoteViews paints the
 * date text and the divider background with the default color.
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

public class DigitalClockFaceHorizontalMultiLineModel extends ClockFaceModel {

    public DigitalClockFaceHorizontalMultiLineModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attribute = super.getAttribute(context);
        attribute.addRule(new ViewColorRule(R.id.common_hour, R.id.common_minute));

        // The entrance rules are only added for a face being shown on AOD; the color rules after
        // this block are added in every case.
        if (getFaceState() == ClockFaceConstants.FACE_STATE_SHOW && getClockFaceCategory() == ClockFaceConstants.CATEGORY_AOD) {
            final int DURATION = 600;
            final int DELAY = 400;
            // 25 dp in pixels, so at density 2.0 the extender is 50 px and the views slide in from
            // 50 or 100 px.
            int extender = (int) (25f * (context.getResources().getDisplayMetrics().density));
            // The full date gets two start and animator pairs: this one starts at 2 * extender,
            // and the one below starts at extender with alpha 0 and runs 1000 ms from 800 ms.
            attribute.addRule(new ViewPropertyRule(R.id.common_full_date).setTranslationX(extender * 2));
            attribute.addRule(new ViewPropertyAnimatorRule(R.id.common_full_date).setDelay(DELAY).setDuration(DURATION).translationX(0.0f));
            attribute.addRule(new ViewPropertyRule(R.id.divider).setScaleX(0.0f));
            // The divider grows from zero width, starting at 400 + 600 / 2 = 700 ms and running
            // 600 ms.
            attribute.addRule(new ViewPropertyAnimatorRule(R.id.divider).setDelay((DELAY+DURATION/2)).setDuration(DURATION).scaleX(1.0f));
            attribute.addRule(new ViewPropertyRule(R.id.common_full_date).setAlpha(0.0f).setTranslationX(extender));
            attribute.addRule(new ViewPropertyAnimatorRule(R.id.common_full_date).alpha(1.0f).setDelay((DELAY*2)).setDuration(1000).translationX(0.0f));
            attribute.addRule(new ViewPropertyRule(R.id.common_hour).setAlpha(0.0f).setTranslationX(extender));
            // Hour and minute share the same timing, so they fade and slide in together from 600
            // ms for 1000 ms.
            attribute.addRule(new ViewPropertyAnimatorRule(R.id.common_hour).alpha(1.0f).setDelay(DURATION).setDuration(1000).translationX(0.0f));
            attribute.addRule(new ViewPropertyRule(R.id.common_minute).setAlpha(0.0f).setTranslationX(extender));
            attribute.addRule(new ViewPropertyAnimatorRule(R.id.common_minute).alpha(1.0f).setDelay(DURATION).setDuration(1000).translationX(0.0f));
        }
        attribute.addRule(new ViewColorRule(R.id.common_full_date));
        attribute.addRule(new ViewColorRule(R.id.divider));
        return attribute;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews remoteViews = super.getRemoteViews(context, clockFaceInfo);
        int color = getDefaultColor(context);
        remoteViews.setTextColor(R.id.common_full_date, color);
        // The divider is painted with setBackgroundColor, so its background carries the default
        // color.
        remoteViews.setInt(R.id.divider, "setBackgroundColor", color);
        return remoteViews;
    }
}
