/*
 * Configures the index marks of an analog clock face. It keeps the base initData and none-first
 * layout and swaps the title, resource array and JSON keys, so reads and writes go to the index
 * entries of the widget JSON instead of the hour entries.
 */
package com.samsung.android.app.clockface.setting.custom.item.analog;

import android.content.Context;

import com.samsung.android.app.clockface.CustomClockConstants;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.DetailItem;

import java.util.function.Consumer;

import org.json.JSONObject;

public class AnalogClockIndexCustomSettingItem extends AnalogClockBaseCustomSettingItem {
    public AnalogClockIndexCustomSettingItem(Context context, Consumer<DetailItem> detailItemChangedConsumer, JSONObject widgetObject) {
        super(context, detailItemChangedConsumer, widgetObject);
    }

    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.detailed_item_title_index);
    }

    @Override
    protected String[] getThumbnailArray() {
        return CustomClockConstants.AC_INDEX_RES_NAME;
    }

    @Override
    protected String getCustomColorKey() {
        return "indexColorCustom";
    }

    /**
     * Passed by the base initData to initPaletteData once the thumbnails are built.
     */
    @Override
    protected String getPaletteKey() {
        return "indexColorIndex";
    }

    /**
     * The base initData reads the selected resource name under this key and stores it in every
     * item it creates.
     */
    @Override
    protected String getThumbnailKey() {
        return "indexRscName";
    }
}
