/*
 * Shows hour and minute on a single text line, with the full date on the lockscreen and battery
 * views on other categories. getAttribute picks colour and battery rules by category.
 * getRemoteViews hides the battery container on the lockscreen only.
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

public class DigitalClockFaceSingleLineTextModel extends ClockFaceModel {
    public DigitalClockFaceSingleLineTextModel(ClockFaceRequest request) {
        super(request);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attribute = super.getAttribute(context);

        // The lockscreen colours the date along with the time. No battery rules are added there
        // because getRemoteViews hides the battery container.
        if(getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            attribute.addRule(new ViewColorRule(new int[]{R.id.common_hour_minute, R.id.common_full_date}));
        }
        else {
            attribute.addRule(new ViewColorRule(new int[]{R.id.common_hour_minute}));
            // The battery bar uses the AOD default colour and switches to the low colour at level
            // 15. The level text and charging icon get their own rules.
            attribute.addRule(new ViewProgressBarBatteryRule(R.id.common_battery_progress_level,
                    context.getColor(R.color.aod_default_color))
                    .setLowBatteryColor(15, context.getColor(R.color.battery_low_level_color)));
            attribute.addRule(new ViewTextBatteryRule(BatteryAction.BatteryTextType.LEVEL, R.id.common_battery_text_level));
            attribute.addRule(new ViewImageBatteryRule(BatteryAction.BatteryImageType.CHARGING_ICON, R.id.common_battery_charging_icon));
        }

        return attribute;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews remoteViews = super.getRemoteViews(context, clockFaceInfo);
        // Only the lockscreen changes visibility here. For other categories this method leaves the
        // battery container untouched.
        if(getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            remoteViews.setViewVisibility(R.id.common_battery_container, View.GONE);
        }
        return remoteViews;
    }
}
