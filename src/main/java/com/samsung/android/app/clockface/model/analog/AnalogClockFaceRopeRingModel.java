/*
 * Extends the base model for an analog face made of twelve background segments, six index marks,
 * two hands and two hand shadows. getAttribute adds rotation for hands and shadows plus
 * category-dependent color rules. Only for a non-lock face in the show state, it adds a staggered
 * entry animation: segments, then index marks, then hands, then shadows. getRemoteViews tints the
 * index marks on AOD faces. The id arrays decide which views animate and in what order, since each
 * view's delay grows with its array index.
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
import com.samsung.android.sdk.clockface.rule.ViewPropertyAnimatorRule;
import com.samsung.android.sdk.clockface.rule.ViewPropertyRule;
import com.samsung.android.sdk.clockface.rule.ViewRotationRule;
import com.samsung.android.sdk.clockface.rule.action.ColorAction;

public class AnalogClockFaceRopeRingModel extends ClockFaceModel {

    private int[] bgIDs = { R.id.bg_0, R.id.bg_1, R.id.bg_2, R.id.bg_3, R.id.bg_4, R.id.bg_5, R.id.bg_6, R.id.bg_7, R.id.bg_8, R.id.bg_9, R.id.bg_10, R.id.bg_11 };
    private int[] indexIDs = { R.id.index_hour_outer, R.id.index_min_1, R.id.index_min_2, R.id.index_min_3, R.id.index_min_4, R.id.index_hour_inner };
    private int[] handleIDs = { R.id.common_hour_handle, R.id.common_min_handle };
    private int[] handleShadowIDs = { R.id.common_hour_handle_shadow, R.id.common_min_handle_shadow };

    public AnalogClockFaceRopeRingModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {

        ClockFaceAttributes attribute = super.getAttribute(context);
        attribute.addRule(new ViewRotationRule(R.id.common_hour_handle, 0.5f));
        attribute.addRule(new ViewRotationRule(R.id.common_min_handle, 6.0f));
        // Shadows rotate at the same rates as the hands so they stay lined up with them.
        attribute.addRule(new ViewRotationRule(R.id.common_hour_handle_shadow, 0.5f));
        attribute.addRule(new ViewRotationRule(R.id.common_min_handle_shadow, 6.0f));

        // set Color rule (category 2 is the lock screen)
        if (ClockFaceConstants.CATEGORY_LOCKSCREEN == getClockFaceCategory()) {
            ViewColorRule handleRule = new ViewColorRule(new int[]{R.id.common_hour_handle, R.id.common_min_handle});
            handleRule.setColorStyle(ColorAction.ColorStyle.CONTENT_ONLY);
            attribute.addRule(handleRule);

            // On the lock screen only, the date gets its own color rule.
            attribute.addRule(new ViewColorRule(new int[]{R.id.common_full_date}));
        }
        // Every background segment gets a separate color rule in all categories, one rule per id
        // rather than one shared rule.
        for (int i = 0; i < bgIDs.length; i++) {
            attribute.addRule(new ViewColorRule(new int[]{bgIDs[i]}));
        }

        int start_delay;
        // The animation is skipped on the lock screen and in any face state other than
        // FACE_STATE_SHOW. start_delay is reassigned before each group.
        if (ClockFaceConstants.CATEGORY_LOCKSCREEN != getClockFaceCategory() && ClockFaceConstants.FACE_STATE_SHOW == getFaceState()) {
            start_delay = 0;
            for (int i = 0, length = bgIDs.length; i < length; i++) {
                attribute.addRule(new ViewPropertyRule(bgIDs[i])
                        .setRotateZ(-30)
                        .setAlpha(0.f)
                        .setScaleX(1.2f)
                        .setScaleY(1.2f));
                // Segment i starts at i * 80 ms and runs 500 ms, so segment 11 starts at 880 ms
                // and ends at 1380 ms. Each segment turns back from -30 and shrinks from 1.2 to
                // full size along the given interpolator curve.
                attribute.addRule(new ViewPropertyAnimatorRule(bgIDs[i])
                        .setDuration(500)
                        .setDelay(start_delay + i * 80)
                        .setInterpolator(0.42f, 0f, 0.58f, 1f)
                        .rotation(0f)
                        .alpha(1f)
                        .scaleX(1.f).scaleY(1.f));
            }

            start_delay = 500;
            for (int i = 0, length = indexIDs.length; i < length; i++) {
                attribute.addRule(new ViewPropertyRule(indexIDs[i])
                        .setAlpha(0f)
                        .setRotateZ(-6));
                // The marks run back to back, since the 150 ms duration equals the 150 ms step.
                // Mark i spans 500 + 150i to 650 + 150i ms, and the last ends at 1400 ms.
                attribute.addRule(new ViewPropertyAnimatorRule(indexIDs[i])
                        .setDuration(150)
                        .setDelay(start_delay + i * 150)
                        .alpha(1f)
                        .rotation(0f));
            }

            start_delay = 800;
            for (int i = 0, length = handleIDs.length; i < length; i++) {
                attribute.addRule(new ViewPropertyRule(handleIDs[i])
                        .setAlpha(0f));
                // The hands fade in starting at 800 ms and 880 ms, ending at 1300 ms and 1380 ms.
                attribute.addRule(new ViewPropertyAnimatorRule(handleIDs[i])
                        .setDuration(500)
                        .setDelay(start_delay + i * 80)
                        .alpha(1f));
            }

            start_delay = 900;
            for (int i = 0, length = handleShadowIDs.length; i < length; i++) {
                attribute.addRule(new ViewPropertyRule(handleShadowIDs[i])
                        .setAlpha(0f));
                // Each shadow starts 100 ms after its hand and fades only to 0.3 alpha.
                attribute.addRule(new ViewPropertyAnimatorRule(handleShadowIDs[i])
                        .setDuration(500)
                        .setDelay(start_delay + i * 80)
                        .alpha(0.3f));
            }
        }

        return attribute;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        RemoteViews remoteViews = super.getRemoteViews(context, clockFaceInfo);
        if (ClockFaceConstants.CATEGORY_AOD == getClockFaceCategory()) {
            // Looked up once and reused. In the AOD category this is the AOD default color from
            // getDefaultColor.
            int color = getDefaultColor(context);

            remoteViews.setInt(R.id.index_min_1, "setColorFilter", color);
            remoteViews.setInt(R.id.index_min_2, "setColorFilter", color);
            remoteViews.setInt(R.id.index_min_3, "setColorFilter", color);
            remoteViews.setInt(R.id.index_min_4, "setColorFilter", color);

            remoteViews.setInt(R.id.index_hour_inner, "setColorFilter", color);
            // The outer hour index gets a fixed color constant instead of the default color, so
            // color resources do not change it.
            remoteViews.setInt(R.id.index_hour_outer, "setColorFilter", 0xFFFAFAFA);
        }
        return remoteViews;
    }
}
