/*
 * Card for a digital clock widget with six setting items: style, hour mode, type, and hour, colon
 * and minute colors. The type item gets its own consumer. On a change to "dc_type_index", that
 * consumer turns the colon color item on only for type index 1, then forwards the change to the
 * shared consumer. The same rule is applied once at build time from the stored value.
 */
package com.samsung.android.app.clockface.setting.custom.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.AbsCustomSettingItem;
import com.samsung.android.app.clockface.setting.custom.item.DetailItem;
import com.samsung.android.app.clockface.setting.custom.item.digital.DigitalColonColorSettingItem;
import com.samsung.android.app.clockface.setting.custom.item.digital.DigitalHourColorSettingItem;
import com.samsung.android.app.clockface.setting.custom.item.digital.DigitalHourModeSettingItem;
import com.samsung.android.app.clockface.setting.custom.item.digital.DigitalMinColorSettingItem;
import com.samsung.android.app.clockface.setting.custom.item.digital.DigitalStyleSettingItem;
import com.samsung.android.app.clockface.setting.custom.item.digital.DigitalTypeSettingItem;
import com.samsung.android.app.clockface.utils.CustomSettingData;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class DigitalClockCustomSettingWidget extends AbsCustomSettingWidget {
    private static final String TAG = DigitalClockCustomSettingWidget.class.getSimpleName();

    private DigitalStyleSettingItem mStyleItem;
    private DigitalHourModeSettingItem mHourModeItem;
    private DigitalTypeSettingItem mTypeTextItem;
    private DigitalHourColorSettingItem mDigitalHourColorSettingItem;
    private DigitalColonColorSettingItem mDigitalColonColorSettingItem;
    private DigitalMinColorSettingItem mDigitalMinColorSettingItem;

    public DigitalClockCustomSettingWidget(@NonNull Context context, Consumer consumer,
                                           Consumer<JSONObject> removeConsumer,
                                           CustomSettingData.FlexibleViewType type, JSONObject jsonObject) {
        super(context, consumer, removeConsumer, type, jsonObject);
        Log.d(TAG, "DigitalClockCustomSettingWidget() ");
    }

    @Override
    protected String getTitleName() {
        return mContext.getResources().getString(R.string.digital_clock);
    }

    @Override
    protected void inflateView(Context context) {
        super.inflateView(context);
        mStyleItem = new DigitalStyleSettingItem(context, mConsumer, mWidgetObject);
        mHourModeItem = new DigitalHourModeSettingItem(context, mConsumer, mWidgetObject);
        // If this lambda fires before mDigitalColonColorSettingItem is assigned below,
        // setEnableItem receives null and does nothing.
        mTypeTextItem = new DigitalTypeSettingItem(context, item -> {
                Log.d(TAG, "onDataChanged() ");
                if (item.getKey() == "dc_type_index") {
                    Object value = item.getValue();
                    // A value of any other type leaves the colon item as it is, but the change is
                    // still forwarded below.
                    if (value instanceof Integer) {
                        int typeIndex = (Integer) value;
                        setEnableItem(mDigitalColonColorSettingItem, typeIndex == 1);
                    }
                }
                mConsumer.accept(item);
        }, mWidgetObject);
        mDigitalHourColorSettingItem = new DigitalHourColorSettingItem (context, mConsumer, mWidgetObject);
        mDigitalColonColorSettingItem = new DigitalColonColorSettingItem (context, mConsumer, mWidgetObject);
        mDigitalMinColorSettingItem = new DigitalMinColorSettingItem(context, mConsumer, mWidgetObject);

        addItem(mStyleItem);
        addItem(mHourModeItem);
        addItem(mTypeTextItem);
        addItem(mDigitalHourColorSettingItem);
        addItem(mDigitalColonColorSettingItem);
        addItem(mDigitalMinColorSettingItem);

        // Stays 0 when the key is missing, which disables the colon color item. For example, a
        // stored 1 enables it and a stored 2 disables it.
        int typeIndex = 0;
        try {
            typeIndex = (int) mWidgetObject.get("dc_type_index");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setEnableItem(mDigitalColonColorSettingItem, typeIndex == 1);
    }

    /**
     * Disabling clears the item's own flag, makes its view non-clickable and dims it to 60%
     * opacity; enabling restores full opacity.
     */
    private void setEnableItem(AbsCustomSettingItem item, boolean enable) {
        if (item == null) {
            return;
        }
        item.setEnable(enable);
        View view = item.getView();
        view.setEnabled(enable);
        view.setClickable(enable);
        view.setAlpha(enable ? 1.0f : 0.6f);
    }
}
