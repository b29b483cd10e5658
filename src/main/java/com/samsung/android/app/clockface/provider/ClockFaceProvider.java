/*
 * Shares clock-face settings with other processes through a ContentProvider with two separate
 * paths. Reads go through query, which matches a URI under the authority and the clock_face path
 * to a code and returns a one-column MatrixCursor filled from helper utilities or shared
 * preferences. Writes go through call, which switches on a method name and takes its arguments
 * from the extras Bundle. The "CustomClockCommonPref" file links the two: save_pref stamps a
 * stored time there and save_recent_colors writes colour lists there, and query reads both back.
 * insert, update, delete and getType do nothing, so callers must write through call.
 */
package com.samsung.android.app.clockface.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.clockface.ClockFaceUtils;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.manager.ClockFaceInfoManager;
import com.samsung.android.app.clockface.manager.CustomClockInfo;
import com.samsung.android.app.clockface.utils.DigitalClockFaceDdayAlarmUtils;
import com.samsung.android.app.clockface.utils.DigitalClockFaceMemoClockUtils;
import com.samsung.android.app.clockface.utils.DigitalClockFaceRandomImageUtils;
import com.samsung.android.sdk.clockface.ClockFaceConfigManager;
import com.samsung.android.sdk.clockface.ClockFaceConstants;

import java.util.ArrayList;

/**
 * A {@link ContentProvider} which provides shared clock face resources
 */
public class ClockFaceProvider extends ContentProvider {
    /**
     * Log tag built from the simple class name.
     */
    private static final String TAG = ClockFaceProvider.class.getSimpleName();

    /**
     * Every URI that query accepts is this authority followed by CLOCK_FACE_PATH and one of the
     * type segments below.
     */
    public static final String AUTHORITY = "com.samsung.android.app.clockface.provider";

    public static final String CLOCK_FACE_PATH = "clock_face";
    /**
     * CUSTOM_CLOCK_RULE and CUSTOM_CLOCK_SETTING_DATA are the two values of the PREF_TYPE extra
     * that save_pref, load_pref and delete_pref recognise. Any other value reads or writes
     * nothing.
     */
    public static final String CUSTOM_CLOCK_RULE = "custom_clock_rule";
    public static final String CUSTOM_CLOCK_SETTING_DATA = "custom_clock_setting_data";
    /**
     * These TYPE_ strings serve as the last URI path segment. The two recent-colour ones are also
     * the keys under which save_recent_colors stores colours in CustomClockCommonPref.
     */
    public static final String TYPE_RANDOM_CLOCK_SAVED_IMAGE_NUMBER = "random_clock_saved_image_number";
    public static final String TYPE_RANDOM_CLOCK_SAVED_IMAGE_URI_LIST = "random_clock_saved_image_uri_list";
    public static final String TYPE_MEMO_CLOCK_SAVED_TEXT = "memo_clock_saved_text";
    public static final String TYPE_MEMO_CLOCK_NEED_DIM = "memo_clock_need_dim";
    public static final String TYPE_DDAY_CLOCK_SAVED_NUMBER = "dday_clock_saved_number";
    public static final String TYPE_DDAY_CLOCK_SAVED_CONTENT = "dday_clock_saved_content";
    public static final String TYPE_CUSTOM_CLOCK_RECENT_COLORS_LOCK = "pref_recent_custom_colors_lock";
    public static final String TYPE_CUSTOM_CLOCK_RECENT_COLORS_AOD = "pref_recent_custom_colors_aod";
    /**
     * This key is both a URI segment and the CustomClockCommonPref key that holds the time of the
     * last save_pref call, stored as a millisecond string.
     */
    private static final String TYPE_CUSTOM_CLOCK_STORED_TIME = "custom_clock_stored_time";
    private static final String TYPE_CLOCK_FACE_LIST = "clock_face_list";

    /**
     * Method names accepted by call. METHOD_MEMO_NEED_DIM has the same text as
     * TYPE_MEMO_CLOCK_NEED_DIM, but one is matched as a call method and the other as a URI
     * segment, so they do not collide.
     */
    public static final String VOTE_UP = "vote_up";
    public static final String METHOD_SAVE_SELECTED_IMAGE_LIST = "save_selected_image_list";
    public static final String METHOD_SAVE_MEMO_TEXT = "memo_clock_save_text";
    public static final String METHOD_MEMO_NEED_DIM = "memo_clock_need_dim";
    public static final String METHOD_SAVE_DDAY = "dday";
    public static final String METHOD_SAVE_DDAY_CONTENT = "dday_content";
    public static final String METHOD_SAVE_DDAY_NUMBER = "dday_clock_number_save_text";
    public static final String METHOD_SAVE_DDAY_CONTENT_TEXT = "dday_clock_content_save_text";
    public static final String METHOD_DELETE_SELECTED_IMAGE = "delete_selected_image";
    public static final String METHOD_SAVE_PREF = "save_pref";
    public static final String METHOD_LOAD_PREF = "load_pref";
    public static final String METHOD_DELETE_PREF = "delete_pref";
    public static final String METHOD_SAVE_RECENT_COLORS = "save_recent_colors";

    // Codes for the URI matcher
    private static final int CLOCK_FACE_LIST_CODE = 1;
    /**
     * Match codes must stay distinct and differ from UriMatcher.NO_MATCH, so that query's switch
     * resolves each registered URI to exactly one case.
     */
    private static final int RANDOM_CLOCK_SAVED_IMAGE_NUMBER_CODE = 1001;
    private static final int RANDOM_CLOCK_SAVED_IMAGE_URI_LIST_CODE = 1002;
    private static final int MEMO_CLOCK_SAVED_TEXT_CODE = 1003;
    private static final int DDAY_CLOCK_SAVED_NUMBER_CODE = 1004;
    private static final int DDAY_CLOCK_SAVED_CONTENT_CODE = 1005;
    private static final int TYPE_MEMO_CLOCK_NEED_DIM_CODE = 1006;
    private static final int TYPE_CUSTOM_CLOCK_STORED_TIME_CODE = 2001;
    private static final int TYPE_CUSTOM_CLOCK_RECENT_COLORS_LOCK_CODE = 2002;
    private static final int TYPE_CUSTOM_CLOCK_RECENT_COLORS_AOD_CODE = 2003;

    /**
     * Bundle keys shared by the three pref methods. load_pref reuses PREF_CLOCKTYPE, PREF_CATEGORY
     * and PREF_VALUE in its reply.
     */
    public static final String PREF_TYPE = "pref_type";
    public static final String PREF_CLOCKTYPE = "pref_clockType";
    public static final String PREF_CATEGORY = "pref_category";
    public static final String PREF_VALUE = "pref_value";

    /**
     * Built once in the static block and only read afterwards, so all provider instances share one
     * matcher.
     */
    private static final UriMatcher uriMatcher;
    static {
        // With NO_MATCH as the root code, any unregistered URI matches to UriMatcher.NO_MATCH and
        // reaches query's default branch.
        uriMatcher = new UriMatcher (UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, CLOCK_FACE_PATH + "/" + TYPE_CLOCK_FACE_LIST, CLOCK_FACE_LIST_CODE);
        uriMatcher.addURI(AUTHORITY, CLOCK_FACE_PATH + "/" + TYPE_RANDOM_CLOCK_SAVED_IMAGE_NUMBER, RANDOM_CLOCK_SAVED_IMAGE_NUMBER_CODE);
        uriMatcher.addURI(AUTHORITY, CLOCK_FACE_PATH + "/" + TYPE_RANDOM_CLOCK_SAVED_IMAGE_URI_LIST, RANDOM_CLOCK_SAVED_IMAGE_URI_LIST_CODE);
        uriMatcher.addURI(AUTHORITY, CLOCK_FACE_PATH + "/" + TYPE_MEMO_CLOCK_SAVED_TEXT, MEMO_CLOCK_SAVED_TEXT_CODE);
        uriMatcher.addURI(AUTHORITY, CLOCK_FACE_PATH + "/" + TYPE_MEMO_CLOCK_NEED_DIM, TYPE_MEMO_CLOCK_NEED_DIM_CODE);
        uriMatcher.addURI(AUTHORITY, CLOCK_FACE_PATH + "/" + TYPE_DDAY_CLOCK_SAVED_NUMBER, DDAY_CLOCK_SAVED_NUMBER_CODE);
        uriMatcher.addURI(AUTHORITY, CLOCK_FACE_PATH + "/" + TYPE_DDAY_CLOCK_SAVED_CONTENT, DDAY_CLOCK_SAVED_CONTENT_CODE);
        uriMatcher.addURI(AUTHORITY, CLOCK_FACE_PATH + "/" + TYPE_CUSTOM_CLOCK_STORED_TIME, TYPE_CUSTOM_CLOCK_STORED_TIME_CODE);
        uriMatcher.addURI(AUTHORITY, CLOCK_FACE_PATH + "/" + TYPE_CUSTOM_CLOCK_RECENT_COLORS_LOCK, TYPE_CUSTOM_CLOCK_RECENT_COLORS_LOCK_CODE);
        uriMatcher.addURI(AUTHORITY, CLOCK_FACE_PATH + "/" + TYPE_CUSTOM_CLOCK_RECENT_COLORS_AOD, TYPE_CUSTOM_CLOCK_RECENT_COLORS_AOD_CODE);
    }

    @Override
    public boolean onCreate() {
        // Returns true to report a successful start. No state is prepared, so each query and call
        // fetches its data when it runs.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Maps the URI to one of the codes registered in the static block.
        final int queryCode = uriMatcher.match(uri);
        Log.d(TAG, "queryCode = " + queryCode);
        MatrixCursor matrixCursor;

        switch (queryCode) {
            case RANDOM_CLOCK_SAVED_IMAGE_NUMBER_CODE:
                int imageNumberSaved = DigitalClockFaceRandomImageUtils.getSavedImagesNumber(getContext());
                Log.d(TAG, "RANDOM_CLOCK_SAVED_IMAGE_NUMBER = " + imageNumberSaved);
                // One row holds the image count as text. The second constructor argument only sets
                // the initial row capacity.
                matrixCursor = new MatrixCursor(new String[]{"TYPE_RANDOM_CLOCK_SAVED_IMAGE_NUMBER"}, 1);
                matrixCursor.addRow(new String[]{String.valueOf(imageNumberSaved)});
                break;
            case RANDOM_CLOCK_SAVED_IMAGE_URI_LIST_CODE:
                // Adds one row per saved image URI string, so an empty list yields a cursor with
                // zero rows.
                ArrayList<Uri> savedImagesUriList = DigitalClockFaceRandomImageUtils.getSavedImagesUriList(getContext());
                Log.d(TAG, "RANDOM_CLOCK_SAVED_IMAGE_URI_LIST SIZE = " + savedImagesUriList.size());
                matrixCursor = new MatrixCursor(new String[]{"TYPE_RANDOM_CLOCK_SAVED_IMAGE_URI_LIST"});
                for (Uri imageUri : savedImagesUriList) {
                    matrixCursor.addRow(new Object[]{imageUri.toString()});
                }
                break;
            case MEMO_CLOCK_SAVED_TEXT_CODE:
                String savedText = DigitalClockFaceMemoClockUtils.getSavedMemoData(getContext());
                Log.d(TAG, "MEMO_CLOCK_SAVED_TEXT_CODE = " + savedText);
                matrixCursor = new MatrixCursor(new String[]{"MEMO_CLOCK_SAVED_TEXT_CODE"});
                // String.valueOf turns a null memo into the text "null". The D-day content case
                // below adds its string directly, so a null there stays a null cell.
                matrixCursor.addRow(new String[] {String.valueOf(savedText)});
                break;
            case TYPE_MEMO_CLOCK_NEED_DIM_CODE:
                String needDim = DigitalClockFaceMemoClockUtils.getNeedDim(getContext());
                Log.d(TAG, "TYPE_MEMO_CLOCK_NEED_DIM_CODE = " + needDim);
                matrixCursor = new MatrixCursor(new String[]{"TYPE_MEMO_CLOCK_NEED_DIM_CODE"});
                matrixCursor.addRow(new String[] {String.valueOf(needDim)});
                break;
            case DDAY_CLOCK_SAVED_NUMBER_CODE:
                // The D-day date is a long and is returned as its decimal string.
                long savedDdayDate = DigitalClockFaceDdayAlarmUtils.getSavedDdayDate(getContext());
                Log.d(TAG, "DDAY_CLOCK_SAVED_NUMBER_CODE = " + savedDdayDate);
                matrixCursor = new MatrixCursor(new String[]{"TYPE_DDAY_CLOCK_SAVED_NUMBER"});
                matrixCursor.addRow(new String[] {String.valueOf(savedDdayDate)});
                break;
            case DDAY_CLOCK_SAVED_CONTENT_CODE:
                String savedDdayText = DigitalClockFaceDdayAlarmUtils.getSavedDdayContent(getContext());
                Log.d(TAG, "DDAY_CLOCK_SAVED_CONTENT_CODE = " + savedDdayText);
                matrixCursor = new MatrixCursor(new String[]{"TYPE_DDAY_CLOCK_SAVED_CONTENT"});
                matrixCursor.addRow(new String[] {savedDdayText});
                break;
            case CLOCK_FACE_LIST_CODE:
                // Lowest clock-face version the installed clock pack supports. It caps which
                // lock-screen faces are listed.
                int sdkVersion = ClockFaceConfigManager.getMinClockFaceVersionOfClockPack(getContext());
                ArrayList<ClockFaceInfo> clockFaceInfoArrayList = ClockFaceInfoManager.getInstance(getContext()).getClockFaceInfoListByCategory(ClockFaceConstants.CATEGORY_LOCKSCREEN);
                matrixCursor = new MatrixCursor(new String[] {"ClockFaceType"});
                for (ClockFaceInfo clockFaceInfo : clockFaceInfoArrayList) {
                    // Skip clock faces newer than the clock pack supports and invalid custom clocks
                    if (sdkVersion < clockFaceInfo.getVersionCode() || CustomClockInfo.isCustomClock(clockFaceInfo.getClockType())
                            && !CustomClockInfo.isValidClock(getContext(), clockFaceInfo.getClockType(), clockFaceInfo.getCategory())) {
                        continue;
                    }
                    // Each row carries only the clock type. Order follows the list returned by
                    // ClockFaceInfoManager.
                    matrixCursor.addRow(new Object[]{clockFaceInfo.getClockType()});
                }
                break;
            case TYPE_CUSTOM_CLOCK_STORED_TIME_CODE:
                // Reads the stamp that save_pref writes after each save, so a client can compare
                // times to spot changes.
                String savedStoreTime = ClockFaceUtils.getSharedPreference(getContext(), "CustomClockCommonPref", TYPE_CUSTOM_CLOCK_STORED_TIME);
                Log.d(TAG, "TYPE_CUSTOM_CLOCK_STORED_TIME_CODE = " + savedStoreTime);
                matrixCursor = new MatrixCursor(new String[] {"TYPE_CUSTOM_CLOCK_STORED_TIME"});
                // A missing or empty stamp reports 0. Otherwise Long.valueOf parses it, which
                // works for the currentTimeMillis strings save_pref writes but throws
                // NumberFormatException on non-numeric text.
                if (TextUtils.isEmpty(savedStoreTime)) {
                    matrixCursor.addRow(new Long[] {(long)0});
                } else {
                    matrixCursor.addRow(new Long[] {Long.valueOf(savedStoreTime)});
                }
                break;
            case TYPE_CUSTOM_CLOCK_RECENT_COLORS_LOCK_CODE:
                String savedRecentColorsLock = ClockFaceUtils.getSharedPreference(getContext(), "CustomClockCommonPref", TYPE_CUSTOM_CLOCK_RECENT_COLORS_LOCK);
                Log.d(TAG, "TYPE_CUSTOM_CLOCK_RECENT_COLORS_LOCK_CODE = " + savedRecentColorsLock);
                matrixCursor = new MatrixCursor(new String[] {"TYPE_CUSTOM_CLOCK_RECENT_COLORS_LOCK"});
                // Null or empty colour data is normalised to an empty string, so the cursor always
                // has exactly one row.
                if (TextUtils.isEmpty(savedRecentColorsLock)) {
                    matrixCursor.addRow(new String[] {""});
                } else {
                    matrixCursor.addRow(new String[] {savedRecentColorsLock});
                }
                break;
            case TYPE_CUSTOM_CLOCK_RECENT_COLORS_AOD_CODE:
                String savedRecentColorsAOD = ClockFaceUtils.getSharedPreference(getContext(), "CustomClockCommonPref", TYPE_CUSTOM_CLOCK_RECENT_COLORS_AOD);
                Log.d(TAG, "TYPE_CUSTOM_CLOCK_RECENT_COLORS_AOD_CODE = " + savedRecentColorsAOD);
                matrixCursor = new MatrixCursor(new String[] {"TYPE_CUSTOM_CLOCK_RECENT_COLORS_AOD"});
                if (TextUtils.isEmpty(savedRecentColorsAOD)) {
                    matrixCursor.addRow(new String[] {""});
                } else {
                    matrixCursor.addRow(new String[] {savedRecentColorsAOD});
                }
                break;
            default:
                // Any URI the matcher does not know ends here, including the bare clock_face path.
                throw new UnsupportedOperationException("Operation not supported for uri:" + uri.toString());
        }
        // The caller receives the cursor and is responsible for closing it.
        return matrixCursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // Inserts are ignored and return null. Writes go through call instead.
        return null;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Switches on the method name. A name with no case skips the switch and returns null
        // without side effects.
        switch (method) {
            case VOTE_UP:
                // Each case does nothing when extras is null.
                if (extras != null) {
                    // Bundle.getInt returns 0 for a missing key, so absent type or category values
                    // reach selectClockFace as 0.
                    int type = extras.getInt("type");
                    int category = extras.getInt("category");
                    ClockFaceInfoManager.getInstance(getContext()).selectClockFace(type, category);
                }
                break;
            case METHOD_SAVE_SELECTED_IMAGE_LIST:
                if (extras != null) {
                    // Yields null if "selectedItems" is absent, and that null is passed to the
                    // utility unchanged.
                    ArrayList<Uri> selectedImagesUriList = extras.getParcelableArrayList("selectedItems");
                    DigitalClockFaceRandomImageUtils.saveSelectedImages(getContext(), selectedImagesUriList);
                }
                break;
            case METHOD_DELETE_SELECTED_IMAGE:
                if (extras != null) {
                    // A missing "image_index" reads as 0, so the request targets position 0.
                    int selectedItemPosition = extras.getInt("image_index");
                    DigitalClockFaceRandomImageUtils.deleteSelectedImages(getContext(), selectedItemPosition);
                }
                break;
            case METHOD_SAVE_MEMO_TEXT:
                if (extras != null) {
                    String memoText = extras.getString("memo_text");
                    DigitalClockFaceMemoClockUtils.setMemoText(getContext(), memoText);
                }
                break;
            case METHOD_MEMO_NEED_DIM:
                if (extras != null) {
                    String needDim = extras.getString("memo_need_dim");
                    DigitalClockFaceMemoClockUtils.setNeedDim(getContext(), needDim);
                }
                break;
            case METHOD_SAVE_DDAY:
                if (extras != null) {
                    // A missing date reads as 0L.
                    long date = extras.getLong("pref_dday_date");
                    DigitalClockFaceDdayAlarmUtils.saveDday(getContext(), date);
                }
                break;
            case METHOD_SAVE_DDAY_CONTENT:
                if (extras != null) {
                    String content = extras.getString("pref_dday_content");
                    DigitalClockFaceDdayAlarmUtils.saveContent(getContext(), content);
                }
                break;
            case METHOD_SAVE_PREF:
                if (extras != null) {
                    String clockType = extras.getString(PREF_CLOCKTYPE);
                    String category = extras.getString(PREF_CATEGORY);
                    String type = extras.getString(PREF_TYPE);
                    String value = extras.getString(PREF_VALUE);
                    // Switching on a null String throws NullPointerException, so PREF_TYPE must be
                    // present. An unrecognised type writes nothing but still reaches the time
                    // stamp below.
                    switch (type) {
                        case CUSTOM_CLOCK_RULE:
                            // category arrives as a decimal string. Integer.valueOf throws
                            // NumberFormatException on null or non-numeric text, and a number
                            // matching neither category writes nothing.
                            if (Integer.valueOf(category) == ClockFaceConstants.CATEGORY_AOD) {
                                // Rule and setting data each go to one of four preference files,
                                // chosen by type and category and keyed by clock type. load_pref
                                // and delete_pref must use the same file names to find the entry.
                                ClockFaceUtils.setSharedPreference(getContext(), "ClockRulAODPref", clockType, value);
                            } else if (Integer.valueOf(category) == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
                                ClockFaceUtils.setSharedPreference(getContext(), "ClockRuleLockScreenPref", clockType, value);
                            }
                            break;
                        case CUSTOM_CLOCK_SETTING_DATA:
                            if (Integer.valueOf(category) == ClockFaceConstants.CATEGORY_AOD) {
                                ClockFaceUtils.setSharedPreference(getContext(), "AODDataPref", clockType, value);
                            } else if (Integer.valueOf(category) == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
                                ClockFaceUtils.setSharedPreference(getContext(), "LockscreenDataPref", clockType, value);
                            }
                            break;
                    }
                    // Stamped after every save_pref with non-null extras, even when the switch
                    // wrote nothing. The TYPE_CUSTOM_CLOCK_STORED_TIME query returns this value.
                    ClockFaceUtils.setSharedPreference(getContext(), "CustomClockCommonPref", TYPE_CUSTOM_CLOCK_STORED_TIME, String.valueOf(System.currentTimeMillis()));
                }
                break;
            case METHOD_LOAD_PREF:
                if (extras != null) {
                    String clockType = extras.getString(PREF_CLOCKTYPE);
                    String category = extras.getString(PREF_CATEGORY);
                    String type = extras.getString(PREF_TYPE);
                    // Starts as "" so that an unknown type or category returns an empty PREF_VALUE
                    // instead of failing.
                    String value = "";
                    switch (type) {
                        case CUSTOM_CLOCK_RULE:
                            if (Integer.valueOf(category) == ClockFaceConstants.CATEGORY_AOD) {
                                value = ClockFaceUtils.getSharedPreference(getContext(), "ClockRulAODPref", clockType);
                            } else if (Integer.valueOf(category) == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
                                value = ClockFaceUtils.getSharedPreference(getContext(), "ClockRuleLockScreenPref", clockType);
                            }
                            break;
                        case CUSTOM_CLOCK_SETTING_DATA:
                            if (Integer.valueOf(category) == ClockFaceConstants.CATEGORY_AOD) {
                                value = ClockFaceUtils.getSharedPreference(getContext(), "AODDataPref", clockType);
                            } else if (Integer.valueOf(category) == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
                                value = ClockFaceUtils.getSharedPreference(getContext(), "LockscreenDataPref", clockType);
                            }
                            break;
                    }
                    // The reply echoes clockType and category with the value, so the caller can
                    // pair the answer with its request. This is the only method that returns a
                    // Bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString(PREF_CLOCKTYPE, clockType);
                    bundle.putString(PREF_CATEGORY, category);
                    bundle.putString(PREF_VALUE, value);
                    return bundle;
                }
                // With null extras, load_pref falls through and returns null like the other
                // methods.
                break;
            case METHOD_DELETE_PREF:
                if (extras != null) {
                    String clockType = extras.getString(PREF_CLOCKTYPE);
                    String category = extras.getString(PREF_CATEGORY);
                    String type = extras.getString(PREF_TYPE);
                    // Chooses the same four files as save_pref but removes the entry. Unlike
                    // save_pref it does not update the stored time stamp.
                    switch (type) {
                        case CUSTOM_CLOCK_RULE:
                            if (Integer.valueOf(category) == ClockFaceConstants.CATEGORY_AOD) {
                                ClockFaceUtils.deleteSharedPreference(getContext(), "ClockRulAODPref", clockType);
                            } else if (Integer.valueOf(category) == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
                                ClockFaceUtils.deleteSharedPreference(getContext(), "ClockRuleLockScreenPref", clockType);
                            }
                            break;
                        case CUSTOM_CLOCK_SETTING_DATA:
                            if (Integer.valueOf(category) == ClockFaceConstants.CATEGORY_AOD) {
                                ClockFaceUtils.deleteSharedPreference(getContext(), "AODDataPref", clockType);
                            } else if (Integer.valueOf(category) == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
                                ClockFaceUtils.deleteSharedPreference(getContext(), "LockscreenDataPref", clockType);
                            }
                            break;
                    }
                }
                break;
            case METHOD_SAVE_RECENT_COLORS:
                if (extras != null) {
                    String colors = extras.getString("colors");
                    // Unlike the pref methods, category here is read as an int from extras, not as
                    // a string.
                    int category = extras.getInt("category");
                    Log.d(TAG, "call() saveRecentColors " + category + ", colors = " + colors);
                    // Any category other than CATEGORY_AOD, including the 0 from a missing key
                    // when it differs from CATEGORY_AOD, is stored under the lock-screen colour
                    // key.
                    boolean isAod = category == ClockFaceConstants.CATEGORY_AOD;
                    ClockFaceUtils.setSharedPreference(getContext(), "CustomClockCommonPref", (isAod ? TYPE_CUSTOM_CLOCK_RECENT_COLORS_AOD : TYPE_CUSTOM_CLOCK_RECENT_COLORS_LOCK), colors);
                }
                break;
        }
        // Every method except load_pref with extras answers null, so callers cannot tell success
        // from an ignored request.
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Reports zero rows changed for every URI.
        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // Reports zero rows removed. Preference entries are deleted only through call's
        // delete_pref.
        return 0;
    }
}
