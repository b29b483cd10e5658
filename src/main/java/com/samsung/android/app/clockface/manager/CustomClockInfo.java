/*
 * Static helpers for user-made custom clocks, whose type numbers sit just above
 * TYPE_FACE_CLOCK_CUSTOM in a 10000-wide block. A custom type counts as in use when
 * CustomViewRuleData holds a view rule for that type and category. Types 40001 to 40008 are
 * samples that always count as in use and cannot be deleted. getNewCustomClockType, isMyClock and
 * delete all build on these two checks, and init prepares the shared media folder.
 */
package com.samsung.android.app.clockface.manager;

import android.content.Context;
import android.util.Log;

import com.samsung.android.app.clockface.utils.CustomSettingData;
import com.samsung.android.app.clockface.utils.CustomViewRuleData;
import com.samsung.android.app.clockface.utils.FileUtils;
import com.samsung.android.app.clockface.utils.ImageUtils;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceConstants;

import java.io.File;
import java.io.IOException;

public class CustomClockInfo {
    private static final String TAG = "CustomClockInfo";
    /**
     * Limits the slot scan in getNewCustomClockType to TYPE_FACE_CLOCK_CUSTOM + 1 through + 20.
     */
    private static final int MAX_NUM_OF_CUSTOM_CLOCK = 20;

    public static void init(Context context) {
        Log.d(TAG, "init create nomedia File");
        String fileName;
        String mediaFolder = ImageUtils.getPublicMediaFolder(context);
        // An empty .nomedia file tells the Android media scanner to skip this folder;
        // createNewFile leaves an existing file alone.
        fileName = mediaFolder + "/" + ".nomedia";
        File noMedia = new File(fileName);

        try {
            noMedia.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first non-sample slot with no stored view rule for this category, or -1 when all
     * 20 slots are taken; the same type can be free in one category and used in another.
     */
    public static int getNewCustomClockType(Context context, int category) {
        int customClockType = -1;

        for (int i=1; i<= MAX_NUM_OF_CUSTOM_CLOCK; i++) {

            // Custom clock types start at 40000
            customClockType = ClockFaceConstants.TYPE_FACE_CLOCK_CUSTOM + i;

            if (isSampleCustomClock(customClockType)) {
                continue;
            }

            if (!isValidClock(context, customClockType, category)) {
                Log.d(TAG, "getNewCustomClockType = " + customClockType);
                return customClockType;
            }
        }
        Log.d(TAG, "empty slot");
        return -1;
    }

    public static boolean isValidClock(final Context context, int clockType, int category) {
        if (isSampleCustomClock(clockType)) {
            return true;
        }

        // A type is in use when at least one view rule is stored for it in this category.
        if(CustomViewRuleData.loadViewGenerateRuleWithViewId(context, ClockFaceAttributes.VERSION_CODE.AZALEA
                , String.valueOf(clockType),
                String.valueOf(category)).size() > 0){
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCustomClock(int clocktype)
    {
        // Integer division drops the last four digits, so 40012 / 10000 * 10000 = 40000, which is
        // then compared with the custom base.
        int typeBase = clocktype/10000 * 10000;
        return (ClockFaceConstants.TYPE_FACE_CLOCK_CUSTOM == typeBase);
    }

    public static void delete(Context context, int clockType, int category) {
        Log.d(TAG, "delete clockType = " + clockType + " / category + " + category);

        if (isSampleCustomClock(clockType)) {
            Log.d(TAG, "sample clock can't delete info");
            return;
        }

        String customClockType = String.valueOf(clockType);
        String clockCategory = String.valueOf(category);

        // Removes, in this order, the view rule, the stored settings, and the image files named
        // with this category and type.
        CustomViewRuleData.deleteRule(context, customClockType, clockCategory);
        new CustomSettingData(context, customClockType, clockCategory).delete();
        FileUtils.deleteAllFiles(context, ImageUtils.getImageFilePrefixName(category, clockType));
    }

    /**
     * True only for a non-sample custom type that has a view rule in this category.
     */
    public static boolean isMyClock(Context context, int clockType, int category) {
        if (!isCustomClock(clockType)) {
            return false;
        }

        if (isSampleCustomClock(clockType)) {
            return false;
        }

        if (isValidClock(context, clockType, category)) {
            return true;
        }

        return false;
    }

    /**
     * Copies four shared-preference XML files from the app data directory into the public media
     * folder; an exception is logged and stops the remaining copies.
     */
    public static void extractAllClockInfo(Context context)
    {
        String sharedPrefPath = context.getDataDir() + "/shared_prefs/";
        Log.d(TAG,"extractAllClockinfo  = " + sharedPrefPath);
        try {
            FileUtils.copyFileOrDirectory(sharedPrefPath + "AODDataPref.xml", ImageUtils.getPublicMediaFolder(context));
            FileUtils.copyFileOrDirectory(sharedPrefPath + "ClockRulAODPref.xml", ImageUtils.getPublicMediaFolder(context));

            FileUtils.copyFileOrDirectory(sharedPrefPath + "LockscreenDataPref.xml", ImageUtils.getPublicMediaFolder(context));
            FileUtils.copyFileOrDirectory(sharedPrefPath + "ClockRuleLockScreenPref.xml", ImageUtils.getPublicMediaFolder(context));
        } catch ( Exception e)
        {
            Log.d(TAG,"extractAllClockInfo  exception = " + e);
        }
    }

    public static boolean isSampleCustomClock(int clockType) {

        // Both bounds are inclusive, so the range covers eight sample types.
        if (clockType >= 40001 && clockType <= 40008) {
            return true;
        } else
            return false;
    }
}
