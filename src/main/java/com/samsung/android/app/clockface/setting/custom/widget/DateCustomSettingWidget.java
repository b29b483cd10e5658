/*
 * Card for a date widget that stacks three setting items in this order: style, type and
 * multi-line. Each item gets the card's consumer and JSON object.
 */
package com.samsung.android.app.clockface.setting.custom.widget;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.date.DateMultiLineSettingItem;
import com.samsung.android.app.clockface.setting.custom.item.date.DateStyleSettingItem;
import com.samsung.android.app.clockface.setting.custom.item.date.DateTypeSettingItem;
import com.samsung.android.app.clockface.utils.CustomSettingData;

import java.util.function.Consumer;

import org.json.JSONObject;

public class DateCustomSettingWidget extends AbsCustomSettingWidget {
    private static final String TAG = DateCustomSettingWidget.class.getSimpleName();

    /**
     * The consumer arrives as a raw Consumer and is passed on to the base class, whose field is
     * typed for DetailItem values.
     */
    public DateCustomSettingWidget(@NonNull Context context, Consumer consumer,
                                   Consumer<JSONObject> removeConsumer,
                                   CustomSettingData.FlexibleViewType type, JSONObject jsonObject) {
        super(context, consumer, removeConsumer, type, jsonObject);
        Log.d(TAG, "DateCustomSettingWidget() ");
    }

    @Override
    protected void inflateView(Context context) {
        super.inflateView(context);
        // Items appear in the container in the order they are added here.
        addItem(new DateStyleSettingItem(context, mConsumer, mWidgetObject));
        addItem(new DateTypeSettingItem(context, mConsumer, mWidgetObject));
        addItem(new DateMultiLineSettingItem(context, mConsumer, mWidgetObject));
    }

    @Override
    protected String getTitleName() {
        return mContext.getString(R.string.category_date);
    }
}
