/*
 * Card for an analog clock widget. It adds hour hand, minute hand, pin and index setting items,
 * plus a background item only when the widget's "category" equals the lockscreen category. All
 * items share the card's consumer and JSON object.
 */
package com.samsung.android.app.clockface.setting.custom.widget;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.DetailItem;
import com.samsung.android.app.clockface.setting.custom.item.analog.AnalogClockBgCustomSettingItem;
import com.samsung.android.app.clockface.setting.custom.item.analog.AnalogClockHourHandCustomSettingItem;
import com.samsung.android.app.clockface.setting.custom.item.analog.AnalogClockIndexCustomSettingItem;
import com.samsung.android.app.clockface.setting.custom.item.analog.AnalogClockMinHandCustomSettingItem;
import com.samsung.android.app.clockface.setting.custom.item.analog.AnalogClockPinCustomSettingItem;
import com.samsung.android.app.clockface.utils.CustomSettingData;
import com.samsung.android.sdk.clockface.ClockFaceConstants;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalogClockCustomSettingWidget extends AbsCustomSettingWidget {
    private static final String TAG = AnalogClockCustomSettingWidget.class.getSimpleName();

    /**
     * These fields are set in inflateView, which the base constructor calls. Because they have no
     * initializers, this class's own field setup, which runs after the super call, does not reset
     * them.
     */
    private AnalogClockHourHandCustomSettingItem mHourHandItem;
    private AnalogClockMinHandCustomSettingItem mMinHandItem;
    private AnalogClockPinCustomSettingItem mPinItem;
    private AnalogClockBgCustomSettingItem mBgItem;
    private AnalogClockIndexCustomSettingItem mIndexItem;

    public AnalogClockCustomSettingWidget(@NonNull Context context,
                                          Consumer<DetailItem> consumer,
                                          Consumer<JSONObject> removeConsumer,
                                          CustomSettingData.FlexibleViewType type, JSONObject jsonObject) {
        super(context, consumer, removeConsumer, type, jsonObject);
        Log.d(TAG, "AnalogClockCustomSettingWidget() ");
    }

    @Override
    protected void inflateView(Context context) {
        super.inflateView(context);
        mHourHandItem = new AnalogClockHourHandCustomSettingItem(context, mConsumer, mWidgetObject);
        mMinHandItem = new AnalogClockMinHandCustomSettingItem(context, mConsumer, mWidgetObject);
        mPinItem = new AnalogClockPinCustomSettingItem(context, mConsumer, mWidgetObject);
        mIndexItem = new AnalogClockIndexCustomSettingItem(context, mConsumer, mWidgetObject);

        addItem(mHourHandItem);
        addItem(mMinHandItem);
        addItem(mPinItem);
        addItem(mIndexItem);
        // If "category" is missing or not an int, getInt throws and no background item is added;
        // the other four items are already in place by then.
        try {
            // For any other category mBgItem stays null, and addItem below only logs and returns.
            if (ClockFaceConstants.CATEGORY_LOCKSCREEN == mWidgetObject.getInt("category")) {
                mBgItem = new AnalogClockBgCustomSettingItem(context, mConsumer, mWidgetObject);
            }
            addItem(mBgItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getTitleName() {
        return mContext.getResources().getString(R.string.analog_clock);
    }
}
