/*
 * Loads, downsizes, rounds, rotates and stores images for clock faces, and dims colors for the AOD
 * category. Uris with the content scheme are read through the ContentResolver, and any other Uri
 * is read through its path, both in getBitmap and in the orientation lookup. saveStillImageFile
 * reads only the bounds, decodes at a power-of-two sample size, scales to fit 960x720, applies the
 * EXIF rotation and writes a PNG through saveBitmap. getImageFileName and getImageFilePath build
 * the names of files in the app's files directory. The only shared state is the cached lock screen
 * wallpaper, which getLockscreenWallpaper fills lazily.
 */
package com.samsung.android.app.clockface.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.widget.ImageView;

import com.samsung.android.app.clockface.ClockFaceUtils;
import com.samsung.android.app.clockface.R;
import com.samsung.android.sdk.clockface.ClockFaceConstants;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.Consumer;

public class ImageUtils {
    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * The box that saved still images are fitted into; the height alone also caps the bitmaps
     * returned by the two loaders below.
     */
    private static final int MAX_BITMAP_WIDTH = 960;
    private static final int MAX_BITMAP_HEIGHT = 720;
    /**
     * 960 * 720 = 691,200 pixels.
     */
    private static final int MAX_BITMAP_AREA = MAX_BITMAP_WIDTH * MAX_BITMAP_HEIGHT;

    /**
     * isGUITestMode reports only whether a file exists at this path.
     */
    private static final String TARGET_PATH_GUI_TEST = Environment.getDataDirectory().getPath() + File.separator
            + "local/tmp/go_to_aod_jinie.test";

    /**
     * A static cache shared by all callers and written only by getLockscreenWallpaper.
     */
    private static Bitmap sLockscreenWallpaper = null;

    /**
     * Decodes the full image through MediaStore, then scales it to exactly MAX_BITMAP_HEIGHT,
     * keeping the aspect ratio, only when it is taller than that. Width is not checked, so a wide,
     * short image comes back unchanged. Example: 4000x3000 gives a width of 4000*720/3000 = 960,
     * so the result is 960x720. Returns null when decoding yields null or anything throws.
     */
    public static Bitmap getBitmapFromFileUri(Context context,Uri uri) {
        try {
            int height, width;
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            if (bitmap == null) {
                Log.d(TAG, "getBitmapFromFileUri bitmap is null");
                return null;
            }

            height = bitmap.getHeight();
            width = bitmap.getWidth();
            if (height <= MAX_BITMAP_HEIGHT) {
                return bitmap;
            }
            Bitmap scaledBitmap = null;
            // Each pass scales the original bitmap and yields a height of exactly
            // MAX_BITMAP_HEIGHT, so the loop ends after one pass.
            while ( height > MAX_BITMAP_HEIGHT) {
                Log.d(TAG, "getBitmapFromFileUri height = " + height);
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, width * MAX_BITMAP_HEIGHT / height, MAX_BITMAP_HEIGHT, true);
                height = scaledBitmap.getHeight();
                width = scaledBitmap.getWidth();
            }

            return scaledBitmap;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Applies the same height cap as getBitmapFromFileUri, decoding from a file path instead. When
     * decodeFile returns null, getHeight throws, and the catch logs it and returns null.
     */
    public static Bitmap getBitmapFromFilePath(String filePath) {
        try {
            int height, width;
            Log.d(TAG, "getBitmapFromFileUri filePath = " + filePath);
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);

            height = bitmap.getHeight();
            width = bitmap.getWidth();
            if (height <= MAX_BITMAP_HEIGHT) {
                return bitmap;
            }
            Bitmap scaledBitmap = null;
            while ( height > MAX_BITMAP_HEIGHT) {
                Log.d(TAG, "getBitmapFromFileUri height = " + height);

                scaledBitmap = Bitmap.createScaledBitmap(bitmap, width * MAX_BITMAP_HEIGHT / height, MAX_BITMAP_HEIGHT, true);
                height = scaledBitmap.getHeight();
                width = scaledBitmap.getWidth();
            }
            return scaledBitmap;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks the loader by Uri scheme, then masks the corners with the radius from
     * image_outline_radius. Returns null when the loader fails or anything throws, so callers need
     * no exception handling.
     */
    public static Bitmap getBitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            Bitmap sourceBitmap;
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                Log.d(TAG, "getBitmap getBitmapFileFromFileUri = " + uri);
                sourceBitmap = getBitmapFromFileUri(context, uri);
            } else {
                String filePath = uri.getPath();
                Log.d(TAG, "getBitmap getBitmapFromFilePath = " + filePath);
                sourceBitmap = getBitmapFromFilePath(filePath);
            }
            if (sourceBitmap == null) {
                Log.d(TAG, "getBitmap bitmap is null");
            } else {
                int maskRadius = context.getResources().getDimensionPixelSize(R.dimen.image_outline_radius);
                Log.d(TAG, "getBitmap bitmap size = " + sourceBitmap.getWidth() + " * " + sourceBitmap.getHeight() + " / maskRadius = " + maskRadius);

                bitmap = getRoundedCornerBitmap(sourceBitmap, maskRadius);

            }
        } catch (Exception e) {
            Log.d(TAG, "getBitmap exception : " + e);
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG to the files-directory path built from targetFileName, replacing
     * any file already there. PNG is lossless, so the quality argument 100 has no effect. Any
     * exception, including one from a null bitmap, is logged and turned into false.
     */
    public static boolean saveBitmap(Context context, String targetFileName, Bitmap bitmap) {

        targetFileName = getImageFilePath(context, targetFileName);
        Log.i(TAG, "saveBitmap targetFileName = " + targetFileName);

        try (FileOutputStream out = new FileOutputStream(targetFileName)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            Log.i(TAG, "saveBitmap file = " + bitmap.getHeight() + " x " + bitmap.getWidth());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "saveBitmap Exception = " + e);
            return false;
        }
        return true;
    }

    /**
     * Builds "aod_" for the AOD category and "lockscreen_" for every other category, followed by
     * the id and an underscore; AOD with id 3 gives "aod_3_". Every name from getImageFileName
     * begins with the same prefix.
     */
    public static String getImageFilePrefixName(int imageSourceType, int clockFaceId) {
        String targetFileName = "";

        if (imageSourceType == ClockFaceConstants.CATEGORY_AOD) {
            targetFileName = "aod_";
        } else {
            targetFileName = "lockscreen_";
        }
        targetFileName = targetFileName + String.valueOf(clockFaceId) + "_";
        return targetFileName;
    }

    /**
     * Appends the asset name and extension to the prefix from getImageFilePrefixName; lock screen,
     * id 12, asset "bg" and not GIF gives "lockscreen_12_bg.png".
     */
    public static String getImageFileName(int imageSourceType, int clockFaceId, String assetName, boolean isGIF) {
        String targetFileName = "";

        if (imageSourceType == ClockFaceConstants.CATEGORY_AOD) {
            targetFileName = "aod_";
        } else {
            targetFileName = "lockscreen_";
        }

        targetFileName = targetFileName + String.valueOf(clockFaceId) + "_";
        targetFileName = targetFileName + assetName + (isGIF ? ".gif" : ".png");
        return targetFileName;
    }

    /**
     * Resolves a bare file name against the app-private files directory; saveBitmap and
     * saveGifImageFile both pass their names through here.
     */
    public static String getImageFilePath(Context context, String targetFileName) {
        targetFileName = context.getFilesDir().getAbsolutePath() + "/" + targetFileName;
        return targetFileName;
    }

    /**
     * Uses the first external media directory when the platform lists any, and the fixed default
     * path otherwise. saveBitmapAsFile repeats this choice inline.
     */
    public static String getPublicMediaFolder(Context context) {
        String publicMediaPath = "/storage/emulated/0/Android/media/com.samsung.android.app.clockface/files";
        File[] externalMediaDirs = context.getExternalMediaDirs();
        if (externalMediaDirs.length > 0) {
            publicMediaPath = externalMediaDirs[0].getAbsolutePath();
        }
        return publicMediaPath;
    }

    public static boolean saveStillImageFile(Context context, Uri fileUri, String targetFileName, int slimmingFactor) {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("getImageThumbnail: ");
        long start = System.currentTimeMillis();

        // The first pass decodes bounds only, filling outWidth and outHeight without allocating
        // pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        String filePath = null;

        try (InputStream is = context.getContentResolver().openInputStream(fileUri)) {
            // Read the bounds from the Uri stream first
            BitmapFactory.decodeStream(is, null, options);
            // A bounds decode that fails leaves both sizes at -1.
            if (options.outWidth == -1 || options.outHeight == -1) {
                // Fall back to the file path behind the Uri
                filePath = getFilePathFromUri(context, fileUri);
                BitmapFactory.decodeFile(filePath, options);
                if (options.outWidth == -1 || options.outHeight == -1) {
                    return false;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "saveStillImageFile error = " + e);
            return false;
        }

        double bitmapWidth = options.outWidth;
        double bitmapHeight = options.outHeight;
        // This is -1 when reading fails; rotateByDegree rotates only for positive values, so the
        // image is then saved unrotated.
        int rotationDegree = getBitmapOrientation(context, fileUri);
        logBuilder.append(" rotationDegree : ").append(rotationDegree);
        logBuilder.append(", bitmapSize : ").append(bitmapWidth).append(" / ").append(bitmapHeight);

        // Example 4000x3000: calculateInSampleSize gives 4, and resizeRatio is max(4000/960,
        // 3000/720) = 4.17.
        int sampleSize = calculateInSampleSize(options, MAX_BITMAP_WIDTH, MAX_BITMAP_HEIGHT);
        double resizeRatio = Math.max(bitmapWidth / MAX_BITMAP_WIDTH, bitmapHeight / MAX_BITMAP_HEIGHT);
        // An image already inside the box ends with resizeRatio 1, so it is never enlarged.
        if (resizeRatio < 1) {
            if (bitmapWidth * bitmapHeight > MAX_BITMAP_AREA) {
                resizeRatio = Math.sqrt(bitmapWidth * bitmapHeight / MAX_BITMAP_AREA);
            } else {
                resizeRatio = 1;
            }
        }

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // Takes the larger of the two power-of-two estimates; for 4000x3000 both are 4, so the
        // decode yields 1000x750.
        decodeOptions.inSampleSize = Math.max(getPowerOfTwoForSampleRatio(resizeRatio), sampleSize);
        logBuilder.append(" sampleSize:").append(decodeOptions.inSampleSize);
        decodeOptions.inDither = false;
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = null;

        // When the stream gave no bounds, decode from the MediaStore file path found above instead
        // of reopening the stream.
        if (filePath != null) {
            bitmap = BitmapFactory.decodeFile(filePath, decodeOptions);
        } else {
            try (InputStream is = context.getContentResolver().openInputStream(fileUri)) {
                bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
            } catch (IOException e) {
                Log.e(TAG, "saveStillImageFile error = " + e);
                return false;
            }
        }

        if (bitmap == null) {
            return false;
        }

        // The target size comes from the original dimensions, not the sampled ones: 4000x3000
        // divided by 4.17 is 960x720, scaled down from the 1000x750 decode.
        bitmapWidth /= resizeRatio;
        bitmapHeight /= resizeRatio;
        logBuilder.append(" resize to : ").append((int) bitmapWidth).append(" x ").append((int) bitmapHeight);

        // With a ratio of exactly 1 the decode is used at its own size and no scaled copy is made.
        if (Double.compare(resizeRatio, 1) != 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) bitmapWidth, (int) bitmapHeight, true);
        }

        logBuilder.append(" imageLoaded : ").append(System.currentTimeMillis() - start);
        logBuilder.append(" w=").append(bitmap.getWidth()).append(" h=").append(bitmap.getHeight());
        Log.i(TAG, logBuilder.toString());

        // Rotation comes last, so an image rotated by 90 or 270 degrees is stored with width and
        // height swapped, for example 720x960.
        return saveBitmap(context, targetFileName, rotateByDegree(rotationDegree, bitmap));
    }

    /**
     * Sizes the GIF to the custom clock drawing dimensions and writes it under the files directory
     * through GIFEncodingHelper. The return value and the handling of postEncoding are those of
     * startAGIFEncoding.
     */
    public static boolean saveGifImageFile(Context context, Uri fileUri, String targetFileName, Consumer<Boolean> postEncoding) {
        Size encodingSize = new Size(context.getResources().getDimensionPixelOffset(R.dimen.custom_clock_drawing_main_width),
                                     context.getResources().getDimensionPixelOffset(R.dimen.custom_clock_drawing_main_height));
        targetFileName = getImageFilePath(context, targetFileName);
        GIFEncodingHelper gifEncodingHelper = new GIFEncodingHelper(context, fileUri, encodingSize, targetFileName);
        Log.d(TAG, "saveGifImageFile filePath = " + targetFileName);
        return gifEncodingHelper.startAGIFEncoding(postEncoding);
    }

    /**
     * Returns 0, 90, 180 or 270, or -1 if reading the Uri throws. Content Uris are read through a
     * file descriptor; other Uris pass their decoded path.
     */
    private static int getBitmapOrientation(Context context, Uri fileUri) {
        int rotation = -1;
        try {
            if (ContentResolver.SCHEME_CONTENT.equals(fileUri.getScheme())) {
                // content Uri: read the EXIF data through a file descriptor
                ParcelFileDescriptor parcelFileDescriptor =
                        context.getContentResolver().openFileDescriptor(fileUri, "r");
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                rotation = getBitmapOrientation(ImageUtils.getExifInterface(fileDescriptor));
                parcelFileDescriptor.close();
            } else {
                rotation = getBitmapOrientation(ImageUtils.getExifInterface(fileUri.getPath()));
            }
        } catch (Exception e) {
            Log.e(TAG, "getBitmapOrientation: " + e.getMessage());
            rotation = -1;
        }
        return rotation;
    }

    /**
     * Builds an ExifInterface from a FileDescriptor or a path String. Any other type, or an
     * IOException, gives null, which getBitmapOrientation(ExifInterface) turns into 0.
     */
    private static ExifInterface getExifInterface(Object src) {
        ExifInterface exif = null;
        try {
            if (src instanceof FileDescriptor) {
                exif = new ExifInterface((FileDescriptor) src);
            } else if (src instanceof String) {
                exif = new ExifInterface((String) src);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exif;
    }

    /**
     * Maps the EXIF orientation tag to degrees. Missing data, undefined and normal give 0, and
     * mirrored or transposed values fall to the default and also give 0, since only pure rotations
     * are handled.
     */
    private static int getBitmapOrientation(ExifInterface exif) {
        if (exif == null) {
            Log.e(TAG, "getBitmapOrientation: exif is NULL");
            return 0;
        }

        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        switch (orientation) {
            case ExifInterface.ORIENTATION_UNDEFINED:
            case ExifInterface.ORIENTATION_NORMAL:
                orientation = 0;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                orientation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                orientation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                orientation = 270;
                break;
            default:
                Log.w(TAG, "getBitmapOrientation : this orientation tag is not supported " + orientation);
                orientation = 0;
                break;
        }
        return orientation;
    }

    /**
     * Rotates through a filtered matrix copy. When a new bitmap is made the input is recycled, so
     * the caller must not use the passed bitmap afterwards. An orientation of 0 or below returns
     * the input as it is.
     */
    private static Bitmap rotateByDegree(int orientation, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        if (orientation > 0) {
            Bitmap rotatedBitmap = null;
            Matrix m = new Matrix();
            m.setRotate(orientation);
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            if (bitmap != rotatedBitmap) {
                bitmap.recycle();
            }
            bitmap = rotatedBitmap;
        }
        return bitmap;
    }

    /**
     * Rounds the ratio down to a power of two: 4.17 gives 4 and 3.5 gives 2. Anything below 1
     * floors to 0, for which highestOneBit gives 0, and that is raised to 1.
     */
    private static int getPowerOfTwoForSampleRatio(double ratio) {
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0) {
            return 1;
        } else {
            return k;
        }
    }

    /**
     * Example with 960x720 requested: 4000x3000 halves to 2000x1500, doubling goes from 1 to 2 to
     * 4, and it stops once 1500/4 = 375 drops below 720, giving 4. Another example: 1920x1080
     * halves to 960x540, and 540 is already below 720, giving 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Reads the MediaStore DATA column for the Uri; null when the query returns no row or no such
     * column.
     */
    private static String getFilePathFromUri(Context context, Uri uri) {
        String filePath = null;
        String[] columns = {MediaStore.Images.Media.DATA};

        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
            // The column index is checked first because getColumnIndex gives -1 for a column the
            // provider lacks.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(columns[0]) != -1) {
                filePath = cursor.getString(cursor.getColumnIndex(columns[0]));
            }
        }

        Log.i(TAG, "filePath = " + filePath);
        return filePath;
    }

    /**
     * True when the MIME type from the ContentResolver contains "gif", such as "image/gif"; a null
     * type gives false.
     */
    public static boolean isGif(Context context, Uri uri) {
        String resType = context.getContentResolver().getType(uri);
        Log.i(TAG, "isGif() : resType = " + resType);

        if (resType != null && resType.contains("gif")) {
            return true;
        }
        return false;
    }

    /**
     * Writes a PNG to the public media folder, chosen as in getPublicMediaFolder. The millisecond
     * timestamp in the name makes each call create a new file rather than replace one. Failures
     * are only logged.
     */
    public static void saveBitmapAsFile(Context context, Bitmap bitmap, String fileName) {
        String publicMediaPath = "/storage/emulated/0/Android/media/com.samsung.android.app.clockface/files";
        File[] externalMediaDirs = context.getExternalMediaDirs();
        if (externalMediaDirs.length > 0) {
            publicMediaPath = externalMediaDirs[0].getAbsolutePath();
        }

        String targetFileName;
        try {
            targetFileName = publicMediaPath + "/" + fileName + "_" + System.currentTimeMillis() + ".png";
            try (FileOutputStream fos = new FileOutputStream(targetFileName)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            Log.i(TAG, "saved Bitmap to file = " + targetFileName);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "saved Bitmap to file Exception = " + e);
        }
    }

    /**
     * Looks up a drawable by name. "icons_24_none" returns -1 without any lookup, and a name with
     * no match gives 0 from getIdentifier, so both 0 and -1 mean no drawable.
     */
    public static int getImageResourceId(Context context, String resourceFileName) {
        int resourceID = -1;
        if (TextUtils.equals(resourceFileName, "icons_24_none")) return resourceID;

        try {
            resourceID = context.getResources().getIdentifier(resourceFileName, "drawable",
                    context.getPackageName());
        } catch (Exception e) {
            Log.e(TAG, "getImageResourceId exception : " + e);
        }
        Log.i(TAG, "getImageResourceId resourceFileName : " + resourceFileName + " resourceID =  " + resourceID);

        return resourceID;
    }

    /**
     * Does the same lookup in the raw resource type, with no special name; 0 means not found, and
     * -1 only follows an exception.
     */
    public static int getGifResourceId(Context context, String resourceFileName) {
        int resourceID = -1;
        try {
            resourceID = context.getResources().getIdentifier(resourceFileName, "raw",
                    context.getPackageName());
        } catch (Exception e) {
            Log.e(TAG, "getGifResourceId exception : " + e);
        }
        Log.i(TAG, "getGifResourceId resourceFileName : " + resourceFileName + " resourceID =  " + resourceID);

        return resourceID;
    }

    /**
     * For every category except lock screen, caps the brightest channel, weighted by alpha, at 114
     * by scaling red, green and blue by one ratio; alpha is kept. Example: alpha 128 with red 255
     * weighs round(255*128/255) = 128, the ratio is 114/128 = 0.89, and red becomes 227. Colors at
     * or below the cap come back unchanged.
     */
    public static int getToneDownedImageColor(int color, int type) {
        if (type == ClockFaceConstants.CATEGORY_LOCKSCREEN) return color;

        int strokeAlpha = Color.alpha(color);
        int red = Color.red(color), green = Color.green(color), blue = Color.blue(color);
        int colorHighest = Math.max(red, Math.max(green, blue));
        int originStrokeHighest = Math.round(colorHighest * (strokeAlpha / 255f));
        int clockColorThreshold = 114;

        if (originStrokeHighest > clockColorThreshold) {
            float ratio = clockColorThreshold / (float) originStrokeHighest;
            red = Math.round(red * ratio);
            green = Math.round(green * ratio);
            blue = Math.round(blue * ratio);
            color = Color.argb(strokeAlpha, red, green, blue);
        }
        return color;
    }

    /**
     * Applies the same dimming as getToneDownedImageColor with a cap of 204. Example: opaque (255,
     * 128, 0) weighs 255, the ratio is 0.8, and the result is (204, 102, 0).
     */
    public static int getToneDownedColor(int color, int type) {
        if (type == ClockFaceConstants.CATEGORY_LOCKSCREEN) return color;

        int strokeAlpha = Color.alpha(color);
        int red = Color.red(color), green = Color.green(color), blue = Color.blue(color);
        int colorHighest = Math.max(red, Math.max(green, blue));
        int originStrokeHighest = Math.round(colorHighest * (strokeAlpha / 255f));
        int clockColorThreshold = 204;

        if (originStrokeHighest > clockColorThreshold) {
            float ratio = clockColorThreshold / (float) originStrokeHighest;
            red = Math.round(red * ratio);
            green = Math.round(green * ratio);
            blue = Math.round(blue * ratio);
            color = Color.argb(strokeAlpha, red, green, blue);
        }
        return color;
    }

    /**
     * Dims each pixel in place with getToneDownedImageColor and returns the same object, so the
     * bitmap must be mutable, because setPixel throws on an immutable one. The cost is one
     * getPixel and one setPixel per pixel.
     */
    public static Bitmap getToneDownedBitmap(Bitmap bitmap, int type) {
        if (bitmap == null) {
            Log.e(TAG, "getToneDownedBitmap bitmap is null");
            return null;
        }

        for (int i = 0; i < bitmap.getHeight(); i++) {
            for (int j = 0; j < bitmap.getWidth(); j++) {
                bitmap.setPixel(j, i, getToneDownedImageColor(bitmap.getPixel(j, i), type));
            }
        }
        return bitmap;
    }

    /**
     * Decodes an asset; a missing asset or any decode failure gives null, and the stream is closed
     * in every case.
     */
    public static Bitmap loadBitmapFromAssets(Context context, String assetFileName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(assetFileName);
            return BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static boolean isGUITestMode() {
        return new File(TARGET_PATH_GUI_TEST).exists();
    }

    /**
     * Loads the wallpaper on first use or when bUpdate is true, and reuses it otherwise. A null
     * result is retried on the next call, because the null check triggers another load.
     */
    public static Bitmap getLockscreenWallpaper(Context context, boolean bUpdate) {
        if (sLockscreenWallpaper == null || bUpdate) {
            sLockscreenWallpaper =  ClockFaceUtils.getKeyguardImageWallpaperBitmap(context, false);
        }

        return  sLockscreenWallpaper;
    }

    /**
     * Returns a new ARGB_8888 bitmap whose corners, of radius pixels, are transparent; the input
     * is only copied, never changed.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float pixels) {
        if (bitmap == null) {
            return null;
        }

        Bitmap src = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff000000;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setColor(color);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        // SRC_IN keeps source pixels only where the black rounded rectangle was drawn, so
        // everything outside it stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);

        return output;
    }

    /**
     * Gives alpha as a fraction: 0x80 gives 128/255 = 0.502.
     */
    public static float getAlphaFromEditView(int color) {
        return (float) Color.alpha(color) / (float) 0xFF;
    }

    /**
     * Gives alpha as the raw 0 to 255 value, unlike getAlphaFromEditView.
     */
    public static int getAlphaFromBaseModel(int color) {
        return Color.alpha(color);
    }

    public static void applyGrayColorFilter(ImageView imageView, float alpha, int type) {
        Log.i(TAG, "applyColorFilter  = " + imageView + " / grayLevel = " + alpha + " / category = " + type);
        // For any category other than AOD, the view's current filter is left as it is.
        if (type != ClockFaceConstants.CATEGORY_AOD) return;

        if (imageView != null && imageView instanceof ImageView) {
            // alpha is read on a 0 to 255 scale; 128 scales red, green and blue to about half
            // brightness, the alpha row copies alpha unchanged, and all offsets are 0.
            float a = alpha / 255;
            float[] cm = new float[] {
                    1 * a, 0, 0, 0, 0 * a,
                    0, 1 * a, 0, 0, 0 * a,
                    0, 0, 1 * a, 0, 0 * a,
                    0, 0, 0, 1f, 0,
            };
            imageView.setColorFilter(new ColorMatrixColorFilter(cm));
        }
    }
}
