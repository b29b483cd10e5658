/*
 * Shows only a color palette for the digital clock colon, with thumbnails turned off. initData
 * loads the palette selection from colonColorIndex, and getCustomColorKey names colonColorCustom
 * as the key for a custom color. Unlike the hour and minute color items, enabling or disabling
 * this item also enables or disables its palette.
 */
package com.samsung.android.app.clockface.setting.custom.item.digital;

import android.content.Context;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.AbsCustomSettingThumbnailItem;
import com.samsung.android.app.clockface.setting.custom.item.DetailItem;

import java.util.function.Consumer;

import org.json.JSONObject;

public class DigitalColonColorSettingItem extends AbsCustomSettingThumbnailItem {

    public DigitalColonColorSettingItem(Context context,
            Consumer<DetailItem> detailItemChangedConsumer, JSONObject widgetObject) {
        super(context, detailItemChangedConsumer, widgetObject);
    }

    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.detailed_item_title_dc_colon);
    }

    @Override
    protected boolean isThumbnailEnabled() {
        return false;
    }

    @Override
    protected void initData() {
        // No thumbnail list is built here; only palette data is loaded.
        initPaletteData("colonColorIndex");
    }

    @Override
    protected String getCustomColorKey() {
        return "colonColorCustom";
    }

    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);
        enablePalette(enable);
    }
}
