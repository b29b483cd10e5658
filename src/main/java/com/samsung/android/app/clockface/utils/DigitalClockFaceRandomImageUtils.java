/*
 * Keeps the user's chosen images for a random-image clock face, the random-display flag and the
 * moon-phase data's sibling settings, in two stores: a shared-preferences file written and read
 * here, and a content provider that is only queried or called. The preference store holds a count
 * key plus one URI per index key, which getSavedImagesUriList, saveSelectedImages and
 * deleteSelectedImages read and rewrite together. Bitmap getters read URIs from the provider, and
 * some of them decode PNG copies that makeCopiesSelectedImages writes into the external cache dir,
 * named by each URI's last path segment. Static fields cache the last decoded bitmap and when it
 * was loaded.
 */
package com.samsung.android.app.clockface.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.clockface.ClockFaceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

public class DigitalClockFaceRandomImageUtils {
    private static final String TAG = DigitalClockFaceRandomImageUtils.class.getSimpleName();

    public static final String PREF_NAME_RANDOM_IMAGE_SHARED_PREFERENCES = "random_image_shared_preferences";
    public static final String PREF_KEY_SELECTED_RANDOM_DISPLAY = "pref_selected_random_display";

    public static final String PREF_KEY_SELECTED_IMAGE_NUMBER = "pref_selected_image_number";
    public static final String PREF_KEY_SELECTED_IMAGE_ = "pref_selected_image_";

    /**
     * Sent to the gallery picker as its item limit; nothing in this class checks it when saving.
     */
    public static final int SELECTED_IMAGE_MAX_NUMBER = 18;

    /**
     * Window in milliseconds within which getSelectedImage hands back the cached bitmap instead of
     * decoding again.
     */
    public static final int CHECKING_TIME_FOR_DUPLICATED_REQUEST = 1000;
    /**
     * Time in milliseconds of the last decode in getSelectedImage; shared by all callers and only
     * changed inside that synchronized method.
     */
    public static long sRequestedTimeToGetBitmap;

    /**
     * Only a stored "true", in any letter case, gives true; an unset, empty or other value gives
     * false.
     */
    public static boolean isRandomDisplay(final Context context) {
        String result = ClockFaceUtils.getSharedPreference(context,
                PREF_NAME_RANDOM_IMAGE_SHARED_PREFERENCES, PREF_KEY_SELECTED_RANDOM_DISPLAY);
        Log.d(TAG, "isRandomDisplay result = " + result);
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        if ("true".equalsIgnoreCase(result)) {
            return true;
        } else {
            return false;
        }
    }

    public static void setRandomDisplay(final Context context, final boolean selectedRandomDisplay) {
        Log.d(TAG, "setRandomDisplay selectedRandomDisplay = " + selectedRandomDisplay);
        ClockFaceUtils.setSharedPreference(context, PREF_NAME_RANDOM_IMAGE_SHARED_PREFERENCES,
                PREF_KEY_SELECTED_RANDOM_DISPLAY, selectedRandomDisplay? "true" : "false");
    }

    /**
     * An unset or empty count reads as 0, which makes getSavedImagesUriList return an empty list.
     */
    public static int getSavedImagesNumber(final Context context) {
        String numberString = ClockFaceUtils.getSharedPreference(context,
                PREF_NAME_RANDOM_IMAGE_SHARED_PREFERENCES, PREF_KEY_SELECTED_IMAGE_NUMBER);
        int number = 0;
        if (!TextUtils.isEmpty(numberString)) {
            number = Integer.valueOf(numberString);
        }
        Log.d(TAG, "getSavedImagesNumber = " + number);
        return number;
    }

    /**
     * Reads keys PREF_KEY_SELECTED_IMAGE_0 up to the stored count minus one, so keys at or above
     * the count are ignored even if they still hold URIs.
     */
    public static ArrayList<Uri> getSavedImagesUriList(final Context context) {
        int numberOfImages = getSavedImagesNumber(context);
        ArrayList<Uri> imageList = new ArrayList<>();
        for (int i = 0; i < numberOfImages; i++) {
            imageList.add(Uri.parse(ClockFaceUtils.getSharedPreference(
                    context,
                    PREF_NAME_RANDOM_IMAGE_SHARED_PREFERENCES,
                    PREF_KEY_SELECTED_IMAGE_ + String.valueOf(i))));
        }
        Log.d(TAG, "loadSavedAllImagesPathList size = " + imageList.size());
        return imageList;
    }

    /**
     * Rewrites the index keys from 0 and then stores how many were written; an entry whose string
     * is empty stops the loop, so later entries are dropped.
     */
    public static void saveSelectedImages(final Context context,
                                          final ArrayList<Uri> selectedImages) {
        int savedImageNumbers = 0;
        for (Uri selectedImage : selectedImages) {
            if (TextUtils.isEmpty(selectedImage.toString())) {
                Log.d(TAG, "saveSelectedImages savedImageNumbers selectedImage is null");
                break;
            }
            Log.d(TAG, "saveSelectedImages index = " + savedImageNumbers + " / " + selectedImage);
            // The index advances only when the write succeeds, so stored keys stay contiguous and
            // a failed write is overwritten by the next URI.
            if (ClockFaceUtils.setSharedPreference(
                    context,
                    PREF_NAME_RANDOM_IMAGE_SHARED_PREFERENCES,
                    PREF_KEY_SELECTED_IMAGE_ + String.valueOf(savedImageNumbers),
                    selectedImage.toString())) {
                savedImageNumbers++;
            }
        }
        // The count is written last; with 3 URIs saved it becomes "3" and readers see keys 0 to 2.
        ClockFaceUtils.setSharedPreference(context,
                PREF_NAME_RANDOM_IMAGE_SHARED_PREFERENCES,
                PREF_KEY_SELECTED_IMAGE_NUMBER, String.valueOf(savedImageNumbers));
        Log.d(TAG, "saveSelectedImages savedImageNumbers size = " + savedImageNumbers);
    }

    /**
     * Reads the first column of the first row from the provider; a null or empty cursor or any
     * exception leaves the result at 0.
     */
    public static int getSavedImageNumberUsingProvider(final Context context) {
        int result = 0;
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(
                    "content://com.samsung.android.app.clockface.provider/clock_face/random_clock_saved_image_number");
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getInt(0);

                Log.d(TAG, "getSavedImageNumberUsingProvider : " + result);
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
     * Last bitmap decoded by getSelectedImage, reused across calls and threads until replaced.
     */
    public static Bitmap sPreloadedBitmapImage;

    /**
     * The first call decodes and stamps the time; later calls within 1000 ms return the cached
     * bitmap whatever the index, e.g. index 2 then index 5 400 ms apart both get index 2's bitmap,
     * while a call 1500 ms later decodes index 5 and restarts the window.
     */
    public static synchronized Bitmap getSelectedImage(final Context context, final int index) {
        if (sPreloadedBitmapImage == null) {
            sPreloadedBitmapImage = ImageUtils.getBitmap(context,
                    loadSavedImageUriUsingProvider(context, index));
            sRequestedTimeToGetBitmap = System.currentTimeMillis();

            Log.d(TAG, "getSelectedImage sPreloadedBitmapImage is null = " + sRequestedTimeToGetBitmap);
            return sPreloadedBitmapImage;
        } else {
            long currentTime = System.currentTimeMillis();
            // Requests arriving in quick succession reuse the bitmap loaded last
            if ((currentTime-sRequestedTimeToGetBitmap) < CHECKING_TIME_FOR_DUPLICATED_REQUEST) {
                Log.d(TAG, "getSelectedImage duplicated request = " + sRequestedTimeToGetBitmap);
                return sPreloadedBitmapImage;
            } else {
                sPreloadedBitmapImage = ImageUtils.getBitmap(context,
                        loadSavedImageUriUsingProvider(context, index));
                sRequestedTimeToGetBitmap = System.currentTimeMillis();

                Log.d(TAG, "getSelectedImage replace sPreloadedBitmapImage = " + sRequestedTimeToGetBitmap);
                return sPreloadedBitmapImage;
            }
        }
    }

    /**
     * Returns the bitmap for the first URI in the provider's list, or null when that list is
     * empty.
     */
    public static synchronized Bitmap getRandomImageFromOriginal(final Context context) {
        ArrayList<Uri> savedAllImageList = loadSavedImageUriListUsingProvider(context);
        int savedImageNumber = savedAllImageList.size();
        if (savedImageNumber > 0) {
            return ImageUtils.getBitmap(context, savedAllImageList.get(0));
        } else {
            Log.d(TAG, "getRandomImageFromOriginal savedImageNumber <= 0");
            return null;
        }
    }

    /**
     * Picks a uniform index in 0 to count minus one from the provider's count, then decodes the
     * cached copy instead of the source URI; null when the count is 0.
     */
    public static synchronized Bitmap getRandomImageFromCopies(final Context context) {
        int savedImageNumber = getSavedImageNumberUsingProvider(context);
        if (savedImageNumber > 0) {
            Uri randomUri = loadSavedImageUriUsingProvider(
                    context, (new Random()).nextInt(savedImageNumber));
            String fileName = randomUri.toString().substring(randomUri.toString().lastIndexOf("/")+1);
            return ImageUtils.getBitmapFromFilePath(
                    context.getExternalCacheDir() + "/" + fileName);
        } else {
            Log.d(TAG, "getRandomImageFromCopies savedImageNumber <= 0");
            return null;
        }
    }

    /**
     * Same file-name mapping as getRandomImageFromCopies for a given index; an index outside the
     * provider list throws IndexOutOfBoundsException from the list lookup.
     */
    public static synchronized Bitmap getSelectedImageFromLocal(final Context context, final int index) {
        Uri uri = loadSavedImageUriUsingProvider(context, index);
        String fileName = uri.toString().substring(uri.toString().lastIndexOf("/")+1);
        return ImageUtils.getBitmapFromFilePath(context.getExternalCacheDir() + "/" + fileName);
    }

    /**
     * Queries the whole list on each call and returns one entry, so callers must pass an index
     * below the list size.
     */
    private static Uri loadSavedImageUriUsingProvider(final Context context, final int index) {
        ArrayList<Uri> savedAllImageList = loadSavedImageUriListUsingProvider(context);
        return savedAllImageList.get(index);
    }

    /**
     * Collects column 0 of every row as a URI, in cursor order; a null cursor or a caught
     * exception gives an empty or partial list.
     */
    public static ArrayList<Uri> loadSavedImageUriListUsingProvider(final Context context) {
        ArrayList<Uri> imageList = new ArrayList<>();
        Uri databaseUri = Uri.parse(
                "content://com.samsung.android.app.clockface.provider/clock_face/random_clock_saved_image_uri_list");
        Cursor cursor = context.getContentResolver().query(databaseUri, null, null, null, null);
        try {
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            imageList.add(Uri.parse(cursor.getString(0)));
                            cursor.moveToNext();
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d(TAG, "loadSavedImageUriListUsingProvider size : " + imageList.size());
        return imageList;
    }

    public static Intent getMultipleSelectionGalleryIntent(final Context context) {
        Intent intent = new Intent("com.samsung.intent.action.MULTIPLE_PICK",
                MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        // Tells the picker to allow at most SELECTED_IMAGE_MAX_NUMBER (18) items; the type limits
        // it to images.
        intent.putExtra("pick-max-item", SELECTED_IMAGE_MAX_NUMBER);
        intent.setType("image/*");
        return intent;
    }

    /**
     * Takes the "selectedItems" URI list from a picker result and hands it to the provider's
     * "save_selected_image_list" method; storing is left to the provider.
     */
    public static void saveSelectedImagesUsingProvider(final Context context, final Intent data) {
        if (data == null || data.getExtras() == null) {
            Log.d(TAG, "saveSelectedImagesUsingProvider data is null");
            return;
        }
        // A null intent, null extras or a missing list all return without calling the provider.
        ArrayList<Uri> imageUris = data.getExtras().getParcelableArrayList("selectedItems");
        if (imageUris == null) {
            Log.d(TAG, "saveSelectedImagesUsingProvider imageUris is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("selectedItems", imageUris);
        context.getContentResolver().call(
                Uri.parse("content://com.samsung.android.app.clockface.provider"),
                "save_selected_image_list",
                null,
                bundle);
    }

    /**
     * Removes one entry and rewrites all keys through saveSelectedImages, so later entries shift
     * down; e.g. 4 images, delete index 1, gives keys 0 to 2 and count 3.
     */
    public static void deleteSelectedImages(final Context context, final int deleteIndex) {
        ArrayList<Uri> imageList = getSavedImagesUriList(context);
        // Uses remove(int), so an index outside 0 to size minus one throws
        // IndexOutOfBoundsException.
        imageList.remove(deleteIndex);
        saveSelectedImages(context, imageList);
    }

    /**
     * Only the count is reset to 0; the index keys stay stored but are no longer read.
     */
    public static void deleteAllSelectedImages(final Context context) {
        ClockFaceUtils.setSharedPreference(context,
                PREF_NAME_RANDOM_IMAGE_SHARED_PREFERENCES,
                PREF_KEY_SELECTED_IMAGE_NUMBER, String.valueOf(0));
    }

    /**
     * Decodes each URI in the preference list and writes it as a PNG into the external cache dir
     * under the URI's last path segment.
     */
    public static void makeCopiesSelectedImages(final Context context) {
        ArrayList<Uri> imageList = getSavedImagesUriList(context);

        for (Uri uri : imageList) {
            Log.d(TAG, "makeCopiesSelectedImages uri = " + uri);
            Bitmap bitmap = ImageUtils.getBitmap(context, uri);
            if (bitmap != null) {
                String fileName = uri.toString().substring(uri.toString().lastIndexOf("/") + 1);
                Log.d(TAG, "makeCopiesSelectedImages fileName = " + fileName);
                File file = new File(context.getExternalCacheDir() + "/" + fileName);
                // An existing file with that name is kept as it is, so a copy is never refreshed
                // here.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                            // PNG is lossless, so Android ignores the quality value 80 for this
                            // format.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(TAG, "makeCopiesSelectedImages bitmap is null");
            }
        }
    }
}
