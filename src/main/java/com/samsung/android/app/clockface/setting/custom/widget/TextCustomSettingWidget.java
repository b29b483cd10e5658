/*
 * Shows the text category of a custom setting panel. The base widget is built from the callbacks,
 * view type and settings JSON. When inflateView runs, this subclass appends one editable-text
 * setting item tied to the inherited context, consumer and widget object. The title comes from the
 * category_text string resource.
 */
package com.samsung.android.app.clockface.setting.custom.widget;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.text.EditTextSettingItem;
import com.samsung.android.app.clockface.utils.CustomSettingData;

import java.util.function.Consumer;

import org.json.JSONObject;

public class TextCustomSettingWidget extends AbsCustomSettingWidget{

    private static final String TAG = TextCustomSettingWidget.class.getSimpleName();

    public TextCustomSettingWidget( @NonNull Context context,
                                    Consumer consumer,
                                    Consumer<JSONObject> removeConsumer,
                                    CustomSettingData.FlexibleViewType type,
                                    JSONObject settings) {

        super(context, consumer, removeConsumer, type, settings);

        Log.d(TAG, "DigitalClockCustomSettingWidget() ");
    }

    @Override
    protected void inflateView(Context context) {
        // Base inflation runs first, so the text item is appended after the base widget's own
        // content.
        super.inflateView(context);

        // Built from the inherited mContext field rather than the context parameter.
        EditTextSettingItem editTextSettingItem = new EditTextSettingItem(mContext, mConsumer, mWidgetObject);

        addItem(editTextSettingItem);
    }

    @Override
    protected String getTitleName() {
        return mContext.getString(R.string.category_text);
    }
}
