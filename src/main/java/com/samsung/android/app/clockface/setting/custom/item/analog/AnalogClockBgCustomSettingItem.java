/*
 * Configures the background options of an analog clock face. It reuses the base initData
 * unchanged, so the first background name is shown as the none layout, and replaces only the
 * title, the resource array and the three JSON keys for custom color, palette index and resource
 * name.
 */
package com.samsung.android.app.clockface.setting.custom.item.analog;

import android.content.Context;

import com.samsung.android.app.clockface.CustomClockConstants;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.DetailItem;

import java.util.function.Consumer;

import org.json.JSONObject;

public class AnalogClockBgCustomSettingItem extends AnalogClockBaseCustomSettingItem {
    public AnalogClockBgCustomSettingItem(Context context, Consumer<DetailItem> detailItemChangedConsumer, JSONObject widgetObject) {
        super(context, detailItemChangedConsumer, widgetObject);
    }

    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.detailed_item_title_background);
    }

    @Override
    protected String[] getThumbnailArray() {
        return CustomClockConstants.AC_BG_RES_NAME;
    }

    /**
     * The base leaves this key to its parent, so this class supplies the background's custom color
     * key.
     */
    @Override
    protected String getCustomColorKey() {
        return "bgColorCustom";
    }

    @Override
    protected String getPaletteKey() {
        return "bgColorIndex";
    }

    @Override
    protected String getThumbnailKey() {
        return "bgRscName";
    }
}
