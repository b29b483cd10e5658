/*
 * Configures the minute hand options of an analog clock face. It keeps the base initData and
 * none-first layout and swaps the title, resource array and JSON keys, so the selection and
 * palette read from the minute entries of the widget JSON.
 */
package com.samsung.android.app.clockface.setting.custom.item.analog;

import android.content.Context;

import com.samsung.android.app.clockface.CustomClockConstants;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.DetailItem;

import java.util.function.Consumer;

import org.json.JSONObject;

public class AnalogClockMinHandCustomSettingItem extends AnalogClockBaseCustomSettingItem {
    public AnalogClockMinHandCustomSettingItem(Context context, Consumer<DetailItem> detailItemChangedConsumer, JSONObject widgetObject) {
        super(context, detailItemChangedConsumer, widgetObject);
    }

    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.detailed_item_title_minute_hand);
    }

    @Override
    protected String[] getThumbnailArray() {
        return CustomClockConstants.AC_MIN_RES_NAME;
    }

    @Override
    protected String getCustomColorKey() {
        return "minColorCustom";
    }

    /**
     * Passed by the base initData to initPaletteData once the thumbnails are built.
     */
    @Override
    protected String getPaletteKey() {
        return "minColorIndex";
    }

    /**
     * The base initData reads the selected resource name under this key and stores it in every
     * item it creates.
     */
    @Override
    protected String getThumbnailKey() {
        return "minRscName";
    }
}
