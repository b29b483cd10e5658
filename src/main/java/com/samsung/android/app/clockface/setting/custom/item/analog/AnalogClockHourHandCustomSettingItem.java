/*
 * Configures the hour hand options of an analog clock face. The title and resource array match the
 * base class; only the custom color key is added, while the palette and resource keys come from
 * the base as hourColorIndex and hourRscName.
 */
package com.samsung.android.app.clockface.setting.custom.item.analog;

import android.content.Context;

import com.samsung.android.app.clockface.CustomClockConstants;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.DetailItem;

import java.util.function.Consumer;

import org.json.JSONObject;

public class AnalogClockHourHandCustomSettingItem extends AnalogClockBaseCustomSettingItem {
    public AnalogClockHourHandCustomSettingItem(Context context, Consumer<DetailItem> detailItemChangedConsumer, JSONObject widgetObject) {
        super(context, detailItemChangedConsumer, widgetObject);
    }

    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.detailed_item_title_hour_hand);
    }

    @Override
    protected String[] getThumbnailArray() {
        return CustomClockConstants.AC_HOUR_RES_NAME;
    }

    /**
     * Pairs with the inherited hourColorIndex and hourRscName keys, so all three hour-hand keys
     * share one prefix.
     */
    @Override
    protected String getCustomColorKey() {
        return "hourColorCustom";
    }
}
