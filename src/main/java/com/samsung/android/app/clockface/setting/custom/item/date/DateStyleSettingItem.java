/*
 * Lets the user pick a date font style (none, bold, italic or underline) plus a palette color.
 * initData maps the stored fontStyleFlag bits to a thumbnail position. It then builds four
 * DetailItems, each carrying the flag value it writes back, and finally loads the palette from
 * colorIndex. The palette is switched on in the constructor.
 */
package com.samsung.android.app.clockface.setting.custom.item.date;

import android.content.Context;
import android.widget.FrameLayout;

import com.samsung.android.app.clockface.CustomClockConstants;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.AbsCustomSettingThumbnailItem;
import com.samsung.android.app.clockface.setting.custom.item.DetailItem;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class DateStyleSettingItem extends AbsCustomSettingThumbnailItem {
    private static final int[] FONT_STYLES = {
            R.drawable.icons_24_none,
            R.drawable.icons_48_bold,
            R.drawable.icons_48_italic,
            R.drawable.icons_48_underline
    };
    /**
     * Raw flag bits read from the widget JSON; read only inside initData to choose the starting
     * thumbnail.
     */
    private int mFontStyle;

    public DateStyleSettingItem(Context context,
            Consumer<DetailItem> changeListener, JSONObject widgetObject) {
        super(context, changeListener, widgetObject);
        enablePalette(true);
    }

    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.detailed_item_title_style);
    }

    @Override
    protected void initData() {
        try {
            mFontStyle = (int) mWidgetObject.get("fontStyleFlag");
            // Bold is tested first, then italic, then underline, so a value with several bits
            // picks the first match: bold plus italic selects position 1. If no bit matches, for
            // example a stored 0, the selection is left as it was.
            if ((mFontStyle & CustomClockConstants.FONT_STYLE_BOLD_FLAG) == CustomClockConstants.FONT_STYLE_BOLD_FLAG) {
                mSelectedThumbnailPosition = 1;
            } else if ((mFontStyle & CustomClockConstants.FONT_STYLE_ITALIC_FLAG) == CustomClockConstants.FONT_STYLE_ITALIC_FLAG) {
                mSelectedThumbnailPosition = 2;
            } else if ((mFontStyle & CustomClockConstants.FONT_STYLE_UNDERLINE_FLAG) == CustomClockConstants.FONT_STYLE_UNDERLINE_FLAG) {
                mSelectedThumbnailPosition = 3;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < FONT_STYLES.length; i++) {
            int fontStyle = getFontStyleFlag(i);
            // Position 0 uses the dedicated none layout instead of a drawable thumbnail.
            FrameLayout itemView = i == 0 ? (FrameLayout) mLayoutInflater.inflate(R.layout.layout_custom_setting_item_thumbnail_none, null) :
                    getThumbnailView(FONT_STYLES[i]);
            DetailItem detailItem = new DetailItem(i, "fontStyleFlag", fontStyle, itemView, mWidgetObject);
            mThumbnailList.add(detailItem);
        }

        // Palette colors are read from and stored under colorIndex, alongside the style
        // thumbnails.
        initPaletteData("colorIndex");
    }

    /**
     * Maps a thumbnail position to the flag it stores. Position 0 gives 0, and each later position
     * shifts 1 left by position minus one, so 1 gives 1, 2 gives 2 and 3 gives 4.
     */
    private int getFontStyleFlag(int position) {
        if (position == 0) {
            return 0;
        }

        return 1 << (position - 1);
    }

}
