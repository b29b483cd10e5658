/*
 * Builds the editing preview of a custom clock face and converts the user's placement of each item
 * back into layout rules. After inflation, ten FlexibleViewGroup wrappers are bound, tagged with
 * their FlexibleViewType and kept in mFlexibleItemList. show() first applies a ClockFaceAttributes
 * rule set, which inflates views, fills time text and seeds each wrapper's base position and
 * scale. It then applies each JSON setting item, which fills that item's content views, enables
 * only its wrapper and sets its Z layer. getViewRules reads the combined wrapper and base-view
 * transforms back into ViewGenerateRule objects. A gif item is read into memory, played through
 * Glide and stopped by a delayed handler message, after which its first frame is shown.
 */
package com.samsung.android.app.clockface.widget;

import static com.samsung.android.app.clockface.CustomClockConstants.CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW;
import static com.samsung.android.app.clockface.CustomClockConstants.CUSTOM_DC_IMAGE_BASE_VIEW;
import static com.samsung.android.app.clockface.CustomClockConstants.CUSTOM_DC_TEXT_BASE_CONTENT_VIEW;
import static com.samsung.android.app.clockface.CustomClockConstants.CUSTOM_DC_TEXT_BASE_VIEW;
import static com.samsung.android.app.clockface.CustomClockConstants.CUSTOM_DIGIT_0;
import static com.samsung.android.app.clockface.CustomClockConstants.CUSTOM_DIGIT_1;
import static com.samsung.android.app.clockface.CustomClockConstants.CUSTOM_DIGIT_2;
import static com.samsung.android.app.clockface.CustomClockConstants.CUSTOM_DIGIT_3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.app.clockface.CustomClockConstants;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.utils.CustomClockUtils;
import com.samsung.android.app.clockface.utils.CustomSettingData.FlexibleViewType;
import com.samsung.android.app.clockface.utils.CustomViewRuleUtils;
import com.samsung.android.app.clockface.utils.FileUtils;
import com.samsung.android.app.clockface.utils.ImageUtils;
import com.samsung.android.app.clockface.utils.WeakRefHandler;
import com.samsung.android.app.clockface.utils.WeakRefMessageHandler;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceConstants;
import com.samsung.android.sdk.clockface.rule.ViewGenerateRule;
import com.samsung.android.sdk.clockface.rule.action.Action;
import com.samsung.android.sdk.clockface.rule.action.TimeAction;
import com.samsung.android.sdk.clockface.rule.action.ViewGenerateAction;
import com.samsung.android.sdk.clockface.rule.action.ViewInflateAction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State shared by the handlers: the category and adaptive color tint every item,
 * mSelectedHandlerView carries the selection frame, and the gif fields link handleGifItem,
 * playAnimatedImage and stopAnimatedImage.
 */
public class CustomClockEditView extends FrameLayout {
    private static final String TAG = CustomClockEditView.class.getSimpleName();
    /**
     * Root of the edit layout, found in initView. setRule returns without doing anything while it
     * is null, so show only has an effect after inflation has finished.
     */
    private View mRootView;
    private int mCategory = 1;
    private int mClockType = 40001;
    /**
     * Default color passed to getColorFromObject for every item. show recomputes it from the
     * category before any handler runs.
     */
    private int mAdaptiveColor;
    /**
     * Overwritten in initView with the display density. getRule hands it to every ViewGenerateRule
     * it builds.
     */
    private float mDeviceDensityRate = 2.8125f;
    /**
     * Filled once, in setFlexibleViews order. Lookups by type compare each wrapper's tag with a
     * FlexibleViewType constant.
     */
    private ArrayList<FlexibleViewGroup> mFlexibleItemList = new ArrayList<>();

    /**
     * Set only by handleGifItem and never cleared in this class. It decides whether getViewRules
     * copies the gif file out.
     */
    private boolean mHasGifItem = false;
    /**
     * Marks that a new gif was loaded, so stopAnimatedImage decodes a fresh first frame instead of
     * reusing the cached one. The decode clears it again.
     */
    private boolean mChangedGifItem = false;
    /**
     * Gif name from the setting JSON: an asset path when mIsPreDefinedGifRsc is true, otherwise a
     * file name that ImageUtils.getImageFilePath resolves.
     */
    private String mGifrscName = "";
    /**
     * The only message code the handler lambda reacts to.
     */
    private static final int MSG_STOP_GIF = 1000;
    // Gif animation play rule : max 6sec
    private static final int MAX_GIF_PLAY_TIME = 6000;
    /**
     * Content view of the gif item, assigned in handleGifItem. playAnimatedImage returns early
     * while it is still null.
     */
    private ImageView mAnimatedImageView;
    /**
     * Whole gif file held in memory. Glide plays it, and BitmapFactory decodes its first frame for
     * the still image.
     */
    private byte[] mAnimatedData;
    /**
     * Glide request options for gif playback: disk caching of every cache type and high load
     * priority.
     */
    private RequestOptions mRequestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH);
    // First frame shown while the gif is not playing
    private Bitmap mFirstFrameImage = null;
    /**
     * True when no timed playback session is running. playAnimatedImage starts a session only
     * while it is true and sets it to false; stopAnimatedImage's posted runnable sets it back to
     * true.
     */
    private boolean mGifPlayFinished = true;

    /**
     * Receives the messages sent through mUIHandler. Only MSG_STOP_GIF has an effect: it ends
     * playback and restores the first frame.
     */
    private final WeakRefMessageHandler mMessageHandler = msg -> {
        if (msg.what == MSG_STOP_GIF) {
            stopAnimatedImage();
        }
    };

    /**
     * Carries the delayed stop message. playAnimatedImage removes a pending stop before queuing a
     * new one, so at most one stop is outstanding from that path.
     */
    private final Handler mUIHandler = new WeakRefHandler(mMessageHandler);

    // [common] flexible view
    private FlexibleViewGroup mFlexibleDigitalClock;
    private FlexibleViewGroup mFlexibleAnalogClock;
    private FlexibleViewGroup mFlexibleDate;
    private FlexibleViewGroup mFlexibleText0;
    private FlexibleViewGroup mFlexibleText1;
    private FlexibleViewGroup mFlexibleText2;
    private FlexibleViewGroup mFlexibleImage0;
    private FlexibleViewGroup mFlexibleImage1;
    private FlexibleViewGroup mFlexibleImage2;
    private FlexibleViewGroup mFlexibleGif;

    /**
     * Chooses where handleGifItem reads the gif: the app's assets when true, a local file through
     * the content resolver when false.
     */
    private boolean mIsPreDefinedGifRsc;
    // Selected Handler
    private View mSelectedHandlerView;

    /**
     * No constructor looks up child views. That waits for onFinishInflate, when the children
     * exist.
     */
    public CustomClockEditView(Context context) {
        super(context);
    }

    public CustomClockEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomClockEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Applies only the stacking order of one item, read from the JSON "layerLevel" key.
     */
    public void setOrderFlexibleView(JSONObject objects) {
        try {
            FlexibleViewType itemType = FlexibleViewType.valueOf(objects.get("flexibleview_type").toString());
            for (FlexibleViewGroup flexibleItem : mFlexibleItemList) {
                // Tags are the enum constants stored by setFlexibleViews, so this matches one
                // wrapper, and the return stops the search there.
                if (flexibleItem.getTag().equals(itemType)) {
                    int layerLevel = objects.getInt("layerLevel");
                    Log.d(TAG, "setOrderFlexibleView type = " + itemType + " layer level = " + layerLevel);
                    // The layer level becomes the view's Z, which makes higher levels draw over
                    // lower siblings. getRule later reads the same value back through getZ.
                    flexibleItem.setZ(layerLevel);
                    return;
                }
            }
        } catch (JSONException e) {
            // A missing "flexibleview_type" or "layerLevel" key only prints the stack trace. The
            // wrapper keeps its earlier Z.
            e.printStackTrace();
        }
    }

    /**
     * Resets the item to its default placement. The base view's transform goes back to identity
     * (translation 0, rotation 0, scale 1) because getRule adds the base view's x, y and rotation and
     * multiplies its scale. A leftover transform would otherwise be counted twice in the saved
     * rule.
     */
    public void initFlexibleView(JSONObject objects) {
        try {
            FlexibleViewType itemType = FlexibleViewType.valueOf(objects.get("flexibleview_type").toString());
            for (FlexibleViewGroup flexibleItem : mFlexibleItemList) {
                if (flexibleItem.getTag().equals(itemType)) {
                    // The base view id is derived from the enum name. When no base view is found,
                    // only the wrapper's values and Z are reset.
                    View existedView = findViewById(CustomViewRuleUtils.getBaseViewIdFromFlexViewTag(itemType.name()));
                    if (existedView != null) {
                        existedView.setTranslationX(0);
                        existedView.setTranslationY(0);
                        existedView.setRotation(0);
                        existedView.setScaleX(1);
                        existedView.setScaleY(1);
                    }
                    int layerLevel = objects.getInt("layerLevel");
                    Log.d(TAG, "initFlexibleView type = " + itemType + " layer level = " + layerLevel);
                    // The Z is set after initValues, so the item ends with the layer level given
                    // in the JSON.
                    flexibleItem.initValues();
                    flexibleItem.setZ(layerLevel);
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one rule per JSON entry whose type matches a wrapper, in array order. A type listed
     * twice yields two identical rules.
     */
    public ArrayList<ViewGenerateRule> getViewRules(JSONArray arrays) {
        Log.d(TAG, "getViewRules array = " + arrays.length());
        ArrayList<ViewGenerateRule> rules = new ArrayList<>();
        for (int i = 0; i < arrays.length(); i++) {
            try {
                // An entry without the type key throws JSONException and is skipped. A type name
                // that is not an enum constant throws IllegalArgumentException, which this catch
                // does not handle, so it leaves the method.
                FlexibleViewType itemType = FlexibleViewType.valueOf(((JSONObject) arrays.get(i)).get("flexibleview_type").toString());
                for (FlexibleViewGroup flexView : mFlexibleItemList) {
                    if (flexView.getTag().equals(itemType)) {
                        Log.d(TAG, "getViewRules = " + flexView.getTag());
                        rules.add(getRule(flexView));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // gif copy to shareable space
        copyGifFileToShare();

        return rules;
    }

    /**
     * Puts the gif file where other components can read it, alongside a ".nomedia" marker.
     */
    private void copyGifFileToShare() {
        // save gif to share space
        Log.d(TAG, "save gif to share space HasGifItem= " + mHasGifItem);
        if (mHasGifItem) {
            String shareMediaFolder = ImageUtils.getPublicMediaFolder(getContext());
            // Copies the gif file found by getImageFilePath into the public media folder.
            FileUtils.copyFileOrDirectory(ImageUtils.getImageFilePath(getContext(), mGifrscName), shareMediaFolder);

            // create no media file
            Log.d(TAG, "create Nomedia File");
            // On Android, a ".nomedia" file keeps the media scanner from indexing the folder, so
            // the copied gif does not show up in galleries.
            File nomediafile = new File(shareMediaFolder + "/.nomedia");
            try {
                // createNewFile returns false when the marker already exists, so repeated saves
                // leave it as it is.
                nomediafile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.d(TAG, "copy done");
        }
    }

    /**
     * The order matters: the category must be set before the adaptive color is computed, and both
     * feed every handler that setSettingData calls.
     */
    public void show(int category, int clocktype, ClockFaceAttributes attrs,
                     JSONArray array) {
        mCategory = category;
        mAdaptiveColor = CustomClockUtils.getAdaptiveColor(getContext(), mCategory);
        mClockType = clocktype;
        // The rule set runs first, so the base views are positioned and each wrapper has its base
        // focus and scale before content is applied.
        setRule(attrs);
        setSettingData(array);
    }

    /**
     * Applies every setting item and then its layer level, one array entry at a time.
     */
    private void setSettingData(JSONArray array) {
        try {
            for (int i = 0; i < array.length(); i++) {
                try {
                    // Content is applied before the Z order, so an entry that fails inside
                    // applySettingData still gets its layer level.
                    applySettingData(array.getJSONObject(i));
                    setOrderFlexibleView(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "setSettingData Exception = " + e);
        }
    }

    /**
     * Throws only when the type key is missing or unknown. Failures inside a handler are logged
     * and swallowed, so the rest of that handler is skipped.
     */
    public void applySettingData(JSONObject objects) throws JSONException {

        // Selected Handler
        if (mSelectedHandlerView != null) {
            // Clears the selection frame of the previously applied item, so only the item applied
            // now shows the frame.
            mSelectedHandlerView.setBackground(null);
        }

        FlexibleViewType itemType = FlexibleViewType.valueOf(objects.get("flexibleview_type").toString());
        Log.d(TAG, "applySettingData = " + itemType + " / object = " + objects);
        try {
            // The three text types share handleTextItem, and the three image types share
            // handleImageItem. Any type not listed here is ignored.
            switch (itemType) {
                case ANALOG_CLOCK:
                    handleAnalogClock(objects);
                    break;
                case DIGITAL_CLOCK:
                    handleDigitalClock(objects);
                    break;
                case DATE:
                    handleDate(objects);
                    break;
                case TEXT_0:
                case TEXT_1:
                case TEXT_2:
                    handleTextItem(objects, itemType);
                    break;
                case IMAGE_0:
                case IMAGE_1:
                case IMAGE_2:
                    handleImageItem(objects, itemType);
                    break;
                case GIF:
                    handleGifItem(objects, itemType);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A handler that throws part way through may have changed some views already, and it
            // skips its final applyFlexView call.
            Log.d(TAG, "applySettingData Exception = " + e);
        }
    }

    private FlexibleViewGroup getFlexViewFromType(FlexibleViewType itemType) {
        switch (itemType) {
            case ANALOG_CLOCK:
                return mFlexibleAnalogClock;
            case DIGITAL_CLOCK:
                return mFlexibleDigitalClock;
            case DATE:
                return mFlexibleDate;
            case TEXT_0:
                return mFlexibleText0;
            case TEXT_1:
                return mFlexibleText1;
            case TEXT_2:
                return mFlexibleText2;
            case IMAGE_0:
                return mFlexibleImage0;
            case IMAGE_1:
                return mFlexibleImage1;
            case IMAGE_2:
                return mFlexibleImage2;
            default:
                return mFlexibleAnalogClock;
        }
    }

    /**
     * Hides the wrapper of the given type without disabling it or changing its content.
     */
    public void deleteSettingData(JSONObject objects) {
        try {
            FlexibleViewType itemType = FlexibleViewType.valueOf(objects.get("flexibleview_type").toString());
            Log.d(TAG, "deleteSettingData = " + itemType + " / object = " + objects);
            for (FlexibleViewGroup flexView : mFlexibleItemList) {
                if (flexView.getTag().equals(itemType)) {
                    Log.d(TAG, "deleteSettingData flexview tag = " + flexView.getTag());
                    flexView.setVisibility(INVISIBLE);
                }
            }

            // The order matters: stopAnimatedImage posts a runnable that makes the gif view
            // visible. The hide is posted after it, so the gif view ends up invisible.
            if (itemType == FlexibleViewType.GIF) {
                stopAnimatedImage();
                mAnimatedImageView.post(() -> mAnimatedImageView.setVisibility(INVISIBLE));
            }
        } catch (Exception e) {
            Log.d(TAG, "deleteSettingData Exception = " + e);
        }
    }

    /**
     * True for the analog clock, digital clock and date types.
     */
    private boolean isPreloadedFlexView(FlexibleViewType itemType) {
        return FlexibleViewType.ANALOG_CLOCK.equals(itemType) ||
                FlexibleViewType.DIGITAL_CLOCK.equals(itemType) ||
                FlexibleViewType.DATE.equals(itemType);
    }

    /**
     * Disables every wrapper and then enables only the given one, so at most one wrapper accepts
     * edits. With null, all wrappers stay disabled and their visibility is unchanged.
     */
    private void applyFlexView(FlexibleViewGroup itemFlexView) {
        for (FlexibleViewGroup flexibleItem : mFlexibleItemList) {
            flexibleItem.setEnabled(false);
        }

        if (itemFlexView != null) {
            itemFlexView.setEnabled(true);
            itemFlexView.setVisibility(VISIBLE);
        }
    }

    /**
     * Builds the analog clock from five layers: background base, index, hour hand, minute hand and
     * pin. Each layer comes from a resource name and color keys in the JSON.
     */
    private void handleAnalogClock(JSONObject objects) throws JSONException {
        View targetBaseView = findViewById(CustomViewRuleUtils.getBaseViewIdFromFlexViewTag(FlexibleViewType.ANALOG_CLOCK.name()));
        targetBaseView.setVisibility(VISIBLE);
        ImageView baseBgView;
        ImageView hourView, minView;
        ImageView handlerView;
        boolean existContent = false;
        baseBgView = findViewById(R.id.common_bg_base);
        // In the AOD category the background base is hidden, and its resource and color keys are
        // not read.
        if (ClockFaceConstants.CATEGORY_AOD == mCategory) {
            baseBgView.setVisibility(GONE);
        } else {
            int resId = ImageUtils.getImageResourceId(getContext(), objects.getString("bgRscName"));
            // getImageResourceId returns -1 when the name is not found, and that layer is then
            // cleared. For example, an empty "hourRscName" removes the hour hand image.
            if (resId != -1) {
                baseBgView.setImageResource(resId);

                // The color comes from the index or custom-color keys, with mAdaptiveColor as the
                // default. It is toned down for the category, while the alpha is taken from the
                // color before tone-down.
                int color = CustomClockUtils.getColorFromObject(objects, "bgColorIndex", "bgColorCustom",
                        mAdaptiveColor, mCategory);
                baseBgView.setColorFilter(
                        ImageUtils.getToneDownedColor(color, mCategory));
                baseBgView.setAlpha(ImageUtils.getAlphaFromEditView(color));
                existContent = true;
            } else {
                baseBgView.setImageDrawable(null);
            }
        }

        // The same local variable is reused for the index layer on top of the background base.
        baseBgView = findViewById(R.id.common_bg);
        int resId = ImageUtils.getImageResourceId(getContext(), objects.getString("indexRscName"));
        if (resId != -1) {
            baseBgView.setImageResource(resId);

            int color = CustomClockUtils.getColorFromObject(objects, "indexColorIndex", "indexColorCustom",
                    mAdaptiveColor, mCategory);
            baseBgView.setColorFilter(
                    ImageUtils.getToneDownedColor(color, mCategory));
            baseBgView.setAlpha(ImageUtils.getAlphaFromEditView(color));
            existContent = true;
        } else {
            baseBgView.setImageDrawable(null);
        }

        hourView = findViewById(R.id.common_hour_handle);
        resId = ImageUtils.getImageResourceId(getContext(), objects.getString("hourRscName"));
        if (resId != -1) {
            hourView.setImageResource(resId);
            int color = CustomClockUtils.getColorFromObject(objects, "hourColorIndex", "hourColorCustom",
                    mAdaptiveColor, mCategory);
            hourView.setColorFilter(
                    ImageUtils.getToneDownedColor(color, mCategory));
            hourView.setAlpha(ImageUtils.getAlphaFromEditView(color));
            existContent = true;
        } else {
            hourView.setImageDrawable(null);
        }

        minView = findViewById(R.id.common_min_handle);
        resId = ImageUtils.getImageResourceId(getContext(), objects.getString("minRscName"));
        if (resId != -1) {
            minView.setImageResource(resId);

            int color = CustomClockUtils.getColorFromObject(objects, "minColorIndex", "minColorCustom",
                    mAdaptiveColor, mCategory);
            minView.setColorFilter(
                    ImageUtils.getToneDownedColor(color, mCategory));
            minView.setAlpha(ImageUtils.getAlphaFromEditView(color));
            existContent = true;
        } else {
            minView.setImageDrawable(null);
        }

        handlerView = findViewById(R.id.common_pin);
        resId = ImageUtils.getImageResourceId(getContext(), objects.getString("pinRscName"));
        if (resId != -1) {
            handlerView.setImageResource(resId);

            int color = CustomClockUtils.getColorFromObject(objects, "pinColorIndex", "pinColorCustom",
                    mAdaptiveColor, mCategory);
            handlerView.setColorFilter(
                    ImageUtils.getToneDownedColor(color, mCategory));
            handlerView.setAlpha(ImageUtils.getAlphaFromEditView(color));
            existContent = true;
        } else {
            handlerView.setImageDrawable(null);
        }

        // The clock counts as present if at least one of the five layers has an image. Only then
        // does it get the selection frame and the enabled wrapper.
        if (existContent) {
            // Selected Handler
            mSelectedHandlerView = findViewById(R.id.item_analog_clock_layout);
            mSelectedHandlerView.setBackgroundResource(R.drawable.custom_clock_item_handler);
            applyFlexView(mFlexibleAnalogClock);
        } else {
            // With no layer present, every wrapper is disabled, but the base view made visible
            // above stays visible.
            applyFlexView(null);
        }
    }

    /**
     * Draws a preview of the current time, either as text or as digit images, in one of three
     * arrangements chosen by "dc_type_index".
     */
    private void handleDigitalClock(JSONObject objects) throws JSONException {
        int typeIndex = objects.getInt("dc_type_index");

        // Common View Base anchor
        int targetViewId = CustomViewRuleUtils.getBaseViewIdFromFlexViewTag(FlexibleViewType.DIGITAL_CLOCK.name());
        // Type index 0 means no digital clock: its base view is hidden, all wrappers are disabled,
        // and nothing else is read.
        if (typeIndex == 0) {
            findViewById(targetViewId).setVisibility(INVISIBLE);
            applyFlexView(null);
            return;
        }

        findViewById(targetViewId).setVisibility(VISIBLE);

        int selectedDC = objects.getInt("styleIndex");
        // Style 0 selects the text layout. Styles 1 to 4 select a digit image set.
        boolean isTextBaseLayout = (selectedDC == 0);
        int timeFormat = objects.getInt("digitalClockTimeFormat");

        // The three colors are toned down once here and used as-is by both layouts.
        int hourColor = ImageUtils.getToneDownedColor(CustomClockUtils.getColorFromObject(objects, "hourColorIndex",
                "hourColorCustom", mAdaptiveColor, mCategory), mCategory);
        int colonColor = ImageUtils.getToneDownedColor(CustomClockUtils.getColorFromObject(objects, "colonColorIndex",
                "colonColorCustom", mAdaptiveColor, mCategory), mCategory);
        int minColor = ImageUtils.getToneDownedColor(CustomClockUtils.getColorFromObject(objects, "minColorIndex",
                "minColorCustom", mAdaptiveColor, mCategory), mCategory);

        // Clean up every contents
        for (int i = 0; i < CUSTOM_DC_TEXT_BASE_CONTENT_VIEW.length; i++) {
            // Hides every content slot of both layouts first, so switching the type or style
            // leaves no parts of the previous arrangement showing.
            findViewById(CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[i]).setVisibility(GONE);
        }
        for (int i = 0; i < CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW.length; i++) {
            findViewById(CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[i]).setVisibility(GONE);
        }

        TextView timeview;

        Log.d(TAG, "isTextBaseLayout = " + isTextBaseLayout);
        // In the text layout, each type index shows its own text base view and fills a fixed
        // subset of the shared text slots. An index other than 1, 2 or 3 fills nothing.
        if (isTextBaseLayout) {
            String time;
            switch (typeIndex) {
                case 1:
                    // Type 1 puts hour, colon and minute in one view as a single colored text from
                    // getColoredHourMinText.
                    timeview = findViewById(CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[1]);

                    timeview.setText(CustomClockUtils.getColoredHourMinText(getContext(), timeFormat, false, hourColor, colonColor, minColor));
                    timeview.setVisibility(VISIBLE);
                    findViewById(CUSTOM_DC_TEXT_BASE_VIEW[typeIndex]).setVisibility(VISIBLE);
                    break;
                // Type 3 puts the hour in slot 1 and the minute in slot 3. Type 2 below uses slots
                // 1 and 2.
                case 3:
                    time = CustomClockUtils.getHour(getContext(), timeFormat, true);
                    String minute = CustomClockUtils.getMinute();
                    Log.d(TAG, "time hour = " + time + " min = " + minute);

                    timeview = findViewById(CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[1]);
                    timeview.setText(time);
                    timeview.setTextColor(hourColor);

                    timeview.setVisibility(VISIBLE);

                    timeview = findViewById(CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[3]);
                    timeview.setText(minute);
                    timeview.setTextColor(minColor);
                    timeview.setVisibility(VISIBLE);

                    findViewById(CUSTOM_DC_TEXT_BASE_VIEW[typeIndex]).setVisibility(VISIBLE);
                    break;
                case 2:
                    time = CustomClockUtils.getHour(getContext(), timeFormat, true);
                    String min = CustomClockUtils.getMinute();
                    Log.d(TAG, "time hour = " + time + " min = " + min);

                    timeview = findViewById(CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[1]);
                    timeview.setText(time);
                    timeview.setTextColor(hourColor);
                    timeview.setVisibility(VISIBLE);

                    timeview = findViewById(CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[2]);
                    timeview.setText(min);
                    timeview.setTextColor(minColor);
                    timeview.setVisibility(VISIBLE);

                    findViewById(CUSTOM_DC_TEXT_BASE_VIEW[typeIndex]).setVisibility(VISIBLE);
                    break;
                default:
                    break;
            }
            // The image-layout base view for the same type is hidden, so the text and image
            // versions never show at the same time.
            findViewById(CUSTOM_DC_IMAGE_BASE_VIEW[typeIndex]).setVisibility(INVISIBLE);
            // Selected Handler
            mSelectedHandlerView = findViewById(R.id.item_digital_clock_text_0);
        } else {
            // The digit table is chosen by style: entries 0 to 9 are the digit images, and entry
            // 10 is used as the separator in type 1. Style 0 and any unknown style use the first
            // table.
            int[] digit;
            switch (selectedDC) {
                case 1:
                    digit = CUSTOM_DIGIT_0;
                    break;
                case 2:
                    digit = CUSTOM_DIGIT_1;
                    break;
                case 3:
                    digit = CUSTOM_DIGIT_2;
                    break;
                case 4:
                    digit = CUSTOM_DIGIT_3;
                    break;
                case 0:
                default:
                    digit = CUSTOM_DIGIT_0;
                    break;
            }

            // getHour and getMinute return numeric strings, and parseInt turns them into the
            // values that are split into digits below.
            int hour = Integer.parseInt(CustomClockUtils.getHour(getContext(), timeFormat, true));
            int min = Integer.parseInt(CustomClockUtils.getMinute());
            // Each value is split into tens and units. For example, 09:47 gives hour digits 0 and
            // 9 and minute digits 4 and 7, which index the table as digit[0], digit[9], digit[4]
            // and digit[7].
            int hourtenDigit = hour / 10;
            int hourunitDigit = hour % 10;
            int mintenDigit = min / 10;
            int minunitDigit = min % 10;
            int hourtenRsc = digit[hourtenDigit];
            int hourunitRsc = digit[hourunitDigit];
            int mintenRsc = digit[mintenDigit];
            int minunitRsc = digit[minunitDigit];

            ImageView hourtenView = null;
            ImageView hourunitView = null;
            ImageView mintenView = null;
            ImageView minunitView = null;

            switch (typeIndex) {
                case 1:
                    // In type 1, a digit equal to 1 goes into its own slot. For example, 10:41
                    // uses slot 1 for the hour tens, slot 2 for the hour units, slot 5 for the
                    // minute tens and slot 8 for the minute units.
                    hourtenView = (hourtenDigit != 1) ? findViewById(CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[0])
                            : findViewById(CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[1]);
                    hourunitView = (hourunitDigit != 1) ? findViewById(CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[2])
                            : findViewById(CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[3]);
                    mintenView = (mintenDigit != 1) ? findViewById(CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[5])
                            : findViewById(CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[6]);
                    minunitView = (minunitDigit != 1) ? findViewById(CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[7])
                            : findViewById(CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[8]);
                    // hour&min separator
                    ImageView colonView = findViewById(CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[4]);
                    // Only type 1 shows a separator image, tinted with the colon color.
                    colonView.setImageResource(digit[10]);
                    colonView.setColorFilter(colonColor);
                    colonView.setVisibility(VISIBLE);
                    break;
                case 2:
                    // Types 2 and 3 share the hour slots 0 and 2 and differ only in the minute
                    // slots: 9 and 10 for type 2, 11 and 12 for type 3.
                    hourtenView = findViewById(CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[0]);
                    hourunitView = findViewById(CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[2]);
                    mintenView = findViewById(CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[9]);
                    minunitView = findViewById(CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[10]);
                    break;
                case 3:
                    hourtenView = findViewById(CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[0]);
                    hourunitView = findViewById(CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[2]);
                    mintenView = findViewById(CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[11]);
                    minunitView = findViewById(CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[12]);
                    break;
            }

            // Here the alpha comes from the color after tone-down, and the hour color applies to
            // both hour digits.
            hourtenView.setImageResource(hourtenRsc);
            hourtenView.setColorFilter(hourColor);
            hourtenView.setAlpha(ImageUtils.getAlphaFromEditView(hourColor));
            hourtenView.setVisibility(VISIBLE);

            hourunitView.setImageResource(hourunitRsc);
            hourunitView.setColorFilter(hourColor);
            hourunitView.setAlpha(ImageUtils.getAlphaFromEditView(hourColor));
            hourunitView.setVisibility(VISIBLE);

            mintenView.setImageResource(mintenRsc);
            mintenView.setColorFilter(minColor);
            mintenView.setAlpha(ImageUtils.getAlphaFromEditView(minColor));
            mintenView.setVisibility(VISIBLE);

            minunitView.setImageResource(minunitRsc);
            minunitView.setColorFilter(minColor);
            minunitView.setAlpha(ImageUtils.getAlphaFromEditView(minColor));
            minunitView.setVisibility(VISIBLE);

            // Shows the image base view for this type and hides the text base view for it.
            findViewById(CUSTOM_DC_TEXT_BASE_VIEW[typeIndex]).setVisibility(INVISIBLE);
            findViewById(CUSTOM_DC_IMAGE_BASE_VIEW[typeIndex]).setVisibility(VISIBLE);

            // Selected Handler
            mSelectedHandlerView = findViewById(R.id.item_digital_clock_image_0);
        }

        // Both layouts end here: the chosen handle view gets the frame, and only the digital clock
        // wrapper is enabled.
        mSelectedHandlerView.setBackgroundResource(R.drawable.custom_clock_item_handler);
        mSelectedHandlerView.setVisibility(VISIBLE);
        applyFlexView(mFlexibleDigitalClock);
    }

    /**
     * Fills the date preview from its type, line setting, style flag, font file and color.
     */
    private void handleDate(JSONObject objects) throws JSONException {
        // Common View Base anchor
        int targetViewId = CustomViewRuleUtils.getBaseViewIdFromFlexViewTag(FlexibleViewType.DATE.name());

        int dateTypeIndex = objects.getInt("date_type_index");
        // Date type 0 hides the date, disables all wrappers and returns before any other key is
        // read.
        if (dateTypeIndex == 0) {
            findViewById(targetViewId).setVisibility(INVISIBLE);
            applyFlexView(null);
            return;
        }

        findViewById(targetViewId).setVisibility(VISIBLE);

        int styleFlag = objects.getInt("fontStyleFlag");
        String filePath = objects.getString("fontFilePath");
        // A "date_line_setting" value of 1 is passed as true, and any other value as false.
        String text = CustomClockUtils.getDateTypeText(dateTypeIndex,
                objects.getInt("date_line_setting") == 1);

        TextView dateview = findViewById(R.id.item_date);
        dateview.setText(CustomClockUtils.getStyledText(text, styleFlag));
        dateview.setTextColor(ImageUtils.getToneDownedColor(CustomClockUtils.getColorFromObject(objects, "colorIndex",
                "colorCustom", mAdaptiveColor, mCategory), mCategory));

        // Custom font for text
        if (!TextUtils.isEmpty(filePath)) {
            // An empty path leaves the current typeface as it is. A file that cannot be loaded
            // throws, and applySettingData catches it, which skips the selection frame and wrapper
            // steps below.
            dateview.setTypeface(Typeface.createFromFile(filePath));
        }

        // Selected Handler
        mSelectedHandlerView = findViewById(R.id.item_date_handler);
        mSelectedHandlerView.setBackgroundResource(R.drawable.custom_clock_item_handler);
        dateview.setVisibility(VISIBLE);

        applyFlexView(mFlexibleDate);
    }

    /**
     * Fills one of the three text slots chosen by type. The base and content view ids are both
     * derived from the type.
     */
    private void handleTextItem(JSONObject objects, FlexibleViewType itemType) throws JSONException {
        int targetViewId = CustomViewRuleUtils.getBaseViewIdFromFlexViewTag(itemType.name());
        findViewById(targetViewId).setVisibility(VISIBLE);

        int targetContentId = CustomViewRuleUtils.getContentViewIdFromFlexViewType(itemType);
        String text = objects.getString("textStringContent");
        String filePath = objects.getString("fontFilePath");
        int styleFlag = objects.getInt("fontStyleFlag");

        TextView textview = findViewById(targetContentId);
        // The style flag is applied to the text through getStyledText. The color follows the same
        // index or custom rule and category tone-down as the other items.
        textview.setText(CustomClockUtils.getStyledText(text, styleFlag));
        textview.setTextColor(ImageUtils.getToneDownedColor(CustomClockUtils.getColorFromObject(objects, "colorIndex",
                "colorCustom", mAdaptiveColor, mCategory), mCategory));

        // Custom font for text
        if (!TextUtils.isEmpty(filePath)) {
            // Same rule as for the date: a custom font is loaded only when a path is given.
            textview.setTypeface(Typeface.createFromFile(filePath));
        }

        // For text items the text view itself carries the selection frame, unlike the image and
        // gif items, which use a separate handle view.
        mSelectedHandlerView = textview;
        // Selected Handler
        mSelectedHandlerView.setBackgroundResource(R.drawable.custom_clock_item_handler);
        textview.setVisibility(VISIBLE);

        FlexibleViewGroup flexView = null;
        if (FlexibleViewType.TEXT_0.equals(itemType)) {
            flexView = mFlexibleText0;
        } else if (FlexibleViewType.TEXT_1.equals(itemType)) {
            flexView = mFlexibleText1;
        } else if (FlexibleViewType.TEXT_2.equals(itemType)) {
            flexView = mFlexibleText2;
        }

        applyFlexView(flexView);
    }

    /**
     * Fills one of the three image slots from either a bundled resource or a user file, then grays
     * it for the category.
     */
    private void handleImageItem(JSONObject objects, FlexibleViewType itemType) throws JSONException {
        int targetViewId = CustomViewRuleUtils.getBaseViewIdFromFlexViewTag(itemType.name());
        View baseView = findViewById(targetViewId);
        baseView.setVisibility(VISIBLE);

        int targetContentId = CustomViewRuleUtils.getContentViewIdFromFlexViewType(itemType);
        ImageView baseImageView = findViewById(targetContentId);

        boolean isPreDefinedResource = objects.getBoolean("isPredefinedRsc");
        String rscname = objects.getString("rscName");
        if (isPreDefinedResource) {
            int resourceId = ImageUtils.getImageResourceId(getContext(), rscname);
            // A predefined name that is not found leaves the image that was shown before.
            if (resourceId != -1) {
                baseImageView.setImageResource(resourceId);
            }
        } else {
            String filePath = ImageUtils.getImageFilePath(getContext(), rscname);
            // decodeFile returns null when the file cannot be decoded, and setImageBitmap(null)
            // then clears the slot.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            baseImageView.setImageBitmap(bitmap);
        }

        ImageUtils.applyGrayColorFilter(baseImageView, CustomClockConstants.DEFAULT_GRAY_LEVEL, mCategory);
        baseImageView.setVisibility(VISIBLE);

        // Selected Handler
        mSelectedHandlerView = baseView.findViewById(R.id.item_selection_handler);
        // The handle is looked up inside this item's base view, because each image base view has
        // its own handle with the same id.
        mSelectedHandlerView.setBackgroundResource(R.drawable.custom_clock_item_handler);
        mSelectedHandlerView.setVisibility(VISIBLE);

        FlexibleViewGroup flexView = null;
        if (FlexibleViewType.IMAGE_0.equals(itemType)) {
            flexView = mFlexibleImage0;
        } else if (FlexibleViewType.IMAGE_1.equals(itemType)) {
            flexView = mFlexibleImage1;
        } else if (FlexibleViewType.IMAGE_2.equals(itemType)) {
            flexView = mFlexibleImage2;
        }

        applyFlexView(flexView);
    }


    /**
     * With play false, this only shows the still frame. With play true, it starts a session that a
     * delayed message ends after MAX_GIF_PLAY_TIME milliseconds.
     */
    private void playAnimatedImage(boolean play) {
        if (mAnimatedImageView == null) {
            Log.e(TAG, "playGif AnimatedImageView is null");
            return;
        }

        if (mAnimatedData == null || mAnimatedData.length <= 0) {
            Log.e(TAG, "playGif AnimatedData is null");
            return;
        }

        if (mRequestOptions == null) {
            Log.e(TAG, "RequestOptions is null");
            return;
        }

        // Showing a thumbnail goes through stopAnimatedImage, so the view shows the decoded first
        // frame.
        if (!play) {
            Log.i(TAG, "playGif thumbnail don't play gif");
            stopAnimatedImage();
            return;
        }

        // A call made while a session is running does nothing. A repeated play within the 6
        // seconds neither restarts nor extends playback.
        if (mGifPlayFinished) {
            if (mUIHandler.hasMessages(MSG_STOP_GIF)) {
                mUIHandler.removeMessages(MSG_STOP_GIF);
            }

            // The stop is queued before loading starts, so the 6 seconds count from the request,
            // not from the first frame drawn.
            Message stopmsg = mUIHandler.obtainMessage(MSG_STOP_GIF);
            mUIHandler.sendMessageDelayed(stopmsg, MAX_GIF_PLAY_TIME);
            mGifPlayFinished = false;

            // The still bitmap is cleared before Glide draws into the view. Glide.with fails for a
            // context whose activity is already destroyed, and the catch logs that.
            mAnimatedImageView.post(() -> {
                mAnimatedImageView.setImageBitmap(null);
                mAnimatedImageView.setVisibility(VISIBLE);
                try {
                    Glide.with(getContext())
                            .load(mAnimatedData)
                            .apply(mRequestOptions)
                            .into(mAnimatedImageView);
                } catch (Exception e) {
                    Log.e(TAG, "playAnimatedImage exception = " + e);
                }
            });
        }
    }

    /**
     * Shows the first frame and marks the session finished. The work is posted, so it runs after
     * everything already queued for the gif view.
     */
    private void stopAnimatedImage() {
        Log.i(TAG, "stopAnimatedImage");

        mAnimatedImageView.post(() -> {
            try {
                if (mAnimatedData != null) {
                    // The first frame is decoded only when none is cached or a new gif was loaded,
                    // which avoids decoding again on each stop.
                    if (mFirstFrameImage == null || mChangedGifItem) {
                        mFirstFrameImage = BitmapFactory.decodeByteArray(mAnimatedData, 0, mAnimatedData.length);
                        // Init flag to prevent unexpected updating resource even if it is not changed
                        mChangedGifItem = false;
                    }
                }
                // If mAnimatedData is null, the cached frame is shown, and that frame may itself
                // be null.
                mAnimatedImageView.setImageBitmap(mFirstFrameImage);

                mGifPlayFinished = true;
                mAnimatedImageView.setVisibility(VISIBLE);
            } catch (Exception e) {
                Log.e(TAG, "stopAnimatedImage exception = " + e);
            }
        });
    }

    /**
     * Loads the gif bytes for the gif slot, starts or skips playback according to "needToPlay",
     * and marks that the editor has a gif.
     */
    private void handleGifItem(JSONObject objects, FlexibleViewType itemType) throws JSONException {
        int targetViewId = CustomViewRuleUtils.getBaseViewIdFromFlexViewTag(itemType.name());
        View baseView = findViewById(targetViewId);
        baseView.setVisibility(VISIBLE);

        int targetContentId = CustomViewRuleUtils.getContentViewIdFromFlexViewType(itemType);
        // The gif view is reassigned on every call, and the playback methods use that view.
        mAnimatedImageView = findViewById(targetContentId);
        ImageUtils.applyGrayColorFilter(mAnimatedImageView, CustomClockConstants.DEFAULT_GRAY_LEVEL, mCategory);

        boolean play = objects.getBoolean("needToPlay");

        mIsPreDefinedGifRsc = objects.getBoolean("isPredefinedRsc");
        mGifrscName = objects.getString("rscName");

        // Selected Handler
        mSelectedHandlerView = baseView.findViewById(R.id.item_selection_handler);
        mSelectedHandlerView.setBackgroundResource(R.drawable.custom_clock_item_handler);
        mSelectedHandlerView.setVisibility(VISIBLE);

        try {
            InputStream stream = null;
            if (mIsPreDefinedGifRsc) {
                String packageName = "com.samsung.android.app.clockface";
                if(TextUtils.isEmpty(packageName)) {
                    return;
                }

                PackageManager pm = getContext().getPackageManager();
                Resources res = pm.getResourcesForApplication(packageName);
                // A predefined gif is read from the assets of the package named here, through its
                // Resources.
                stream = res.getAssets().open(mGifrscName);

            } else {
                Log.i(TAG, "handleGifItem GIF filename = " + mGifrscName);
                String localPath = ImageUtils.getImageFilePath(getContext(), mGifrscName);
                Uri uri = Uri.parse("file://" + localPath);
                // A user gif is opened through a file URI built from the resolved local path.
                stream = getContext().getContentResolver().openInputStream(uri);
            }

            try {
                // The stream is closed in finally even if reading fails. A failure leaves
                // mAnimatedData unchanged.
                mAnimatedData = inputStreamToByte(stream);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Forcing the finished flag lets a newly loaded gif start playing even while an
            // earlier session is running.
            mGifPlayFinished = true;
            playAnimatedImage(play);

        } catch (Exception e) {
            // Any load error is only logged. The wrapper is still enabled and both flags below are
            // still set.
            Log.e(TAG, "handleGifItem Exception = " + e);
        }

        // These run after playAnimatedImage has posted its work. When this runs on the UI thread,
        // the posted stop runnable sees mChangedGifItem as true and decodes the new first frame.
        applyFlexView(mFlexibleGif);
        // Set avaiable flag
        mHasGifItem = true;
        mChangedGifItem = true;
    }

    // Get Gif
    private byte[] inputStreamToByte(InputStream ins) throws IOException {
        // Reads the whole stream in 1024-byte chunks until read returns -1. For example, a
        // 2500-byte file is usually read as 1024, 1024 and 452 bytes, giving a 2500-byte array.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int len = -1;

        while (true) {
            try {
                // A read error is printed and thrown again, so handleGifItem's outer catch handles
                // it.
                if (!((len = ins.read(b, 0, b.length)) != -1)) break;
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            baos.write(b, 0,len);
        }

        Log.i(TAG, "inputStreamToByte = " + baos.size());
        return baos.toByteArray();
    }

    /**
     * Called once children exist. It records the real density, finds the root and binds the
     * wrappers, which show and getViewRules depend on.
     */
    private void initView() {
        mDeviceDensityRate = getResources().getDisplayMetrics().density;

        mRootView = findViewById(R.id.customclock_main_editview);

        setFlexibleViews();
    }

    // [Common] method for Flexible View
    private ViewGenerateRule getRule(FlexibleViewGroup flexView) {
        // The tag's string form is used to find both the base view id and the rule's view type.
        String flextag = flexView.getTag().toString();
        int viewId = CustomViewRuleUtils.getBaseViewIdFromFlexViewTag(flextag);
        Log.e(TAG, "getRule viewId = " + viewId);

        View targetBaseView = findViewById(viewId);

        ViewGenerateRule viewRule;
        viewRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(flextag), flextag,
                mDeviceDensityRate);

        // Without a base view, the rule carries only its type, tag and density, with no position,
        // rotation, scale or Z.
        if (targetBaseView == null) {
            Log.e(TAG, "getRule targetBaseView is null");
            return viewRule;
        }

        Log.d(TAG, "deviceDensityRate = " + mDeviceDensityRate);
        Log.d(TAG, "flex tag= " + flexView.getTag() + "  / getx = " + flexView.getXByRule() + " / scale = " + flexView.getScaleFactorByRule() + "/ rotation " + flexView.getRotationByRule());
        Log.d(TAG, "existed view (getRule)  getTranslationX = " + targetBaseView.getTranslationX() + " / getX = " + targetBaseView.getX() + "/ scalex " + targetBaseView.getScaleX() + " / rotation = " + targetBaseView.getRotation());

        // The final placement combines the wrapper and the base view: positions and rotations are
        // added, and scales are multiplied. For example, a wrapper scale of 1.2 and a base scaleX
        // of 0.5 give a rule scaleX of 0.6.
        viewRule.setX(flexView.getXByRule() + targetBaseView.getX());
        viewRule.setY(flexView.getYByRule() + targetBaseView.getY());
        viewRule.setRotation(
                flexView.getRotationByRule() + targetBaseView.getRotation());
        viewRule.setScaleX(
                flexView.getScaleFactorByRule() * targetBaseView.getScaleX());
        viewRule.setScaleY(
                flexView.getScaleFactorByRule() * targetBaseView.getScaleY());
        // Z comes only from the wrapper, which is where setOrderFlexibleView and initFlexibleView
        // put the layer level.
        viewRule.setZ(flexView.getZ());

        Log.d(TAG, "getRule = " + viewRule);
        return viewRule;
    }

    /**
     * Applies a saved rule set to the layout. Each of the three guards returns before any view is
     * changed.
     */
    private void setRule(ClockFaceAttributes attrs) {
        if (mRootView == null) {
            Log.e(TAG, "setRule mRootView is null");
            return;
        }

        if (attrs == null) {
            Log.i(TAG, "setRule attributes is null");
            return;
        }

        if (attrs.getRuleSet() == null) {
            Log.e(TAG, "setRule ruleSet is null");
            return;
        }

        // inflate
        for (ViewInflateAction inflate : attrs.getViewInflateActions()) {
            // Each inflate action finds its view under the root before it is applied.
            inflate.findView(mRootView);
            inflate.apply(null);
        }

        // Apply fixed date/time info to time actions
        ArrayList<Action> timeActionlist = new ArrayList<>();
        timeActionlist.clear();
        timeActionlist.addAll(attrs.getTimeActions());
        // Each time action gets the same fixed date and AM strings from resources plus the current
        // hour and minute, so the preview shows real time text in a fixed format.
        for (Action action : timeActionlist) {
            TimeAction timeAction = (TimeAction) action;
            String date = getContext().getResources().getString(R.string.common_date_format_abb_week_month);
            String amtext = getContext().getResources().getString(R.string.common_am_format);
            String time = CustomClockUtils.getHourMin(getContext(), 0, false);
            String hour = CustomClockUtils.getHour(getContext(), 0, false);
            String minute = CustomClockUtils.getMinute();

            String separator = ":";
            String analogClockDateText ="";

            // The separator is ":" and the analog date text is empty. The remaining arguments are
            // fixed values.
            timeAction.setDateTimeInfo(new TimeAction.DateTimeInfo(date, null,
                    time, hour, minute, amtext, separator, analogClockDateText, 0, "", false));

            timeAction.apply(null);
        }

        // Pass base view position and scale to the matching flexible views
        ArrayList<ViewGenerateAction> viewGenList = attrs.getViewGenerateActions();
        // Each generate action positions its base view using the device density and a factor of
        // 1.0. The resulting position and scale then seed the matching wrapper.
        if (viewGenList != null && viewGenList.size() > 0) {
            for (ViewGenerateAction action : viewGenList) {
                action.applyProperty(mRootView, getResources().getDisplayMetrics().density,
                        1.0f);
                View targetBaseView = action.getView(mRootView);

                // A base view without a tag cannot be matched to a wrapper, so it keeps its
                // placement but its wrapper gets no base values.
                if (targetBaseView == null || targetBaseView.getTag() == null) {
                    Log.e(TAG, "setRule targetBaseView tag is null");
                    continue;
                }

                String baseViewTag = targetBaseView.getTag().toString();
                if (!TextUtils.isEmpty(baseViewTag)) {
                    FlexibleViewGroup flexView = getFlexViewFromBaseView(baseViewTag);
                    if (flexView != null) {
                        Log.d(TAG, "setRule = " + flexView.getTag() + " / " + targetBaseView.getTag() + " / getX = " + targetBaseView.getX() + "/ scalex " + targetBaseView.getScaleX() + " / rotation = " + targetBaseView.getRotation());
                        // The wrapper records the base view's x, y and horizontal scale. getRule
                        // later combines these with the wrapper's own edits.
                        flexView.setBaseFocus(targetBaseView.getX(), targetBaseView.getY());
                        flexView.setBaseScaleFactor(targetBaseView.getScaleX());
                    }
                }
            }
        }
    }

    /**
     * Maps a base view's tag string to its wrapper. An unknown tag returns null, and setRule skips
     * it.
     */
    private FlexibleViewGroup getFlexViewFromBaseView(String baseViewTag) {
        Log.d(TAG, "getFlexView = " + baseViewTag);
        switch (baseViewTag) {
            case "item_analog_clock":
                return mFlexibleAnalogClock;
            case "item_digital_clock_layout":
                return mFlexibleDigitalClock;
            case "item_date_layout":
                return mFlexibleDate;
            case "item_text_0_layout":
                return mFlexibleText0;
            case "item_text_1_layout":
                return mFlexibleText1;
            case "item_text_2_layout":
                return mFlexibleText2;
            case "item_image_0_layout":
                return mFlexibleImage0;
            case "item_image_1_layout":
                return mFlexibleImage1;
            case "item_image_2_layout":
                return mFlexibleImage2;
            case "item_gif_layout":
                return mFlexibleGif;
            default:
                break;
        }
        return null;
    }

    /**
     * Binds the ten wrappers and tags each with its enum constant. That tag is what every lookup
     * by type compares against.
     */
    private void setFlexibleViews() {
        mFlexibleAnalogClock = findViewById(R.id.flexible_analog_clock);
        mFlexibleAnalogClock.setTag(FlexibleViewType.ANALOG_CLOCK);
        // Only the analog clock gets an explicit scale range here, from 0.3 to 1.3. The other
        // wrappers keep FlexibleViewGroup's own limits.
        mFlexibleAnalogClock.setMinMaxScaleFactor(0.3f, 1.3f);
        mFlexibleItemList.add(mFlexibleAnalogClock);

        mFlexibleDigitalClock = findViewById(R.id.flexible_digital_clock);
        mFlexibleDigitalClock.setTag(FlexibleViewType.DIGITAL_CLOCK);
        mFlexibleItemList.add(mFlexibleDigitalClock);

        mFlexibleDate = findViewById(R.id.flexible_date);
        mFlexibleDate.setTag(FlexibleViewType.DATE);
        mFlexibleItemList.add(mFlexibleDate);

        mFlexibleText0 = findViewById(R.id.flexible_text_0);
        mFlexibleText0.setTag(FlexibleViewType.TEXT_0);
        mFlexibleItemList.add(mFlexibleText0);

        mFlexibleText1 = findViewById(R.id.flexible_text_1);
        mFlexibleText1.setTag(FlexibleViewType.TEXT_1);
        mFlexibleItemList.add(mFlexibleText1);

        mFlexibleText2 = findViewById(R.id.flexible_text_2);
        mFlexibleText2.setTag(FlexibleViewType.TEXT_2);
        mFlexibleItemList.add(mFlexibleText2);

        mFlexibleImage0 = findViewById(R.id.flexible_image_0);
        mFlexibleImage0.setTag(FlexibleViewType.IMAGE_0);
        mFlexibleItemList.add(mFlexibleImage0);

        mFlexibleImage1 = findViewById(R.id.flexible_image_1);
        mFlexibleImage1.setTag(FlexibleViewType.IMAGE_1);
        mFlexibleItemList.add(mFlexibleImage1);

        mFlexibleImage2 = findViewById(R.id.flexible_image_2);
        mFlexibleImage2.setTag(FlexibleViewType.IMAGE_2);
        mFlexibleItemList.add(mFlexibleImage2);

        mFlexibleGif = findViewById(R.id.flexible_gif);
        mFlexibleGif.setTag(FlexibleViewType.GIF);
        mFlexibleItemList.add(mFlexibleGif);

    }

    /**
     * Runs after the children are inflated, so the lookups in initView can find them, which the
     * constructors cannot.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView();
    }
}
