/*
 * Offers the digital clock's text types as thumbnails and writes the choice to dc_type_index.
 * initData turns the stored type into a thumbnail position. It then builds a thumbnail for each
 * index from 1 up to the length of CUSTOM_DC_TEXT_BASE_VIEW, reading the drawable at the same
 * index. The palette is off.
 */
package com.samsung.android.app.clockface.setting.custom.item.digital;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;

import com.samsung.android.app.clockface.CustomClockConstants;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.AbsCustomSettingThumbnailItem;
import com.samsung.android.app.clockface.setting.custom.item.DetailItem;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class DigitalTypeSettingItem extends AbsCustomSettingThumbnailItem {
    @DrawableRes
    private static final int[] THUMBNAIL_IMAGES = {
            R.drawable.icons_24_none,
            R.drawable.icons_48_type_1,
            R.drawable.icons_48_type_2,
            R.drawable.icons_48_type_3
    };

    public DigitalTypeSettingItem(Context context,
            Consumer<DetailItem> changeListener, JSONObject widgetObject) {
        super(context, changeListener, widgetObject);
    }

    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.detailed_item_title_type);
    }

    @Override
    protected void initData() {
        try {
            int type = (int) mWidgetObject.get("dc_type_index");
            // A stored type 1 selects position 0 and type 2 selects position 1; values of 0 or
            // below clamp to 0.
            mSelectedThumbnailPosition = Math.max(0, type - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each index also reads THUMBNAIL_IMAGES, so CUSTOM_DC_TEXT_BASE_VIEW must have no more
        // entries than that array's four.
        for (int i = 1; i < CustomClockConstants.CUSTOM_DC_TEXT_BASE_VIEW.length; i++) {
            FrameLayout itemView = getThumbnailView(THUMBNAIL_IMAGES[i]);
            // The index and stored value both equal the loop index, so the first thumbnail built
            // carries 1 for each.
            DetailItem detailItem = new DetailItem(i, "dc_type_index", i, itemView, mWidgetObject);
            mThumbnailList.add(detailItem);
        }
    }

    @Override
    protected boolean isPaletteEnabled() {
        return false;
    }
}
