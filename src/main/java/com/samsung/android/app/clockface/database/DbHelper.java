/*
 * SQLite store for clock face metadata with two tables: TABLE_COMMON holds unique key/value rows,
 * and TABLE_CLOCK holds one row per (type, category) with a score, a creation time and an aligned
 * clock type. On construction it records the app version the first time, then caches the highest
 * score and the earliest creation time for the AOD and lock screen categories. insertClock uses
 * the cached high score to seed new rows, and isNewClockFace uses the cached earliest time. The
 * score and aligned-type getters create a missing row as a side effect. Each method opens and
 * closes its own database handle.
 */
package com.samsung.android.app.clockface.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.samsung.android.sdk.clockface.ClockFaceConstants;

public class DbHelper extends SQLiteOpenHelper {
    private static final String TAG = DbHelper.class.getSimpleName();
    private static final String DB_NAME = "clock_face";
    /**
     * Bumping this to 2 makes SQLiteOpenHelper call onUpgrade for databases created at version 1;
     * fresh databases get the alignedClockType column directly from onCreate.
     */
    private static final int DB_VERSION = 2;

    private static final String KEY_BASE_VERSION = "BASE_VERSION";
    private static final String KEY_SELECTED_CLOCK_FACE = "SELECTED_CLOCK_FACE";

    /**
     * 10 * 24 * 60 * 60 * 1000 = 864,000,000 ms, which is ten days. It is below Integer.MAX_VALUE
     * (2,147,483,647), so the int arithmetic does not overflow.
     */
    private static final int NEW_CLOCK = 10 * 24 * 60 * 60 * 1000;

    /**
     * Cached values; they stay 0 when the package lookup fails or a category has no rows.
     */
    private int mVersionCode;
    private int mBaseVersionCode;
    private int mAODHighScore;
    private int mLockHighScore;
    private long mAODMinCreation;
    private long mLockMinCreation;

    public enum TABLE {
        TABLE_COMMON,
        TABLE_CLOCK,
    }

    /**
     * Order matters: the base version row is written or read first, and only then are the score
     * and creation caches loaded. If the package lookup throws, mVersionCode stays 0 and
     * isNewClockFace always returns false.
     */
    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            mVersionCode = packageInfo.versionCode;
            updateVersion(packageInfo.versionCode);
        }

        getHighScore();
        getMinCreation();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE(key) is what lets replace() in selectClockFaceAndUpdateScore overwrite the
        // earlier selection for a category instead of adding a second row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE.TABLE_COMMON.name()
                + " (_id integer PRIMARY KEY autoincrement, key text NOT NULL, "
                + "value_integer_1 integer, value_integer_2 integer, "
                + "value_text_1 text, value_text_2 text, UNIQUE(key));");
        // UNIQUE(type,category) allows at most one row per clock and category. A second insert for
        // the same pair hits the constraint, and SQLiteDatabase.insert reports that by returning
        // -1 instead of throwing.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE.TABLE_CLOCK.name()
                + " (_id integer PRIMARY KEY autoincrement, type integer, "
                + "category integer, score integer, creation integer, "
                + "alignedClockType integer, "
                + "UNIQUE(type,category));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the version 1 to 2 step is handled; existing rows receive alignedClockType -1 from
        // the column default.
        if (oldVersion == 1) {
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE " + TABLE.TABLE_CLOCK + " ADD COLUMN alignedClockType Integer DEFAULT " + "-1");
                db.setTransactionSuccessful();
            } catch (IllegalStateException e) {
                Log.e(TAG, e.toString());
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * The base version is written once and read back on later launches. For example, a first run
     * at version 100 stores 100; after an update to 105, mVersionCode 105 exceeds the base 100,
     * which lets isNewClockFace report new faces.
     */
    private void updateVersion(int versionCode) {
        SQLiteDatabase db = getWritableDatabase();

        Cursor baseVersionCursor = db.query(TABLE.TABLE_COMMON.name(), new String[]{"value_integer_1"},
                "key=?", new String[]{KEY_BASE_VERSION}, null, null, null);

        try {
            // moveToFirst simply returns false on an empty cursor; getInt is reached only after
            // the count check confirms a row.
            baseVersionCursor.moveToFirst();
            if (baseVersionCursor.getCount() > 0) {
                mBaseVersionCode = baseVersionCursor.getInt(0);
            } else {
                mBaseVersionCode = versionCode;

                ContentValues values = new ContentValues();
                values.put("key", KEY_BASE_VERSION);
                values.put("value_integer_1", versionCode);
                db.insert(TABLE.TABLE_COMMON.name(), null, values);
            }
        } finally {
            baseVersionCursor.close();
        }
        db.close();
    }

    /**
     * MAX over an aggregate returns one row even when no clock matches the category, with a NULL
     * value in that case.
     */
    private void getHighScore() {
        SQLiteDatabase db = getReadableDatabase();

        // category 1: AOD
        Cursor aodCursor = db.query(TABLE.TABLE_CLOCK.name(), new String[]{"MAX(score) AS MAX"},
                "category=?", new String[]{String.valueOf(ClockFaceConstants.CATEGORY_AOD)}, null, null, null);

        try {
            if (aodCursor.getCount() > 0) {
                aodCursor.moveToFirst();
                mAODHighScore = aodCursor.getInt(aodCursor.getColumnIndex("MAX"));
            }
        } finally {
            aodCursor.close();
        }

        // category 2: lock screen
        Cursor lockCursor = db.query(TABLE.TABLE_CLOCK.name(), new String[]{"MAX(score) AS MAX"},
                "category=?", new String[]{String.valueOf(ClockFaceConstants.CATEGORY_LOCKSCREEN)}, null, null, null);

        try {
            if (lockCursor.getCount() > 0) {
                lockCursor.moveToFirst();
                mLockHighScore = lockCursor.getInt(lockCursor.getColumnIndex("MAX"));
            }
        } finally {
            lockCursor.close();
        }

        db.close();
    }

    /**
     * Same pattern as getHighScore, using MIN(creation), so each cache holds the earliest insert
     * time of its category.
     */
    private void getMinCreation() {
        SQLiteDatabase db = getReadableDatabase();

        Cursor aodCursor = db.query(TABLE.TABLE_CLOCK.name(), new String[]{"MIN(creation) AS MIN"},
                "category=?", new String[]{String.valueOf(ClockFaceConstants.CATEGORY_AOD)}, null, null, null);

        try {
            if (aodCursor.getCount() > 0) {
                aodCursor.moveToFirst();
                mAODMinCreation = aodCursor.getLong(aodCursor.getColumnIndex("MIN"));
            }
        } finally {
            aodCursor.close();
        }

        Cursor lockCursor = db.query(TABLE.TABLE_CLOCK.name(), new String[]{"MIN(creation) AS MIN"},
                "category=?", new String[]{String.valueOf(ClockFaceConstants.CATEGORY_LOCKSCREEN)}, null, null, null);

        try {
            if (lockCursor.getCount() > 0) {
                lockCursor.moveToFirst();
                mLockMinCreation = lockCursor.getLong(lockCursor.getColumnIndex("MIN"));
            }
        } finally {
            lockCursor.close();
        }

        db.close();
    }

    /**
     * The new row starts at the category's current cached high score and is stamped with the
     * current time. alignedClockType is set to the clock's own type. Any category other than AOD
     * takes the lock screen high score.
     */
    private void insertClock(int type, int category) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("category", category);
        values.put("score", category == ClockFaceConstants.CATEGORY_AOD ? mAODHighScore : mLockHighScore);
        values.put("creation", System.currentTimeMillis());
        values.put("alignedClockType", type);

        db.insert(TABLE.TABLE_CLOCK.name(), null, values);
        db.close();
    }

    /**
     * Updates an existing row only; if no row exists for the pair, zero rows change and nothing is
     * stored.
     */
    public void setAlignedClockType(int clockType, int category, int alignedClockType) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("alignedClockType", alignedClockType);

        db.update(TABLE.TABLE_CLOCK.name(), values, "type=? and category=?",
                new String[] { String.valueOf(clockType), String.valueOf(category) });
        db.close();
    }

    /**
     * Returns -1 on the first call for a pair while creating its row, then the stored value
     * afterward. For example, a first call for type 3 returns -1, and the next call returns 3
     * because insertClock stored type as alignedClockType.
     */
    public int getAlignedClockType(int clockType, int category) {
        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.query(TABLE.TABLE_CLOCK.name(), new String[]{"alignedClockType"},
                "type=? and category=?", new String[]{String.valueOf(clockType), String.valueOf(category)},
                null, null, null);
        try {
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                return cursor.getInt(0);
            } else {
                insertClock(clockType, category);
            }
        } finally {
            cursor.close();
        }

        return -1;
    }

    /**
     * Writes the score for the pair and records clockType as the category's selected face. The
     * cached high score only grows: with an AOD high score of 5, selecting with score 3 leaves it
     * at 5.
     */
    public void selectClockFaceAndUpdateScore(int clockType, int category, int score) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("score", score);

        db.update(TABLE.TABLE_CLOCK.name(), values, "type=? and category=?",
                new String[] { String.valueOf(clockType), String.valueOf(category) });

        ContentValues selectedValues = new ContentValues();
        selectedValues.put("key", generateKey(category));
        selectedValues.put("value_integer_1", clockType);

        // With UNIQUE(key), replace removes any earlier row for this category's key before
        // inserting, so each category keeps a single selected type.
        db.replace(TABLE.TABLE_COMMON.name(), null, selectedValues);
        db.close();

        if (category == ClockFaceConstants.CATEGORY_AOD) {
            mAODHighScore = Math.max(mAODHighScore, score);
        } else {
            mLockHighScore = Math.max(mLockHighScore, score);
        }
    }

    /**
     * Returns 0 on the first call for a pair while creating its row with the cached high score;
     * later calls return that stored score.
     */
    public int getClockFaceScore(int type, int category) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(TABLE.TABLE_CLOCK.name(), new String[]{"score"},
                "type=? and category=?", new String[]{String.valueOf(type), String.valueOf(category)}, null, null, null);
        try {
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                return cursor.getInt(0);
            } else {
                insertClock(type, category);
            }
        } finally {
            cursor.close();
        }

        return 0;
    }

    /**
     * True only when the category's selection row stores exactly this clockType.
     */
    public boolean isSelectedClockFace(int clockType, int category) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE.TABLE_COMMON.name(), null, "key=? and value_integer_1=?",
                new String[] { generateKey(category), String.valueOf(clockType) }, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Reports a face as new only if all of these hold: the app version is above the base version,
     * a row exists, the row was created more than 60 s after the category's earliest row, and it
     * is under ten days old. For example, a row created 30 s after the earliest one is treated as
     * part of the first batch and returns false. The age > 0 check rejects creation times that lie
     * in the future.
     */
    public boolean isNewClockFace(int clockType, int category) {
        if (mVersionCode <= mBaseVersionCode) {
            return false;
        }

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(TABLE.TABLE_CLOCK.name(), new String[]{"creation"},
                "type=? and category=?", new String[]{String.valueOf(clockType), String.valueOf(category)},
                null, null, null);
        try {
            cursor.moveToFirst();
            if (cursor.getCount() <= 0) {
                return false;
            }

            long minCreation = category == ClockFaceConstants.CATEGORY_AOD ? mAODMinCreation : mLockMinCreation;
            if (cursor.getLong(0) <= minCreation + 60 * 1000L) {
                return false;
            }

            long age = System.currentTimeMillis() - cursor.getLong(0);
            return (age > 0) && (age < NEW_CLOCK);
        } finally {
            cursor.close();
        }
    }

    /**
     * For example, category 2 gives the key "SELECTED_CLOCK_FACE_2".
     */
    private String generateKey(int category) {
        return KEY_SELECTED_CLOCK_FACE + "_" + String.valueOf(category);
    }
}
