/*
 * Shows a grid of animated-image thumbnails for one widget's JSON object: slot 0 opens the gallery
 * and each other slot shows a preset loaded from assets. initData matches the stored "rscName"
 * against the preset names to mark the current slot. onDetailItemChanged keeps the last preset
 * picked, so that choosing the gallery slot writes it to "previousIndex". Every pick also writes
 * "isPredefinedRsc" before the base handling runs.
 */
package com.samsung.android.app.clockface.setting.custom.item.image;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.app.clockface.CustomClockConstants;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.AbsCustomSettingThumbnailItem;
import com.samsung.android.app.clockface.setting.custom.item.DetailItem;
import com.samsung.android.app.clockface.utils.CustomClockUtils;
import com.samsung.android.app.clockface.utils.ImageUtils;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class GifTypeSettingItem extends AbsCustomSettingThumbnailItem {
    private static final String TAG = GifTypeSettingItem.class.getSimpleName();

    /**
     * Last preset slot picked, put back when a gallery pick is cancelled. No initializer: it is
     * set in initData, which runs inside the super constructor.
     */
    private int mPreviousGifIndex;

    public GifTypeSettingItem(Context context, Consumer<DetailItem> consumer, JSONObject widgetObject) {
        super(context, consumer, widgetObject);
    }

    @Override
    protected boolean isGridThumbnailList() {
        return true;
    }

    @Override
    protected void initData() {
        String rscName = "";
        String key = getThumbnailKey();
        try {
            rscName = mWidgetObject.getString(key);
            // This read shares the try with the name read, so a missing thumbnail key skips it.
            mPreviousGifIndex = mWidgetObject.getInt("previousIndex");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A stored name equal to slot 3's preset name sets the selected slot to 3 and, below, the
        // slot to put back to 3. With no match the selected slot keeps the value the base class
        // gave it.
        for (int i = 0; i < CustomClockConstants.NUMBER_OF_IMAGE_GIF; i++) {
            if (CustomClockUtils.getImageGifResName(i).equals(rscName)) {
                mSelectedThumbnailPosition = i;
                break;
            }
        }
        // A preset shown now is the one to put back.
        if (mSelectedThumbnailPosition != 0) {
            mPreviousGifIndex = mSelectedThumbnailPosition;
        }

        Log.d(TAG, "rscName = " + rscName + " mSelectedThumbnailPosition = " + mSelectedThumbnailPosition);

        for (int i = 0; i < CustomClockConstants.NUMBER_OF_IMAGE_GIF; i++) {
            FrameLayout view;
            // Slot 0 gets the gallery layout and no image; each other slot decodes its preset
            // bitmap from assets while the list is built.
            if (i == 0) {
                view = (FrameLayout) mLayoutInflater.inflate(R.layout.layout_custom_setting_item_thumbnail_gallery, null);
            } else {
                view = (FrameLayout) mLayoutInflater.inflate(R.layout.layout_custom_setting_item_thumbnail_image_item, null);
                ImageView imageView = view.findViewById(R.id.custom_setting_item_thumbnail_image);
                imageView.setImageBitmap(ImageUtils.loadBitmapFromAssets(mContext, CustomClockUtils.getImageGifResName(i)));
            }
            // The id is the slot index, so onDetailItemChanged reads id 0 as the gallery and any
            // other id as a preset number.
            DetailItem detailItem = new DetailItem(i, key, CustomClockUtils.getImageGifResName(i), view, mWidgetObject);
            mThumbnailList.add(detailItem);
        }
    }

    @Override
    protected void onDetailItemChanged(DetailItem detailItem) {
        try {
            // A preset pick only updates the field; "previousIndex" is written only on a gallery
            // pick, so it holds the preset in use just before the switch to a gallery image.
            boolean isPredefinedRsc = detailItem.getId() != 0;
            if (isPredefinedRsc) {
                mPreviousGifIndex = detailItem.getId();
            } else {
                Log.d(TAG, "PreviousIndex = " + mPreviousGifIndex);
                mWidgetObject.put("previousIndex", mPreviousGifIndex);
            }
            // Written before the base call, so the base handling sees the updated object.
            mWidgetObject.put("isPredefinedRsc", isPredefinedRsc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        super.onDetailItemChanged(detailItem);
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected boolean isPaletteEnabled() {
        return false;
    }

    protected String getThumbnailKey() {
        return "rscName";
    }

    @Override
    protected boolean isImageItem() {
        return true;
    }
}
