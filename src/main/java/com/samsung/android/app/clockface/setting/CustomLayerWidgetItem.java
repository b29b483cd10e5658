package com.samsung.android.app.clockface.setting;

import org.json.JSONObject;

/**
 * One row of the layer list: the layer's JSON and its icon (0 for none).
 */
class CustomLayerWidgetItem {
    private int mImageResId;
    private JSONObject mJSONObject;

    public int getImageResId() {
        return mImageResId;
    }

    public void setImageResId(int imageResId) {
        mImageResId = imageResId;
    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }

    public void setJSONObject(JSONObject object) {
        mJSONObject = object;
    }
}
