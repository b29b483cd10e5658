/*
 * Base card for one custom clock-face widget. It inflates a shared layout with a title, a delete
 * button and a container, and subclasses fill the container with setting items built from the
 * widget's JSON object. The constructor stores the context, consumers, type and JSON object before
 * calling inflateView, which subclasses override. Those fields are therefore ready when the
 * subclasses build their items.
 */
package com.samsung.android.app.clockface.setting.custom.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.AbsCustomSettingItem;
import com.samsung.android.app.clockface.setting.custom.item.DetailItem;
import com.samsung.android.app.clockface.utils.CustomSettingData;

import java.util.function.Consumer;

import org.json.JSONObject;

public abstract class AbsCustomSettingWidget extends FrameLayout {
    private static final String TAG = "CustomSettingItem";

    private ViewGroup mContentContainer;
    private TextView mTitleTextView;
    private ImageView mSettingWidgetDeleteView;
    protected final Context mContext;
    protected final Consumer<DetailItem> mConsumer;
    private final Consumer<JSONObject> mRemoveConsumer;
    protected final CustomSettingData.FlexibleViewType mType;
    protected JSONObject mWidgetObject;

    public AbsCustomSettingWidget(@NonNull Context context, Consumer<DetailItem> consumer,
                                  Consumer<JSONObject> removeConsumer,
                                  CustomSettingData.FlexibleViewType type, JSONObject jsonObject) {
        super(context);
        mContext = context;
        mConsumer = consumer;
        mRemoveConsumer = removeConsumer;
        mType = type;
        mWidgetObject = jsonObject;
        inflateView(context);
    }

    protected void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_setting_widget, this);
        mContentContainer = findViewById(R.id.custom_setting_widget_item_container);
        mTitleTextView = findViewById(R.id.custom_setting_widget_title);
        mTitleTextView.setText(getTitleName());
        mSettingWidgetDeleteView = findViewById(R.id.custom_setting_widget_delete);
        mSettingWidgetDeleteView.setVisibility(View.VISIBLE);
        // The lambda reads mWidgetObject when clicked, so after setObject the delete request
        // carries the new object.
        mSettingWidgetDeleteView.setOnClickListener(view -> mRemoveConsumer.accept(mWidgetObject));
    }

    protected abstract String getTitleName();

    protected void addItem(AbsCustomSettingItem item) {
        // A null item is logged and skipped, which lets callers pass an item that was only built
        // under some condition.
        if (item == null) {
            Log.d(TAG, "addItem() item is null");
            return;
        }
        mContentContainer.addView(item.getView());
    }

    /**
     * Only this card's reference changes; items created earlier are not handed the new object
     * here.
     */
    public void setObject(JSONObject jsonObject) {
        mWidgetObject = jsonObject;
    }
}
