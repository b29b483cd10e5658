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

/**
 * Grid of 257 sticker thumbnails. Slot 0 is the gallery entry and slots 1 to 256 are sticker
 * drawables, with the stored selection moved up to slot 1.
 */
public class ImageTypeSettingItem extends AbsCustomSettingThumbnailItem {
    private static final String TAG = ImageTypeSettingItem.class.getSimpleName();

    /**
     * Sticker number to put back when a gallery pick is cancelled. No initializer: it is set in
     * initData, which runs inside the super constructor.
     */
    private int mPreviousImageIndex;

    public ImageTypeSettingItem(Context context, Consumer<DetailItem> consumer, JSONObject widgetObject) {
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
            mPreviousImageIndex = mWidgetObject.getInt("previousIndex");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The search uses the original sticker order, before the display reordering below.
        for (int i = 0; i < CustomClockConstants.NUMBER_OF_IMAGE_STICKER; i++) {
            if (CustomClockUtils.getImageStickerResName(i).equals(rscName)) {
                mSelectedThumbnailPosition = i;
                break;
            }
        }
        // A sticker shown now is the one to put back.
        if (mSelectedThumbnailPosition != 0) {
            mPreviousImageIndex = mSelectedThumbnailPosition;
        }

        Log.d(TAG, "rscName = " + rscName + " mSelectedThumbnailPosition = " + mSelectedThumbnailPosition);

        // The selected sticker is shown first after the gallery entry; the ones before it shift down by one
        int newPosition;
        for (int i = 0; i < CustomClockConstants.NUMBER_OF_IMAGE_STICKER; i++) {
            FrameLayout view;
            if (i == 0) {
                view = (FrameLayout) mLayoutInflater.inflate(R.layout.layout_custom_setting_item_thumbnail_gallery, null);
                newPosition = i;
            } else {
                view = (FrameLayout) mLayoutInflater.inflate(R.layout.layout_custom_setting_item_thumbnail_image_item, null);
                ImageView imageView = view.findViewById(R.id.custom_setting_item_thumbnail_image);
                if (i == 1) {
                    newPosition = mSelectedThumbnailPosition != 0 ? mSelectedThumbnailPosition : i;
                } else {
                    // Example: selection 5 gives slots 1 to 6 showing stickers 5, 1, 2, 3, 4, 6,
                    // and later slots keep their own index. With selection 0 every slot shows its
                    // own sticker.
                    newPosition = i <= mSelectedThumbnailPosition ? i - 1 : i;
                }

                imageView.setImageResource(ImageUtils.getImageResourceId(
                        mContext, CustomClockUtils.getImageStickerResName(newPosition)));
            }
            // The id is the sticker number shown in slot i (0 for the gallery entry), so ids seen
            // in onDetailItemChanged are sticker numbers, as previousIndex is read.
            DetailItem detailItem = new DetailItem(newPosition, key,
                    CustomClockUtils.getImageStickerResName(newPosition), view, mWidgetObject);
            mThumbnailList.add(detailItem);
        }

        // The selection now points at the display slot: 1 for any stored sticker, 0 for the
        // gallery entry.
        mSelectedThumbnailPosition = (mSelectedThumbnailPosition != 0) ? 1 : 0;
    }

    @Override
    protected void onDetailItemChanged(DetailItem detailItem) {
        try {
            // Id 0 is the gallery entry. 'previousIndex' records the last sticker picked before
            // it.
            boolean isPredefinedRsc = detailItem.getId() != 0;
            if (isPredefinedRsc) {
                mPreviousImageIndex = detailItem.getId();
            } else {
                Log.d(TAG, "PreviousIndex = " + mPreviousImageIndex);
                mWidgetObject.put("previousIndex", mPreviousImageIndex);
            }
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
