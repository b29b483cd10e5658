/*
 * Builds the option list for the hour hand of an analog clock face and serves as the base for the
 * other analog parts. initData reads the current resource name from the widget JSON, turns each
 * name in the part's resource array into a DetailItem with a thumbnail view, and marks the
 * matching index as selected before loading palette data. Subclasses swap the title, resource
 * array and JSON keys through the overridable getters.
 */
package com.samsung.android.app.clockface.setting.custom.item.analog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.samsung.android.app.clockface.CustomClockConstants;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.AbsCustomSettingThumbnailItem;
import com.samsung.android.app.clockface.setting.custom.item.DetailItem;
import com.samsung.android.app.clockface.utils.ImageUtils;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalogClockBaseCustomSettingItem extends AbsCustomSettingThumbnailItem {
    public AnalogClockBaseCustomSettingItem(Context context, Consumer<DetailItem> detailItemChangedConsumer, JSONObject widgetObject) {
        super(context, detailItemChangedConsumer, widgetObject);
    }

    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.detailed_item_title_hour_hand);
    }

    @Override
    protected void initData() {
        String[] names = getThumbnailArray();
        // Stays empty if the key lookup fails, so no name matches and the selected position keeps
        // its earlier value.
        String rscName = "";

        try {
            // JSONObject.get throws JSONException when the key is absent; that case is logged and
            // skipped.
            rscName = (String) mWidgetObject.get(getThumbnailKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < names.length; i++) {
            String thumbnailName = names[i];

            // TextUtils.equals tolerates nulls; if the array held duplicates the last match would
            // win. Example: rscName equal to names[2] selects position 2.
            if (TextUtils.equals(rscName, thumbnailName)) {
                // For default position selected.
                mSelectedThumbnailPosition = i;
            }

            FrameLayout layout;

            // Index 0 always gets the none layout whatever its name is, matching
            // isDefaultThumbnailNone returning true.
            if (i == 0) {
                layout = (FrameLayout) mLayoutInflater.inflate(R.layout.layout_custom_setting_item_thumbnail_none, null);
            } else {
                layout = getThumbnailView(ImageUtils.getImageResourceId(mContext, thumbnailName));
            }

            // The item's id is its index in the array, and its value is the resource name later
            // written back under the thumbnail key.
            DetailItem item = new DetailItem(i, getThumbnailKey(), thumbnailName, layout, mWidgetObject);
            mThumbnailList.add(item);
        }

        // Runs after the thumbnail list is complete, with the part's own palette key.
        initPaletteData(getPaletteKey());
    }

    protected String[] getThumbnailArray() {
        return CustomClockConstants.AC_HOUR_RES_NAME;
    }

    protected String getPaletteKey() {
        return "hourColorIndex";
    }

    protected String getThumbnailKey() {
        return "hourRscName";
    }

    @Override
    protected boolean isDefaultThumbnailNone() {
        return true;
    }
}
