/*
 * Maps flexible-view tags and types to the kind of view the rule SDK should generate and to the
 * layout resource IDs that host each view. Tags are parsed with FlexibleViewType.valueOf, so they
 * must match an enum constant name exactly. A null or unknown tag falls back to IMAGEVIEW or -1
 * instead of throwing. The base ID names the outer container and the content ID names the inner
 * view: for ANALOG_CLOCK, DIGITAL_CLOCK and DATE the two are the same, while the text, image and
 * GIF slots differ. All three methods are static, keep no state and log their result.
 */
package com.samsung.android.app.clockface.utils;

import android.util.Log;

import com.samsung.android.app.clockface.R;
import com.samsung.android.sdk.clockface.rule.action.ViewGenerateAction;

public class CustomViewRuleUtils {

    private static final String TAG = CustomViewRuleUtils.class.getSimpleName();

    /**
     * Starts from IMAGEVIEW, so a null tag, or one that names no constant and makes valueOf throw,
     * still yields an image view. For example, "TEXT_1" maps to TEXTVIEW and "GIF" maps to
     * ANIMATED_IMAGEVIEW, while an unknown "CLOCK" stays IMAGEVIEW.
     */
    public static ViewGenerateAction.ViewType getViewGenerateTypeFromFlexibleViewTag(String tag) {
        ViewGenerateAction.ViewType result = ViewGenerateAction.ViewType.IMAGEVIEW;
        try {
            // valueOf is case-sensitive, so "text_1" throws and is caught below with the default
            // kept.
            CustomSettingData.FlexibleViewType viewType = CustomSettingData.FlexibleViewType.valueOf(tag);
            switch (viewType) {
                case ANALOG_CLOCK:
                case DIGITAL_CLOCK:
                case DATE:
                    result = ViewGenerateAction.ViewType.PREDEFINED_VIEW;
                    break;
                case TEXT_0:
                case TEXT_1:
                case TEXT_2:
                    result = ViewGenerateAction.ViewType.TEXTVIEW;
                    break;
                case IMAGE_0:
                case IMAGE_1:
                case IMAGE_2:
                    result = ViewGenerateAction.ViewType.IMAGEVIEW;
                    break;
                case GIF:
                    result = ViewGenerateAction.ViewType.ANIMATED_IMAGEVIEW;
                    break;
                default:
                    result = ViewGenerateAction.ViewType.IMAGEVIEW;
                    break;
            }
        } catch (Exception e) {
            Log.d(TAG, "getViewGenerateTypeFromFlexibleViewTag tag = " + tag + " /  " + result);
        }
        Log.d(TAG, "getViewGenerateTypeFromFlexibleViewTag tag = " + tag + " /  " + result);
        return result;
    }

    /**
     * Returns the container layout ID for a tag, or -1 when the tag is null, unknown or reaches
     * the default branch, so callers should treat -1 as no view. For example, "IMAGE_2" gives
     * R.id.item_image_2_layout.
     */
    public static int getBaseViewIdFromFlexViewTag(String tag) {
        int baseViewId = -1;
        try {
            CustomSettingData.FlexibleViewType viewType = CustomSettingData.FlexibleViewType.valueOf(tag);
            switch (viewType) {
                case ANALOG_CLOCK:
                    baseViewId = R.id.item_analog_clock;
                    break;
                case DIGITAL_CLOCK:
                    baseViewId = R.id.item_digital_clock_layout;
                    break;
                case DATE:
                    baseViewId = R.id.item_date_layout;
                    break;

                case TEXT_0:
                    baseViewId = R.id.item_text_0_layout;
                    break;
                case TEXT_1:
                    baseViewId = R.id.item_text_1_layout;
                    break;
                case TEXT_2:
                    baseViewId = R.id.item_text_2_layout;
                    break;

                case IMAGE_0:
                    baseViewId = R.id.item_image_0_layout;
                    break;
                case IMAGE_1:
                    baseViewId = R.id.item_image_1_layout;
                    break;
                case IMAGE_2:
                    baseViewId = R.id.item_image_2_layout;
                    break;

                case GIF:
                    baseViewId = R.id.item_gif_layout;
                    break;
                default:
                    baseViewId = -1;
                    break;
            }
        } catch (Exception e) {
            Log.d(TAG, "getBaseViewIdFromFlexViewTag Exception = " + e);
        }
        Log.d(TAG, "getBaseViewIdFromFlexViewTag tag = " + tag + " /  " + baseViewId);
        return baseViewId;
    }

    /**
     * Takes the enum directly, so no string parsing happens here. TEXT_0 gives R.id.item_text_0,
     * whereas getBaseViewIdFromFlexViewTag gives R.id.item_text_0_layout for the same slot. A null
     * viewType makes the switch throw NullPointerException, which is caught, so the result is -1.
     */
    public static int getContentViewIdFromFlexViewType(CustomSettingData.FlexibleViewType viewType) {
        int contentViewId = -1;
        try {
            switch (viewType) {
                case ANALOG_CLOCK:
                    contentViewId = R.id.item_analog_clock;
                    break;
                case DIGITAL_CLOCK:
                    contentViewId = R.id.item_digital_clock_layout;
                    break;
                case DATE:
                    contentViewId = R.id.item_date_layout;
                    break;

                case TEXT_0:
                    contentViewId = R.id.item_text_0;
                    break;
                case TEXT_1:
                    contentViewId = R.id.item_text_1;
                    break;
                case TEXT_2:
                    contentViewId = R.id.item_text_2;
                    break;

                case IMAGE_0:
                    contentViewId = R.id.item_image_0;
                    break;
                case IMAGE_1:
                    contentViewId = R.id.item_image_1;
                    break;
                case IMAGE_2:
                    contentViewId = R.id.item_image_2;
                    break;

                case GIF:
                    contentViewId = R.id.item_gif;
                    break;
                default:
                    contentViewId = -1;
                    break;
            }
        } catch (Exception e) {
            Log.d(TAG, "getContentViewIdFromFlexViewType Exception = " + e);
        }
        Log.d(TAG, "getContentViewIdFromFlexViewType type = " + viewType + " /  " + contentViewId);
        return contentViewId;
    }
}
