/*
 * Card for an animated-image widget holding one item: the grid of gallery and preset thumbnails,
 * built with the card's consumer and JSON object.
 */
package com.samsung.android.app.clockface.setting.custom.widget;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.image.GifTypeSettingItem;
import com.samsung.android.app.clockface.utils.CustomSettingData;

import java.util.function.Consumer;

import org.json.JSONObject;

public class GifCustomSettingWidget extends AbsCustomSettingWidget {
    private static final String TAG = GifCustomSettingWidget.class.getSimpleName();

    public GifCustomSettingWidget(@NonNull Context context, Consumer consumer,
                                  Consumer<JSONObject> removeConsumer,
                                  CustomSettingData.FlexibleViewType type, JSONObject jsonObject) {
        super(context, consumer, removeConsumer, type, jsonObject);
        Log.d(TAG, "GifCustomSettingWidget() ");
    }

    @Override
    protected void inflateView(Context context) {
        super.inflateView(context);
        // This runs from the base constructor after mConsumer and mWidgetObject are set, so the
        // item is built with the values passed in.
        addItem(new GifTypeSettingItem(context, mConsumer, mWidgetObject));
    }

    @Override
    protected String getTitleName() {
        return mContext.getString(R.string.category_gif);
    }
}
