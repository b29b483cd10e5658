/*
 * Drives the analog "shade" face: rotation rules tie the hour hand, minute hand and minute-hand
 * overlay to the time, and in the show state a staggered intro fades in the overlay, backgrounds,
 * hands and date views. getAttribute adds these rules on top of the base ClockFaceModel
 * attributes. getRemoteViews fills the weekday and day-of-month texts from the device calendar
 * when it is called. Neither method reads anything the other writes, so they can be called in any
 * order.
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
import com.samsung.android.sdk.clockface.rule.ViewPropertyAnimatorRule;
import com.samsung.android.sdk.clockface.rule.ViewPropertyRule;
import com.samsung.android.sdk.clockface.rule.ViewRotationRule;

import java.util.Calendar;

public class AnalogClockFaceShadeModel extends ClockFaceModel {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, and that field runs from SUNDAY = 1 to SATURDAY =
     * 7, so this order must start at Sunday. The labels are fixed strings and do not follow the
     * device locale.
     */
    private static final String[] DAYS = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

    public AnalogClockFaceShadeModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attributes = super.getAttribute(context);

        // Factors 0.5 and 6 keep a 1:12 ratio, so the hour hand turns once for every twelve turns
        // of the minute hand. The overlay shares the minute factor so it stays aligned with the
        // minute hand. These rules are added in every face state, not only during the intro.
        attributes.addRule(
                new ViewRotationRule(R.id.common_hour_handle, 0.5f)
        );
        attributes.addRule(
                new ViewRotationRule(R.id.common_min_handle, 6f)
        );
        attributes.addRule(
                new ViewRotationRule(R.id.common_min_handle_overlay, 6f)
        );

        // Each animated view gets its start value from a ViewPropertyRule, then a
        // ViewPropertyAnimatorRule drives it to its end value. The delays stagger the intro: the
        // overlay runs 300 to 1500 ms, the hour hand 800 to 1300 ms, and the minute hand and its
        // overlay 1000 to 1500 ms.
        if (getFaceState() == ClockFaceConstants.FACE_STATE_SHOW) {
            attributes.addRule(
                    new ViewPropertyRule(R.id.common_overlay).setRotateZ(-180f).setAlpha(0f)
            );
            attributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.common_overlay).setDuration(1200).setDelay(300)
                            .setInterpolator(0.38f, 0.01f, 0.48f, 1f).alpha(1f).rotation(0f)
            );

            // Backgrounds start at half opacity rather than hidden, so they are already visible
            // before their fade ends. The hour background finishes at 400 + 700 = 1100 ms and the
            // minute background at 500 + 800 = 1300 ms.
            attributes.addRule(
                    new ViewPropertyRule(R.id.common_hour_bg).setAlpha(0.5f)
            );
            attributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.common_hour_bg).setDuration(700).setDelay(400)
                            .setInterpolator(0.38f, 0.01f, 0.48f, 1f).alpha(1.0f)
            );
            // min_hand
            attributes.addRule(
                    new ViewPropertyRule(R.id.common_min_bg).setAlpha(0.5f)
            );
            attributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.common_min_bg).setDuration(800).setDelay(500)
                            .setInterpolator(0.38f, 0.01f, 0.48f, 1f).alpha(1.0f)
            );
            attributes.addRule(
                    new ViewPropertyRule(R.id.common_hour_handle).setAlpha(0f)
            );
            attributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.common_hour_handle).setDuration(500).setDelay(800)
                            .setInterpolator(0.38f, 0.01f, 0.48f, 1f).alpha(1.0f)
            );
            attributes.addRule(
                    new ViewPropertyRule(R.id.common_min_handle).setAlpha(0f)
            );
            attributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.common_min_handle).setDuration(500).setDelay(1000)
                            .setInterpolator(0.38f, 0.01f, 0.48f, 1f).alpha(1.0f)
            );

            attributes.addRule(
                    new ViewPropertyRule(R.id.common_min_handle_overlay).setAlpha(0f)
            );
            attributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.common_min_handle_overlay).setDuration(500).setDelay(1000)
                            .setInterpolator(0.38f, 0.01f, 0.48f, 1f).alpha(1.0f)
            );

            // date
            attributes.addRule(
                    new ViewPropertyRule(R.id.analog_date).setAlpha(0f)
            );
            // The date fades are built without setInterpolator, unlike the animations above.
            // Day-of-month finishes last, at 1230 + 300 = 1530 ms.
            attributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.analog_date).setDuration(300).setDelay(1100)
                            .alpha(1)
            );

            attributes.addRule(
                    new ViewPropertyRule(R.id.analog_day).setAlpha(0f)
            );
            attributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.analog_day).setDuration(300).setDelay(1200)
                            .alpha(1f)
            );

            attributes.addRule(
                    new ViewPropertyRule(R.id.analog_day_of_month).setAlpha(0f)
            );
            attributes.addRule(
                    new ViewPropertyAnimatorRule(R.id.analog_day_of_month).setDuration(300).setDelay(1230)
                            .alpha(1)
            );
        }

        return attributes;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews rv = super.getRemoteViews(context, clockFaceInfo);

        // Reads the current moment in the default time zone, so the text reflects the time of the
        // call rather than a preview value. Example: on a Wednesday DAY_OF_WEEK is 4, which gives
        // DAYS[3] = "WED". On the 5th the day text is "5" with no leading zero.
        Calendar cal = Calendar.getInstance();
        int dayInWeek = cal.get(Calendar.DAY_OF_WEEK);
        int dayInMonth = cal.get(Calendar.DATE);
        rv.setTextViewText(R.id.analog_day, DAYS[dayInWeek - 1]);
        rv.setTextViewText(R.id.analog_day_of_month, dayInMonth + "");

        return rv;
    }
}
