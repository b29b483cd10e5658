/*
 * Static helpers that build text and values for customizing clock faces. Time and date strings are
 * formatted from the current moment, and spans add color or style to them. Color indexes stored in
 * JSON are resolved against per-mode color tables. A most-recent-first list of custom colors is
 * read from a content provider by query and written back through a provider call, with the two
 * methods sharing the same semicolon-separated format. Screen width in dp sets grid column counts,
 * and gallery request codes are mapped to and from image slots.
 */
package com.samsung.android.app.clockface.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.samsung.android.app.clockface.ClockFaceUtils;
import com.samsung.android.app.clockface.CustomClockConstants;
import com.samsung.android.app.clockface.R;
import com.samsung.android.sdk.clockface.ClockFaceConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomClockUtils {
    private static final String TAG = "CustomClockUtils";

    /**
     * Indexed by the date type numbers used in getDateTypeText (0 to 17). Only the single-field
     * types get a title: 3 ("yyyy") is Year, 4 ("MM") and the abbreviated-month types 11 and 17
     * are Month, and 5 ("d") and the weekday types 10 and 16 are Date.
     */
    public static final String[] DATE_TYPE_TITLE =
            {"",
                    "",
                    "",
                    "Year",
                    "Month",
                    "Date",
                    "",
                    "",
                    "",
                    "",
                    "Date",
                    "Month",
                    "",
                    "",
                    "",
                    "",
                    "Date",
                    "Month"
            };

    /**
     * Applies at most one style over the whole text, checked in the order bold, italic, underline.
     * For example, a style with both the bold and underline flags set gets only a bold span.
     */
    public static SpannableString getStyledText(String text, int style) {
        SpannableString spannableString = new SpannableString(text);

        if ((style & CustomClockConstants.FONT_STYLE_BOLD_FLAG) == CustomClockConstants.FONT_STYLE_BOLD_FLAG) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), 0);
        } else if ((style & CustomClockConstants.FONT_STYLE_ITALIC_FLAG) == CustomClockConstants.FONT_STYLE_ITALIC_FLAG) {
            spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spannableString.length(), 0);
        } else if ((style & CustomClockConstants.FONT_STYLE_UNDERLINE_FLAG) == CustomClockConstants.FONT_STYLE_UNDERLINE_FLAG) {
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        }
        return spannableString;
    }

    /**
     * Joins hour, separator and minute, then colors each part by position. For "10:05" the hour
     * span covers 0 to 2, the colon 2 to 3 and the minute 3 to 5.
     */
    public static SpannableString getColoredHourMinText(final Context context, int timeFormat,
                                                        boolean timeZeroPadding, int hourColor, int colonColor, int minColor) {

        String hour = getHour(context, timeFormat, timeZeroPadding);
        String colon = getTimeColon(context, timeFormat, timeZeroPadding);
        String minute = getMinute();
        Log.d(TAG, "getColoredHourMinText = " + hour + colon + minute);

        SpannableString spannableString = new SpannableString(hour + colon + minute);

        spannableString.setSpan(new ForegroundColorSpan(hourColor), 0,
                hour.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The separator span and the start of the minute span both assume getTimeColon returned
        // exactly one character.
        spannableString.setSpan(new ForegroundColorSpan(colonColor), hour.length(), hour.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(minColor), hour.length() + 1, hour.length() + 1 + minute.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static String getDateTypeText(int dateType) {
        return getDateTypeText(dateType, false);
    }

    /**
     * Formats the current date for a date type number. Types 1 to 5 use fixed patterns. Types 6 to
     * 11 ask for the best English pattern for a skeleton, and types 12 to 17 ask for the best
     * pattern in the default locale. Types 10, 11, 16 and 17 are upper-cased. Type 0 returns the
     * literal "NONE" without formatting, even when a line break is requested. Unknown types use
     * the locale's best pattern for month, day and year.
     */
    public static String getDateTypeText(int dateType, boolean isLineBreakAdded) {
        String dateFormat = "MM/dd/yyyy";
        boolean isEnglishNeeded = false;
        boolean isUpperCaseNeeded = false;

        switch (dateType) {
            case 1:
                dateFormat = "MM/dd/yyyy";
                break;
            case 2:
                dateFormat = "MM/dd";
                break;
            case 3:
                dateFormat = "yyyy";
                break;
            case 4:
                dateFormat = "MM";
                break;
            case 5:
                dateFormat = "d";
                break;
            case 6:
                isEnglishNeeded = true;
                dateFormat = DateFormat.getBestDateTimePattern(Locale.ENGLISH, "EEEEMMMMdyyyy").trim();
                break;
            case 7:
                isEnglishNeeded = true;
                dateFormat = DateFormat.getBestDateTimePattern(Locale.ENGLISH, "MMMMdyyyy").trim();
                break;
            case 8:
                isEnglishNeeded = true;
                dateFormat = DateFormat.getBestDateTimePattern(Locale.ENGLISH, "EEEEMMMMd").trim();
                break;
            case 9:
                isEnglishNeeded = true;
                dateFormat = DateFormat.getBestDateTimePattern(Locale.ENGLISH, "MMMd").trim();
                break;
            case 10:
                isEnglishNeeded = true;
                isUpperCaseNeeded = true;
                dateFormat = DateFormat.getBestDateTimePattern(Locale.ENGLISH, "EEE").trim();
                break;
            case 11:
                isEnglishNeeded = true;
                isUpperCaseNeeded = true;
                dateFormat = DateFormat.getBestDateTimePattern(Locale.ENGLISH, "MMM").trim();
                break;
            case 12:
                dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEEMMMMdyyyy").trim();
                break;
            case 13:
                dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMMdyyyy").trim();
                break;
            case 14:
                dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEEMMMMd").trim();
                break;
            case 15:
                dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMd").trim();
                break;
            case 16:
                isUpperCaseNeeded = true;
                dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEE").trim();
                break;
            case 17:
                isUpperCaseNeeded = true;
                dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMM").trim();
                break;
            case 0:
                Log.d(TAG, "getDateTypeText() no date for type NONE");
                return "NONE";
            default:
                dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM/dd/yyyy").trim();
                break;
        }

        String dateStr = "";
        // English types are formatted with SimpleDateFormat in Locale.ENGLISH so month and weekday
        // names stay English whatever the device locale is. All other types go through the
        // platform DateFormat in the default locale.
        if (isEnglishNeeded) {
            dateStr = new SimpleDateFormat(dateFormat, Locale.ENGLISH).format(new Date());
        } else {
            dateStr = DateFormat.format(dateFormat, System.currentTimeMillis()).toString();
        }
        if (isUpperCaseNeeded) {
            dateStr = dateStr.toUpperCase();
        }
        Log.d(TAG, "getDateTypeText() " + dateStr);

        // Splits on slashes, commas and whitespace and puts one token per line, dropping the
        // separators. A value in the MM/dd/yyyy form becomes three lines (month, day, year). A
        // result with zero or one token is returned unchanged.
        if (isLineBreakAdded) {
            final StringTokenizer tokenizer = new StringTokenizer(dateStr, "/, \t\n\r\f");
            if (tokenizer.countTokens() <= 1) {
                return dateStr;
            }
            final StringBuilder addedLinedBreakBuilder = new StringBuilder();
            // N is read once before the loop because countTokens shrinks as nextToken consumes
            // tokens.
            for (int i = 0, N = tokenizer.countTokens(); i < N; ++i) {
                addedLinedBreakBuilder.append(tokenizer.nextToken());
                if (tokenizer.hasMoreTokens()) {
                    addedLinedBreakBuilder.append("\n");
                }
            }
            return addedLinedBreakBuilder.toString();
        } else {
            return dateStr;
        }
    }

    public static boolean isCurrentLocaleEnglish() {
        return TextUtils.equals(Locale.getDefault().getLanguage(), Locale.ENGLISH.getLanguage());
    }

    /**
     * Reads an integer color index under key. Index 0 means the integer stored under defaultKey is
     * itself the color. In AOD mode any other index picks from the AOD color list. In other modes
     * the adaptive index returns the caller's defaultColor, and any other index picks from the
     * lock color list. Only JSONException, such as a missing key, is caught, and it yields -1. A
     * non-Integer value or an index outside the list is not caught.
     */
    public final static int getColorFromObject(JSONObject jsonObject, String key, String defaultKey, int defaultColor,
                                               int mode) {
        int colorIndex = 1;
        int color = -1;
        try {
            colorIndex = (Integer) jsonObject.get(key);
            if (colorIndex == 0) {
                color = (Integer) jsonObject.get(defaultKey);
            } else {
                if (mode == ClockFaceConstants.CATEGORY_AOD) {
                    color = Color.parseColor(CustomClockConstants.COLOR_LIST_AOD[colorIndex]);
                } else {
                    if (colorIndex == CustomClockConstants.INDEX_ADAPTIVE_COLOR_INDEX) {
                        color = defaultColor;
                    } else {
                        color = Color.parseColor(CustomClockConstants.COLOR_LIST_LOCK[colorIndex]);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            color = -1;
        }
        Log.d(TAG, "getColorFromObject() " + colorIndex + "/" + color);
        return color;
    }

    /**
     * AOD mode always uses its single default color. Other modes choose between two lock colors
     * depending on whether the wallpaper is judged white.
     */
    public static int getAdaptiveColor(Context context, int mode) {
        return mode == ClockFaceConstants.CATEGORY_AOD ? context.getResources().getColor(R.color.aod_default_color)
                : ClockFaceUtils.isWhiteWallpaper(context)
                ? context.getResources().getColor(R.color.lock_white_default_color)
                : context.getResources().getColor(R.color.lock_default_color);
    }

    /**
     * Appends minutes to the hour skeleton, giving for example "hh:mm" or "HH:mm", and formats the
     * current time with it.
     */
    public final static String getHourMin(final Context context, int timeFormat,
                                          boolean timeZeroPadding) {
        String dateFormat = getHourSkeletonFormat(context, timeFormat, timeZeroPadding);
        return getTime(dateFormat + ":mm");
    }

    public final static String getHour(final Context context, int timeFormat,
                                       boolean timeZeroPadding) {
        String dateFormat = getHourSkeletonFormat(context, timeFormat, timeZeroPadding);
        return getTime(dateFormat);
    }

    public final static String getMinute() {
        return getTime("mm");
    }

    /**
     * Zero padding matters only for 12-hour output, since 24-hour output is always "HH". For
     * example, timeFormat 0 on a device set to 12-hour with padding off gives "h", so nine o'clock
     * prints as "9".
     */
    public final static String getHourSkeletonFormat(Context context, int timeFormat,
                                                     boolean timeZeroPadding) {
        String skeletonFormat = "";
        // 0: follow the system setting, 1: 12-hour, anything else: 24-hour
        switch (timeFormat) {
            case 0:
                if (DateFormat.is24HourFormat(context)) {
                    skeletonFormat = "HH";
                } else {
                    if (timeZeroPadding) {
                        skeletonFormat = "hh";
                    } else {
                        skeletonFormat = "h";
                    }
                }
                break;
            case 1:
                if (timeZeroPadding) {
                    skeletonFormat = "hh";
                } else {
                    skeletonFormat = "h";
                }
                break;
            default:
                skeletonFormat = "HH";
                break;
        }
        return skeletonFormat;
    }

    /**
     * Formats the current time with SimpleDateFormat in the default locale. The pattern carries no
     * AM/PM field, so 12-hour results show only digits and separators.
     */
    public final static String getTime(String format) {
        return new SimpleDateFormat(format).format(Calendar.getInstance().getTime());
    }

    /**
     * Any request code other than the three gallery codes falls back to IMAGE_0.
     */
    public static CustomSettingData.FlexibleViewType getFlexibleViewTypeFromRequestCode(int requestCode) {
        CustomSettingData.FlexibleViewType flexibleViewType = CustomSettingData.FlexibleViewType.IMAGE_0;
        switch (requestCode) {
            case CustomClockConstants.GALLERY_PICKER_REQ_IMAGE_0:
                flexibleViewType = CustomSettingData.FlexibleViewType.IMAGE_0;
                break;
            case CustomClockConstants.GALLERY_PICKER_REQ_IMAGE_1:
                flexibleViewType = CustomSettingData.FlexibleViewType.IMAGE_1;
                break;
            case CustomClockConstants.GALLERY_PICKER_REQ_IMAGE_2:
                flexibleViewType = CustomSettingData.FlexibleViewType.IMAGE_2;
                break;
        }
        return flexibleViewType;
    }

    /**
     * Returns -1 for any value that matches none of the three image slots.
     */
    public static int getRequestCodeFromFlexibleViewType(CustomSettingData.FlexibleViewType flexibleViewType) {
        int requestCode = -1;
        switch (flexibleViewType) {
            case IMAGE_0:
                requestCode = CustomClockConstants.GALLERY_PICKER_REQ_IMAGE_0;
                break;
            case IMAGE_1:
                requestCode = CustomClockConstants.GALLERY_PICKER_REQ_IMAGE_1;
                break;
            case IMAGE_2:
                requestCode = CustomClockConstants.GALLERY_PICKER_REQ_IMAGE_2;
                break;
        }
        return requestCode;
    }

    /**
     * Extracts the separator that the current locale prints between hour and minute, and returns
     * ":" when the formatted time is not exactly two runs of one or two ASCII digits around
     * non-digits, for example when the locale uses other digits. For "9:05" the split gives "9"
     * and "05", start is 0 and end is 1, and the substring from 1 to 2 is ":".
     */
    public static String getTimeColon(final Context context, int timeFormat,
                                      boolean timeZeroPadding) {
        String timeFormatted = getHourMin(context, timeFormat, timeZeroPadding);
        if (!timeFormatted.matches("^[0-9]{1,2}[^0-9]+[0-9]{1,2}$")) {
            return ":";
        }
        String[] split = timeFormatted.split("[^0-9]");
        if (split.length < 2) {
            return ":";
        }
        int start = -1;
        int end = -1;
        // The regex guarantees exactly two digit runs, so start and end are both set here. A
        // separator longer than one character leaves empty entries in the split, and these are
        // skipped.
        for (int i = 0, N = split.length; i < N; ++i) {
            if (TextUtils.isEmpty(split[i]) || !TextUtils.isDigitsOnly(split[i])) {
                continue;
            }
            if (start < 0) {
                start = i;
            } else {
                end = i;
                break;
            }
        }
        int startPosition = timeFormatted.indexOf(split[start]);
        // lastIndexOf finds the minute even when it equals the hour text. In "10:10", indexOf
        // would return 0 for both, but lastIndexOf gives 3, so the substring is still ":".
        int endPosition = timeFormatted.lastIndexOf(split[end]);
        return timeFormatted.substring(startPosition + split[start].length(), endPosition).trim();
    }

    /**
     * Reads the stored list for the mode and parses up to NUMBER_OF_RECENT_COLORS entries in
     * stored order, most recent first. Empty entries, "null" entries and entries that
     * Color.parseColor rejects are skipped, but they still count against the limit. Returns null
     * when nothing is stored or no entry parses.
     */
    public static int[] getRecentColors(Context context, int mode) {
        List<Integer> colorList = new ArrayList<Integer>();
        String BASE_URI = null;
        if (mode == ClockFaceConstants.CATEGORY_AOD) {
            BASE_URI = "content://com.samsung.android.app.clockface.provider//clock_face/pref_recent_custom_colors_aod";
        } else {
            BASE_URI = "content://com.samsung.android.app.clockface.provider//clock_face/pref_recent_custom_colors_lock";
        }

        String recentColor = getRecentColorsFromContentProvider(context, BASE_URI);
        if (TextUtils.isEmpty(recentColor)) {
            return null;
        }
        String[] splitColors = recentColor.split(";");
        final int length = splitColors.length;
        Log.d(TAG, "getRecentColors() length =" + length);

        StringBuilder colorsBuilder = new StringBuilder();
        StringBuilder logBuilder = new StringBuilder();

        for (int i = 0; i < length && i < CustomClockConstants.NUMBER_OF_RECENT_COLORS; ++i) {
            if (TextUtils.isEmpty(splitColors[i]) || "null".equals(splitColors[i])) {
                logBuilder.append("splitColors[" + i + "] = null\n");
                continue;
            }

            logBuilder.append("splitColors[i]=" + splitColors[i] + "\n");
            try {
                colorList.add(Color.parseColor(splitColors[i]));
                colorsBuilder.append(splitColors[i]).append(";");
            } catch (IllegalArgumentException e) {
                logBuilder.append("illegal color " + splitColors[i] + "\n");
            }
        }
        Log.d(TAG, "getRecentColors() " + logBuilder.toString());
        Log.d(TAG, "getRecentColors() " + colorsBuilder.toString());

        if (colorList.isEmpty()) {
            return null;
        }
        return toIntArray(colorList);
    }

    /**
     * Rebuilds the list with the new color first, followed by earlier entries in order, minus
     * empties, "null" entries and exact string duplicates of the new color. At most
     * NUMBER_OF_RECENT_COLORS entries are kept, and the whole list is saved for the mode. Returns
     * false, saving nothing, when the hex string fails the format check.
     */
    public static boolean setRecentColor(Context context, int mode, int contextColor) {
        String DEFAULT_COLOR_STRING = "0";
        String BASE_URI = null;
        if (mode == ClockFaceConstants.CATEGORY_AOD) {
            BASE_URI = "content://com.samsung.android.app.clockface.provider//clock_face/pref_recent_custom_colors_aod";
        } else {
            BASE_URI = "content://com.samsung.android.app.clockface.provider//clock_face/pref_recent_custom_colors_lock";
        }
        String curRecentColors = getRecentColorsFromContentProvider(context, BASE_URI);

        String[] splitColors = null;
        String[] newColors = new String[CustomClockConstants.NUMBER_OF_RECENT_COLORS];

        // With nothing stored, the "0" placeholder is not empty, so it is copied into slot 1.
        // getRecentColors later drops it because Color.parseColor does not accept it.
        if (TextUtils.isEmpty(curRecentColors)) {
            splitColors = new String[1];
            splitColors[0] = DEFAULT_COLOR_STRING;
        } else {
            splitColors = curRecentColors.split(";");
        }

        // Integer.toHexString drops leading zeros, so only colors whose hex form has exactly 6 or
        // 8 digits pass the check. An opaque color always gives 8 lowercase digits, and duplicates
        // are compared as exact strings.
        String colorString = getStringColor(contextColor);
        if (!colorString.matches("^#([A-Fa-f0-9]{8}|[A-Fa-f0-9]{6})$")) {
            Log.e(TAG, "setRecentColor() wrong color");
            return false;
        }
        newColors[0] = colorString;

        if (splitColors != null) {
            int index = 1;
            // The bound on i keeps reads inside the stored entries, and the bound on index leaves
            // room for at most NUMBER_OF_RECENT_COLORS minus one older colors after the new one.
            for (int i = 0, N = Math.min(splitColors.length, CustomClockConstants.NUMBER_OF_RECENT_COLORS); i < N && index < CustomClockConstants.NUMBER_OF_RECENT_COLORS; ++i) {
                if (TextUtils.isEmpty(splitColors[i]) || "null".equals(splitColors[i])
                        || colorString.equals(splitColors[i])) {
                    continue;
                }
                newColors[index++] = splitColors[i];
            }
        }
        String resultColors = getRecentColors(newColors);
        Log.d(TAG, "setRecentColor() " + resultColors);
        saveRecentColors(context, resultColors, mode);
        return true;
    }

    /**
     * Always emits NUMBER_OF_RECENT_COLORS slots joined by ";", writing empty text for unset
     * slots. For example, two slots holding only a first color give that color followed by a
     * single ";", which getRecentColors then splits back into the same entries.
     */
    private static String getRecentColors(String[] newColors) {
        StringBuilder colorsBuilder = new StringBuilder();
        for (int i = 0; i < CustomClockConstants.NUMBER_OF_RECENT_COLORS; ++i) {
            if (i != 0) {
                colorsBuilder.append(";");
            }
            if (!TextUtils.isEmpty(newColors[i])) {
                colorsBuilder.append(newColors[i]);
            }
        }
        return colorsBuilder.toString();
    }

    /**
     * Falls back to a fixed literal color when no recent color is stored or none parses.
     */
    public static int getLatestRecentColor(Context context, int mode) {
        int recentColor = Color.parseColor("#FAFAFA");
        int[] recentColors = getRecentColors(context, mode);
        if (recentColors != null && recentColors.length > 0) {
            recentColor = recentColors[0];
        }
        Log.d(TAG, "getLatestRecentColor() =" + getStringColor(recentColor));
        return recentColor;
    }

    /**
     * Unboxes each element in list order. A null element throws NullPointerException.
     */
    public static int[] toIntArray(List<Integer> list) {
        int[] ret = new int[list.size()];
        int i = 0;
        for (Integer e : list) {
            ret[i++] = e;
        }
        return ret;
    }

    private static String getStringColor(int color) {
        return "#" + Integer.toHexString(color);
    }

    /**
     * Returns the first column of the first row, or null when the cursor is null or empty, or when
     * any exception is thrown. The cursor is closed in every case.
     */
    private static String getRecentColorsFromContentProvider(Context context,
                                                             String uriString) {
        Cursor cursor = null;
        String result = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse(uriString), null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(0);
                Log.d(TAG, "getRecentColorsFromContentProvider : " + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Writes through the provider's "save_recent_colors" call on the base authority, not the
     * per-mode query URI. The mode goes in "category" and the joined list in "colors", and the
     * call's result is ignored.
     */
    private static void saveRecentColors(Context context, String addedValue, int mode) {
        Bundle bundle = new Bundle();
        bundle.putString("colors", addedValue);
        bundle.putInt("category", mode);
        context.getContentResolver().call(Uri.parse("content://com.samsung.android.app.clockface.provider/"),
                "save_recent_colors", null, bundle);
    }

    /**
     * Position 0 is reserved for the gallery entry. Any other position is appended to the name, so
     * 3 gives "preload_sticker_3".
     */
    public static String getImageStickerResName(int position) {
        if (position == 0) {
            return "gallery";
        } else {
            return "preload_sticker_" + position;
        }
    }

    /**
     * Follows the same scheme as sticker names but adds a ".gif" extension, so 3 gives
     * "preload_gif_3.gif".
     */
    public static String getImageGifResName(int position) {
        if (position == 0) {
            return "gallery";
        } else {
            return "preload_gif_" + position + ".gif";
        }
    }

    /**
     * Divides by density relative to 160 dpi and truncates. For example, 1080 px at 480 dpi is
     * 1080 / 3 = 360 dp.
     */
    private static int convertPxToDp(Context context, int valueInPixel) {
        return (int) ((float) valueInPixel / (context.getResources().getDisplayMetrics().densityDpi /
                160f));
    }

    /**
     * Measures the default display, not the calling window, and counts 320 dp or less as narrow.
     */
    public static boolean isNarrowScreen(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        int width = convertPxToDp(context, metrics.widthPixels);
        return width <= 320;
    }

    /**
     * Counts 523 dp or more as wide. Widths between 321 and 522 dp are neither narrow nor wide.
     */
    public static boolean isWideScreen(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        int width = convertPxToDp(context, metrics.widthPixels);
        return width >= 523;
    }

    public static int getClockListThumbnailColumsNum(Context context) {
        if (isWideScreen(context)) {
            return CustomClockConstants.CLOCKLIST_THUMBNAIL_GRID_COLUMN_WIDE;
        }
        return CustomClockConstants.CLOCKLIST_THUMBNAIL_GRID_COLUMN;
    }

    /**
     * Narrow is checked before wide. The two ranges do not overlap, so at most one of the special
     * column counts applies.
     */
    public static int getDetailedViewThumbnailColumsNum(Context context) {
        if (isNarrowScreen(context)) {
            return CustomClockConstants.DETAILED_VIEW_THUMBNAIL_GRID_COLUMN_NARROW;
        } else if (isWideScreen(context)) {
            return CustomClockConstants.DETAILED_VIEW_THUMBNAIL_GRID_COLUMN_WIDE;
        }
        return CustomClockConstants.DETAILED_VIEW_THUMBNAIL_GRID_COLUMN;
    }

    public static int getDetailedViewPaletteColumsNum(Context context) {
        if (isNarrowScreen(context)) {
            return CustomClockConstants.DETAILED_VIEW_PALETTE_GRID_COLUMN_NARROW;
        }
        return CustomClockConstants.DETAILED_VIEW_PALETTE_GRID_COLUMN;
    }
}
