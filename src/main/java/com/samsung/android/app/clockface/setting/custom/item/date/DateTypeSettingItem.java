/*
 * Builds a radio list of date formats and writes the chosen index to the widget JSON under
 * date_type_index. initView reads the stored index and trims the list for English locales. It then
 * inflates one row per format, with an optional title and a radio button showing sample text from
 * CustomClockUtils. Tapping a row or its button runs onItemClicked, which moves the check mark by
 * hand through mButtonList, stores the new index in the shared DetailItem and passes that item to
 * the change consumer.
 */
package com.samsung.android.app.clockface.setting.custom.item.date;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.setting.custom.item.AbsCustomSettingItem;
import com.samsung.android.app.clockface.setting.custom.item.DetailItem;
import com.samsung.android.app.clockface.utils.CustomClockUtils;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class DateTypeSettingItem extends AbsCustomSettingItem {
    private static final String TAG = "DateTypeSettingItem";

    /**
     * Parent view that receives every inflated date-type row.
     */
    private LinearLayout mDateTypeContainer;
    /**
     * Index of the selected entry in {@link CustomClockUtils#DATE_TYPE_TITLE}
     */
    private int mSelectedPosition;
    /**
     * Detail item reported when the selected date type changes
     */
    private DetailItem mDateTypeDetailItem;
    /**
     * Radio buttons of all shown date types, by position
     */
    private ArrayList<RadioButton> mButtonList;

    public DateTypeSettingItem(Context context, Consumer<DetailItem> detailItemChangedConsumer, JSONObject widgetObject) {
        super(context, detailItemChangedConsumer, widgetObject);
    }

    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.detailed_item_title_type);
    }

    @Override
    protected void initView(Context context) {
        // The base view must be set up first, since the date-type layout is inflated into mRoot.
        super.initView(context);

        mLayoutInflater.inflate(R.layout.layout_clock_face_custom_setting_item_date_type, mRoot);
        mDateTypeContainer = mRoot.findViewById(R.id.custom_setting_item_date_type_container);

        try {
            // On a missing key the exception is only printed and mSelectedPosition keeps its
            // current value.
            mSelectedPosition = (int) mWidgetObject.get("date_type_index");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int size = CustomClockUtils.DATE_TYPE_TITLE.length;
        // In English locales the last six entries of DATE_TYPE_TITLE are not shown, and a stored
        // index of 12 or more moves down by six, so a stored 14 becomes 8.
        if (CustomClockUtils.isCurrentLocaleEnglish()) {
            if (mSelectedPosition >= 12) {
                mSelectedPosition -= 6;
            }
            size -= 6;
        }

        // One DetailItem is reused for every later change; onItemClicked only updates its value.
        mDateTypeDetailItem = new DetailItem("date_type_index", mSelectedPosition, mWidgetObject);
        mButtonList = new ArrayList<>();

        Log.d(TAG, "initView() size = " + size);
        for (int i = 0; i < size; i++) {
            Log.d(TAG, "initView() index = " + i);
            ViewGroup itemView = (ViewGroup) mLayoutInflater.inflate(R.layout.layout_clock_face_custom_setting_item_date_type_item, null);
            TextView title = itemView.findViewById(R.id.custom_setting_item_date_type_item_title);

            String titleText = CustomClockUtils.DATE_TYPE_TITLE[i];
            // Only entries with a non-empty title make the title view visible; the others keep the
            // layout's default visibility.
            if (!TextUtils.isEmpty(titleText)) {
                title.setText(titleText);
                title.setVisibility(View.VISIBLE);
            }

            RadioButton radioButton = itemView.findViewById(R.id.custom_setting_item_date_type_item_radio_button);
            String contentText = CustomClockUtils.getDateTypeText(i);
            Log.d(TAG, "initView() " + contentText);
            radioButton.setText(contentText);
            // Only the stored selection starts checked.
            if (mSelectedPosition == i) {
                radioButton.toggle();
            }

            // Copied into an effectively final local so the click lambdas can capture this row's
            // index.
            int position = i;
            // The button and the whole row route to the same handler, so tapping anywhere on the
            // row selects it.
            radioButton.setOnClickListener(view -> {
                Log.d(TAG, "onClick() " + position + ", " + contentText);
                onItemClicked(position, contentText);
            });
            itemView.setOnClickListener(view -> {
                Log.d(TAG, "onClick() " + position + ", " + contentText);
                onItemClicked(position, contentText);
            });

            mButtonList.add(radioButton);
            mDateTypeContainer.addView(itemView);
        }
    }

    /**
     * Unchecks the old button before mSelectedPosition is overwritten, because updateSelection
     * needs the previous index. The value sent to the consumer is the displayed position.
     */
    private void onItemClicked(int position, String title) {
        Log.d(TAG, "onItemClicked() " + position + ", " + title);
        updateSelection(mSelectedPosition, position);
        mSelectedPosition = position;

        mDateTypeDetailItem.setValue(position);
        mDetailItemChangedConsumer.accept(mDateTypeDetailItem);
    }

    /**
     * Check state is moved here by hand: the old radio button is cleared and the new one checked.
     * Both indexes must lie within mButtonList, since get throws IndexOutOfBoundsException
     * otherwise. When old and new are equal, the button ends up checked.
     */
    private void updateSelection(int oldPosition, int newPosition) {
        RadioButton oldRadio = mButtonList.get(oldPosition);
        if (oldRadio != null) {
            oldRadio.setChecked(false);
        }

        RadioButton newRadio = mButtonList.get(newPosition);
        if (newRadio != null) {
            newRadio.setChecked(true);
        }
    }
}
