/*
 * Shows a user memo with either battery information on AOD or time and date on other categories.
 * getAttribute picks which rules to add by category. getRemoteViews fills the memo text through a
 * provider, dims it on AOD when the provider asks, and shows or hides the battery container. Both
 * methods use the same category test, except for the dim check, which reads the category from
 * clockFaceInfo.
 */
package com.samsung.android.app.clockface.model.digital;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.app.clockface.utils.DigitalClockFaceMemoClockUtils;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceConstants;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewColorRule;
import com.samsung.android.sdk.clockface.rule.ViewImageBatteryRule;
import com.samsung.android.sdk.clockface.rule.ViewProgressBarBatteryRule;
import com.samsung.android.sdk.clockface.rule.ViewTextBatteryRule;
import com.samsung.android.sdk.clockface.rule.action.BatteryAction;

public class DigitalClockFaceMemoModel extends ClockFaceModel {

    public DigitalClockFaceMemoModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attribute = super.getAttribute(context);

        attribute.addRule(new ViewColorRule(R.id.common_memo_area));
        // The battery rules are only added on AOD, while the battery container is made visible for
        // every category except the lock screen.
        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_AOD) {
            attribute.addRule(new ViewProgressBarBatteryRule(R.id.common_battery_progress_level
                    , context.getColor(R.color.aod_default_color))
                    .setLowBatteryColor(15, context.getColor(R.color.battery_low_level_color)));
            attribute.addRule(new ViewTextBatteryRule(BatteryAction.BatteryTextType.LEVEL, R.id.common_battery_text_level));
            attribute.addRule(new ViewImageBatteryRule(BatteryAction.BatteryImageType.CHARGING_ICON, R.id.common_battery_charging_icon));
        } else {
            attribute.addRule(new ViewColorRule(R.id.common_hour_minute));
            attribute.addRule(new ViewColorRule(R.id.common_full_date));
        }

        // Applied after the color rules, with false, to the memo area only.
        setShadowLayerAndAllCaps(context, attribute, false, R.id.common_memo_area);

        return attribute;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews remoteViews = super.getRemoteViews(context, clockFaceInfo);

        remoteViews.setInt(R.id.divider, "setColorFilter", getDefaultColor(context));

        String memo = DigitalClockFaceMemoClockUtils.getSavedMemoTextUsingProvider(context);
        // A null memo leaves the text view as the layout defines it, so it is never blanked with
        // an empty string.
        if (memo != null) {
            remoteViews.setTextViewText(R.id.common_memo_area, memo);
        }

        if (clockFaceInfo.getCategory() == ClockFaceConstants.CATEGORY_AOD
                && DigitalClockFaceMemoClockUtils.getNeedDimUsingProvider(context)) {

            // On AOD with dimming requested, this fixed ARGB color is set on the memo text.
            remoteViews.setInt(R.id.common_memo_area, "setTextColor", Color.parseColor("#99cccccc"));
        }

        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            remoteViews.setViewVisibility(R.id.common_battery_ex_container, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.common_battery_ex_container, View.VISIBLE);
        }

        return remoteViews;
    }
}
