/*
 * Offers a 12-hour and a 24-hour thumbnail for the digital clock and writes the choice to
 * digitalClockTimeFormat. initData turns the stored format into a zero-based thumbnail position,
 * then builds both thumbnails, each storing its position plus one. The palette is off, and the
 * title is the fixed text 12/24 rather than a string resource.
 */
package com.samsung.android.app.clockface.setting.custom.item.digital;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.AbsCustomSettingThumbnailItem;
import com.samsung.android.app.clockface.setting.custom.item.DetailItem;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class DigitalHourModeSettingItem extends AbsCustomSettingThumbnailItem {
    @DrawableRes
    private static final int[] THUMBNAIL_IMAGES = {
            R.drawable.icons_48_12_h,
            R.drawable.icons_48_24_h
    };

    public DigitalHourModeSettingItem(Context context,
            Consumer<DetailItem> changeListener, JSONObject widgetObject) {
        super(context, changeListener, widgetObject);
    }

    @Override
    protected String getTitle() {
        return "12/24";
    }

    @Override
    protected boolean isPaletteEnabled() {
        return false;
    }

    @Override
    protected void initData() {
        try {
            int timeFormat = (int) mWidgetObject.get("digitalClockTimeFormat");
            // A stored 1 selects position 0 and a stored 2 selects position 1; a value of 0 or
            // below clamps to position 0.
            mSelectedThumbnailPosition = Math.max(0, timeFormat - 1);
            Log.d(TAG, "initData() selected format = " + timeFormat + "/ mSelectedThumbnailPosition " + mSelectedThumbnailPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Stored time format values are 1-based
        for (int i = 0; i < 2; i++) {
            // THUMBNAIL_IMAGES has two entries, so the fixed bound of 2 reads each one once.
            FrameLayout itemView = getThumbnailView(THUMBNAIL_IMAGES[i]);
            // Writes 1 for the first thumbnail and 2 for the second, the inverse of the mapping
            // above.
            DetailItem detailItem = new DetailItem(i, "digitalClockTimeFormat", i + 1, itemView, mWidgetObject);
            mThumbnailList.add(detailItem);
        }
    }
}
