/*
 * Turns a ClockFaceRequest into the two outputs a clock face host needs: a ClockFaceAttributes
 * rule set from getAttribute and a RemoteViews layout from getRemoteViews. Both read category,
 * state, flag and version from the request's base data. The constructor rejects a null request,
 * and every later call reuses it. The lock screen category drives most choices: only it gets text
 * shadows, all-caps text, a minimum container height and vertically centered gravity. Subclasses
 * call these super methods first, then append their own rules or view changes using the protected
 * helpers.
 */
package com.samsung.android.app.clockface.model;

import android.content.Context;
import android.view.Gravity;
import android.widget.RemoteViews;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.utils.CustomClockUtils;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceAzaleaAttributes;
import com.samsung.android.sdk.clockface.ClockFaceConstants;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewTextPropertyRule;
import com.samsung.android.sdk.clockface.rule.ViewTimeRule;
import com.samsung.android.sdk.clockface.rule.action.TimeAction;

public class ClockFaceModel {

    private static final String TAG = "ClockFaceModel";

    /**
     * Set once by the constructor and never null afterward, so the getters dereference it without
     * checks.
     */
    private ClockFaceRequest mClockFaceRequest;
    private TimeAction.DateTimeInfo mPreviewDateTimeInfo;

    private static final String SETTINGS_KEY_WHITE_LOCK_SCREEN_WALLPAPER = "white_lockscreen_wallpaper";
    /**
     * Shared immutable shadow settings picked by getShadowStyle: this one for lock screen faces
     * with the white-lock flag, the next for all other lock screen faces.
     */
    private static final ShadowStyle sLockWhiteShadowStyle = new ShadowStyle(2f, 0, 2f, 0x4DFFFFFF);
    private static final ShadowStyle sLockShadowStyle = new ShadowStyle(2f, 0, 2f, 0x66000000);

    public ClockFaceModel(ClockFaceRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("null clockFaceRequest");
        }
        mClockFaceRequest = request;
    }
    public ClockFaceRequest getClockFaceRequest() {
        return mClockFaceRequest;
    }

    public int getClockFaceCategory() {
        return mClockFaceRequest.getBaseRequestData().getCategory();
    }

    public int getFaceState() {
        return mClockFaceRequest.getBaseRequestData().getState();
    }

    public int getFaceFlag() {
        return mClockFaceRequest.getBaseRequestData().getFlag();
    }

    public int getClockFaceType() {
        return mClockFaceRequest.getBaseRequestData().getClockFaceType();
    }

    public ClockFaceAttributes getAttribute(Context context) {
        int versionCode = mClockFaceRequest.getBaseRequestData().getVersionCode();
        ClockFaceAttributes attributes;
        // The AZALEA case and default both build ClockFaceAzaleaAttributes, so any version code,
        // even an unknown one, yields that type carrying the request's code.
        switch (versionCode) {
            case ClockFaceAttributes.VERSION_CODE.AZALEA:
            default:
                attributes = new ClockFaceAzaleaAttributes(versionCode);
                break;
        }
        attributes.setFaceState(mClockFaceRequest.getBaseRequestData().getState());
        attributes.setFlag(mClockFaceRequest.getBaseRequestData().getFlag());

        // Adds one time rule per common text view, seven in all, whether or not the face's layout
        // contains those ids.
        attributes.addRule(new ViewTimeRule(R.id.common_hour, TimeAction.TimeFormatType.Hour));
        attributes.addRule(new ViewTimeRule(R.id.common_minute, TimeAction.TimeFormatType.Min));
        attributes.addRule(new ViewTimeRule(R.id.common_hour_minute, TimeAction.TimeFormatType.HourMin));
        attributes.addRule(new ViewTimeRule(R.id.common_am_pm, TimeAction.TimeFormatType.AmPm));
        attributes.addRule(new ViewTimeRule(R.id.common_full_date, TimeAction.TimeFormatType.FullDate));
        attributes.addRule(new ViewTimeRule(R.id.common_split_date_1, TimeAction.TimeFormatType.SplitDate1));
        attributes.addRule(new ViewTimeRule(R.id.common_split_date_2, TimeAction.TimeFormatType.SplitDate2));

        // Shadow rules follow the time rules and appear only on the lock screen, because
        // setShadowLayerAndAllCaps adds nothing when getShadowStyle returns null. The AM/PM view
        // gets the shadow but keeps its case.
        setShadowLayerAndAllCaps(context, attributes, true, R.id.common_hour,
                R.id.common_minute, R.id.common_hour_minute, R.id.common_full_date,
                R.id.common_split_date_1, R.id.common_split_date_2);
        setShadowLayerAndAllCaps(context, attributes, false, R.id.common_am_pm);

        return attributes;
    }

    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        // The layout id comes from clockFaceInfo. Alignment falls back to center when the info
        // does not enable it, so the container always receives a gravity.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), clockFaceInfo.getLayoutId());

        if (clockFaceInfo.isAlignEnabled()) {
            applyAlign(remoteViews, clockFaceInfo.getAlignType());
        } else {
            applyAlign(remoteViews, ClockFaceConstants.CENTER_ALIGN);
        }

        applyMinHeight(context, remoteViews);

        return remoteViews;
    }

    protected void applyAlign(RemoteViews remoteViews, int align) {
        if (remoteViews == null) {
            return;
        }

        // RemoteViews calls setGravity on the container when the views are applied. Because the
        // value comes from getGravity, unknown align types become Gravity.CENTER.
        remoteViews.setInt(R.id.clock_container, "setGravity",
                getGravity(align));
    }

    private void applyMinHeight(Context context, RemoteViews remoteViews) {
        if (remoteViews == null || context == null) {
            return;
        }

        // category 2 is the lock screen
        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            remoteViews.setInt(R.id.clock_container, "setMinimumHeight",
                    context.getResources().getDimensionPixelSize(R.dimen.common_clock_min_height_low_type));
        }
    }

    public TimeAction.DateTimeInfo getPreviewDateTimeInfo(Context context) {
        // A preview set through setPreviewDateTimeInfo wins. Otherwise a default is built from
        // string resources and CustomClockUtils but not stored, so each call creates a new one.
        TimeAction.DateTimeInfo previewDateTimeInfo = mPreviewDateTimeInfo;
        if (previewDateTimeInfo == null) {
            String dateFormat = context.getResources().getString(R.string.common_date_format_abb_week_month);
            String amFormat = context.getResources().getString(R.string.common_am_format);
            String time = CustomClockUtils.getHourMin(context, 0, false);
            String hour = CustomClockUtils.getHour(context, 0, false);
            String min = CustomClockUtils.getMinute();
            String separator = ":";
            previewDateTimeInfo = new TimeAction.DateTimeInfo(dateFormat, null, time, hour, min, amFormat, separator, "", 0, "", false);
        }
        return previewDateTimeInfo;
    }

    public void setPreviewDateTimeInfo(TimeAction.DateTimeInfo previewDateTimeInfo) {
        mPreviewDateTimeInfo = previewDateTimeInfo;
    }

    /**
     * Non-lock categories always get the AOD default color. On the lock screen, the white-lock
     * flag bit chooses between the white and the regular lock color.
     */
    protected int getDefaultColor(Context context) {
        if (mClockFaceRequest.getBaseRequestData().getCategory() != ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            return context.getResources().getColor(R.color.aod_default_color, null);
        }
        if ((mClockFaceRequest.getBaseRequestData().getFlag() & ClockFaceConstants.FLAG_FACE_WHITE_LOCK) != 0) {
            return context.getResources().getColor(R.color.lock_white_default_color, null);
        }
        return context.getResources().getColor(R.color.lock_default_color, null);
    }

    protected void setShadowLayerAndAllCaps(
            Context context, ClockFaceAttributes attributes, boolean isAllCaps, int... viewIds) {
        // Adds nothing for null attributes or ids, for an empty id array, or for any non-lock
        // category, since getShadowStyle then returns null.
        if (attributes == null || viewIds == null) {
            return;
        }
        ShadowStyle shadowStyle = getShadowStyle(context);
        if (shadowStyle == null) {
            return;
        }
        for (int viewId : viewIds) {
            // Each id gets its own text property rule with the same shadow values, passed as
            // radius, dx, dy, color.
            ViewTextPropertyRule rule = new ViewTextPropertyRule(viewId);
            rule.setShadowLayer(shadowStyle.shadowRadius, shadowStyle.shadowDx,
                    shadowStyle.shadowDy, shadowStyle.shadowColor);
            if (isAllCaps) {
                rule.setAllCaps(true);
            }
            attributes.addRule(rule);
        }
    }

    private ShadowStyle getShadowStyle(Context context) {
        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            if ((mClockFaceRequest.getBaseRequestData().getFlag() & ClockFaceConstants.FLAG_FACE_WHITE_LOCK) != 0) {
                return sLockWhiteShadowStyle;
            }
            return sLockShadowStyle;
        }
        return null;
    }

    /**
     * Combines the vertical part from getGravityAxisY with a horizontal part. For example,
     * LEFT_ALIGN on the lock screen gives CENTER_VERTICAL | LEFT, and RIGHT_ALIGN in another
     * category gives BOTTOM | RIGHT. An align type of -1, or anything outside the three constants,
     * returns Gravity.CENTER.
     */
    protected int getGravity(int alignType) {
        if (alignType != -1) {
            int gravityAxisY = getGravityAxisY();
            if (alignType == ClockFaceConstants.LEFT_ALIGN) {
                return gravityAxisY | Gravity.LEFT;
            }
            if (alignType == ClockFaceConstants.CENTER_ALIGN) {
                return gravityAxisY | Gravity.CENTER_HORIZONTAL;
            }
            if (alignType == ClockFaceConstants.RIGHT_ALIGN) {
                return gravityAxisY | Gravity.RIGHT;
            }
        }
        return Gravity.CENTER;
    }

    private int getGravityAxisY() {
        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            return Gravity.CENTER_VERTICAL;
        }
        return Gravity.BOTTOM;
    }

    /**
     * Immutable holder for the four shadow arguments handed to
     * ViewTextPropertyRule.setShadowLayer.
     */
    static class ShadowStyle {
        final float shadowRadius;
        final float shadowDx;
        final float shadowDy;
        final int shadowColor;
        ShadowStyle(float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {
            this.shadowRadius = shadowRadius;
            this.shadowDx = shadowDx;
            this.shadowDy = shadowDy;
            this.shadowColor = shadowColor;
        }
    };
}
