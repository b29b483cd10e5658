package com.samsung.android.app.clockface.setting.custom.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * One setting block of a card: a vertical root with an optional title. Subclasses add their views
 * to mRoot in initView and report changes through onDetailItemChanged.
 */
public abstract class AbsCustomSettingItem {
    protected String TAG = getClass().getSimpleName();

    protected final Context mContext;
    protected final LayoutInflater mLayoutInflater;
    protected final JSONObject mWidgetObject;
    protected final Consumer<DetailItem> mDetailItemChangedConsumer;
    protected ViewGroup mRoot;

    public AbsCustomSettingItem(Context context, Consumer<DetailItem> detailItemChangedConsumer, JSONObject widgetObject) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mWidgetObject = widgetObject;
        mDetailItemChangedConsumer = detailItemChangedConsumer;
        // Runs from the constructor, so subclass fields set in initView must have no initializer.
        initView(context);
    }

    protected void initView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mRoot = root;

        String title = getTitle();
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            mRoot.addView(titleView);
        }
    }

    protected abstract String getTitle();

    public View getView() {
        return mRoot;
    }

    public void setEnable(boolean enable) {
        mRoot.setEnabled(enable);
    }

    protected void onDetailItemChanged(DetailItem detailItem) {
        mDetailItemChangedConsumer.accept(detailItem);
    }
}
