/*
 * Builds a customizable clock face from the settings the user saved. getRemoteViews takes the base
 * model's views, loads the saved item list for this clock type and category, and passes each JSON
 * item to a handler chosen by its flexibleview_type; the handlers fill the analog layers, digital
 * digits, date, text, image or GIF views. getAttribute adds the base-view generate rules, a
 * rotation rule for each hand and, when a GIF item is saved, an animated-image rule. The saved
 * list starts empty, so getAttribute finds a GIF item only after getRemoteViews has run on the
 * same instance.
 */
package com.samsung.android.app.clockface.model.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.samsung.android.app.clockface.CustomClockConstants;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.app.clockface.utils.CustomClockUtils;
import com.samsung.android.app.clockface.utils.CustomSettingData;
import com.samsung.android.app.clockface.utils.CustomSettingData.FlexibleViewType;
import com.samsung.android.app.clockface.utils.CustomViewRuleData;
import com.samsung.android.app.clockface.utils.CustomViewRuleUtils;
import com.samsung.android.app.clockface.utils.FileUtils;
import com.samsung.android.app.clockface.utils.ImageUtils;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceConstants;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.AbsRule;
import com.samsung.android.sdk.clockface.rule.ViewAnimatedImageRule;
import com.samsung.android.sdk.clockface.rule.ViewGenerateRule;
import com.samsung.android.sdk.clockface.rule.ViewRotationRule;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomClockFaceBaseModel extends ClockFaceModel {
	private static final String TAG = CustomClockFaceBaseModel.class.getSimpleName();   
	
	/**
	 * Generate rules for the base views of this type and category. Each getAttribute call replaces
	 * the whole list; it starts empty, so size() works before the first load.
	 */
	private ArrayList<ViewGenerateRule> mViewRulesWithBaseViewId = new ArrayList<ViewGenerateRule>();

	/**
	 * Fallback color for the category, computed in getRemoteViews and passed as the default to
	 * each getColorFromObject call made while items are applied.
	 */
	private int mAdaptiveColor;

	/**
	 * Clock type and category, read once from the base model at construction; both are turned into
	 * strings to key the saved settings and the rule data.
	 */
	private int mClockType;
	private int mCategory;

	/**
	 * Saved items as JSON objects. The list stays empty until getRemoteViews loads it, so a GIF
	 * rule can only be found after that call.
	 */
	private JSONArray mSavedItemList = new JSONArray();
	/**
	 * Views built by the base model and then changed in place by the handle methods;
	 * getRemoteViews sets this before any handler runs.
	 */
	private RemoteViews mRemoteViews;
	
	public CustomClockFaceBaseModel(ClockFaceRequest clockFaceRequest) {
		super(clockFaceRequest);
		// Runs after super(...) because both values come from getClockFaceType and
		// getClockFaceCategory of the base model.
		initData();
	}
	
	private void initData() {
		mClockType = getClockFaceType();
		mCategory = getClockFaceCategory();
		Log.d(TAG, "initData ClockType = " + mClockType + " / Category " + mCategory);
	}
	/**
	 * Load the default ViewGenerateRule of base view id
	 * 
	 * @param context
	 */
	private void loadViewGenerateRuleWithViewId(Context context) {
		Log.d(TAG, "loadViewGenerateRuleWithViewId");
		// The rule version is hard-coded to AZALEA, and type and category are passed as strings;
		// the returned list replaces the previous one.
		mViewRulesWithBaseViewId = CustomViewRuleData.loadViewGenerateRuleWithViewId(context, ClockFaceAttributes.VERSION_CODE.AZALEA, String.valueOf(mClockType), String.valueOf(mCategory));		
	}
	
	@Override
	public ClockFaceAttributes getAttribute(Context context) {
		ClockFaceAttributes attributes = super.getAttribute(context);
		
		// The list is reloaded on every call rather than cached at construction.
		loadViewGenerateRuleWithViewId(context);
		
		Log.d(TAG, "getAttribute ViewRulesWithBaseViewId size = " + mViewRulesWithBaseViewId.size());
		for (ViewGenerateRule rule : mViewRulesWithBaseViewId) {
			attributes.addRule(rule);
		}		
		
		// Each hand view gets a rotation rule with its own fixed factor, 0.5 for the hour hand and
		// 6.0 for the minute hand; both are added after the base-view rules.
		ViewRotationRule hourHandRotationRule = new ViewRotationRule(R.id.common_hour_handle, 0.5f);
		attributes.addRule(hourHandRotationRule);
		ViewRotationRule minHandRotationRule = new ViewRotationRule(R.id.common_min_handle, 6.0f);
		attributes.addRule(minHandRotationRule);

		// Null when no GIF item is saved or when every GIF attempt threw; in that case no animated
		// rule is added.
		AbsRule gifRuleWithPublicLink = getGIFRuleWithPublicLink(context);
		if (gifRuleWithPublicLink != null) {
			attributes.addRule(gifRuleWithPublicLink);
		}
		
		Log.d(TAG, "getAttribute rules = " + attributes.getRuleSet().getRules());
		return attributes;
	}
	/**
	 * Get the gif rule with public link from GIF file.
	 * A user GIF is copied to the public media folder when it is not there yet.
	 * 
	 * @param context
	 * @return
	 */
	private AbsRule getGIFRuleWithPublicLink(Context context) {
		// Returns on the first GIF item that yields a rule, so later GIF entries are ignored. A
		// JSONException on one entry skips only that entry.
		for (int i = 0; i < mSavedItemList.length(); i++) {
			JSONObject object;
			try {
				object = mSavedItemList.getJSONObject(i);
				FlexibleViewType flexibleViewType = FlexibleViewType.valueOf(object.get("flexibleview_type").toString());

				Log.d(TAG, "getAttribute = " + flexibleViewType + " / object = " + object);
				// Any exception thrown while building the rule is logged, and the loop goes on to
				// the next item.
				try {					
					if (FlexibleViewType.GIF.equals(flexibleViewType)) {
						boolean isPredefinedRsc = object.getBoolean("isPredefinedRsc");
						if (isPredefinedRsc) {
							// Built-in GIFs are referenced by resource name directly, with no file
							// handling.
							return new ViewAnimatedImageRule(R.id.item_gif, object.getBoolean("isPredefinedRsc"), object.getString("rscName"));
						} else {
							String publicFolderPath = ImageUtils.getPublicMediaFolder(context);
							Log.d(TAG, "getGIFRuleWithPublicLink publicMediaFolder = " + publicFolderPath);
							
							// The public copy keeps the same file name; for example, a rscName of
							// a.gif maps to the public folder plus /a.gif.
							String publicGifFilePath = publicFolderPath + "/" + object.getString("rscName");

							File file = new File(publicGifFilePath);

							// The private file is copied only when the public one is missing, so
							// an existing public file with that name is reused as it is.
							if (!file.exists()) {
								Log.d(TAG, "getGIFRuleWithPublicLink publicGifFilePath = " + publicGifFilePath);
								String privateGifFilePath = ImageUtils.getImageFilePath(context, object.getString("rscName"));
								FileUtils.copyFileOrDirectory(privateGifFilePath, publicFolderPath);
							} else {
								Log.d(TAG, "getGIFRuleWithPublicLink exists");
							}
							
							Log.d(TAG, "getGIFRuleWithPublicLink publicGifFilePath = " + publicGifFilePath);
							return new ViewAnimatedImageRule(R.id.item_gif, object.getBoolean("isPredefinedRsc"), "file://" + publicGifFilePath);
						}
					}
				} catch (Exception e) {
					Log.d(TAG, "getGIFRuleWithPublicLink exception = " + e);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
		// The base model's views are the starting point; each handler below edits this same object
		// before it is returned.
		mRemoteViews = super.getRemoteViews(context, clockFaceInfo);
				
		// Reloaded on every call, which also refreshes the list that getGIFRuleWithPublicLink
		// reads later.
		mSavedItemList = new CustomSettingData(context, String.valueOf(mClockType), String.valueOf(mCategory)).getSavedItemList();
		
		// Takes the category from clockFaceInfo, not mCategory; the handlers pass mCategory when
		// they resolve and tone colors.
		mAdaptiveColor = CustomClockUtils.getAdaptiveColor(context, clockFaceInfo.getCategory());		
		Log.d(TAG, "getRemoteViews savedItemList = " + mSavedItemList);
		// Items are applied in list order, and a JSONException on one item skips only that item.
		for (int i = 0; i < mSavedItemList.length(); i++) {
			try {
				applySettingData(context, mSavedItemList.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		
		Log.d(TAG, "getRemoteViews = " + mRemoteViews);
		return mRemoteViews;
	}

	private void applySettingData(Context context, JSONObject object) throws JSONException {
		// The JSON field must hold an enum constant name; this lookup sits outside the try below.
		FlexibleViewType flexibleViewType = FlexibleViewType.valueOf(object.get("flexibleview_type").toString());
		
		Log.d(TAG, "applySettingData = " + flexibleViewType + " / object = " + object);
		// Exceptions from any handler, such as a missing key or a bad index, are logged, and the
		// item may be left partly applied.
		try {
			switch (flexibleViewType) {
			case ANALOG_CLOCK:
				handleAnalogClock(context, object);
				break;

			case DIGITAL_CLOCK:
				handleDigitalClock(context, object);
				break;

			case DATE:
				handleDate(object);
				break;

			// The three text slots share one handler, which picks the view from the enum value;
			// IMAGE_0 to IMAGE_2 work the same way.
			case TEXT_0:
			case TEXT_1:
			case TEXT_2:
				handleTextItem(object, flexibleViewType);
				break;

			case IMAGE_0:
			case IMAGE_1:
			case IMAGE_2:
				handleImageItem(context, object, flexibleViewType);
				break;

			case GIF:
				handleGifItem(context, object);
				break;

			// Types without a case leave the views untouched.
			default:
				break;
			}
		} catch (Exception e) {
			Log.d(TAG, "applySettingData Exception = " + e);
		}
	}

	/**
	 * Fills five analog layers: background, index, hour hand, minute hand and pin. Each layer is
	 * read from its own resource-name key and its own color-index and custom-color keys, and a
	 * name that resolves to -1 clears that layer's bitmap instead.
	 */
	private void handleAnalogClock(Context context, JSONObject object)
			throws JSONException {
		// BG
		if (ClockFaceConstants.CATEGORY_AOD == mCategory) {
			// In the AOD category the background is hidden and its keys are not read; the other
			// four layers are still drawn.
			mRemoteViews.setViewVisibility(R.id.common_bg_base, View.GONE);
		} else {
			int imageResId = ImageUtils.getImageResourceId(context, object.getString("bgRscName"));
			
			if (imageResId != -1) {
				mRemoteViews.setImageViewResource(R.id.common_bg_base, imageResId);
				int adaptiveColor = CustomClockUtils.getColorFromObject(object, "bgColorIndex", "bgColorCustom", mAdaptiveColor, mCategory);
				// The color filter uses the color toned down for the category, while the alpha is
				// derived from the color before toning.
				mRemoteViews.setInt(R.id.common_bg_base, "setColorFilter", ImageUtils.getToneDownedColor(adaptiveColor, mCategory));
				mRemoteViews.setInt(R.id.common_bg_base, "setAlpha", ImageUtils.getAlphaFromBaseModel(adaptiveColor));
			} else {
				mRemoteViews.setImageViewBitmap(R.id.common_bg_base, null);
			}
		}

		// INDEX
		int imageResId = ImageUtils.getImageResourceId(context, object.getString("indexRscName"));
		if (imageResId != -1) {
			mRemoteViews.setImageViewResource(R.id.common_bg, imageResId);
			int adaptiveColor = CustomClockUtils.getColorFromObject(object, "indexColorIndex", "indexColorCustom", mAdaptiveColor, mCategory);
			mRemoteViews.setInt(R.id.common_bg, "setColorFilter", ImageUtils.getToneDownedColor(adaptiveColor, mCategory));
			mRemoteViews.setInt(R.id.common_bg, "setAlpha", ImageUtils.getAlphaFromBaseModel(adaptiveColor));
		} else {
			mRemoteViews.setImageViewBitmap(R.id.common_bg, null);
		}

		// HOUR HAND
		imageResId = ImageUtils.getImageResourceId(context, object.getString("hourRscName"));
		if (imageResId != -1) {
			mRemoteViews.setImageViewResource(R.id.common_hour_handle, imageResId);
			int adaptiveColor = CustomClockUtils.getColorFromObject(object, "hourColorIndex", "hourColorCustom", mAdaptiveColor, mCategory);
			mRemoteViews.setInt(R.id.common_hour_handle, "setColorFilter", ImageUtils.getToneDownedColor(adaptiveColor, mCategory));
			mRemoteViews.setInt(R.id.common_hour_handle, "setAlpha", ImageUtils.getAlphaFromBaseModel(adaptiveColor));
		} else {
			mRemoteViews.setImageViewBitmap(R.id.common_hour_handle, null);
		}

		// MIN HAND
		imageResId = ImageUtils.getImageResourceId(context, object.getString("minRscName"));
		if (imageResId != -1) {
			mRemoteViews.setImageViewResource(R.id.common_min_handle, imageResId);
			int adaptiveColor = CustomClockUtils.getColorFromObject(object, "minColorIndex", "minColorCustom", mAdaptiveColor, mCategory);
			mRemoteViews.setInt(R.id.common_min_handle, "setColorFilter", ImageUtils.getToneDownedColor(adaptiveColor, mCategory));
			mRemoteViews.setInt(R.id.common_min_handle, "setAlpha", ImageUtils.getAlphaFromBaseModel(adaptiveColor));
		} else {
			mRemoteViews.setImageViewBitmap(R.id.common_min_handle, null);
		}

		// PIN
		imageResId = ImageUtils.getImageResourceId(context, object.getString("pinRscName"));
		if (imageResId != -1) {
			mRemoteViews.setImageViewResource(R.id.common_pin, imageResId);
			int adaptiveColor = CustomClockUtils.getColorFromObject(object, "pinColorIndex", "pinColorCustom", mAdaptiveColor, mCategory);
			mRemoteViews.setInt(R.id.common_pin, "setColorFilter", ImageUtils.getToneDownedColor(adaptiveColor, mCategory));
			mRemoteViews.setInt(R.id.common_pin, "setAlpha", ImageUtils.getAlphaFromBaseModel(adaptiveColor));
		} else {
			mRemoteViews.setImageViewBitmap(R.id.common_pin, null);
		}
	}

	/**
	 * Handle digital clock
	 * 
	 * @param context
	 * @param object
	 * @throws JSONException
	 */	
	private void handleDigitalClock(Context context, JSONObject object)
			throws JSONException {
		int baseViewId = CustomViewRuleUtils.getBaseViewIdFromFlexViewTag(FlexibleViewType.DIGITAL_CLOCK.name());		
		int typeIndex = object.getInt("dc_type_index");
		// A type index of 0 means no digital clock: the container is hidden and no other key is
		// read.
		if (typeIndex == 0) {
			mRemoteViews.setViewVisibility(baseViewId, View.INVISIBLE);
			return;
		}
		mRemoteViews.setViewVisibility(baseViewId, View.VISIBLE);
		int style = object.getInt("styleIndex");
		// Style 0 draws the time as text; styles 1 to 4 draw it from digit images.
		boolean isTextBaseLayout = (style == 0);
		int timeType = object.getInt("digitalClockTimeFormat");
		
		// Each part is resolved and toned down once here, so the setColorFilter and setTextColor
		// calls below receive the final color.
		int hourColor = CustomClockUtils.getColorFromObject(object, "hourColorIndex", "hourColorCustom", mAdaptiveColor, mCategory);
		hourColor = ImageUtils.getToneDownedColor(hourColor, mCategory); 
		
		int colonColor = CustomClockUtils.getColorFromObject(object, "colonColorIndex", "colonColorCustom", mAdaptiveColor, mCategory);
		colonColor = ImageUtils.getToneDownedColor(colonColor, mCategory); 
		
		int minColor = CustomClockUtils.getColorFromObject(object, "minColorIndex", "minColorCustom", mAdaptiveColor, mCategory);
		minColor = ImageUtils.getToneDownedColor(minColor, mCategory); 
		
		// Every content view of both layouts is hidden first, so views left visible by an earlier
		// type or style don't stay on screen; only the views for the chosen layout are shown again
		// below.
		for (int i = 0; i < CustomClockConstants.CUSTOM_DC_TEXT_BASE_CONTENT_VIEW.length; i++) {
			mRemoteViews.setViewVisibility(CustomClockConstants.CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[i], View.GONE);
		}
		for (int i = 0; i < CustomClockConstants.CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW.length; i++) {
			mRemoteViews.setViewVisibility(CustomClockConstants.CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[i], View.GONE);
		}

		Log.d(TAG, typeIndex + " / " + "isTextBaseLayout = " + isTextBaseLayout);
		if (isTextBaseLayout) {
			switch (typeIndex) {
			case 1:
				// Type 1 puts the whole colored hour-colon-minute text into content view 1.
				mRemoteViews.setTextViewText(CustomClockConstants.CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[typeIndex], CustomClockUtils.getColoredHourMinText(context, timeType, false, hourColor, colonColor, minColor));
				mRemoteViews.setViewVisibility(CustomClockConstants.CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[typeIndex], View.VISIBLE);
				break;

			// Types 2 and 3 both put the hour into content view 1 and differ only in the minute
			// view: view 2 for type 2 and view 3 for type 3.
			case 2: {
				String hour = CustomClockUtils.getHour(context, timeType, true);
				String min = CustomClockUtils.getMinute();
				Log.d(TAG, "time hour = " + hour + " min = " + min);
				mRemoteViews.setTextViewText(CustomClockConstants.CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[1], hour);
				mRemoteViews.setInt(CustomClockConstants.CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[1], "setTextColor", hourColor);
				mRemoteViews.setViewVisibility(CustomClockConstants.CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[1], View.VISIBLE);
				mRemoteViews.setTextViewText(CustomClockConstants.CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[2], min);
				mRemoteViews.setInt(CustomClockConstants.CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[2], "setTextColor", minColor);
				mRemoteViews.setViewVisibility(CustomClockConstants.CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[2], View.VISIBLE);
				break;
			}
			case 3: {
				String hour = CustomClockUtils.getHour(context, timeType, true);
				String min = CustomClockUtils.getMinute();
				Log.d(TAG, "time hour = " + hour + " min = " + min);
				mRemoteViews.setTextViewText(CustomClockConstants.CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[1], hour);
				mRemoteViews.setInt(CustomClockConstants.CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[1], "setTextColor", hourColor);
				mRemoteViews.setViewVisibility(CustomClockConstants.CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[1], View.VISIBLE);
				mRemoteViews.setTextViewText(CustomClockConstants.CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[3], min);
				mRemoteViews.setInt(CustomClockConstants.CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[3], "setTextColor", minColor);
				mRemoteViews.setViewVisibility(CustomClockConstants.CUSTOM_DC_TEXT_BASE_CONTENT_VIEW[3], View.VISIBLE);
				break;
			}
			default:
				break;
			}
			// Shows the text container for this type and hides the image container; INVISIBLE
			// rather than GONE keeps the hidden container's layout space.
			mRemoteViews.setViewVisibility(CustomClockConstants.CUSTOM_DC_TEXT_BASE_VIEW[typeIndex], View.VISIBLE);
			mRemoteViews.setViewVisibility(CustomClockConstants.CUSTOM_DC_IMAGE_BASE_VIEW[typeIndex], View.INVISIBLE);

		} else {
			int[] digits;

			// Styles 1 to 4 map to digit tables 0 to 3; style 0 and any unknown style fall back to
			// the first table.
			switch (style) {
			case 1:
				digits = CustomClockConstants.CUSTOM_DIGIT_0;
				break;
			case 2:
				digits = CustomClockConstants.CUSTOM_DIGIT_1;
				break;
			case 3:
				digits = CustomClockConstants.CUSTOM_DIGIT_2;
				break;
			case 4:
				digits = CustomClockConstants.CUSTOM_DIGIT_3;
				break;
			case 0:
			default:
				digits = CustomClockConstants.CUSTOM_DIGIT_0;
				break;
			}

			boolean is24HDC = true;
			// The hour and minute strings are parsed to ints; a non-numeric string throws, and
			// applySettingData catches it.
			int hour = Integer.parseInt(CustomClockUtils.getHour(context, timeType, is24HDC));
			int min = Integer.parseInt(CustomClockUtils.getMinute());

			// Splits the time into tens and units. For example, 14:07 gives hh 1, hl 4, mh 0 and
			// ml 7, and each is used as an index into the digit table.
			int hh = hour / 10;
			int hl = hour % 10;
			int mh = min / 10;
			int ml = min % 10;

			int hhRes = digits[hh];
			int hlRes = digits[hl];
			int mhRes = digits[mh];
			int mlRes = digits[ml];

			int hhRId = 0;
			int hlRId = 0;
			int mhRId = 0;
			int mlRId = 0;

			// Type 1 uses an alternate view for any digit equal to 1, so 14:07 places hh in view
			// 1, hl in view 2, mh in view 5 and ml in view 7. This type also shows a colon taken
			// from slot 10 of the digit table.
			switch (typeIndex) {
			case 1:
				hhRId = (hh != 1) ? CustomClockConstants.CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[0] : CustomClockConstants.CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[1];
				hlRId = (hl != 1) ? CustomClockConstants.CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[2] : CustomClockConstants.CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[3];
				mhRId = (mh != 1) ? CustomClockConstants.CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[5] : CustomClockConstants.CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[6];
				mlRId = (ml != 1) ? CustomClockConstants.CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[7] : CustomClockConstants.CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[8];
				mRemoteViews.setImageViewResource(R.id.digit_colon, digits[10]);
				mRemoteViews.setInt(R.id.digit_colon, "setColorFilter", colonColor);
				mRemoteViews.setViewVisibility(R.id.digit_colon, View.VISIBLE);
				break;
			// Types 2 and 3 share hour views 0 and 2, use minute views 9 and 10 or 11 and 12, and
			// show no colon.
			case 2:
				hhRId = CustomClockConstants.CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[0];
				hlRId = CustomClockConstants.CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[2];
				mhRId = CustomClockConstants.CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[9];
				mlRId = CustomClockConstants.CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[10];
				break;
			case 3:
				hhRId = CustomClockConstants.CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[0];
				hlRId = CustomClockConstants.CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[2];
				mhRId = CustomClockConstants.CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[11];
				mlRId = CustomClockConstants.CUSTOM_DC_IMAGE_BASE_CONTENT_VIEW[12];
				break;
			}

			// Hour digits take the hour color and minute digits the minute color; here the alpha
			// comes from the already toned-down color.
			mRemoteViews.setImageViewResource(hhRId, hhRes);
			mRemoteViews.setInt(hhRId, "setColorFilter", hourColor);
			mRemoteViews.setInt(hhRId, "setAlpha", ImageUtils.getAlphaFromBaseModel(hourColor));
			mRemoteViews.setViewVisibility(hhRId, View.VISIBLE);
			mRemoteViews.setImageViewResource(hlRId, hlRes);
			mRemoteViews.setInt(hlRId, "setColorFilter", hourColor);
			mRemoteViews.setInt(hlRId, "setAlpha", ImageUtils.getAlphaFromBaseModel(hourColor));
			mRemoteViews.setViewVisibility(hlRId, View.VISIBLE);

			mRemoteViews.setImageViewResource(mhRId, mhRes);
			mRemoteViews.setInt(mhRId, "setColorFilter", minColor);
			mRemoteViews.setInt(mhRId, "setAlpha", ImageUtils.getAlphaFromBaseModel(minColor));
			mRemoteViews.setViewVisibility(mhRId, View.VISIBLE);
			mRemoteViews.setImageViewResource(mlRId, mlRes);
			mRemoteViews.setInt(mlRId, "setColorFilter", minColor);
			mRemoteViews.setInt(mlRId, "setAlpha", ImageUtils.getAlphaFromBaseModel(minColor));
			mRemoteViews.setViewVisibility(mlRId, View.VISIBLE);

			mRemoteViews.setViewVisibility(CustomClockConstants.CUSTOM_DC_IMAGE_BASE_VIEW[typeIndex], View.VISIBLE);
			mRemoteViews.setViewVisibility(CustomClockConstants.CUSTOM_DC_TEXT_BASE_VIEW[typeIndex], View.INVISIBLE);
		}
	}

	/**
	 * Handle digital date
	 * 
	 * @param object
	 * @throws JSONException
	 */	
	private void handleDate(JSONObject object) throws JSONException {
		int baseViewId = CustomViewRuleUtils.getBaseViewIdFromFlexViewTag(FlexibleViewType.DATE.name());
		
		// Index 0 hides the date container and stops; any other value selects the date format
		// text.
		int dateTypeIndex = object.getInt("date_type_index");
		if (dateTypeIndex == 0) {
			mRemoteViews.setViewVisibility(baseViewId, View.INVISIBLE);
			return;
		}
		
		mRemoteViews.setViewVisibility(baseViewId, View.VISIBLE);
		String fontFilePath = object.getString("fontFilePath");
		int fontStyleFlag = object.getInt("fontStyleFlag");

		// The color is toned down before it is passed to setTextColor.
		int textColor = CustomClockUtils.getColorFromObject(object, "colorIndex", "colorCustom", mAdaptiveColor, mCategory);
		textColor = ImageUtils.getToneDownedColor(textColor, mCategory); 

		// Only a setting of 1 gives two lines; any other value gives one.
		boolean bIsTwoLine = object.getInt("date_line_setting") == 1 ? true : false;
		String dateTypeText = CustomClockUtils.getDateTypeText(dateTypeIndex, bIsTwoLine);
		// getStyledText applies the font style flag to the text itself before the text is set.
		mRemoteViews.setTextViewText(R.id.item_date, CustomClockUtils.getStyledText(dateTypeText, fontStyleFlag));
		mRemoteViews.setInt(R.id.item_date, "setTextColor", textColor);
		mRemoteViews.setViewVisibility(R.id.item_date, View.VISIBLE);
	}

	/**
	 * Handle user text
	 * 
	 * @param object
	 * @throws JSONException
	 */
	private void handleTextItem(JSONObject object, FlexibleViewType flexibleViewType) throws JSONException {
		// The target view comes from the enum slot, so TEXT_0, TEXT_1 and TEXT_2 each write to
		// their own view.
		int recViewId = CustomViewRuleUtils.getContentViewIdFromFlexViewType(flexibleViewType);
		
		int fontStyleFlag = object.getInt("fontStyleFlag");
		int textColor = CustomClockUtils.getColorFromObject(object, "colorIndex", "colorCustom", mAdaptiveColor, mCategory);
		textColor = ImageUtils.getToneDownedColor(textColor, mCategory); 
		String stringContent = object.getString("textStringContent");
		mRemoteViews.setTextViewText(recViewId, CustomClockUtils.getStyledText(stringContent, fontStyleFlag));
		String fontFilePath = object.getString("fontFilePath");
		mRemoteViews.setInt(recViewId, "setTextColor", textColor);
		mRemoteViews.setViewVisibility(recViewId, View.VISIBLE);
	}

	/**
	 * Handle user image
	 * 
	 * @param object
	 * @throws JSONException
	 */
	private void handleImageItem(Context context, JSONObject object, FlexibleViewType flexibleViewType) throws JSONException {
		int recViewId = CustomViewRuleUtils.getContentViewIdFromFlexViewType(flexibleViewType);
		boolean bIsPredefinedRsc = object.getBoolean("isPredefinedRsc");
		String rscName = object.getString("rscName");

		// Built-in images are looked up as resources; a name that resolves to -1 leaves the view's
		// current image unchanged.
		if (bIsPredefinedRsc) {
			int imageResId = ImageUtils.getImageResourceId(context, rscName);
			if (imageResId != -1) {
				mRemoteViews.setImageViewResource(recViewId, imageResId);
			}
		} else {
			// User images are decoded from the private image path. decodeFile returns null when
			// the file can't be decoded, and setting null clears the view's image.
			Bitmap bitmap = BitmapFactory.decodeFile(ImageUtils.getImageFilePath(context, rscName));
			mRemoteViews.setImageViewBitmap(recViewId, bitmap);
		}
	}

	/**
	 * Handle user gif
	 * 
	 * @param object
	 */
	private void handleGifItem(Context context, JSONObject object) {
		InputStream is = null;
		try {
			int recViewId = CustomViewRuleUtils.getContentViewIdFromFlexViewType(FlexibleViewType.GIF);
			boolean bIsPredefinedRsc = object.getBoolean("isPredefinedRsc");

			// On AOD, and on the lock screen for built-in GIFs, the view is only made visible; no
			// bitmap is set here.
			if (ClockFaceConstants.CATEGORY_AOD == mCategory || (ClockFaceConstants.CATEGORY_LOCKSCREEN == mCategory && bIsPredefinedRsc)) {
				mRemoteViews.setViewVisibility(recViewId, View.VISIBLE);
			} else {
				String rscName = object.getString("rscName");
				if (bIsPredefinedRsc) {
					String packageName = "com.samsung.android.app.clockface";
					if (TextUtils.isEmpty(packageName)) {
						return;
					}
					// Built-in GIFs are read from the assets of this app's own package, found
					// through the package manager.
					Resources packageResourcesGIF = context.getPackageManager().getResourcesForApplication(packageName);
					is = packageResourcesGIF.getAssets().open(rscName);
				} else {
					Log.i(TAG, "handleGifItem GIF filename = " + rscName);
					is = context.getContentResolver().openInputStream(Uri.parse("file://" + ImageUtils.getImageFilePath(context, rscName)));
				}

				// decodeStream yields a single still bitmap from the GIF; the stream is closed
				// after the bitmap has been set.
				Bitmap bitmap = BitmapFactory.decodeStream(is);

				mRemoteViews.setImageViewBitmap(recViewId, bitmap);
				mRemoteViews.setViewVisibility(recViewId, View.VISIBLE);
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including a missing asset or file, is printed, and the view keeps its
			// previous state.
			e.printStackTrace();
		}
	}

}
