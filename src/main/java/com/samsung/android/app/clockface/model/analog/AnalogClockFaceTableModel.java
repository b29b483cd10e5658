/*
 * Configures the analog "table" face: the hands rotate with the time in a 1:12 ratio and are
 * tinted through a content-only color rule. The background and pin are tinted differently per
 * category. On the lock screen getAttribute adds a ViewColorRule for them, and on always-on
 * display getRemoteViews sets a color filter directly. In any other category neither path touches
 * them.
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
import com.samsung.android.sdk.clockface.rule.ViewColorRule;
import com.samsung.android.sdk.clockface.rule.ViewRotationRule;
import com.samsung.android.sdk.clockface.rule.action.ColorAction;

public class AnalogClockFaceTableModel extends ClockFaceModel {

    public AnalogClockFaceTableModel(ClockFaceRequest clockFaceRequest) {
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

        ViewColorRule viewColorRule = new ViewColorRule(
                        R.id.common_hour_handle, R.id.common_min_handle
                );
        // The CONTENT_ONLY style is set on the hand rule only; the lock-screen background rule
        // below keeps the default style.
        viewColorRule.setColorStyle(ColorAction.ColorStyle.CONTENT_ONLY);
        attributes.addRule(viewColorRule);

        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN){
            attributes.addRule(
                    new ViewColorRule(
                            R.id.common_bg, R.id.common_pin
                    )
            );
        }

        return attributes;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews rv = super.getRemoteViews(context, clockFaceInfo);

        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_AOD){
            // Invokes ImageView.setColorFilter(int) through RemoteViews with the model's default
            // color. This is needed because on always-on display no color rule covers these two
            // views.
            rv.setInt(R.id.common_bg, "setColorFilter", getDefaultColor(context));
            rv.setInt(R.id.common_pin, "setColorFilter", getDefaultColor(context));
        }

        return rv;
    }
}
