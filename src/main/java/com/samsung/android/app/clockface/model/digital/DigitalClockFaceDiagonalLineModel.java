/*
 * Sets up a digital face with hour, minute and full date separated by a diagonal divider and two
 * side dividers, with a staggered intro on AOD. getAttribute adds color rules and, only when the
 * face is shown on AOD, start-state property rules paired with animator rules that fade, scale and
 * slide each view into place. getRemoteViews paints both side dividers with the default color as
 * their background.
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

public class DigitalClockFaceDiagonalLineModel extends ClockFaceModel {

    public DigitalClockFaceDiagonalLineModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes clockFaceAttributes = super.getAttribute(context);

        clockFaceAttributes.addRule(
                new ViewColorRule(new int[]{R.id.common_hour, R.id.common_minute,
                        R.id.common_full_date}));

        if (ClockFaceConstants.FACE_STATE_SHOW == getFaceState()
                && ClockFaceConstants.CATEGORY_AOD == getClockFaceCategory()) {
            float density = context.getResources().getDisplayMetrics().density;
            // A -50 dp offset converted to pixels and truncated by the int cast; at density 3.0 it
            // is -150.
            int offset = (int) (-50.0F * density);

            // The top and bottom dividers start at alpha 0 and 20% width, then grow to full width
            // from 400 ms over 1000 ms. They use opposite pivot values, 0 and 1.
            clockFaceAttributes.addRule(new ViewPropertyRule(
                    R.id.topDivider).setPivotX(0.0F).setAlpha(0.0F).setScaleX(0.2F));
            clockFaceAttributes.addRule(new ViewPropertyAnimatorRule(
                    R.id.topDivider).alpha(1.0F).setDelay(400).setDuration(1000)
                    .scaleX(1.0F));

            clockFaceAttributes.addRule(new ViewPropertyRule(
                    R.id.bottomDivider).setPivotX(1.0F).setAlpha(0.0F).setScaleX(0.2F));
            clockFaceAttributes.addRule(new ViewPropertyAnimatorRule(
                    R.id.bottomDivider).alpha(1.0F).setDelay(400).setDuration(1000)
                    .scaleX(1.0F));

            // The diagonal divider only scales vertically from 0.2 to 1. It starts earliest, at
            // 300 ms, runs 1200 ms, and its alpha is left unchanged.
            clockFaceAttributes.addRule(new ViewPropertyRule(
                    R.id.divider).setScaleY(0.2F));
            clockFaceAttributes.addRule(new ViewPropertyAnimatorRule(
                    R.id.divider).setDelay(300).setDuration(1200)
                    .scaleY(1.0F));

            // The date and minute start shifted by offset and the hour by -offset, so they slide
            // in from opposite sides. Hour, minute and date start at 400, 600 and 800 ms and end
            // at 1400, 1400 and 1800 ms.
            clockFaceAttributes.addRule(new ViewPropertyRule(
                    R.id.common_full_date).setAlpha(0.0F).setTranslationX(offset));
            clockFaceAttributes.addRule(new ViewPropertyAnimatorRule(
                    R.id.common_full_date).alpha(1.0F).setDelay(800).setDuration(1000)
                    .translationX(0.0F));

            clockFaceAttributes.addRule(new ViewPropertyRule(
                    R.id.common_hour).setAlpha(0.0F).setTranslationX(-offset));
            clockFaceAttributes.addRule(new ViewPropertyAnimatorRule(
                    R.id.common_hour).alpha(1.0F).setDelay(400).setDuration(1000)
                    .translationX(0.0F));

            clockFaceAttributes.addRule(new ViewPropertyRule(
                    R.id.common_minute).setAlpha(0.0F).setTranslationX(offset));
            clockFaceAttributes.addRule(new ViewPropertyAnimatorRule(
                    R.id.common_minute).alpha(1.0F).setDelay(600).setDuration(800)
                    .translationX(0.0F));
        }
        clockFaceAttributes.addRule(new ViewColorRule(
                new int[]{R.id.topDivider, R.id.bottomDivider}));

        return clockFaceAttributes;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews remoteViews = super.getRemoteViews(context, clockFaceInfo);
        // setInt calls setBackgroundColor on each side divider with the default color; the same
        // two views also get a color rule at the end of getAttribute.
        remoteViews.setInt(R.id.topDivider, "setBackgroundColor",
                getDefaultColor(context));
        remoteViews.setInt(R.id.bottomDivider, "setBackgroundColor",
                getDefaultColor(context));
        return remoteViews;
    }
}
