/*
 * Holds one selectable option of a clock-face setting: the JSON key it belongs to, its current
 * value, an optional prebuilt thumbnail view and the widget JSON object it came from. Only the
 * value can be changed through a setter after construction.
 */
package com.samsung.android.app.clockface.setting.custom.item;

import android.view.View;

import org.json.JSONObject;

public class DetailItem {

    private int mId;
    private final String mKey;
    private Object mValue;
    private View mThumbnail;

    private JSONObject mWidgetObject;

    /**
     * Delegates with id 0 and a null thumbnail view.
     */
    public DetailItem(String key, Object value, JSONObject widgetObject) {
        this(0, key, value, null, widgetObject);
    }

    public DetailItem(int id, String key, Object value, View thumbnail, JSONObject widgetObject) {
        this.mId = id;
        this.mKey = key;
        this.mValue = value;
        this.mThumbnail = thumbnail;
        this.mWidgetObject = widgetObject;
    }


    public int getId() {
        return mId;
    }

    public String getKey() {
        return mKey;
    }

    public Object getValue() {
        return mValue;
    }

    public void setValue(Object value) {
        this.mValue = value;
    }

    public View getThumbnail() {
        return mThumbnail;
    }

    /**
     * The text includes the whole widget JSON, and the adapter's bind log concatenates the item,
     * so each bind log line carries it.
     */
    @Override
    public String toString() {
        return "DetailItem{" +
                "id=" + mId +
                ", mKey='" + mKey + '\'' +
                ", mValue=" + mValue +
                ", mThumbnail=" + mThumbnail +
                ", mWidgetObject=" + mWidgetObject +
                '}';
    }
}
