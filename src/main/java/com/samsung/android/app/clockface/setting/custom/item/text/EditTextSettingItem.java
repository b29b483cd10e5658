/*
 * Builds the text settings for a widget: a row of four font-style thumbnails (none, bold, italic,
 * underline), palette data keyed by "colorIndex", and an edit box that writes "textStringContent".
 * initData turns the stored "fontStyleFlag" bits into one selected thumbnail and gives each
 * thumbnail its own flag value. initView adds the edit box. Its watcher reports every text change
 * through onDetailItemChanged using one reused DetailItem.
 */
package com.samsung.android.app.clockface.setting.custom.item.text;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.samsung.android.app.clockface.CustomClockConstants;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.AbsCustomSettingThumbnailItem;
import com.samsung.android.app.clockface.setting.custom.item.DetailItem;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class EditTextSettingItem extends AbsCustomSettingThumbnailItem {
    private static final String TAG = EditTextSettingItem.class.getSimpleName();

    /**
     * Index i holds the icon for thumbnail i, but entry 0 is never shown because slot 0 uses the
     * "none" layout instead.
     */
    private static final int[] FONT_STYLES = {
            R.drawable.icons_24_none, R.drawable.icons_48_bold, R.drawable.icons_48_italic, R.drawable.icons_48_underline
    };

    private EditText mEditText;
    private String mCurrentText;
    private FrameLayout mEditTextContainer;

    private DetailItem mDetailItem;

    private int mFontStyle;

    public EditTextSettingItem(@NonNull Context context, Consumer<DetailItem> consumer, JSONObject widgetObject) {
        super(context, consumer, widgetObject);
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected void initData() {
        try {
            mFontStyle = (int) mWidgetObject.get("fontStyleFlag");
            // Checks run bold, then italic, then underline, so when several flags are set only the
            // first match is highlighted. With none set, the selected slot keeps the value the
            // base class gave it.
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
        // Each slot i stores getFontStyleFlag(i) under "fontStyleFlag": slot 0 stores 0, and slots
        // 1 to 3 store 1, 2 and 4.
        for (int i = 0; i < FONT_STYLES.length; i++) {
            int fontStyle = getFontStyleFlag(i);

            View view;
            if (i == 0) {
                view = mLayoutInflater.inflate(R.layout.layout_custom_setting_item_thumbnail_none, null);
            } else {
                view = getThumbnailView(FONT_STYLES[i]);
            }

            DetailItem detailItem = new DetailItem(i, "fontStyleFlag", fontStyle, view, mWidgetObject);
            mThumbnailList.add(detailItem);
        }
        initPaletteData("colorIndex");
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        mEditTextContainer = (FrameLayout) mLayoutInflater.inflate(R.layout.layout_custom_setting_item_edit_text, null);
        mEditText = mEditTextContainer.findViewById(R.id.custom_setting_item_edit_text);

        try {
            // If the key is missing, mCurrentText stays null and both the edit box and the
            // DetailItem start from it.
            mCurrentText = (String) mWidgetObject.get("textStringContent");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The text is set before the watcher is attached, so loading the stored value does not
        // report a change.
        mEditText.setText(mCurrentText);

        // This one item is reused for every edit; its value is overwritten on each change before
        // it is passed on.
        mDetailItem = new DetailItem("textStringContent", mCurrentText, mWidgetObject);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG, "afterTextChanged() " + mEditText.getText().toString());
                mDetailItem.setValue(mEditText.getText().toString());
                // Fires after every change, so each keystroke is reported separately.
                onDetailItemChanged(mDetailItem);
            }
        });

        mEditText.setOnFocusChangeListener((view, hasFocus) -> {
            Log.d(TAG, "onFocusChanged() " + hasFocus);
            mEditTextContainer.setBackgroundResource(hasFocus ? R.drawable.custom_setting_item_edit_text_focused_rounded_rect : R.drawable.custom_setting_item_thumbnail_rounded_rect);
        });

        // Index 0 places the edit box before the views already in mRoot.
        mRoot.addView(mEditTextContainer, 0);
    }

    /**
     * Maps a slot index to a style bit: 0 gives no bits, and index n gives 1 << (n - 1), so index
     * 3 gives 4.
     */
    private int getFontStyleFlag(int index) {
        if (index == 0) {
            return 0;
        }
        return 1 << (index - 1);
    }
}
