/*
 * Runs the layer list of the custom clock editor. It inflates a vertical RecyclerView of layer
 * rows plus an add button, builds one row per saved JSON item, and keeps three collaborators in
 * step: the CustomSettingData model, the CustomClockEditView preview and the
 * CustomSettingWidgetContainer. Six per-kind maps record which layer slots are taken. Adding a
 * layer from the popup claims a slot, creates a default JSON item through CustomSettingData,
 * appends a row and creates the item in the edit view, while onItemRemoved frees the slot and
 * removes the item from the model, the rows, the preview and the setting widget. Tapping a row
 * applies its data to the edit view and opens its setting widget, and a drag swaps two items'
 * layerLevel values. onItemUpdated uses an item's layerLevel as its adapter position, so levels
 * and positions must stay equal.
 */
package com.samsung.android.app.clockface.setting;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.clockface.CustomClockConstants;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.utils.CustomClockUtils;
import com.samsung.android.app.clockface.utils.CustomSettingData;
import com.samsung.android.app.clockface.utils.ImageUtils;
import com.samsung.android.app.clockface.widget.CustomClockEditView;
import com.samsung.android.sdk.clockface.ClockFaceConstants;

import java.util.HashMap;
import java.util.function.BiConsumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor builds the whole UI and reads the saved items, so the adapter, the RecyclerView
 * and the popup exist before any public method can be called.
 */
class CustomLayerController {

    private static final String TAG = "CustomLayerController";

    private final CustomLayerWidgetContainer mLayerWidgetContainer;
    private final CustomSettingWidgetContainer mSettingWidgetContainer;
    private final Context mContext;

    private int mCategory;
    /**
     * Derived from the category in the constructor and passed to the row adapter when it is
     * created.
     */
    private int mAdaptiveColor;

    /**
     * May stay null. In that case updateApplyButtonEnable returns early, so the apply state only
     * updates after setApplyMenuItemView has been called.
     */
    private View mApplyView;

    private LinearLayout mLayerWidgetRoot;

    private CustomLayerWidgetItemAdapter mCustomLayerWidgetItemAdapter;
    private CustomClockEditView mEditView;
    private RecyclerView mCustomEditorRecyclerView;

    private View mCustomLayerWidgetAddBtn;
    private ListPopupWindow mListPopupWindow;

    /**
     * Read once, by initLayerWidgetData. Layers added later are created through mCustomSettingData
     * and are not appended to this array.
     */
    private final JSONArray mSavedItemList;
    private final CustomSettingData mCustomSettingData;

    /**
     * One slot map per layer kind. A key is present, with the value true wherever it is put, when
     * that slot is taken, and the is...Full checks test only whether the key is present. Analog,
     * digital, date and gif each check one key. Text and image each check three keys,
     * TEXT_LAYER[0..2] and IMAGE_LAYER[0..2].
     */
    private HashMap<String, Boolean> mAnalogClockLayerCheckHashMap = new HashMap<>();
    private HashMap<String, Boolean> mDigitalClockLayerCheckHashMap = new HashMap<>();
    private HashMap<String, Boolean> mDateLayerCheckHashMap = new HashMap<>();
    private HashMap<String, Boolean> mTextLayerCheckHashMap = new HashMap<>();
    private HashMap<String, Boolean> mImageLayerCheckHashMap = new HashMap<>();
    private HashMap<String, Boolean> mGifLayerCheckHashMap = new HashMap<>();
    /**
     * The labels are in a fixed order that ListPopupWindowAdapter.getView matches by row position,
     * 0 analog to 5 gif, so the array and the switch must change together.
     */
    private String[] mListPopupWindowContents;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Runs when a row is tapped. It loads the item into the edit view, then shows its setting
     * widget. A JSONException while applying is only printed, and the widget is still shown.
     */
    private Consumer<JSONObject> mTouchConsumer = layerItem -> {
        Log.d(TAG, "TouchConsumer object = " + layerItem);
        try {
            mEditView.applySettingData(layerItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showSettingWidget(layerItem);
    };

    // Swaps the layer levels of the two items and reorders them in the edit view
    private BiConsumer<JSONObject, JSONObject> mMoveConsumer = (layerItem, underlyingLayerItem) -> {
        try {
            // The first level is saved before the put overwrites it. For example, an item at level
            // 2 dragged past one at level 1 ends at 1 and the other ends at 2.
            // setOrderFlexibleView is called after each put so the preview sees each new level.
            int layerItemLayerLevel = layerItem.getInt("layerLevel");
            layerItem.put("layerLevel", underlyingLayerItem.getInt("layerLevel"));
            mEditView.setOrderFlexibleView(layerItem);

            underlyingLayerItem.put("layerLevel", layerItemLayerLevel);
            mEditView.setOrderFlexibleView(underlyingLayerItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    /**
     * The layer container receives the inflated layout at once. The edit view and the setting
     * container are stored for later callbacks.
     */
    public CustomLayerController(
            Context context,
            CustomLayerWidgetContainer layerWidgetContainer,
            CustomClockEditView editView,
            CustomSettingWidgetContainer settingWidgetContainer,
            JSONArray savedItemList,
            CustomSettingData customSettingData,
            int category) {
        mContext = context;
        mLayerWidgetContainer = layerWidgetContainer;
        mEditView = editView;
        mSettingWidgetContainer = settingWidgetContainer;
        mSavedItemList = savedItemList;
        mCustomSettingData = customSettingData;
        // Computed before init because initLayerWidgetContainer passes this color to the adapter's
        // constructor.
        mAdaptiveColor = CustomClockUtils.getAdaptiveColor(context, category);
        mCategory = category;
        init();
    }

    public void setApplyMenuItemView(View applyView) {
        mApplyView = applyView;
    }

    /**
     * The order matters. The container step creates the adapter and RecyclerView that the data
     * step fills, and selecting and scrolling to position 0 only make sense once the rows exist.
     */
    private void init() {
        initLayerWidgetContainer();
        initLayerWidgetData();

        mCustomLayerWidgetItemAdapter.setSelectedPosition(0);
        mCustomEditorRecyclerView.scrollToPosition(0);
    }

    private void initLayerWidgetContainer() {
        // Inflated with no parent, so it is added to the container by hand on the next line.
        mLayerWidgetRoot = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_clock_face_custom_layer_widget, null);
        mLayerWidgetContainer.addView(mLayerWidgetRoot);

        mCustomEditorRecyclerView = mLayerWidgetRoot.findViewById(R.id.custom_layer_widget);
        mCustomEditorRecyclerView.setHasFixedSize(true);
        // reverseLayout is true, so position 0 is drawn at the bottom of the list and later
        // positions stack above it.
        LinearLayoutManager customLayerManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, true);
        customLayerManager.setItemPrefetchEnabled(true);

        // The adapter takes the layout manager as well as the color and the category.
        mCustomLayerWidgetItemAdapter = new CustomLayerWidgetItemAdapter(
                customLayerManager, mAdaptiveColor, mCategory);

        // The adapter calls these back on a row tap and on a drag move. Both are field lambdas, so
        // they already exist here.
        mCustomLayerWidgetItemAdapter.setTouchConsumer(mTouchConsumer);
        mCustomLayerWidgetItemAdapter.setMoveConsumer(mMoveConsumer);

        mCustomEditorRecyclerView.setLayoutManager(customLayerManager);
        // ItemTouchHelper gestures on the RecyclerView reach the adapter through this callback.
        CustomLayerWidgetItemTouchCallback customLayerWidgetItemTouchCallback =
                new CustomLayerWidgetItemTouchCallback(mCustomLayerWidgetItemAdapter);
        mItemTouchHelper = new ItemTouchHelper(customLayerWidgetItemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(mCustomEditorRecyclerView);

        LayoutAnimationController animation;
        // The fall-down layout animation plays when the list lays out its rows.
        animation = AnimationUtils.loadLayoutAnimation(mContext, R.anim.layout_animation_fall_down);

        mCustomEditorRecyclerView.setLayoutAnimation(animation);
        mCustomEditorRecyclerView.setAdapter(mCustomLayerWidgetItemAdapter);

        mCustomLayerWidgetAddBtn = mLayerWidgetRoot.findViewById(R.id.custom_layer_add_btn);

        // Must run after the add button is looked up, because the popup is anchored to that view.
        initListPopupWindow();

        mCustomLayerWidgetAddBtn.setOnClickListener(v -> showListPopupWindow());
    }

    private void initLayerWidgetData() {
        try {
            Log.d(TAG, "initLayerWidgetData size = " + mSavedItemList.length());
            // Each saved object becomes one row, appended in array order, so array order sets the
            // adapter positions. A JSONException on any item ends the loop and keeps the rows
            // already added.
            for (int index = 0; index < mSavedItemList.length(); index++) {
                JSONObject object = (JSONObject) mSavedItemList.get(index);
                Log.d(TAG, "initLayerWidgetData object = " + object);
                CustomSettingData.FlexibleViewType flexibleViewType =
                        CustomSettingData.FlexibleViewType.valueOf(object.getString("flexibleview_type"));

                CustomLayerWidgetItem item = new CustomLayerWidgetItem();

                // Besides choosing the row icon, each case marks the matching slot as taken, so
                // the add popup counts saved layers against the limits. The text cases set no icon
                // on the item.
                switch (flexibleViewType) {
                    case ANALOG_CLOCK: {
                        item.setImageResId(R.drawable.icons_24_clock_analog_line_2_2);
                        mAnalogClockLayerCheckHashMap.put(CustomClockConstants.ANALOG_CLOCK_LAYER[0], true);
                        break;
                    }
                    case DIGITAL_CLOCK: {
                        item.setImageResId(R.drawable.icons_24_num);
                        mDigitalClockLayerCheckHashMap.put(CustomClockConstants.DIGITAL_CLOCK_LAYER[0], true);
                        break;
                    }
                    case DATE: {
                        item.setImageResId(R.drawable.icons_24_date);
                        mDateLayerCheckHashMap.put(CustomClockConstants.DATE_LAYER[0], true);
                        break;
                    }
                    case TEXT_0: {
                        mTextLayerCheckHashMap.put(CustomClockConstants.TEXT_LAYER[0], true);
                        break;
                    }
                    case TEXT_1: {
                        mTextLayerCheckHashMap.put(CustomClockConstants.TEXT_LAYER[1], true);
                        break;
                    }
                    case TEXT_2: {
                        mTextLayerCheckHashMap.put(CustomClockConstants.TEXT_LAYER[2], true);
                        break;
                    }
                    case IMAGE_0: {
                        // Shows the sticker named by rscName. A name that matches no sticker falls
                        // back to the gallery icon, as getImageItemRes shows.
                        item.setImageResId(getImageItemRes(object.getString("rscName")));
                        mImageLayerCheckHashMap.put(CustomClockConstants.IMAGE_LAYER[0], true);
                        break;
                    }
                    case IMAGE_1: {
                        item.setImageResId(getImageItemRes(object.getString("rscName")));
                        mImageLayerCheckHashMap.put(CustomClockConstants.IMAGE_LAYER[1], true);
                        break;
                    }
                    case IMAGE_2: {
                        item.setImageResId(getImageItemRes(object.getString("rscName")));
                        mImageLayerCheckHashMap.put(CustomClockConstants.IMAGE_LAYER[2], true);
                        break;
                    }
                    case GIF: {
                        item.setImageResId(R.drawable.icons_24_gif);
                        mGifLayerCheckHashMap.put(CustomClockConstants.GIF_LAYER[0], true);
                        break;
                    }
                    default:
                        break;
                }
                // The object is attached and the row appended for every type, including any that
                // reach the default branch.
                item.setJSONObject(object);

                mCustomLayerWidgetItemAdapter.addLayerItem(item);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initListPopupWindow() {
        mListPopupWindow = new ListPopupWindow(mContext);
        mListPopupWindow.setAnchorView(mCustomLayerWidgetAddBtn);
        // A negative offset moves the popup up from the add button by one row height.
        mListPopupWindow.setVerticalOffset(-mContext.getResources().getDimensionPixelOffset(R.dimen.custom_layer_widget_item_height));
        mListPopupWindow.setDropDownGravity(Gravity.END);

        // The width comes from a dimension resource, and the height wraps the six entries.
        mListPopupWindow.setWidth((int) mContext.getResources().getDimension(R.dimen.custom_clock_layer_widget_listpopup_width));
        mListPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every dismissal, whether or not an entry was picked, re-checks the apply button, which
        // covers a layer that was just added.
        mListPopupWindow.setOnDismissListener(this::updateApplyButtonEnable);

        mListPopupWindowContents = new String[]{
                mContext.getResources().getString(R.string.category_analog),
                mContext.getResources().getString(R.string.category_digital),
                mContext.getResources().getString(R.string.category_date),
                mContext.getResources().getString(R.string.category_text),
                mContext.getResources().getString(R.string.category_image),
                mContext.getResources().getString(R.string.category_gif)
        };

        // The adapter inflates each row from the popup item layout and puts the label into the
        // given text view id. getView then adds the icon and the click behaviour.
        ListPopupWindowAdapter adapter = new ListPopupWindowAdapter(
                mContext,
                R.layout.layout_clock_face_custom_list_poup_window_item,
                R.id.list_popup_window_item_text_view,
                mListPopupWindowContents);
        mListPopupWindow.setAdapter(adapter);

        Drawable listPopupWindowBackground =
                ContextCompat.getDrawable(mContext, R.drawable.list_popup_window_background);
        // The background comes from a drawable resource.
        mListPopupWindow.setBackgroundDrawable(listPopupWindowBackground);
    }

    /**
     * Called when a layer is deleted. The type string is removed as a key from all six maps.
     * Removing a key a map lacks does nothing, so there is no need to pick the right map.
     */
    public void onItemRemoved(JSONObject object) {
        try {
            String type = object.getString("flexibleview_type");
            Log.i(TAG, "onItemRemoved: removed type : " + type + " object: " + object);
            mAnalogClockLayerCheckHashMap.remove(type);
            mDigitalClockLayerCheckHashMap.remove(type);
            mDateLayerCheckHashMap.remove(type);
            mTextLayerCheckHashMap.remove(type);
            mImageLayerCheckHashMap.remove(type);
            mGifLayerCheckHashMap.remove(type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even if reading the type failed. The model, the row, the preview item and the
        // setting widget are removed in that order, then the apply button shows whether any layer
        // is left.
        mCustomSettingData.removeItem(object);
        mCustomLayerWidgetItemAdapter.removeLayerItem(object);
        mEditView.deleteSettingData(object);
        mSettingWidgetContainer.hideWidget(object);
        updateApplyButtonEnable();
    }

    private boolean isAnalogClockLayerFull() {
        // The single analog slot counts as full as soon as its key exists.
        return mAnalogClockLayerCheckHashMap.get(CustomClockConstants.ANALOG_CLOCK_LAYER[0]) != null;
    }

    private boolean isDigitalClockLayerFull() {
        return mDigitalClockLayerCheckHashMap.get(CustomClockConstants.DIGITAL_CLOCK_LAYER[0]) != null;
    }

    private boolean isDateLayerFull() {
        return mDateLayerCheckHashMap.get(CustomClockConstants.DATE_LAYER[0]) != null;
    }

    private boolean isTextLayerFull() {
        // Full only when all three text slots are taken. For example, with TEXT_LAYER[0] and [2]
        // set this returns false, and addTextLayerItem fills slot 1.
        return mTextLayerCheckHashMap.get(CustomClockConstants.TEXT_LAYER[0]) != null
                && mTextLayerCheckHashMap.get(CustomClockConstants.TEXT_LAYER[1]) != null
                && mTextLayerCheckHashMap.get(CustomClockConstants.TEXT_LAYER[2]) != null;
    }

    private boolean isImageLayerFull() {
        // Same three-slot rule as the text check, applied to image slots.
        return mImageLayerCheckHashMap.get(CustomClockConstants.IMAGE_LAYER[0]) != null
                && mImageLayerCheckHashMap.get(CustomClockConstants.IMAGE_LAYER[1]) != null
                && mImageLayerCheckHashMap.get(CustomClockConstants.IMAGE_LAYER[2]) != null;
    }

    private boolean isGifLayerFull() {
        return mGifLayerCheckHashMap.get(CustomClockConstants.GIF_LAYER[0]) != null;
    }

    private void addAnalogClockItem() {
        // The popup dims this entry when the slot is full, and this check also returns before any
        // model or view is touched.
        if (isAnalogClockLayerFull()) {
            Log.i(TAG, "addAnalogClockItem: cannot add Analog clock layer, it is already full.");
            return;
        }

        // After the full check above the key is absent, so this branch always claims the slot.
        if (mAnalogClockLayerCheckHashMap.get(CustomClockConstants.ANALOG_CLOCK_LAYER[0]) == null) {
            mAnalogClockLayerCheckHashMap.put(CustomClockConstants.ANALOG_CLOCK_LAYER[0], true);
        }

        // The first argument is the current row count, which is also the index the new row is
        // appended at. For example, with three rows the new item gets 3. The numeric arguments are
        // passed to setAnalogClock as they stand, with some differing between the AOD category and
        // the others.
        JSONObject object = mCustomSettingData.setAnalogClock(
                mCustomLayerWidgetItemAdapter.getItemCount(),
                CustomClockConstants.AC_BG_RES_NAME[0],
                mCategory == ClockFaceConstants.CATEGORY_AOD ? 12 : 11,
                Color.BLACK,
                CustomClockConstants.AC_INDEX_RES_NAME[1],
                mCategory == ClockFaceConstants.CATEGORY_AOD ? 12 : 11,
                Color.BLACK,
                CustomClockConstants.AC_HOUR_RES_NAME[1],
                2,
                Color.BLACK,
                CustomClockConstants.AC_MIN_RES_NAME[1],
                1,
                Color.BLACK,
                CustomClockConstants.AC_PIN_RES_NAME[1],
                mCategory == ClockFaceConstants.CATEGORY_AOD ? 12 : 11,
                Color.BLACK,
                mCategory);

        Log.i(TAG, "addAnalogClockItem: object : " + object);
        CustomLayerWidgetItem item = new CustomLayerWidgetItem();
        item.setImageResId(R.drawable.icons_24_clock_analog_line_2_2);
        item.setJSONObject(object);

        // Selection is set to the count before the add, which is the index the new row will take,
        // so the new layer ends up selected.
        mCustomLayerWidgetItemAdapter.setSelectedPosition(mCustomLayerWidgetItemAdapter.getItemCount());
        mCustomLayerWidgetItemAdapter.addLayerItem(item);

        // The preview item is created last, from the same object the row holds.
        mEditView.initFlexibleView(object);
    }

    private void addDigitalClockItem() {
        if (isDigitalClockLayerFull()) {
            Log.i(TAG, "addDigitalClockItem: cannot add Digital clock layer, it is already full.");
            return;
        }

        // Claims the single digital slot. Like the analog case, this is the only kind-specific
        // state change before the model call.
        if (mDigitalClockLayerCheckHashMap.get(CustomClockConstants.DIGITAL_CLOCK_LAYER[0]) == null) {
            mDigitalClockLayerCheckHashMap.put(CustomClockConstants.DIGITAL_CLOCK_LAYER[0], true);
        }

        // As with analog, the row count is passed first, followed by fixed values handed to
        // setDigitalClock.
        JSONObject object = mCustomSettingData.setDigitalClock(
                mCustomLayerWidgetItemAdapter.getItemCount(),
                0,
                1,
                1,
                12,
                Color.BLACK,
                12,
                Color.BLACK,
                12,
                Color.BLACK, mCategory);

        Log.i(TAG, "addDigitalClockItem: object : " + object);
        CustomLayerWidgetItem item = new CustomLayerWidgetItem();
        item.setImageResId(R.drawable.icons_24_num);
        item.setJSONObject(object);

        mCustomLayerWidgetItemAdapter.setSelectedPosition(mCustomLayerWidgetItemAdapter.getItemCount());
        mCustomLayerWidgetItemAdapter.addLayerItem(item);

        mEditView.initFlexibleView(object);
    }

    private void addDateClockItem() {
        if (isDateLayerFull()) {
            Log.i(TAG, "addDateClockItem: cannot add Date layer, it is already full.");
            return;
        }

        // Claims the single date slot before the item is created.
        if (mDateLayerCheckHashMap.get(CustomClockConstants.DATE_LAYER[0]) == null) {
            mDateLayerCheckHashMap.put(CustomClockConstants.DATE_LAYER[0], true);
        }

        // The row count comes first. The date item starts with an empty string argument and black
        // color.
        JSONObject object = mCustomSettingData.setDate(
                mCustomLayerWidgetItemAdapter.getItemCount(),
                8,
                "",
                12,
                0,
                Color.BLACK,
                0,
                mCategory);

        Log.i(TAG, "addDateClockItem: object : " + object);
        CustomLayerWidgetItem item = new CustomLayerWidgetItem();
        item.setImageResId(R.drawable.icons_24_date);
        item.setJSONObject(object);

        mCustomLayerWidgetItemAdapter.setSelectedPosition(mCustomLayerWidgetItemAdapter.getItemCount());
        mCustomLayerWidgetItemAdapter.addLayerItem(item);

        mEditView.initFlexibleView(object);
    }

    private void addTextLayerItem() {
        if (isTextLayerFull()) {
            Log.i(TAG, "addTextLayerItem: cannot add Text layer, it is already full.");
            return;
        }

        // Stays null only if no slot is free, which the full check above has already ruled out.
        String flexibleType = null;

        // Takes the lowest free slot, so removing slot 0 while slots 1 and 2 are used makes the
        // next text layer reuse slot 0.
        if (mTextLayerCheckHashMap.get(CustomClockConstants.TEXT_LAYER[0]) == null) {
            mTextLayerCheckHashMap.put(CustomClockConstants.TEXT_LAYER[0], true);
            flexibleType = CustomClockConstants.TEXT_LAYER[0];
        } else if (mTextLayerCheckHashMap.get(CustomClockConstants.TEXT_LAYER[1]) == null) {
            mTextLayerCheckHashMap.put(CustomClockConstants.TEXT_LAYER[1], true);
            flexibleType = CustomClockConstants.TEXT_LAYER[1];
        } else if (mTextLayerCheckHashMap.get(CustomClockConstants.TEXT_LAYER[2]) == null) {
            mTextLayerCheckHashMap.put(CustomClockConstants.TEXT_LAYER[2], true);
            flexibleType = CustomClockConstants.TEXT_LAYER[2];
        }

        // The chosen slot name is passed as the item's type, so each text layer is stored under
        // its own slot.
        JSONObject object = mCustomSettingData.setTextItem(
                mCustomLayerWidgetItemAdapter.getItemCount(),
                flexibleType,
                "",
                "",
                9,
                0,
                Color.BLACK,
                mCategory);

        Log.i(TAG, "addTextLayerItem: object : " + object);
        CustomLayerWidgetItem item = new CustomLayerWidgetItem();
        // Text rows get no icon, matching how saved text items are loaded in initLayerWidgetData.
        item.setJSONObject(object);

        mCustomLayerWidgetItemAdapter.setSelectedPosition(mCustomLayerWidgetItemAdapter.getItemCount());
        mCustomLayerWidgetItemAdapter.addLayerItem(item);

        mEditView.initFlexibleView(object);

    }

    private void addImageLayerItem() {
        if (isImageLayerFull()) {
            Log.i(TAG, "addImageLayerItem: cannot add Image layer, it is already full.");
            return;
        }

        String flexibleType = null;
        // Same lowest-free-slot choice as for text, over the three image slots.
        if (mImageLayerCheckHashMap.get(CustomClockConstants.IMAGE_LAYER[0]) == null) {
            mImageLayerCheckHashMap.put(CustomClockConstants.IMAGE_LAYER[0], true);
            flexibleType = CustomClockConstants.IMAGE_LAYER[0];
        } else if (mImageLayerCheckHashMap.get(CustomClockConstants.IMAGE_LAYER[1]) == null) {
            mImageLayerCheckHashMap.put(CustomClockConstants.IMAGE_LAYER[1], true);
            flexibleType = CustomClockConstants.IMAGE_LAYER[1];
        } else if (mImageLayerCheckHashMap.get(CustomClockConstants.IMAGE_LAYER[2]) == null) {
            mImageLayerCheckHashMap.put(CustomClockConstants.IMAGE_LAYER[2], true);
            flexibleType = CustomClockConstants.IMAGE_LAYER[2];
        }

        // New image layers start with sticker index 1.
        JSONObject object = mCustomSettingData.setImageItem(
                mCustomLayerWidgetItemAdapter.getItemCount(),
                flexibleType,
                true,
                CustomClockUtils.getImageStickerResName(1),
                1);

        Log.i(TAG, "addImageLayerItem: object : " + object);
        CustomLayerWidgetItem item = new CustomLayerWidgetItem();
        item.setJSONObject(object);
        // The row icon is resolved from the same sticker name as the model item, so the row and
        // the preview start in agreement.
        item.setImageResId(getImageItemRes(CustomClockUtils.getImageStickerResName(1)));

        mCustomLayerWidgetItemAdapter.setSelectedPosition(mCustomLayerWidgetItemAdapter.getItemCount());
        mCustomLayerWidgetItemAdapter.addLayerItem(item);

        mEditView.initFlexibleView(object);
    }

    private void addGifLayerItem() {
        if (isGifLayerFull()) {
            Log.i(TAG, "addGifLayerItem: cannot add Gif layer, it is already full.");
            return;
        }

        // Claims the single gif slot before the item is created.
        if (mGifLayerCheckHashMap.get(CustomClockConstants.GIF_LAYER[0]) == null) {
            mGifLayerCheckHashMap.put(CustomClockConstants.GIF_LAYER[0], true);
        }

        // The row count is passed first, and the gif starts from gif resource index 1.
        JSONObject object = mCustomSettingData.setGifItem(
                mCustomLayerWidgetItemAdapter.getItemCount(),
                true,
                CustomClockUtils.getImageGifResName(1),
                1,
                true);

        Log.i(TAG, "addGifLayerItem: object : " + object);
        CustomLayerWidgetItem item = new CustomLayerWidgetItem();
        item.setImageResId(R.drawable.icons_24_gif);
        item.setJSONObject(object);

        mCustomLayerWidgetItemAdapter.setSelectedPosition(mCustomLayerWidgetItemAdapter.getItemCount());
        mCustomLayerWidgetItemAdapter.addLayerItem(item);

        mEditView.initFlexibleView(object);
    }

    private void showSettingWidget(JSONObject object) {
        // The setting container may be null, in which case nothing is shown.
        if (mSettingWidgetContainer != null) {
            Log.d(TAG, "showSettingWidget() " + object);
            mSettingWidgetContainer.showWidget(object);
        }
    }

    private void hideSettingWidget(JSONObject object) {
        // Uses the same null guard as showSettingWidget.
        if (mSettingWidgetContainer != null) {
            Log.d(TAG, "hideSettingWidget() " + object);
            mSettingWidgetContainer.hideWidget(object);
        }
    }

    /**
     * Each row gets its icon and click action when getView binds it, so an entry's availability is
     * decided from the current slot maps each time the row view is produced, not when the popup
     * was built.
     */
    private class ListPopupWindowAdapter extends ArrayAdapter<String> {

        public ListPopupWindowAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull String[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // super.getView fills the label from mListPopupWindowContents. The icon view is looked
            // up in the same row layout.
            View view = super.getView(position, convertView, parent);
            ImageView imageView = view.findViewById(R.id.list_popup_window_item_image_view);
            // The positions follow the label order in mListPopupWindowContents.
            switch (position) {
                case 0: {
                    setAnalogClockListener(view, imageView);
                    break;
                }
                case 1: {
                    setDigitalClockListener(view, imageView);
                    break;
                }
                case 2: {
                    setDateListener(view, imageView);
                    break;
                }
                case 3: {
                    setTextListener(view, imageView);
                    break;
                }
                case 4: {
                    setImageListener(view, imageView);
                    break;
                }
                case 5: {
                    setGifListener(view, imageView);
                    break;
                }
                default:
                    break;
            }

            return view;
        }

        private void setGifListener(View view, ImageView imageView) {
            imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icons_24_gif));
            // An available entry adds its layer and closes the popup. A full entry is dimmed, and
            // its click shows the limit message with the maximum item count for this kind.
            if (!isGifLayerFull()) {
                view.setOnClickListener(v -> {
                    addGifLayerItem();
                    mListPopupWindow.dismiss();
                });
                listItemEnable(view);
            } else {
                listItemDisable(
                        view,
                        String.format(mContext.getString(R.string.layer_add_limit_common_text), CustomClockConstants.CUSTOM_GIF_ITEM_MAX));
            }
        }

        private void setImageListener(View view, ImageView imageView) {
            imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icons_24_emoji));
            // The full check covers all three image slots, so the entry stays available while any
            // one is free.
            if (!isImageLayerFull()) {
                view.setOnClickListener(v -> {
                    addImageLayerItem();
                    mListPopupWindow.dismiss();
                });
                listItemEnable(view);
            } else {
                listItemDisable(
                        view,
                        String.format(mContext.getString(R.string.layer_add_limit_common_text), CustomClockConstants.CUSTOM_IMAGE_ITEM_MAX));
            }
        }

        private void setTextListener(View view, ImageView imageView) {
            imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icons_24_text));
            // The full check covers all three text slots, so the entry stays available while any
            // one is free.
            if (!isTextLayerFull()) {
                view.setOnClickListener(v -> {
                    addTextLayerItem();
                    mListPopupWindow.dismiss();
                });
                listItemEnable(view);
            } else {
                listItemDisable(
                        view,
                        String.format(mContext.getString(R.string.layer_add_limit_common_text), CustomClockConstants.CUSTOM_TEXT_ITEM_MAX));
            }
        }

        private void setDateListener(View view, ImageView imageView) {
            imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icons_24_date));
            if (!isDateLayerFull()) {
                view.setOnClickListener(v -> {
                    addDateClockItem();
                    mListPopupWindow.dismiss();
                });
                listItemEnable(view);
            } else {
                // The single-slot kinds format the limit text with the literal 1 instead of a
                // constant.
                listItemDisable(
                        view,
                        String.format(mContext.getString(R.string.layer_add_limit_common_text), 1));
            }
        }

        private void setDigitalClockListener(View view, ImageView imageView) {
            imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icons_24_num));
            if (!isDigitalClockLayerFull()) {
                view.setOnClickListener(v -> {
                    addDigitalClockItem();
                    mListPopupWindow.dismiss();
                });
                listItemEnable(view);
            } else {
                listItemDisable(
                        view,
                        String.format(mContext.getString(R.string.layer_add_limit_common_text), 1));
            }
        }

        private void setAnalogClockListener(View view, ImageView imageView) {
            imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icons_24_clock_analog_line_2_2));
            if (!isAnalogClockLayerFull()) {
                view.setOnClickListener(v -> {
                    addAnalogClockItem();
                    mListPopupWindow.dismiss();
                });
                listItemEnable(view);
            } else {
                listItemDisable(
                        view,
                        String.format(mContext.getString(R.string.layer_add_limit_common_text), 1));
            }
        }

        /**
         * The row stays clickable, and the disabled look is only its alpha. The replacement
         * listener shows limitText in a short toast and closes the popup instead of adding a
         * layer.
         */
        private void listItemDisable(View view, String limitText) {
            view.setAlpha(0.3f);
            view.setOnClickListener(v -> {
                Toast toast = Toast.makeText(
                        mContext, limitText, Toast.LENGTH_SHORT);
                toast.show();
                mListPopupWindow.dismiss();
            });
        }

        /**
         * Restores full alpha and the enabled state for a row that may earlier have been dimmed.
         * The caller sets the adding click listener itself.
         */
        private void listItemEnable(View view) {
            view.setAlpha(1.0f);
            view.setEnabled(true);
        }
    }

    private void showListPopupWindow() {
        mListPopupWindow.show();
    }

    /**
     * Scans sticker indices 0 to NUMBER_OF_IMAGE_STICKER - 1, comparing names, and returns the
     * drawable id of the first match through ImageUtils. A null or unmatched rscName falls through
     * to the gallery icon.
     */
    private int getImageItemRes(String rscName) {
        for (int i = 0; i < CustomClockConstants.NUMBER_OF_IMAGE_STICKER; i++) {
            if (CustomClockUtils.getImageStickerResName(i).equals(rscName)) {
                return ImageUtils.getImageResourceId(
                        mContext, CustomClockUtils.getImageStickerResName(i));
            }
        }

        return R.drawable.icons_48_gallery;
    }

    /**
     * Returns -1 to tell onItemUpdated the row icon should not change. That happens for non-image
     * types and for any exception, such as a missing key or an unknown type name.
     */
    private int getImageResId(JSONObject object) {
        try {
            CustomSettingData.FlexibleViewType type =
                    CustomSettingData.FlexibleViewType.valueOf(object.get("flexibleview_type").toString());
            Log.d(TAG, "applySettingData = " + type + " / object = " + object);

            switch (type) {
                case IMAGE_0:
                case IMAGE_1:
                case IMAGE_2: {
                    return getImageItemRes(object.getString("rscName"));
                }
                default:
                    break;
            }
        } catch (Exception e) {
            Log.d(TAG, "applySettingData Exception = " + e);
        }

        return -1;
    }

    /**
     * Applies the change to the preview first, then refreshes the row. The row is found by using
     * layerLevel as the adapter position. A level at or above the row count skips the row refresh,
     * and a JSONException skips it too.
     */
    public void onItemUpdated(JSONObject object) {
        try {
            mEditView.applySettingData(object);
            int position = object.getInt("layerLevel");
            if (mCustomLayerWidgetItemAdapter != null && position < mCustomLayerWidgetItemAdapter.getItemCount()) {
                CustomLayerWidgetItem item = mCustomLayerWidgetItemAdapter.getItem(position);

                int resId = getImageResId(object);

                // Only image layers change their icon, and only their row is rebound. Other types
                // leave the row untouched.
                if (resId != -1) {
                    item.setImageResId(resId);
                    mCustomLayerWidgetItemAdapter.notifyItemChanged(position);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Saving needs at least one layer row. An empty list returns false.
     */
    public boolean canSaveState() {
        return mCustomLayerWidgetItemAdapter.getItemCount() > 0;
    }

    /**
     * Mirrors canSaveState on the apply view by setting its enabled flag and alpha together, full
     * alpha when enabled and 0.3 when not.
     */
    private void updateApplyButtonEnable() {
        if (mApplyView == null) {
            Log.d(TAG, "updateApplyButtonEnable applyView is null");
            return;
        }

        boolean canSaveState = canSaveState();
        Log.d(TAG, "updateApplyButtonEnable = " + canSaveState);
        mApplyView.setEnabled(canSaveState);
        if (canSaveState) {
            mApplyView.setAlpha(1.0f);
        } else {
            mApplyView.setAlpha(0.3f);
        }
    }
}
