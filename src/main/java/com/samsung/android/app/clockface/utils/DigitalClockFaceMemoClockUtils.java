/*
 * Keeps the memo clock's text and its dim flag, either in the memo_clock_shared_preferences file
 * through ClockFaceUtils or through the clock face content provider. The dim flag travels as a
 * string: the provider setter writes "true" or "false", and the provider getter turns the stored
 * text back into a boolean. Provider writes use ContentResolver.call, and provider reads take
 * column 0 of the first queried row. Defaults differ by path: the preference readers fall back to
 * the memo_hint resource and "false", while the provider text reader returns null.
 */
package com.samsung.android.app.clockface.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.clockface.ClockFaceUtils;
import com.samsung.android.app.clockface.R;

public class DigitalClockFaceMemoClockUtils {
    private static final String TAG = DigitalClockFaceMemoClockUtils.class.getSimpleName();

    public static final String PREF_NAME_MEMO_CLOCK_SHARED_PREFERENCES = "memo_clock_shared_preferences";
    public static final String DEFAULT_MEMO_TEXT = "HELLO AOD";
    public static final String PREF_KEY_MEMO_DATE = "pref_memo_data";
    public static final String PREF_KEY_MEMO_NEED_DIM = "pref_memo_need_dim";
    /**
     * A missing or empty memo is replaced by the memo_hint resource string, so this never returns
     * empty text.
     */
    public static String getSavedMemoData(Context context) {
        String memo_data = ClockFaceUtils.getSharedPreference(context,
                PREF_NAME_MEMO_CLOCK_SHARED_PREFERENCES, PREF_KEY_MEMO_DATE);

        if(!TextUtils.isEmpty(memo_data)){
            return memo_data;
        } else {
            return context.getResources().getString(R.string.memo_hint);
        }
    }

    /**
     * An empty string is stored as is and is later read back as the hint by getSavedMemoData.
     */
    public static void setMemoText(final Context context, String memoText){
        ClockFaceUtils.setSharedPreference(context,
                PREF_NAME_MEMO_CLOCK_SHARED_PREFERENCES, PREF_KEY_MEMO_DATE, memoText);
        Log.d(TAG, "setMemoText memoText : " + memoText);
    }

    public static void setMemoTextUsingProvider(final Context context, Bundle bundle){
        // A null bundle is logged and dropped. The bundle's keys are chosen by the caller and
        // passed to the provider as given.
        if(bundle == null){
            Log.d(TAG, "setMemoTextUsingProvider bundle is null");
            return;
        }

        Uri uri = Uri.parse("content://com.samsung.android.app.clockface.provider");
        context.getContentResolver().call(
                uri, "memo_clock_save_text", null, bundle);
    }

    public static String getSavedMemoTextUsingProvider(Context context) {
        Cursor cursor = null;
        // Stays null when the provider has no row or the query throws, so callers must handle
        // null; there is no hint fallback here.
        String result = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://com.samsung.android.app.clockface.provider/clock_face/memo_clock_saved_text"), null,
                    null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(0 /* COLUMN_INDEX */);
                Log.d(TAG, "getSavedMemoTextUsingProvider : " + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Stores the given string as is, with no check that it is "true" or "false".
     */
    public static void setNeedDim(final Context context, String needDim){
        ClockFaceUtils.setSharedPreference(context,
                PREF_NAME_MEMO_CLOCK_SHARED_PREFERENCES, PREF_KEY_MEMO_NEED_DIM, needDim);
        Log.d(TAG, "setNeedDim needDim : " + needDim);
    }

    public static void setNeedDimUsingProvider(final Context context, boolean needDim){
        Bundle bundle = new Bundle();
        // The boolean is sent as text under "memo_need_dim", matching the string form that
        // setNeedDim and getNeedDim use.
        if(needDim){
            bundle.putString("memo_need_dim", "true");
        } else {
            bundle.putString("memo_need_dim", "false");
        }

        Uri uri = Uri.parse("content://com.samsung.android.app.clockface.provider");
        context.getContentResolver().call(
                uri, "memo_clock_need_dim", null, bundle);
    }

    public static String getNeedDim(Context context) {
        String needDim = ClockFaceUtils.getSharedPreference(context,
                PREF_NAME_MEMO_CLOCK_SHARED_PREFERENCES, PREF_KEY_MEMO_NEED_DIM);

        // A missing or empty value reads the same as an explicit "false".
        if(!TextUtils.isEmpty(needDim)) {
            return needDim;
        }

        return "false";
    }

    public static boolean getNeedDimUsingProvider(Context context) {
        Cursor cursor = null;
        String result = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://com.samsung.android.app.clockface.provider/clock_face/memo_clock_need_dim"), null,
                    null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(0 /* COLUMN_INDEX */);
                Log.d(TAG, "getNeedDimUsingProvider : " + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        boolean needDim = false;
        // Only the exact lowercase "true" gives true; "TRUE", "yes", and a null from a missing row
        // or a failed query all give false.
        if(result != null && "true".equals(result)){
            needDim = true;
        }
        return needDim;
    }
}
