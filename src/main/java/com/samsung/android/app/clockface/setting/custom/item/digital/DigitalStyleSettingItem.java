/*
 * Offers the digital clock's digit styles as thumbnails and writes the chosen index to styleIndex.
 * initData reads the stored index, then builds one thumbnail per style from a shared layout.
 * Position 0 shows its text label, and every later position previews two digit images from the
 * matching CUSTOM_DIGITS set. Each DetailItem stores its own position as the value, and the
 * palette is off.
 */
package com.samsung.android.app.clockface.setting.custom.item.digital;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.app.clockface.CustomClockConstants;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.AbsCustomSettingThumbnailItem;
import com.samsung.android.app.clockface.setting.custom.item.DetailItem;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class DigitalStyleSettingItem extends AbsCustomSettingThumbnailItem {
    // One text item followed by one item per custom digit set
    private static final int STYLE_ITEM_SIZE = CustomClockConstants.CUSTOM_DIGITS.length + 1;

    public DigitalStyleSettingItem(Context context,
            Consumer<DetailItem> changeListener, JSONObject widgetObject) {
        super(context, changeListener, widgetObject);
    }

    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.detailed_item_title_style);
    }

    @Override
    protected void initData() {
        try {
            // A missing key only prints the exception and leaves the selection unchanged.
            mSelectedThumbnailPosition = (int) mWidgetObject.get("styleIndex");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < STYLE_ITEM_SIZE; i++) {
            // Inflated fresh with no parent for each position, so every thumbnail owns its own
            // views.
            FrameLayout itemView = (FrameLayout) mLayoutInflater.inflate(R.layout.layout_custom_setting_item_thumbnail_digital_style, null);

            if (i == 0) {
                TextView tx = itemView.findViewById(R.id.custom_setting_item_thumbnail_text);
                tx.setVisibility(View.VISIBLE);
            } else {
                // Position i shows set i - 1, since position 0 is the text item, so position 1
                // previews CUSTOM_DIGITS[0].
                int[] imageSet = CustomClockConstants.CUSTOM_DIGITS[i - 1];
                LinearLayout imageContainer = itemView.findViewById(R.id.custom_setting_item_thumbnail_image_container);
                imageContainer.setVisibility(View.VISIBLE);
                ImageView front = itemView.findViewById(R.id.digit_min_front_0);
                ImageView back = itemView.findViewById(R.id.digit_min_back_0);

                // Entries 2 and 6 of the set fill the front and back image views, and both are
                // tinted with one fixed color regardless of the clock's settings.
                front.setImageResource(imageSet[2]);
                front.setImageTintList(ColorStateList.valueOf(Color.parseColor("#252525")));
                back.setImageResource(imageSet[6]);
                back.setImageTintList(ColorStateList.valueOf(Color.parseColor("#252525")));
            }
            // The stored value equals the position, so position 0 writes 0 and position 2 writes
            // 2.
            DetailItem detailItem = new DetailItem(i, "styleIndex", i, itemView, mWidgetObject);
            mThumbnailList.add(detailItem);
        }
    }

    @Override
    protected boolean isPaletteEnabled() {
        return false;
    }

}
