/*
 * Offers two line-layout thumbnails for the date and writes the chosen one to the widget JSON
 * under date_line_setting. initData reads the stored index to mark the current thumbnail, then
 * builds one DetailItem per drawable, which the base thumbnail class shows and reports to the
 * change listener. The palette is turned off, so only the thumbnails appear.
 */
package com.samsung.android.app.clockface.setting.custom.item.date;

import android.content.Context;
import android.widget.FrameLayout;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.AbsCustomSettingThumbnailItem;
import com.samsung.android.app.clockface.setting.custom.item.DetailItem;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class DateMultiLineSettingItem extends AbsCustomSettingThumbnailItem {
    /**
     * Thumbnail drawables in display order; the array index is also the value stored for that
     * choice.
     */
    private static final int[] LINE_SETTINGS = {
            R.drawable.icons_48_hline,
            R.drawable.icons_48_vline
    };

    public DateMultiLineSettingItem(Context context,
            Consumer<DetailItem> changeListener, JSONObject widgetObject) {
        super(context, changeListener, widgetObject);
    }

    @Override
    protected boolean isPaletteEnabled() {
        return false;
    }

    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.detailed_item_title_line_settings);
    }

    @Override
    protected void initData() {
        try {
            // A missing key only prints the exception; the thumbnails are still built and the
            // selection keeps its current value.
            mSelectedThumbnailPosition = (int) mWidgetObject.get("date_line_setting");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < LINE_SETTINGS.length; i++) {
            FrameLayout itemView = getThumbnailView(LINE_SETTINGS[i]);
            // Each item carries its position both as index and as the value written back, so
            // position 0 stores 0 and position 1 stores 1.
            DetailItem detailItem = new DetailItem(i, "date_line_setting", i, itemView, mWidgetObject);
            mThumbnailList.add(detailItem);
        }
    }


}
