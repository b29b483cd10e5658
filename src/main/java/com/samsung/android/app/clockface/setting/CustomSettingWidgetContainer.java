/*
 * Hosts at most one setting card at a time. showWidget reads the layer's flexibleview_type, builds
 * the matching AbsCustomSettingWidget subclass and gives it two consumers. The first writes a
 * changed DetailItem's key and value into the same JSONObject and then calls onDataUpdated; the
 * second forwards a removal to onDataRemoved. mShownObject records which layer the card belongs
 * to. setCallback must come before showWidget.
 */
package com.samsung.android.app.clockface.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.samsung.android.app.clockface.setting.custom.item.DetailItem;
import com.samsung.android.app.clockface.setting.custom.widget.AbsCustomSettingWidget;
import com.samsung.android.app.clockface.setting.custom.widget.AnalogClockCustomSettingWidget;
import com.samsung.android.app.clockface.setting.custom.widget.DateCustomSettingWidget;
import com.samsung.android.app.clockface.setting.custom.widget.DigitalClockCustomSettingWidget;
import com.samsung.android.app.clockface.setting.custom.widget.GifCustomSettingWidget;
import com.samsung.android.app.clockface.setting.custom.widget.ImageCustomSettingWidget;
import com.samsung.android.app.clockface.setting.custom.widget.TextCustomSettingWidget;
import com.samsung.android.app.clockface.utils.CustomSettingData.FlexibleViewType;
import com.samsung.android.sdk.clockface.ClockFaceConstants;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the setting card of one layer. A change reported by the card is written into the layer's
 * JSON here, then passed to the callback.
 */
public class CustomSettingWidgetContainer extends FrameLayout {
    private static final String TAG = "CustomSettingWidgetContainer";

    public interface Callback {
        void onDataUpdated(JSONObject object);

        void onDataRemoved(JSONObject object);
    }

    private int mCategory = ClockFaceConstants.CATEGORY_AOD;
    private Callback mCallback;
    /**
     * The instance whose card is currently shown. It is null when no card is shown, including
     * after a showWidget call that built nothing.
     */
    private JSONObject mShownObject;

    public CustomSettingWidgetContainer(Context context) {
        super(context);
    }

    public CustomSettingWidgetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSettingWidgetContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCategory(int category) {
        mCategory = category;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Replaces the current card with a new one built for the object.
     */
    public void showWidget(JSONObject object) {
        // The old card is dropped before the type is parsed. An object with a missing type
        // therefore leaves the container empty instead of showing a stale card.
        removeAllViews();
        mShownObject = null;
        FlexibleViewType type;
        try {
            // getString throws JSONException when the key is absent, and that path returns with
            // nothing shown.
            type = FlexibleViewType.valueOf(object.getString("flexibleview_type"));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Log.d(TAG, "showWidget type = " + type + " category = " + mCategory);

        Consumer<DetailItem> detailConsumer = item -> {
            try {
                // Writes into the caller's own JSONObject, so every holder of that instance sees
                // the change.
                object.put(item.getKey(), item.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reports the whole layer object, not just the changed key.
            mCallback.onDataUpdated(object);
        };
        // The method reference is bound now to the current mCallback. A later setCallback does not
        // reach this card's remove action, and a null mCallback throws NullPointerException here.
        Consumer<JSONObject> removeConsumer = mCallback::onDataRemoved;

        AbsCustomSettingWidget widget;
        switch (type) {
            case ANALOG_CLOCK:
                widget = new AnalogClockCustomSettingWidget(getContext(), detailConsumer, removeConsumer, type, object);
                break;
            case DIGITAL_CLOCK:
                widget = new DigitalClockCustomSettingWidget(getContext(), detailConsumer, removeConsumer, type, object);
                break;
            case DATE:
                widget = new DateCustomSettingWidget(getContext(), detailConsumer, removeConsumer, type, object);
                break;
            // All three text types share one card class; each receives its own type value.
            case TEXT_0:
            case TEXT_1:
            case TEXT_2:
                widget = new TextCustomSettingWidget(getContext(), detailConsumer, removeConsumer, type, object);
                break;
            case IMAGE_0:
            case IMAGE_1:
            case IMAGE_2:
                widget = new ImageCustomSettingWidget(getContext(), detailConsumer, removeConsumer, type, object);
                break;
            case GIF:
                widget = new GifCustomSettingWidget(getContext(), detailConsumer, removeConsumer, type, object);
                break;
            default:
                // Any other type leaves the container empty and mShownObject null.
                return;
        }
        addView(widget);
        // Set only after the card is added, so hideWidget matches only an object that has a card
        // on screen.
        mShownObject = object;
    }

    public void hideWidget(JSONObject object) {
        // Compares references, so hiding a different layer, or an equal copy of this one, leaves
        // the current card in place.
        if (mShownObject == object) {
            removeAllViews();
            mShownObject = null;
        }
    }
}
