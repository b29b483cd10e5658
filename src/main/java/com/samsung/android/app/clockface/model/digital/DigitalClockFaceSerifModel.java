/*
 * Builds a serif digital clock face that fades in its time and battery groups and draws a random
 * translucent background on each render. getAttribute adds colour and fade rules for every
 * category, and battery level rules only for AOD. getRemoteViews picks the background and hides
 * the battery container on the lockscreen.
 */
package com.samsung.android.app.clockface.model.digital;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceConstants;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewColorRule;
import com.samsung.android.sdk.clockface.rule.ViewProgressBarBatteryRule;
import com.samsung.android.sdk.clockface.rule.ViewPropertyAnimatorRule;
import com.samsung.android.sdk.clockface.rule.ViewPropertyRule;
import com.samsung.android.sdk.clockface.rule.ViewTextBatteryRule;
import com.samsung.android.sdk.clockface.rule.action.BatteryAction;

public class DigitalClockFaceSerifModel extends ClockFaceModel {
    /**
     * Four ARGB colours that share the alpha 0x33, so whichever one is picked, the background
     * stays translucent.
     */
    private static final int[] BG_COLOR = new int[] {0x3300593B, 0x33593A00, 0x3359001E, 0x33001133};
    public DigitalClockFaceSerifModel(ClockFaceRequest request) {
        super(request);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attribute = super.getAttribute(context);
        attribute.addRule(new ViewColorRule(new int[]{R.id.common_hour_minute}));
        // The time and battery groups start fully transparent and animate to opaque after a 500 ms
        // delay over 500 ms, so both appear together.
        attribute.addRule(new ViewPropertyRule(R.id.common_time_group)
                .setAlpha(0));
        attribute.addRule(new ViewPropertyAnimatorRule(R.id.common_time_group)
                .setDelay(500)
                .setDuration(500)
                .alpha(1));
        attribute.addRule(new ViewPropertyRule(R.id.common_battery_group)
                .setAlpha(0));
        attribute.addRule(new ViewPropertyAnimatorRule(R.id.common_battery_group)
                .setDelay(500)
                .setDuration(500)
                .alpha(1));

        if(getClockFaceCategory() == ClockFaceConstants.CATEGORY_AOD) {
            // The AOD battery bar uses the AOD default colour. It switches to the low colour at
            // level 15 and to the charging colour while charging.
            attribute.addRule(new ViewProgressBarBatteryRule(R.id.common_battery_progress_level,
                    context.getColor(R.color.aod_default_color))
                    .setLowBatteryColor(15, context.getColor(R.color.battery_low_level_color))
                    .setChargineBatteryColor(context.getColor(R.color.battery_charging_level_color)));

            attribute.addRule(new ViewTextBatteryRule(BatteryAction.BatteryTextType.LEVEL, R.id.common_battery_text_level));
        }
        return attribute;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews remoteViews = super.getRemoteViews(context, clockFaceInfo);

        double prob = Math.random();
        // Math.random returns a value in [0,1), so the index runs from 0 to 3 and never reaches 4.
        // For example, 0.99 times 4 is 3.96, which truncates to 3.
        int index = (int)(prob * BG_COLOR.length);
        remoteViews.setInt(R.id.serif_container, "setBackgroundColor", BG_COLOR[index]);

        // Every category except the lockscreen, AOD included, shows the battery container.
        if(getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            remoteViews.setViewVisibility(R.id.common_battery_container, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.common_battery_container, View.VISIBLE);
        }
        return remoteViews;
    }

}
