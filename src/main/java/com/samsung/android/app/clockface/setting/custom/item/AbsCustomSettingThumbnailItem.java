/*
 * Base for setting blocks that show a row or grid of thumbnails and an optional colour palette
 * under the title from AbsCustomSettingItem. initView gets the data from the subclass through
 * initData, which fills mThumbnailList, sets mSelectedThumbnailPosition and may call
 * initPaletteData. Both lists are then wrapped in DetailItemListAdapter instances. A tap on a
 * thumbnail or palette entry moves that adapter's selection and passes the tapped DetailItem to
 * onDetailItemChanged. Tapping the custom palette slot instead opens a colour dialog. The colour
 * picked there is stored in the layer JSON, recorded as a recent colour and reported the same way.
 */
package com.samsung.android.app.clockface.setting.custom.item;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.clockface.CustomClockConstants;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.utils.CustomClockUtils;
import com.samsung.android.sdk.clockface.ClockFaceConstants;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setting block with a thumbnail list and, when initPaletteData was called, a 14-colour palette.
 * Palette index 0 is the custom colour and, on the lock screen, index 12 is the adaptive colour.
 */
public abstract class AbsCustomSettingThumbnailItem extends AbsCustomSettingItem {
    /**
     * Must keep having no initializer. initData sets it while the superclass constructor runs, and
     * an initializer would reset it afterwards.
     */
    protected int mSelectedThumbnailPosition;
    protected ArrayList<DetailItem> mThumbnailList;

    /**
     * Like every field in this class, it is assigned from initView during the superclass
     * constructor, so none may be given an initializer.
     */
    private ArrayList<DetailItem> mPaletteList;
    private String mPaletteKey;
    private DetailItemListAdapter mThumbnailAdapter;
    private DetailItemListAdapter mPaletteAdapter;
    private RecyclerView mPaletteView;

    public AbsCustomSettingThumbnailItem(Context context, Consumer<DetailItem> detailItemChangedConsumer, JSONObject widgetObject) {
        super(context, detailItemChangedConsumer, widgetObject);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // Created before initData so the subclass can fill them. A subclass that never calls
        // initPaletteData leaves mPaletteKey null, and no palette is built.
        mThumbnailList = new ArrayList<>();
        mPaletteList = new ArrayList<>();
        initData();

        if (isThumbnailEnabled()) {
            RecyclerView thumbnailView = new RecyclerView(context);
            // isGridThumbnailList picks either a grid, with its column count from
            // CustomClockUtils, or a horizontal row.
            thumbnailView.setLayoutManager(isGridThumbnailList()
                    ? new GridLayoutManager(context, CustomClockUtils.getDetailedViewThumbnailColumsNum(context))
                    : new DetailLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // The adapter starts with the thumbnail position that initData chose.
            mThumbnailAdapter = new DetailItemListAdapter(context, mSelectedThumbnailPosition, mThumbnailList,
                    this::onThumbnailClicked, false);
            thumbnailView.setAdapter(mThumbnailAdapter);
            mRoot.addView(thumbnailView);
        }

        if (isPaletteEnabled() && mPaletteKey != null) {
            mPaletteView = new RecyclerView(context);
            mPaletteView.setLayoutManager(new GridLayoutManager(context, CustomClockUtils.getDetailedViewPaletteColumsNum(context)));
            // The initial colour is the index stored under the palette key. When the key is
            // absent, optInt gives 0, which is the custom slot.
            mPaletteAdapter = new DetailItemListAdapter(context, mWidgetObject.optInt(mPaletteKey), mPaletteList,
                    this::onPaletteClicked, true);
            mPaletteView.setAdapter(mPaletteAdapter);
            mRoot.addView(mPaletteView);
            // When the first thumbnail means "none" and is selected, the palette starts dimmed and
            // disabled.
            enablePalette(!(isDefaultThumbnailNone() && mSelectedThumbnailPosition == 0));
        }
    }

    protected abstract void initData();

    /**
     * Inflated without a parent, so the XML root's layout params are not applied.
     */
    protected FrameLayout getThumbnailView(@DrawableRes int resId) {
        FrameLayout layout = (FrameLayout) mLayoutInflater.inflate(R.layout.layout_custom_setting_item_thumbnail_image_item, null);
        ImageView imageView = layout.findViewById(R.id.custom_setting_item_thumbnail_image);
        imageView.setImageResource(resId);
        return layout;
    }

    /**
     * Builds the palette items; each stores its own index under the key.
     */
    protected void initPaletteData(String key) {
        mPaletteKey = key;
        // The colour list is chosen by the layer's own category field.
        boolean isAod = mWidgetObject.optInt("category") == ClockFaceConstants.CATEGORY_AOD;
        String[] colors = isAod ? CustomClockConstants.COLOR_LIST_AOD : CustomClockConstants.COLOR_LIST_LOCK;
        for (int i = 0; i < colors.length; i++) {
            TextView colorView = new TextView(mContext);
            colorView.setGravity(Gravity.CENTER);
            // The custom slot shows the stored custom colour, or white when none has been chosen.
            if (i == CustomClockConstants.INDEX_COLOR_CUSTOM) {
                colorView.setText("+");
                colorView.setBackgroundColor(mWidgetObject.optInt(getCustomColorKey(), Color.WHITE));
            } else if (!isAod && i == CustomClockConstants.INDEX_ADAPTIVE_COLOR_INDEX) {
                // On the lock screen the adaptive slot shows the current adaptive colour instead
                // of the list entry.
                colorView.setBackgroundColor(CustomClockUtils.getAdaptiveColor(mContext, ClockFaceConstants.CATEGORY_LOCKSCREEN));
            } else {
                // Color.parseColor throws IllegalArgumentException for a string it cannot read.
                colorView.setBackgroundColor(Color.parseColor(colors[i]));
            }
            mPaletteList.add(new DetailItem(i, key, i, colorView, mWidgetObject));
        }
    }

    protected void enablePalette(boolean enable) {
        // Blocks without a palette have no adapter, so nothing happens for them.
        if (mPaletteAdapter == null) {
            return;
        }
        mPaletteAdapter.setEnable(enable);
        // Dimmed to 0.4 alpha while disabled.
        mPaletteView.setAlpha(enable ? 1.0f : 0.4f);
    }

    @Override
    public void setEnable(boolean enable) {
        // Unlike enablePalette, this enables the palette adapter even while the "none" thumbnail
        // is selected, and it leaves the palette's alpha unchanged.
        super.setEnable(enable);
        if (mThumbnailAdapter != null) {
            mThumbnailAdapter.setEnable(enable);
        }
        if (mPaletteAdapter != null) {
            mPaletteAdapter.setEnable(enable);
        }
    }

    protected boolean isPaletteEnabled() {
        return true;
    }

    protected boolean isThumbnailEnabled() {
        return true;
    }

    protected boolean isGridThumbnailList() {
        return false;
    }

    protected boolean isImageItem() {
        return false;
    }

    protected boolean isDefaultThumbnailNone() {
        return false;
    }

    protected String getCustomColorKey() {
        return "colorCustom";
    }

    private void onThumbnailClicked(int position) {
        mSelectedThumbnailPosition = position;
        mThumbnailAdapter.setSelectedPosition(position);
        // For blocks whose first thumbnail means "none", choosing it disables the palette and
        // choosing any other thumbnail enables it.
        if (isDefaultThumbnailNone()) {
            enablePalette(position != 0);
        }
        onDetailItemChanged(mThumbnailList.get(position));
    }

    private void onPaletteClicked(int position) {
        // Tapping the custom slot does not select it. Selection and reporting wait until a colour
        // is picked in the dialog, so cancelling keeps the previous selection.
        if (position == CustomClockConstants.INDEX_COLOR_CUSTOM) {
            showCustomColorDialog();
            return;
        }
        mPaletteAdapter.setSelectedPosition(position);
        onDetailItemChanged(mPaletteList.get(position));
    }

    /**
     * Offers the recent custom colours and a colour code field, prefilled with the latest one.
     */
    private void showCustomColorDialog() {
        // Read once, so both dialog callbacks use the category the colours were loaded for.
        final int category = mWidgetObject.optInt("category");
        final int[] recentColors = CustomClockUtils.getRecentColors(mContext, category);
        final EditText colorInput = new EditText(mContext);
        // %08X prints all eight hex digits including alpha, so opaque red becomes #FFFF0000, which
        // Color.parseColor reads back.
        colorInput.setText(String.format("#%08X", CustomClockUtils.getLatestRecentColor(mContext, category)));

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setView(colorInput)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try {
                        // Accepts any form Color.parseColor takes, such as #RRGGBB, #AARRGGBB or a
                        // colour name. An unreadable entry only prints the exception and changes
                        // nothing.
                        onCustomColorPicked(category, Color.parseColor(colorInput.getText().toString().trim()));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                });
        // With a null list, the dialog offers only the text field.
        if (recentColors != null) {
            String[] names = new String[recentColors.length];
            for (int i = 0; i < recentColors.length; i++) {
                names[i] = String.format("#%08X", recentColors[i]);
            }
            // Tapping a recent colour applies it at once; the tap also closes the dialog.
            builder.setItems(names, (dialog, which) -> onCustomColorPicked(category, recentColors[which]));
        }
        builder.show();
    }

    private void onCustomColorPicked(int category, int color) {
        try {
            // Stored in the layer JSON before the palette item is reported, so the custom colour
            // is already in place when the change is handled.
            mWidgetObject.put(getCustomColorKey(), color);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also updates the per-category recent list that the next dialog offers.
        CustomClockUtils.setRecentColor(mContext, category, color);
        // Recolours the existing swatch view directly, so the palette shows the new colour without
        // rebuilding the item.
        mPaletteList.get(CustomClockConstants.INDEX_COLOR_CUSTOM).getThumbnail().setBackgroundColor(color);
        mPaletteAdapter.setSelectedPosition(CustomClockConstants.INDEX_COLOR_CUSTOM);
        onDetailItemChanged(mPaletteList.get(CustomClockConstants.INDEX_COLOR_CUSTOM));
    }
}
