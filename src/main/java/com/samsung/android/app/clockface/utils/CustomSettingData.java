/*
 * Builds, stores and restores the list of layers that make up one custom clock face, each layer a
 * JSONObject keyed by the constants below and tagged with a FlexibleViewType name. The set*
 * builders each create one layer object and append it to the shared mItemArray. save, load and
 * delete exchange that array as JSON text with the clock face content provider through
 * ContentResolver.call, scoped by the constructor's clock type and category. getSavedItemList is
 * the read entry point: it loads stored layers and, if none come back, fills the array with a
 * preset chosen by clock type.
 */
package com.samsung.android.app.clockface.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.clockface.CustomClockConstants;
import com.samsung.android.app.clockface.manager.CustomClockInfo;
import com.samsung.android.sdk.clockface.ClockFaceConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one clock type and category pair, and every provider call sends those two
 * strings, so instances with different pairs read and write separate stored data.
 */
public class CustomSettingData {
    public static final String LOCKSCREEN_DATA_PREFERENCE = "LockscreenDataPref";
    public static final String AOD_DATA_PREFERENCE = "AODDataPref";

    private static final String TAG = CustomSettingData.class.getSimpleName();

    /**
     * Used only to reach the ContentResolver for the save, load and delete provider calls.
     */
    private Context mContext;

    /**
     * Key for a layer's position; load uses its value as the index at which the layer is placed in
     * mItemArray.
     */
    public static final String LAYER_LEVEL = "layerLevel";
    /**
     * Key holding the FlexibleViewType name, e.g. "ANALOG_CLOCK", which tells which of the other
     * keys a layer carries.
     */
    public static final String FLEXIBLEVIEW_TYPE = "flexibleview_type";
    public static final String RSC_NAME = "rscName";
    public static final String IS_PREDEFINED_RSC = "isPredefinedRsc";
    public static final String PREVIOUS_RSC_INDEX = "previousIndex";
    public static final String TEXT_STRING_CONTENT = "textStringContent";

    public static final String FONT_FILE_PATH = "fontFilePath";
    public static final String COLOR_INDEX = "colorIndex";
    public static final String CUSTOM_COLOR = "colorCustom";
    public static final String FONT_STYLE_FLAG = "fontStyleFlag";

    public static final String NEED_TO_PLAY = "needToPlay";

    public static final String DATE_TYPE_INDEX = "date_type_index";
    public static final String DATE_LINE_SETTING = "date_line_setting";

    public static final String STYLE_INDEX = "styleIndex";
    public static final String DC_TYPE_INDEX = "dc_type_index";
    /**
     * The digital clock colour keys share their strings with the analog hour and minute hand keys
     * (both hour constants equal "hourColorIndex"), so what these keys mean in a layer depends on
     * its flexibleview_type value.
     */
    public static final String DC_HOUR_COLOR_INDEX = "hourColorIndex";
    public static final String DC_HOUR_CUSTOM_COLOR = "hourColorCustom";
    public static final String DC_COLON_COLOR_INDEX = "colonColorIndex";
    public static final String DC_COLON_CUSTOM_COLOR = "colonColorCustom";
    public static final String DC_MIN_COLOR_INDEX = "minColorIndex";
    public static final String DC_MIN_CUSTOM_COLOR = "minColorCustom";
    public static final String DIGITAL_TIME_FORMAT = "digitalClockTimeFormat";

    public static final String ANALOG_BG_RSC = "bgRscName";
    public static final String ANALOG_BG_COLOR_INDEX = "bgColorIndex";
    public static final String ANALOG_BG_CUSTOM_COLOR = "bgColorCustom";

    public static final String ANALOG_INDEX_RSC = "indexRscName";
    public static final String ANALOG_INDEX_COLOR_INDEX = "indexColorIndex";
    public static final String ANALOG_INDEX_CUSTOM_COLOR = "indexColorCustom";

    public static final String ANALOG_HOUR_HANDLE_RSC = "hourRscName";
    public static final String ANALOG_HOUR_HANDLE_COLOR_INDEX = "hourColorIndex";
    public static final String ANALOG_HOUR_HANDLE_CUSTOM_COLOR = "hourColorCustom";

    public static final String ANALOG_MIN_HANDLE_RSC = "minRscName";
    public static final String ANALOG_MIN_HANDLE_COLOR_INDEX = "minColorIndex";
    public static final String ANALOG_MIN_HANDLE_CUSTOM_COLOR = "minColorCustom";

    public static final String ANALOG_PIN_RSC = "pinRscName";
    public static final String ANALOG_PIN_COLOR_INDEX = "pinColorIndex";
    public static final String ANALOG_PIN_CUSTOM_COLOR = "pinColorCustom";

    /**
     * Written as an int by the analog, digital, date and text builders; the image and GIF builders
     * do not write it.
     */
    public static final String CATEGORY = "category";

    /**
     * Ordered layer list shared by every builder, save, load and getSavedItemList; save replaces
     * it outright, while the builders and load write into it in place.
     */
    private JSONArray mItemArray;
    private String mClockType;
    private String mCategory;
    /**
     * Set false here and true at the start of each load.
     */
    private boolean mIsLoadedData;

    /**
     * Layer kinds; their name() strings are what is written under FLEXIBLEVIEW_TYPE.
     */
    public enum FlexibleViewType {
        ANALOG_CLOCK,
        DIGITAL_CLOCK,
        DATE,
        TEXT_0,
        TEXT_1,
        TEXT_2,
        IMAGE_0,
        IMAGE_1,
        IMAGE_2,
        GIF,
        UNDEFINED
    }

    /**
     * Starts with an empty layer list; nothing is loaded until getSavedItemList runs. clockType
     * and category are kept as strings but must be decimal integers for getSavedItemList's default
     * path.
     */
    public CustomSettingData(Context context, String clockType, String category) {
        mContext = context;

        mItemArray = new JSONArray();
        mClockType = clockType;
        mCategory = category;
        mIsLoadedData = false;

    }

    /**
     * Appends an analog clock layer holding a resource name, a colour index and a custom colour
     * for each of its five parts (background, index, hour hand, minute hand, pin). Returns the new
     * object, or null if building it throws JSONException, in which case nothing is appended.
     */
    public JSONObject setAnalogClock(int layerIndex, String background_rscName, int background_colorIndex, int background_customColor,
                                     String index_rscName, int index_colorIndex, int index_customColor,
                                     String hour_rscName, int hour_colorIndex, int hour_customColor,
                                     String minute_rscName, int minute_colorIndex, int minute_customColor,
                                     String pin_rscName, int pin_colorIndex, int pin_customColor,
                                     int category) {
        JSONObject itemObject = null;
        try {
            itemObject = new JSONObject();
            itemObject.put(LAYER_LEVEL, layerIndex);
            itemObject.put(FLEXIBLEVIEW_TYPE, FlexibleViewType.ANALOG_CLOCK.name());
            itemObject.put(ANALOG_BG_RSC, background_rscName);
            itemObject.put(ANALOG_BG_COLOR_INDEX, background_colorIndex);
            itemObject.put(ANALOG_BG_CUSTOM_COLOR, background_customColor);
            itemObject.put(ANALOG_INDEX_RSC, index_rscName);
            itemObject.put(ANALOG_INDEX_COLOR_INDEX, index_colorIndex);
            itemObject.put(ANALOG_INDEX_CUSTOM_COLOR, index_customColor);
            itemObject.put(ANALOG_HOUR_HANDLE_RSC, hour_rscName);
            itemObject.put(ANALOG_HOUR_HANDLE_COLOR_INDEX, hour_colorIndex);
            itemObject.put(ANALOG_HOUR_HANDLE_CUSTOM_COLOR, hour_customColor);
            itemObject.put(ANALOG_MIN_HANDLE_RSC, minute_rscName);
            itemObject.put(ANALOG_MIN_HANDLE_COLOR_INDEX, minute_colorIndex);
            itemObject.put(ANALOG_MIN_HANDLE_CUSTOM_COLOR, minute_customColor);
            itemObject.put(ANALOG_PIN_RSC, pin_rscName);
            itemObject.put(ANALOG_PIN_COLOR_INDEX, pin_colorIndex);
            itemObject.put(ANALOG_PIN_CUSTOM_COLOR, pin_customColor);
            itemObject.put(CATEGORY, category);

            Log.d(TAG, "setAnalogClock = " + itemObject);

            // Putting at the current length appends, so array order follows call order rather than
            // layerIndex; the presets call builders with layers 0, 1, 2 and so on, so the two
            // agree for them.
            mItemArray.put(mItemArray.length(), itemObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return itemObject;
    }

    /**
     * Appends a digital clock layer; each parameter lands under its own key whatever the put
     * order. For example setDigitalClock(1, 4, 2, 2, 5, c, 12, c, 10, c, cat) yields layerLevel 1,
     * styleIndex 4, dc_type_index 2, digitalClockTimeFormat 2, hourColorIndex 5, colonColorIndex
     * 12 and minColorIndex 10.
     */
    public JSONObject setDigitalClock(int layerIndex, int styleIndex, int dc_typeIndex,
                                      int timeFormatIndex,
                                      int hourColor_index, int hourColor_custom,
                                      int colonColor_index, int colonColor_custom,
                                      int minColor_index, int minColor_custom,
                                      int category) {
        JSONObject itemObject = null;
        try {
            itemObject = new JSONObject();
            itemObject.put(LAYER_LEVEL, layerIndex);
            itemObject.put(FLEXIBLEVIEW_TYPE, FlexibleViewType.DIGITAL_CLOCK.name());
            itemObject.put(STYLE_INDEX, styleIndex);
            itemObject.put(DC_HOUR_COLOR_INDEX, hourColor_index);
            itemObject.put(DC_HOUR_CUSTOM_COLOR, hourColor_custom);
            itemObject.put(DC_COLON_COLOR_INDEX, colonColor_index);
            itemObject.put(DC_COLON_CUSTOM_COLOR, colonColor_custom);
            itemObject.put(DC_MIN_COLOR_INDEX, minColor_index);
            itemObject.put(DC_MIN_CUSTOM_COLOR, minColor_custom);
            itemObject.put(DC_TYPE_INDEX, dc_typeIndex);
            itemObject.put(DIGITAL_TIME_FORMAT, timeFormatIndex);
            itemObject.put(CATEGORY, category);

            Log.d(TAG, "setDigitalClock = " + itemObject);
            mItemArray.put(mItemArray.length(), itemObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return itemObject;
    }

    /**
     * Appends a date layer. The parameter order puts fontStyleFlag before customColor, so
     * setDate(1, 8, "", 12, 0, c, 1, cat) stores colorIndex 12, fontStyleFlag 0, colorCustom c and
     * date_line_setting 1.
     */
    public JSONObject setDate(int layerIndex, int dateTypeIndex, String fontFilePath, int colorIndex, int fontStyleFlag, int customColor, int dateLineSettings, int category) {
        JSONObject itemObject = null;

        try {
            itemObject = new JSONObject();
            itemObject.put(LAYER_LEVEL, layerIndex);
            itemObject.put(FLEXIBLEVIEW_TYPE, FlexibleViewType.DATE.name());
            itemObject.put(DATE_TYPE_INDEX, dateTypeIndex);
            itemObject.put(FONT_FILE_PATH, fontFilePath);
            itemObject.put(COLOR_INDEX, colorIndex);
            itemObject.put(CUSTOM_COLOR, customColor);
            itemObject.put(FONT_STYLE_FLAG, fontStyleFlag);
            itemObject.put(DATE_LINE_SETTING, dateLineSettings);
            itemObject.put(CATEGORY, category);

            Log.d(TAG, "setDate = " + itemObject);
            mItemArray.put(mItemArray.length(), itemObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return itemObject;
    }

    /**
     * Appends an image layer whose type name comes from the caller (IMAGE_0 or IMAGE_1 in the
     * presets), which lets several image layers coexist. isPredefinedResource tells a reader
     * whether rscName holds a resource name or a file path; no category is stored.
     */
    public JSONObject setImageItem(int layerIndex, String flexibleViewType, boolean isPredefinedResource, String rscIdOrFilePath, int previousIndex) {
        JSONObject itemObject = null;

        try {
            itemObject = new JSONObject();

            itemObject.put(LAYER_LEVEL, layerIndex);
            itemObject.put(FLEXIBLEVIEW_TYPE, flexibleViewType);
            itemObject.put(IS_PREDEFINED_RSC, isPredefinedResource);
            itemObject.put(RSC_NAME, rscIdOrFilePath);
            itemObject.put(PREVIOUS_RSC_INDEX, previousIndex);

            Log.d(TAG, "setImageItem = " + itemObject);
            mItemArray.put(mItemArray.length(), itemObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return itemObject;
    }

    /**
     * Appends a text layer whose type name is supplied by the caller, as with images; the colour
     * and font arguments follow the same order as setDate, with fontStyleFlag before customColor.
     */
    public JSONObject setTextItem(int layerIndex, String flexibleViewType, String textItem, String fontFilePath, int colorIndex, int fontStyleFlag, int customColor, int category) {
        JSONObject itemObject = null;

        try {
            itemObject = new JSONObject();

            itemObject.put(LAYER_LEVEL, layerIndex);
            itemObject.put(FLEXIBLEVIEW_TYPE, flexibleViewType);
            itemObject.put(TEXT_STRING_CONTENT, textItem);
            itemObject.put(FONT_FILE_PATH, fontFilePath);
            itemObject.put(COLOR_INDEX, colorIndex);
            itemObject.put(CUSTOM_COLOR, customColor);
            itemObject.put(FONT_STYLE_FLAG, fontStyleFlag);
            itemObject.put(CATEGORY, category);

            Log.d(TAG, "setTextItem = " + itemObject);
            mItemArray.put(mItemArray.length(), itemObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }

        return itemObject;
    }

    /**
     * Appends a layer with the fixed GIF type name plus the needToPlay flag; like setImageItem it
     * stores no category.
     */
    public JSONObject setGifItem(int layerIndex, boolean isPredefinedGif, String rscIdOrFilePath, int previousIndex, boolean needToPlay) {
        JSONObject itemObject = null;

        try {
            itemObject = new JSONObject();
            itemObject.put(LAYER_LEVEL, layerIndex);
            itemObject.put(FLEXIBLEVIEW_TYPE, FlexibleViewType.GIF.name());
            itemObject.put(IS_PREDEFINED_RSC, isPredefinedGif);
            itemObject.put(RSC_NAME, rscIdOrFilePath);
            itemObject.put(PREVIOUS_RSC_INDEX, previousIndex);
            itemObject.put(NEED_TO_PLAY, needToPlay);

            Log.d(TAG, "setGifItem = " + itemObject);
            mItemArray.put(mItemArray.length(), itemObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }

        return itemObject;
    }

    /**
     * Removes layers that match item by JSONObject.equals, checked against the objects held in the
     * array, such as those the builders return. Only the in-memory list changes; save must be
     * called to persist the result.
     */
    public void removeItem(JSONObject item) {
        for (int i = 0; i < mItemArray.length(); i++) {
            try {
                if (mItemArray.get(i).equals(item)) {
                    // JSONArray.remove shifts the later elements down by one.
                    mItemArray.remove(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the provider to drop the stored layer data for this clock type and category; the
     * in-memory mItemArray is left as it is.
     */
    public void delete() {
        Bundle callerInfo = new Bundle();
        callerInfo.putString("pref_clockType", mClockType);
        callerInfo.putString("pref_category", mCategory);
        // This type tag goes with every delete, save and load call so the provider can tell this
        // data apart from other preferences for the same clock.
        callerInfo.putString("pref_type", "custom_clock_setting_data");

        mContext.getContentResolver().call(
                Uri.parse("content://com.samsung.android.app.clockface.provider"),
                "delete_pref",
                null,
                callerInfo);
    }

    /**
     * Replaces the in-memory list with jsonArray and stores its JSON text. The field holds the
     * caller's array itself, so later builder calls on this instance append to that same array.
     */
    public void save(JSONArray jsonArray) {
        Bundle callerInfo = new Bundle();
        callerInfo.putString("pref_clockType", mClockType);
        callerInfo.putString("pref_category", mCategory);
        mItemArray = jsonArray;
        // The whole list is serialised with toString; an empty array is sent as "[]".
        callerInfo.putString("pref_value", mItemArray.toString());
        callerInfo.putString("pref_type", "custom_clock_setting_data");
        mContext.getContentResolver().call(
                Uri.parse("content://com.samsung.android.app.clockface.provider"),
                "save_pref",
                null,
                callerInfo);
    }

    /**
     * Fetches the stored JSON text from the provider and writes each layer object into mItemArray
     * at the index given by its layerLevel. A null reply, an empty value or text that does not
     * parse as a JSON array leaves the list untouched.
     */
    private void load() {
        Log.d(TAG, "loadData");
        mIsLoadedData = true;
        Bundle callerData = new Bundle();
        callerData.putString("pref_clockType", mClockType);
        callerData.putString("pref_category", mCategory);
        callerData.putString("pref_type", "custom_clock_setting_data");
        Bundle ret = mContext.getContentResolver().call(Uri.parse("content://com.samsung.android.app.clockface.provider"),
                "load_pref",
                null,
                callerData);
        if (ret == null) {
            Log.d(TAG, "load bundle is null");
            return;
        }

        String jsonData = ret.getString("pref_value");
        if (TextUtils.isEmpty(jsonData)) {
            Log.d(TAG, "load jsonData is empty");
            return;
        }

        JSONArray loadedArray = null;
        try {
            loadedArray = new JSONArray(jsonData);
            for (int i = 0; i < loadedArray.length(); i++) {
                try {
                    JSONObject item = loadedArray.getJSONObject(i);

                    int layerIndex = item.getInt(LAYER_LEVEL);
                    Log.d(TAG, "layerIndex = " + layerIndex);

                    // Index-based put overwrites whatever sits at layerIndex and pads with nulls
                    // when the index is past the end; e.g. layers 0 and 2 stored alone give a
                    // length of 3 with null at 1. Layers already appended by builders are replaced
                    // only where an index collides.
                    mItemArray.put(layerIndex, item);
                } catch (JSONException e) {
                    // An element that is not an object, or lacks an integer layerLevel, is skipped
                    // and the loop goes on with the rest.
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            // Reached when the whole text is not a JSON array; no element has been placed at that
            // point.
            e.printStackTrace();
        }
    }

    /**
     * Loads the stored layers and returns mItemArray itself. When loading leaves the list empty,
     * the builders fill it with defaults, which are returned but not saved; a caller must call
     * save to persist them.
     */
    public JSONArray getSavedItemList() {
        // load runs on every call, so calling again re-applies the stored layers, by layer index,
        // over whatever the list already holds.
        load();
        // Empty here covers no stored data, an empty stored array and unparsable text alike.
        if (mItemArray.length() == 0) {
            // set default items
            int type = Integer.valueOf(mClockType);
            // Integer.valueOf throws NumberFormatException for a non-numeric clock type or
            // category, so both strings must be decimal text on this path.
            int category = Integer.valueOf(mCategory);
            // The variant values picked through lightTheme below apply only when the category
            // equals ClockFaceConstants.CATEGORY_AOD.
            boolean lightTheme = (category == ClockFaceConstants.CATEGORY_AOD) ? true : false;
            Log.d(TAG, "getSavedItemList create view - default items / clockType = " + type + " category = " + category);
            // Sample clock types get a layered preset per type id; a sample type with no case
            // below falls to default, and the returned list stays empty.
            if (CustomClockInfo.isSampleCustomClock(type)) {
                switch (type) {
                    case 40001:
                        // Each preset appends layers starting at 0 onto the empty list, so each
                        // layerLevel equals the object's array index, e.g. indices 0 to 3 here for
                        // the analog clock, the date and two image stickers.
                        setAnalogClock(0,
                                CustomClockConstants.AC_BG_RES_NAME[0],
                                7, 0xff000000,
                                CustomClockConstants.AC_INDEX_RES_NAME[5],
                                12, 0xff000000,
                                CustomClockConstants.AC_HOUR_RES_NAME[2],
                                7, 0xff000000,
                                CustomClockConstants.AC_MIN_RES_NAME[1],
                                5, 0xff000000,
                                CustomClockConstants.AC_PIN_RES_NAME[1],
                                11, 0xff000000,
                                category);

                        setDate(1, 8, "", 12, 0, 0xff000000, 1, category);

                        setImageItem(2, FlexibleViewType.IMAGE_0.name(), true, CustomClockUtils.getImageStickerResName(70), 1);
                        setImageItem(3, FlexibleViewType.IMAGE_1.name(), true, CustomClockUtils.getImageStickerResName(87), 1);
                        break;

                    case 40002:
                        setTextItem(0, FlexibleViewType.TEXT_0.name(), "#ClockFace #Customize", "", 12, 0, 0xff000000, category);
                        setDigitalClock(1, 4, 2, 2,
                                5, 0xff000000,
                                12, 0xff000000,
                                10, 0xff000000,
                                category);
                        setDate(2, 8, "", 8, 1, 0xff000000, 1, category);
                        break;

                    case 40003:
                        setAnalogClock(0,
                                CustomClockConstants.AC_BG_RES_NAME[0],
                                7, 0xff000000,
                                CustomClockConstants.AC_INDEX_RES_NAME[7],
                                12, 0xff000000,
                                CustomClockConstants.AC_HOUR_RES_NAME[1],
                                9, 0xffffffff,
                                CustomClockConstants.AC_MIN_RES_NAME[1],
                                5, 0xff000000,
                                CustomClockConstants.AC_PIN_RES_NAME[0],
                                12, 0xff000000,
                                category);

                        setImageItem(1, FlexibleViewType.IMAGE_0.name(), true, CustomClockUtils.getImageStickerResName(218), 1);

                        setDate(2, 8, "", 12, 0, 0xffffffff, 0, category);

                        setImageItem(3, FlexibleViewType.IMAGE_1.name(), true, CustomClockUtils.getImageStickerResName(1), 1);
                        break;

                    case 40004:
                        // The hour colour index is 11 for the AOD category and 5 otherwise; the
                        // other values are fixed.
                        setDigitalClock(0, 4, 1, 2,
                                lightTheme ? 11 : 5, 0xff000000,
                                8, 0xff000000,
                                9, 0xff000000,
                                category);

                        setDate(1, 12, "", 12, 0, 0xff000000, 0, category);

                        setImageItem(2, FlexibleViewType.IMAGE_0.name(), true, CustomClockUtils.getImageStickerResName(10), 0);
                        break;

                    case 40005:
                        setAnalogClock(0,
                                CustomClockConstants.AC_BG_RES_NAME[0],
                                0, 0xffffffff,
                                CustomClockConstants.AC_INDEX_RES_NAME[9],
                                12, 0xff000000,
                                CustomClockConstants.AC_HOUR_RES_NAME[3],
                                2, 0xff000000,
                                CustomClockConstants.AC_MIN_RES_NAME[3],
                                1, 0xff000000,
                                CustomClockConstants.AC_PIN_RES_NAME[3],
                                5, 0xff000000,
                                category);

                        setDigitalClock(1, 3, 2, 2,
                                12, 0xff000000,
                                12, 0xff000000,
                                12, 0xff000000,
                                category);

                        setDate(2, 1, "", 12, 1, 0xff000000, 0, category);

                        break;

                    case 40006:
                        setAnalogClock(0,
                                CustomClockConstants.AC_BG_RES_NAME[0],
                                11, 0xff000000,
                                CustomClockConstants.AC_INDEX_RES_NAME[8],
                                12, 0xff000000,
                                CustomClockConstants.AC_HOUR_RES_NAME[3],
                                2, 0xff000000,
                                CustomClockConstants.AC_MIN_RES_NAME[3],
                                1, 0xff000000,
                                CustomClockConstants.AC_PIN_RES_NAME[3],
                                12, 0xff000000,
                                category);

                        setDate(1, 8, "", 12, 0, 0xff000000, 0, category);

                        break;

                    case 40007:
                        // The background resource is entry 0 for the AOD category and entry 1
                        // otherwise.
                        setAnalogClock(0,
                                lightTheme ? CustomClockConstants.AC_BG_RES_NAME[0] : CustomClockConstants.AC_BG_RES_NAME[1],
                                0, 0xff4c4c4c,
                                CustomClockConstants.AC_INDEX_RES_NAME[3],
                                12, 0xff000000,
                                CustomClockConstants.AC_HOUR_RES_NAME[2],
                                2, 0xff000000,
                                CustomClockConstants.AC_MIN_RES_NAME[2],
                                1, 0xff000000,
                                CustomClockConstants.AC_PIN_RES_NAME[2],
                                12, 0xff000000,
                                category);

                        setImageItem(1, FlexibleViewType.IMAGE_0.name(), true, CustomClockUtils.getImageStickerResName(254), 1);
                        setImageItem(2, FlexibleViewType.IMAGE_1.name(), true, CustomClockUtils.getImageStickerResName(233), 1);

                        setDate(3, 5, "", 8, 1, 0xff000000, 0, category);
                        break;

                    case 40008:
                        // GIF layer at 0 with the digital clock above it at 1; this is the only
                        // preset that uses a GIF.
                        setGifItem(0, true, CustomClockUtils.getImageGifResName(1), 1, true);

                        setDigitalClock(1, 4, 1, 2,
                                12, 0xff000000,
                                12, 0xff000000,
                                12, 0xff000000,
                                category);
                        break;

                    default:
                        break;
                }
            } else {
                // Any other clock type gets a single analog clock at layer 0; the background,
                // index and pin colour indices are 12 for the AOD category and 11 otherwise, e.g.
                // a non-AOD category yields bgColorIndex 11.
                Log.d(TAG, "getSavedItemList create view - default items / category = " + category);

                setAnalogClock(0,
                        CustomClockConstants.AC_BG_RES_NAME[0],
                        lightTheme ? 12 : 11, 0xff000000,
                        CustomClockConstants.AC_INDEX_RES_NAME[1],
                        lightTheme ? 12 : 11, 0xff000000,
                        CustomClockConstants.AC_HOUR_RES_NAME[1],
                        2, 0xff000000,
                        CustomClockConstants.AC_MIN_RES_NAME[1],
                        1, 0xff000000,
                        CustomClockConstants.AC_PIN_RES_NAME[1],
                        lightTheme ? 12 : 11, 0xff000000,
                        category);
            }
        }

        // This is the object the instance keeps using, so later builder calls and the caller's own
        // edits both show up in it.
        return mItemArray;
    }
}
