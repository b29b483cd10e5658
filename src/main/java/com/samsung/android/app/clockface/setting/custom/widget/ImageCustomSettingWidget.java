/*
 * Shows the image category of a custom setting panel. The base widget is built from the callbacks,
 * view type and settings JSON. When inflateView runs, this subclass appends one image-type setting
 * item that shares the widget's inherited consumer and widget object. The panel title comes from
 * the category_image string resource.
 */
package com.samsung.android.app.clockface.setting.custom.widget;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.image.ImageTypeSettingItem;
import com.samsung.android.app.clockface.utils.CustomSettingData;

import java.util.function.Consumer;

import org.json.JSONObject;

public class ImageCustomSettingWidget extends AbsCustomSettingWidget {
    private static final String TAG = ImageCustomSettingWidget.class.getSimpleName();

    public ImageCustomSettingWidget( @NonNull Context context,
                                     Consumer consumer,
                                     Consumer<JSONObject> removeConsumer,
                                     CustomSettingData.FlexibleViewType type,
                                     JSONObject settings) {
        super(context, consumer, removeConsumer, type, settings);

        Log.d(TAG, "ImageCustomSettingWidget() ");
    }

    @Override
    protected void inflateView(Context context) {
        // Base inflation runs first, so the image item is appended after whatever the base widget
        // adds.
        super.inflateView(context);

        Log.d(TAG, "ImageCustomSettingWidget() inflateView");

        // The item is given the inherited mConsumer and mWidgetObject fields of this widget.
        ImageTypeSettingItem imageTypeSettingItem = new ImageTypeSettingItem(context, mConsumer, mWidgetObject);

        addItem(imageTypeSettingItem);
    }

    @Override
    protected String getTitleName() {
        return mContext.getString(R.string.category_image);
    }
}
