/*
 * Configures the digital "big hour EX" face, whose battery block appears only outside the lock
 * screen. On the lock screen getAttribute tints hour, minute, AM/PM and full date, and
 * getRemoteViews hides the battery container. Otherwise only the hour is tinted, three battery
 * rules drive the progress bar, level text and charging icon, and the container is made visible.
 * The category checks in both methods must stay in step, or the battery rules would target a
 * hidden container, or the container would show without data.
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
import com.samsung.android.sdk.clockface.rule.ViewImageBatteryRule;
import com.samsung.android.sdk.clockface.rule.ViewProgressBarBatteryRule;
import com.samsung.android.sdk.clockface.rule.ViewTextBatteryRule;
import com.samsung.android.sdk.clockface.rule.action.BatteryAction;

public class DigitalClockFaceBigHourExModel extends ClockFaceModel {

    public DigitalClockFaceBigHourExModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attributes = super.getAttribute(context);

        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN){
            attributes.addRule(new ViewColorRule(
                    R.id.common_hour, R.id.common_minute,
                    R.id.common_am_pm, R.id.common_full_date
            ));
        } else {
            attributes.addRule(new ViewColorRule(R.id.common_hour));

            // The progress bar normally uses the AOD default color and switches to the low-battery
            // color according to the threshold 15 passed to setLowBatteryColor.
            attributes.addRule(new ViewProgressBarBatteryRule(R.id.common_battery_progress_level, context.getColor(R.color.aod_default_color))
                    .setLowBatteryColor(15,
                            context.getColor(R.color.battery_low_level_color)));
            attributes.addRule(new ViewTextBatteryRule(BatteryAction.BatteryTextType.LEVEL, R.id.common_battery_text_level));
            attributes.addRule(new ViewImageBatteryRule(BatteryAction.BatteryImageType.CHARGING_ICON, R.id.common_battery_charging_icon));
        }

        return attributes;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews rv = super.getRemoteViews(context, clockFaceInfo);

        // Visibility is set explicitly in both branches rather than left to the layout.
        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            rv.setViewVisibility(R.id.common_battery_ex_container, View.GONE);
        } else {
            rv.setViewVisibility(R.id.common_battery_ex_container, View.VISIBLE);
        }

        return rv;
    }
}
