/*
 * Stores and reads the Dday date and label, either in the dday_alarm_shared_preferences file
 * through ClockFaceUtils or through the clock face content provider. The preference path keeps
 * both values as strings, so the date is written with String.valueOf and parsed back with
 * Long.valueOf. Provider writes use ContentResolver.call with a Bundle, and provider reads take
 * column 0 of the first queried row. When nothing is stored, reads fall back to INF for the date
 * and to the vacation string resource for the label.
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

public class DigitalClockFaceDdayAlarmUtils {

    private static final String TAG = DigitalClockFaceDdayAlarmUtils.class.getSimpleName();

    public static final String PREF_NAME_DDAY_ALARM_SHARED_PREFERENCES = "dday_alarm_shared_preferences";
    public static final String PREF_KEY_DDAY_CONTENT = "pref_dday_content";
    public static final String PREF_KEY_DDAY_NUMBER = "pref_dday_date";
    /**
     * Returned as the date when nothing is saved, when the provider gives no row, or when the
     * query fails; it is Integer.MAX_VALUE widened to long.
     */
    public static long INF = Integer.MAX_VALUE;

    public static long getSavedDdayDate(Context context) {
        long savedDdayDate = INF;

        String savedDdayDateFromSharedPreferences
                = ClockFaceUtils.getSharedPreference(context,
                PREF_NAME_DDAY_ALARM_SHARED_PREFERENCES, PREF_KEY_DDAY_NUMBER);

        // A missing or empty preference keeps INF; otherwise the text is parsed as the number that
        // saveDday wrote.
        if(!TextUtils.isEmpty(savedDdayDateFromSharedPreferences)){
            savedDdayDate = Long.valueOf(savedDdayDateFromSharedPreferences);
        }
        Log.d(TAG, "getSavedDdayDate = " + savedDdayDate);
        return savedDdayDate;
    }

    public static String getSavedDdayContent(Context context) {
        // The default label comes from resources, so it follows the device locale; an empty saved
        // string also falls back to it.
        String ddayContent = context.getResources().getString(R.string.vacation);

        String savedContentFromSharedPreferences
                = ClockFaceUtils.getSharedPreference(context,
                PREF_NAME_DDAY_ALARM_SHARED_PREFERENCES, PREF_KEY_DDAY_CONTENT);

        if(!TextUtils.isEmpty(savedContentFromSharedPreferences)){
            ddayContent = savedContentFromSharedPreferences;
        }
        Log.d(TAG, "getSavedDdayContent = " + savedContentFromSharedPreferences);
        return ddayContent;
    }

    /**
     * Writes only the date key, so the label stored by saveContent is left as it was.
     */
    public static void saveDday(Context context, long savedDdayDate) {
        ClockFaceUtils.setSharedPreference(context,
                PREF_NAME_DDAY_ALARM_SHARED_PREFERENCES,
                PREF_KEY_DDAY_NUMBER,  String.valueOf(savedDdayDate));
        Log.d(TAG, "saveDday savedDdayDate = " + savedDdayDate);
    }

    public static void saveContent(Context context, String savedDdayContent) {
        ClockFaceUtils.setSharedPreference(context,
                PREF_NAME_DDAY_ALARM_SHARED_PREFERENCES,
                PREF_KEY_DDAY_CONTENT, savedDdayContent);
        Log.d(TAG, "saveContent savedDdayNumber = " + savedDdayContent);
    }

    public static void saveContentProvider(Context context, String content) {
        // Returns silently on a null context or null content, but an empty string is still sent.
        if(context == null || content == null){
            return;
        }
        Bundle bundle = new Bundle();
        // The provider receives the value under the same key name as the preference, with
        // "dday_content" as the call method.
        bundle.putString(PREF_KEY_DDAY_CONTENT, content);
        context.getContentResolver().call(Uri.parse("content://com.samsung.android.app.clockface.provider"),
                "dday_content",
                null, bundle);
    }

    public static void saveDdayProvider(Context context, long date) {
        // Only the context is checked, because a primitive long cannot be null.
        if(context == null ){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong(PREF_KEY_DDAY_NUMBER, date);
        context.getContentResolver().call(Uri.parse("content://com.samsung.android.app.clockface.provider"),
                "dday",
                null, bundle);
    }

    public static long getSavedDdayDateUsingProvider(Context context) {
        long savedDdayDate = INF;

        Cursor cursor = null;

        try {
            // The query sits inside the try, so a null context or a failing provider is caught and
            // INF is returned instead.
            cursor = context.getContentResolver().query(Uri.parse("content://com.samsung.android.app.clockface.provider/clock_face/dday_clock_saved_number"), null,
                    null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                savedDdayDate = cursor.getLong(0 /* COLUMN_INDEX */);
                Log.d(TAG, "getSavedDdayDateUsingProvider : " + savedDdayDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                // Closing in finally releases the cursor on every path, including after an
                // exception.
                cursor.close();
            }
        }
        return savedDdayDate;
    }

    public static String getSavedDdayContentUsingProvider(Context context) {
        // Unlike the date reader, this resource lookup sits outside the try, so a null context
        // throws here before any query.
        String savedDdayContent = context.getResources().getString(R.string.vacation);
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(Uri.parse("content://com.samsung.android.app.clockface.provider/clock_face/dday_clock_saved_content"), null,
                    null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                savedDdayContent = cursor.getString(0 /* COLUMN_INDEX */);
                Log.d(TAG, "getSavedDdayContentUsingProvider : " + savedDdayContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return savedDdayContent;
    }
}
