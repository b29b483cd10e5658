/*
 * Static helpers for the clock face screens and widgets, with no shared instance. The digit
 * helpers split a number into decimal digits and use each digit as an index into a caller-supplied
 * array of image resources for RemoteViews. The preference helpers all check isDirectBootMode
 * first and do nothing in that state; that check caches its result in a static field. The
 * wallpaper-colour helpers form a chain: a secure setting picks a lock-screen region, the region
 * picks a colour entry, and that entry's font colour decides isWhiteWallpaper. Other helpers size
 * views, render a view to a square bitmap, crop wallpaper bitmaps and write the chosen clock type
 * to a content provider.
 */
package com.samsung.android.app.clockface;

import android.app.UiModeManager;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.utils.RefSemWallpaperColors;
import com.samsung.android.app.clockface.utils.RefSemWallpaperColorsItem;
import com.samsung.android.app.clockface.utils.RefWallpaperManager;
import com.samsung.android.sdk.clockface.ClockFaceConfigManager;
import com.samsung.android.sdk.clockface.ClockFaceConstants;
import com.samsung.android.sdk.clockface.ClockFaceProviderUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class ClockFaceUtils {
    private static final String TAG = ClockFaceUtils.class.getSimpleName();

    /**
     * Holds the last toast shown by showMemoClockLimitToast so the next call can cancel it first.
     */
    private static Toast sMemoWarningToast = null;
    /**
     * Three states: null means not yet determined, false is cached for good, and true is checked
     * again on each call.
     */
    private static Boolean sIsDirectBootMode = null;

    /**
     * Returns true only when the clock pack's minimum supported version is at or above the face's
     * version code, e.g. minimum 5 with code 3 passes, and code 6 fails.
     */
    public static boolean verifyClockPack(Context context, ClockFaceInfo clockInfo) {
        int minVersion = ClockFaceConfigManager.getMinClockFaceVersionOfClockPack(context.getApplicationContext());

        // A negative value is treated as a failed lookup, so the face is rejected.
        if (minVersion < 0) {
            return false;
        }

        return minVersion >= clockInfo.getVersionCode();
    }

    /**
     * A face is editable only when it is classic (type 60000 or more) and either has alignment
     * enabled or is one of the listed types.
     */
    public static boolean isEditableClassicClock(ClockFaceInfo clockInfo) {
        int type = clockInfo.getClockType();
        return isClassicClock(type)
                && (clockInfo.isAlignEnabled()
                || type == 60021
                || type == 60022
                || type == 60023
                || type == 60025
                || type == 60026);
    }

    /**
     * Expects exactly ten images indexed by digit value; any other length leaves the views
     * unchanged.
     */
    public static void setClockDigits(RemoteViews rv, int hour, int min, @IdRes int hourTensDigitResId, @IdRes int hourOnesDigitResId,
                                @IdRes int minTensDigitResId, @IdRes int minOnesDigitResId, int[] bitmapInt) {
        if (bitmapInt.length != 10) {
            return;
        }

        // Splits with integer division and remainder, e.g. 09:45 gives 0, 9, 4, 5, and each of
        // these picks an image by index.
        int htd = hour / 10;
        int hod = hour % 10;
        int mtd = min / 10;
        int mod = min % 10;

        rv.setImageViewResource(hourTensDigitResId, bitmapInt[htd]);
        rv.setImageViewResource(hourOnesDigitResId, bitmapInt[hod]);
        rv.setImageViewResource(minTensDigitResId, bitmapInt[mtd]);
        rv.setImageViewResource(minOnesDigitResId, bitmapInt[mod]);
    }

    /**
     * Same digit split as setClockDigits, but the array must hold eleven images; only indexes 0 to
     * 9 are read here.
     */
    public static void setClockDigitsForAlignedDigit(RemoteViews rv,
                                                     int hour, int min,
                                                     @IdRes int hourTensDigitResId,
                                                     @IdRes int hourOnesDigitResId,
                                                     @IdRes int minTensDigitResId,
                                                     @IdRes int minOnesDigitResId,
                                                     int[] bitmapInt) {

        if (bitmapInt.length != 11) {
            return;
        }

        int htd = hour / 10;
        int hod = hour % 10;
        int mtd = min / 10;
        int mod = min % 10;

        rv.setImageViewResource(hourTensDigitResId, bitmapInt[htd]);
        rv.setImageViewResource(hourOnesDigitResId, bitmapInt[hod]);
        rv.setImageViewResource(minTensDigitResId, bitmapInt[mtd]);
        rv.setImageViewResource(minOnesDigitResId, bitmapInt[mod]);
    }

    /**
     * Fills six digit views for a two-digit year, month and day from an eleven-image array; a
     * different length does nothing.
     */
    public static void setClockDateDigits(RemoteViews rv,
                                    int year, int month, int day,
                                    @IdRes int ytd, @IdRes int yod,
                                    @IdRes int mtd, @IdRes int mod,
                                    @IdRes int dtd, @IdRes int dod,
                                    int[] bitmapInt) {

        if (bitmapInt.length != 11) {
            return;
        }

        // Only the last two digits of the year are shown, e.g. 2031 becomes 31, giving tens index
        // 3 and ones index 1.
        year %= 100;
        int ytd_index = year / 10;
        // A tens digit of 1 uses the dedicated image at index 10
        ytd_index = (ytd_index == 1) ? 10 : ytd_index;

        int yod_index = year % 10;

        // Month 7 gives indexes 0 and 7; day 25 gives 2 and 5.
        int mtd_index = month / 10;
        int mod_index = month % 10;

        int dtd_index = day / 10;
        int dod_index = day % 10;

        rv.setImageViewResource(ytd, bitmapInt[ytd_index]);
        rv.setImageViewResource(yod, bitmapInt[yod_index]);
        rv.setImageViewResource(mtd, bitmapInt[mtd_index]);
        rv.setImageViewResource(mod, bitmapInt[mod_index]);
        rv.setImageViewResource(dtd, bitmapInt[dtd_index]);
        rv.setImageViewResource(dod, bitmapInt[dod_index]);
    }

    /**
     * Shows a battery level of up to 100 with an eleven-image array; the hundreds view is only
     * shown or hidden, and its image is not set here.
     */
    public static void setClockBatteryLevelDigits(RemoteViews rv,
                                                  int batteryLevel,
                                                  @IdRes int batteryLevelHundredDigitResId,
                                                  @IdRes int batteryLevelTensDigitResId,
                                                  @IdRes int batteryLevelOnesDigitResId,
                                                  int[] bitmapInt) {
        if (bitmapInt.length != 11) {
            return;
        }

        // At 100 the hundreds view is made visible and both lower digits use image 0, so 100 reads
        // as the hundreds image then 0 and 0.
        if (batteryLevel == 100) {
            rv.setViewVisibility(batteryLevelHundredDigitResId, View.VISIBLE);
            rv.setImageViewResource(batteryLevelTensDigitResId,
                    bitmapInt[0]);
            rv.setImageViewResource(batteryLevelOnesDigitResId,
                    bitmapInt[0]);
        } else {
            rv.setViewVisibility(batteryLevelHundredDigitResId, View.GONE);
            int batteryLevelTensDigit = batteryLevel / 10;
            int batteryLevelOnesDigit = batteryLevel % 10;

            rv.setImageViewResource(batteryLevelTensDigitResId,
                    bitmapInt[batteryLevelTensDigit]);
            rv.setImageViewResource(batteryLevelOnesDigitResId,
                    bitmapInt[batteryLevelOnesDigit]);
        }
    }

    /**
     * The system 12/24 setting wins when present; only "24" counts as 24-hour.
     */
    public static boolean is24HourFormat(Context context) {
        final String value = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        // With no stored setting, the locale's long time pattern decides: a pattern holding 'H',
        // such as "HH:mm:ss z", means 24-hour, while one using 'h' means 12-hour.
        if (value == null) {
            DateFormat timeFormat = DateFormat.getTimeInstance(
                    DateFormat.LONG, context.getResources().getConfiguration().getLocales().get(0));
            String format = timeFormat instanceof SimpleDateFormat
                    && ((SimpleDateFormat) timeFormat).toPattern().indexOf('H') >= 0 ? "24" : "12";
            return ("24".equals(format));
        } else {
            return ("24".equals(value));
        }
    }

    /**
     * Returns true if the launch call did not throw, false for a null context or any exception
     * such as a missing activity.
     */
    public static boolean jumpToSamsungApps(Context context) {
        if (context == null) {
            Log.e(TAG, "jumpToSamsungApps - context is null");
            return false;
        }

        Intent panelIntent = new Intent();
        String packageName = "com.sec.android.app.samsungapps";
        String className = "com.sec.android.app.samsungapps.Main";

        panelIntent.setClassName(packageName, className);
        panelIntent.putExtra("directcall", true);
        panelIntent.putExtra("CallerType", 1);
        panelIntent.putExtra("GUID", ClockFaceConstants.getHostPackageName());
        // NEW_TASK is needed because the context may not be an Activity; CLEAR_TOP reuses an
        // existing instance of the target activity.
        panelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                             Intent.FLAG_ACTIVITY_CLEAR_TOP |
                             Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        try {
            context.startActivity(panelIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Width and height come straight from the resource display metrics, so they follow the current
     * orientation.
     */
    public static Size getFullScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Size(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Direct boot here means per-user file encryption is active and the user has not yet unlocked.
     */
    public static boolean isDirectBootMode(Context context) {
        if (context == null) {
            return false;
        }

        // A cached false is final, since a user who has unlocked stays unlocked.
        if (sIsDirectBootMode != null && !sIsDirectBootMode) {
            return false;
        }

        // A null or true cache is queried again so that a later unlock is seen.
        if (sIsDirectBootMode == null || sIsDirectBootMode) {
            DevicePolicyManager dpm
                    = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
            if (dpm != null) {
                try {
                    sIsDirectBootMode = (dpm.getStorageEncryptionStatus() == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER)
                            && (!um.isUserUnlocked());
                } catch (IllegalStateException e) {
                    Log.d(TAG, "IllegalStateException e= " + e);
                }
            }
        }

        return sIsDirectBootMode != null && sIsDirectBootMode;
    }

    /**
     * Returns false for a null context, in direct boot or when the editor throws; apply() writes
     * to disk asynchronously, so true only means the change was queued.
     */
    public static boolean setSharedPreference(Context context, String name, String key, String value) {
        if (context == null) {
            Log.d(TAG, "setSharedPreference context is null.");
            return false;
        }

        // Credential-protected storage, where these preferences live, cannot be used before
        // unlock, so direct boot skips the write.
        if (isDirectBootMode(context)) {
            Log.d(TAG, "setSharedPreference direct boot mode.");
            return false;
        }

        Log.d(TAG, "setSharedPreference name: " + name + " , key: " + key + " , value: " + value);

        try {
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.apply();
            return true;
        } catch (IllegalStateException e) {
            Log.e(TAG, "setSharedPreference IllegalStateException " + e.toString());
        }

        return false;
    }

    /**
     * Returns null for a null context, in direct boot, for a missing key or on any exception, so
     * callers cannot tell these cases apart.
     */
    public static String getSharedPreference(Context context, String name, String key) {
        if (context == null) {
            Log.d(TAG, "getSharedPreference context is null.");
            return null;
        }

        if (isDirectBootMode(context)) {
            Log.d(TAG, "getSharedPreference direct boot mode.");
            return null;
        }

        Log.d(TAG, "getSharedPreference name: " + name + " , key: " + key);

        try {
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            return sp.getString(key, null);
        } catch (Exception e) {
            Log.e(TAG, "getSharedPreference IllegalStateException " + e.toString());
        }

        return null;
    }

    /**
     * Removes the key with commit(), which writes synchronously, unlike the apply() used by
     * setSharedPreference.
     */
    public static void deleteSharedPreference(Context context, String name, String key) {
        if (context == null) {
            Log.d(TAG, "deleteSharedPreference context is null.");
            return;
        }

        if (isDirectBootMode(context)) {
            Log.d(TAG, "deleteSharedPreference direct boot mode.");
            return;
        }

        Log.d(TAG, "deleteSharedPreference name: " + name + " , key: " + key);

        try {
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            sp.edit().remove(key).commit();
        } catch (Exception e) {
            Log.e(TAG, "deleteSharedPreference exception " + e.toString());
        }
    }

    /**
     * True only when night mode is set to YES; AUTO and CUSTOM modes count as not enabled.
     */
    public static boolean isNightModeEnabled(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null
                && uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
    }

    /**
     * Cancels any toast still on screen so rapid calls replace the message instead of queueing
     * several.
     */
    public static void showMemoClockLimitToast(Context context, String msg) {
        if (sMemoWarningToast != null) {
            sMemoWarningToast.cancel();
        }
        sMemoWarningToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        sMemoWarningToast.show();
    }

    /**
     * Only LinearLayout, FrameLayout and RelativeLayout parents are handled; a detached view or
     * any other parent type is left unchanged.
     */
    public static void setWidth(View view, int width) {
        if (view == null || view.getParent() == null) {
            return;
        }

        // These three layout classes do not extend one another, so at most one branch runs, and
        // the cast matches that parent.
        if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams lParam = (LinearLayout.LayoutParams) view.getLayoutParams();
            lParam.width = width;
            view.setLayoutParams(lParam);
        }
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams lParam = (FrameLayout.LayoutParams) view.getLayoutParams();
            lParam.width = width;
            view.setLayoutParams(lParam);
        }
        if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lParam = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lParam.width = width;
            view.setLayoutParams(lParam);
        }
    }

    /**
     * Same rules as setWidth, applied to height.
     */
    public static void setHeight(View view, int height) {
        if (view == null || view.getParent() == null) {
            return;
        }

        if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams lParam = (LinearLayout.LayoutParams) view.getLayoutParams();
            lParam.height = height;
            view.setLayoutParams(lParam);
        }
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams lParam = (FrameLayout.LayoutParams) view.getLayoutParams();
            lParam.height = height;
            view.setLayoutParams(lParam);
        }
        if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lParam = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lParam.height = height;
            view.setLayoutParams(lParam);
        }
    }

    /**
     * Measures the view within the display's short side by long side, then draws it centred in a
     * square bitmap; the view's tree is cleared afterwards, so it must not be reused.
     */
    public static Bitmap convertToBitmap(@NonNull Context context, @NonNull View view) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point displayPoint = new Point();
        display.getSize(displayPoint);

        // Short and long sides are taken regardless of rotation, so the limits are the same in
        // portrait and landscape.
        int displayWidth = Math.min(displayPoint.x, displayPoint.y);
        int displayHeight = Math.max(displayPoint.x, displayPoint.y);

        // Copies the configuration's layout direction so right-to-left locales are laid out
        // correctly before measuring.
        view.setLayoutDirection(context.getResources().getConfiguration().getLayoutDirection());

        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(displayWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(displayHeight, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache(true);
        view.setDrawingCacheEnabled(false);
        int width = view.getMeasuredWidth(), height = view.getMeasuredHeight();
        // The square's side is the larger measured side, e.g. a 300x200 view gives a 300x300
        // bitmap.
        int renderWidth = height < width ? width : height;

        Bitmap bitmap = Bitmap.createBitmap(renderWidth, renderWidth, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Centres the content; for 300x200 the shift is (0, 50), leaving equal transparent bands
        // above and below.
        canvas.translate((float) (renderWidth - width) / 2, (float) (renderWidth - height) / 2);
        view.draw(canvas);
        view.destroyDrawingCache();
        // Runs after drawing, because it removes images, backgrounds and children from the view.
        clearViewTreeMemory(view);
        return bitmap;
    }

    /**
     * Walks the tree depth first, dropping the click listener, typeface, image bitmap, foreground
     * and background of each view, then removing each group's children.
     */
    public static void clearViewTreeMemory(View root) {
        if (root == null) {
            return;
        }

        try {
            // Exceptions from this call are ignored so the rest of the cleanup still runs.
            root.setOnClickListener(null);
        } catch (Exception e) {

        }

        if (root instanceof TextView) {
            ((TextView) root).setTypeface(null);
        }

        if (root instanceof ImageView) {
            ((ImageView) root).setImageBitmap(null);
        }

        root.setForeground(null);
        root.setBackground(null);

        if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) root;

            // Children are cleared before removeAllViews runs, since removing them first would
            // leave nothing to walk.
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                clearViewTreeMemory(vg.getChildAt(i));
            }

            try {
                vg.removeAllViews();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Reads the lock-screen image wallpaper for the requested orientation from the keyguard
     * content provider; returns null for a null context or when decoding throws IOException.
     */
    public static Bitmap getKeyguardImageWallpaperBitmap(Context context, boolean isLandscape) {
        if (context == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder("content://com.android.systemui.keyguard.image");
        sb.append((isLandscape)? "/landscape" : "/portrait");
        sb.append("?type=wallpaper");

        ImageDecoder.Source source = ImageDecoder.createSource(context.getContentResolver(), Uri.parse(sb.toString()));
        Bitmap outBitmap = null;
        try {
            outBitmap = ImageDecoder.decodeBitmap(source);
        } catch(IOException e) {
            Log.e(TAG, "getKeyguardImageWallpaperBitmap: " + e.getMessage());
        }

        return outBitmap;
    }

    /**
     * Crops the source to the background view's aspect ratio; it returns the source unchanged when
     * the view is larger than the source in either side or has a zero side.
     */
    public static Bitmap getWallpaperBgBitmap(Context context, Bitmap srcBitmap, int bgViewWidth, int bgViewHeight) {
        if (context == null) {
            Log.e(TAG, "getWallpaperBgDrawable, null context");
            return null;
        }

        if (srcBitmap == null) {
            Log.e(TAG, "getWallpaperBgDrawable, wrong bitmap");
            return null;
        }

        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();

        Bitmap bgBitmap = srcBitmap;
        Log.i(TAG, "bgViewWidth = " + bgViewWidth + ", bgViewHeight = " + bgViewHeight + ", srcWidth = " + srcWidth + ", srcHeight = " + srcHeight);

        Point displayRealSize = new Point();
        WindowManager wm = context.getSystemService(WindowManager.class);
        wm.getDefaultDisplay().getRealSize(displayRealSize);

        // The zero checks keep the divisions below from dividing by zero.
        if (bgViewWidth <= srcWidth && bgViewHeight <= srcHeight &&
                bgViewHeight != 0 && bgViewWidth != 0) {
            // For a wide or square source the full height is kept and a centred strip is cut, e.g.
            // 2000x1000 source and 800x600 view give width 800*1000/600 = 1333, start 333, crop
            // 1333x1000.
            if (srcWidth >= srcHeight) {
                int baseCutWidth = bgViewWidth * srcHeight / bgViewHeight;
                int bgStartX = 0;
                if (srcWidth > baseCutWidth) {
                    bgStartX = (srcWidth - baseCutWidth) / 2;
                }
                // Math.min keeps the crop inside the source when rounding makes the computed width
                // larger.
                bgBitmap = Bitmap.createBitmap(srcBitmap, bgStartX, 0, Math.min(baseCutWidth, srcBitmap.getWidth()), srcHeight);
            } else {
                // For a tall source the full width is kept and the top part is cut, e.g. 1000x2000
                // source and 500x400 view give height 400*1000/500 = 800, crop 1000x800 from the
                // top.
                int baseCutHeight = bgViewHeight * srcWidth / bgViewWidth;

                bgBitmap =  Bitmap.createBitmap(srcBitmap, 0, 0, srcWidth, Math.min(baseCutHeight, srcBitmap.getHeight()));
            }
        }

        return bgBitmap;
    }

    /**
     * Colours both system bars with the intro background and picks light or dark bar icons from
     * the night mode state.
     */
    public static void setStatusBar(Context context, Window window){
        View decorView = window.getDecorView();

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // This flag is required for setStatusBarColor and setNavigationBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (isNightModeEnabled(context)) {
            // In night mode only the two light-bar bits are cleared, keeping any other visibility
            // flags.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            // Outside night mode the whole visibility value is replaced, so other flags set
            // earlier are dropped.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        window.setStatusBarColor(context.getColor(R.color.custom_clock_intro_bg));
        window.setNavigationBarColor(context.getColor(R.color.custom_clock_intro_bg));
    }

    /**
     * True when the font colour of the lock wallpaper region under the face widget equals 1.
     */
    public static boolean isWhiteWallpaper(Context context) {
        if (context == null) {
            return false;
        }

        boolean isWhiteWallpaper = false;
        int wallpaperPosition = getWallpaperColorsPosition(context);
        if (getLockWallpaperFontColor(context, wallpaperPosition) == 1){
            isWhiteWallpaper = true;
        }
        return isWhiteWallpaper;
    }

    /**
     * Returns the font colour of the lock wallpaper colour entry for the given region.
     */
    private static int getLockWallpaperFontColor(Context context, int position) {
        Object colorsItem = getLockWallpaperColorsItem(context, position);
        return RefSemWallpaperColorsItem.get().getFontColor(colorsItem);
    }

    /**
     * Through the reflection helpers, fetches the lock wallpaper's colour set and picks the entry
     * for the given region.
     */
    private static Object getLockWallpaperColorsItem(Context context, int which) {
        WallpaperManager wpm = (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
        Object semWallpaperColors = RefWallpaperManager.get().semGetWallpaperColors(wpm, RefWallpaperManager.get().FLAG_LOCK);
        return RefSemWallpaperColors.get().get(semWallpaperColors, which);
    }

    /**
     * Maps the face widget area setting to a wallpaper region: 2 gives the background, 3 the lower
     * body, and 1 or any other value the upper body.
     */
    private static int getWallpaperColorsPosition(Context context) {
        if (context == null) {
            return RefSemWallpaperColors.get().LOCKSCREEN_BODY_TOP;
        }

        int wallpaperPosition;

        switch (getFaceWidgetAreaOnLockScreen(context)) {
            case 2:
                wallpaperPosition = RefSemWallpaperColors.get().LOCKSCREEN_BACKGROUND;
                break;

            case 3:
                wallpaperPosition = RefSemWallpaperColors.get().LOCKSCREEN_BODY_BOTTOM;
                break;

            case 1:
            default:
                wallpaperPosition = RefSemWallpaperColors.get().LOCKSCREEN_BODY_TOP;
                break;
        }

        return wallpaperPosition;
    }

    /**
     * Returns 1 when the secure setting is absent.
     */
    private static int getFaceWidgetAreaOnLockScreen(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "lockstar_facewidget_area", 1);
    }

    /**
     * Only the lock screen and AOD categories are handled: each writes the type to its own
     * provider and then votes the face up; other categories do nothing.
     */
    public static void applyClockTypeToClockStyle(Context context, int category, int clocktype) {
        Log.i(TAG, "applyClockTypeToClockStyle category " +  category + " clocktype = " + clocktype);
        try {
            if (ClockFaceConstants.CATEGORY_LOCKSCREEN == category) {
                ContentValues values = new ContentValues();
                values.put("lock_clock_type", clocktype);
                context.getContentResolver().update(
                        Uri.parse("content://com.samsung.android.app.clockpack.provider/lock_settings/lock_clock_type"),
                        values,
                        null,
                        null);
                ClockFaceProviderUtils.voteUpClockFace(
                        context, clocktype, ClockFaceConstants.CATEGORY_LOCKSCREEN);
                Log.i(TAG, "changeToDefaultClockType sent LOCK_SCREEN");
            } else if (ClockFaceConstants.CATEGORY_AOD == category) {
                ContentValues values = new ContentValues();
                values.put("aod_clock_type", clocktype);
                context.getContentResolver().update(
                        Uri.parse("content://com.samsung.android.app.aodservice.provider/settings/aod_clock_type"),
                        values,
                        null,
                        null);
                ClockFaceProviderUtils.voteUpClockFace(
                        context, clocktype, ClockFaceConstants.CATEGORY_AOD);
                Log.i(TAG, "changeToDefaultClockType sent AOD");
            }
        } catch (Exception e) {
            Log.i(TAG, "applyClockTypeToClockStyle exception = " + e);
        }
    }

    /**
     * Reads a boolean flag from the host package's manifest metadata; a missing package, missing
     * metadata (null bundle) or missing key all give false.
     */
    public static boolean isSupportClockfacePreview(Context context) {
        boolean isPreviewSupported = false;
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(ClockFaceConstants.getHostPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            isPreviewSupported = metaData.getBoolean(ClockStyleConstants.META_DATA_CLOCKFACE_PREVIEW, false);
            Log.d(TAG, "isSupportClockfacePreview " + ' ' + " = " + isPreviewSupported);
        } catch (Exception e) {
            Log.d(TAG, "getClockProviderVersion: exception = " + e);
        }
        return isPreviewSupported;
    }

    /**
     * Type numbers of 60000 and above are classic clocks.
     */
    public static boolean isClassicClock(int type) {
        return type >= 60000;
    }
}
