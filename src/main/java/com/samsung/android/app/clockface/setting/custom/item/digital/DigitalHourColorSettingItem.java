/*
 * Shows only a color palette for the digital clock hour digits, with thumbnails turned off.
 * initData loads the selected palette entry from hourColorIndex, and getCustomColorKey supplies
 * hourColorCustom as the key for a user-defined color. All other behavior comes from
 * AbsCustomSettingThumbnailItem.
 */
package com.samsung.android.app.clockface.setting.custom.item.digital;

import android.content.Context;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.AbsCustomSettingThumbnailItem;
import com.samsung.android.app.clockface.setting.custom.item.DetailItem;

import java.util.function.Consumer;

import org.json.JSONObject;

public class DigitalHourColorSettingItem extends AbsCustomSettingThumbnailItem {

    public DigitalHourColorSettingItem(Context context,
            Consumer<DetailItem> detailItemChangedConsumer, JSONObject widgetObject) {
        super(context, detailItemChangedConsumer, widgetObject);
    }

    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.detailed_item_title_dc_hour);
    }

    @Override
    protected boolean isThumbnailEnabled() {
        return false;
    }

    @Override
    protected void initData() {
        initPaletteData("hourColorIndex");
    }

    @Override
    protected String getCustomColorKey() {
        return "hourColorCustom";
    }

}
