package com.samsung.android.sdk.clockface;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Static helpers that call the clock face app's content provider.
 */
public class ClockFaceProviderUtils {
    private static final String AUTHORITY_URI = "content://com.samsung.android.app.clockface.provider";
    private static final String CLOCK_FACE_LIST_URI = AUTHORITY_URI + "/clock_face/clock_face_list";

    private static final String VOTE_UP = "vote_up";

    /**
     * Vote up clock face.
     *
     * @param context Application context.
     * @param type face type.
     * @param category Can be Combined AOD and Lock screen.
     */
    public static void voteUpClockFace(Context context, int type, int category) {
        // A type with no known 10000 base is dropped silently, and the provider is never called.
        if (!isClockFaceType(type)) {
            return;
        }

        Bundle extras = new Bundle();
        extras.putInt("type", type);
        extras.putInt("category", category);
        // Calls the provider method "vote_up" with the type and category in the extras. Its result
        // is ignored.
        context.getContentResolver().call(Uri.parse(AUTHORITY_URI), VOTE_UP, null, extras);
        return;
    }

    /**
     * Import available clock face list.
     *
     * @param context Application context.
     * @return All installed clock face types. If there are four among six installed clock faces, there will be four types included here.
     */
    public static ArrayList<Integer> getAvailableClockFaceTypes(Context context) {
        // Never returns null. The list is empty when the query gives no cursor, no rows, or throws
        // SQLException.
        ArrayList<Integer> clock_face_list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(Uri.parse(CLOCK_FACE_LIST_URI), null, null, null, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Column 0 of each row is read as a face type.
                    clock_face_list.add(cursor.getInt(0));
                    cursor.moveToNext();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return clock_face_list;
    }

    private static boolean isClockFaceType(int type) {
        // Integer division drops the lower four digits, so 70123 becomes 70000. A negative type
        // gives a negative base and is rejected.
        final int base = (type / 10000) * 10000;
        switch (base) {
            case ClockFaceConstants.TYPE_FACE_CLOCK_CUSTOM:
            case ClockFaceConstants.TYPE_FACE_CLOCK_DIGITAL:
            case ClockFaceConstants.TYPE_FACE_CLOCK_ANALOG:
            case ClockFaceConstants.TYPE_FACE_CLOCK_LETTER:
                return true;
        }
        return false;
    }
}
