/*
 * Renders a digital clock face backed by images the user has picked, or an add-image prompt when
 * none are saved. getRemoteViews checks the saved image count and wires the add or delete view to
 * a broadcast PendingIntent. The intent's requestCode extra names the ClockFaceEvent action
 * wanted. When no bitmap is preloaded, it tries a copied image and then the original as the main
 * picture. Every call ends by posting a main-thread task that asks the utility class for another
 * random copy.
 */
package com.samsung.android.app.clockface.model.digital;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.app.clockface.setting.ClockFaceEvent;
import com.samsung.android.app.clockface.utils.DigitalClockFaceRandomImageUtils;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewColorRule;

public class DigitalClockFaceRandomImageModel extends ClockFaceModel {
    private static final String TAG = DigitalClockFaceRandomImageModel.class.getSimpleName();

    public DigitalClockFaceRandomImageModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
        Log.d(TAG, "DigitalClockFaceRandomImageModel");
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        Log.d(TAG, "getAttribute");
        ClockFaceAttributes attribute = super.getAttribute(context);
        attribute.addRule(new ViewColorRule(new int[] {R.id.common_hour_minute, R.id.common_full_date}));
        return attribute;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        Log.d(TAG, "get RemoteViews");
        RemoteViews remoteViews = super.getRemoteViews(context, clockFaceInfo);

        // A count of zero or below means no images are saved, so the add prompt is shown and made
        // clickable.
        int randomCount = DigitalClockFaceRandomImageUtils.getSavedImagesNumber(context);

        if(randomCount <= 0) {
            remoteViews.setViewVisibility(R.id.common_image_add_layout, View.VISIBLE);

            Intent intent = new Intent();
            intent.setAction("com.samsung.android.app.clockface.action.BroadcastFromModel");
            intent.putExtra("requestCode", ClockFaceEvent.ACTION_OPEN_MULTIPLE_SELECTION_GALLERY);

            // With request code 0 and FLAG_UPDATE_CURRENT, Android reuses a matching PendingIntent
            // and replaces its extras. FLAG_IMMUTABLE keeps whoever sends it from filling in
            // further fields.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            remoteViews.setOnClickPendingIntent(R.id.common_image_add_layout, pendingIntent);
        }
        else {
            remoteViews.setViewVisibility(R.id.common_image_add_layout, View.GONE);

            // Flag bit 2 marks a preview request, as in the other digital models. Only then is the
            // delete icon shown and wired to the delete-selected-images action.
            if ((getClockFaceRequest().getBaseRequestData().getFlag() & 2) != 0) {
                Intent removeIntent = new Intent();
                removeIntent.setAction("com.samsung.android.app.clockface.action.BroadcastFromModel");
                removeIntent.putExtra("requestCode", ClockFaceEvent.ACTION_DELETE_SELECTED_IMAGES);

                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, removeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                remoteViews.setViewVisibility(R.id.common_image_delete_icon, View.VISIBLE);
                remoteViews.setOnClickPendingIntent(R.id.common_image_delete_icon, pendingIntent);
            }

            // With no preloaded bitmap, a random copied image is tried first and the original is
            // the fallback. If both are null, the add prompt is made visible again, undoing the
            // GONE set above. When a preloaded bitmap exists, this method does not touch the main
            // image view.
            if (null == DigitalClockFaceRandomImageUtils.sPreloadedBitmapImage) {
                Bitmap image = DigitalClockFaceRandomImageUtils.getRandomImageFromCopies(context);
                if (image == null) {
                    image = DigitalClockFaceRandomImageUtils.getRandomImageFromOriginal(context);
                    if(image == null) {
                        Log.d(TAG,"originalBitmap is null");
                        remoteViews.setViewVisibility(R.id.common_image_add_layout, View.VISIBLE);
                    }
                    else {
                        // INVISIBLE, unlike GONE, hides the prompt but keeps its space in the
                        // layout.
                        remoteViews.setViewVisibility(R.id.common_image_add_layout, View.INVISIBLE);
                        remoteViews.setImageViewBitmap(R.id.common_main_image, image);
                    }
                }
                else {
                    remoteViews.setViewVisibility(R.id.common_image_add_layout, View.INVISIBLE);
                    remoteViews.setImageViewBitmap(R.id.common_main_image, image);
                }
            }
        }
        // Runs on both branches, including when no images are saved.
        prepareRandomBitmapImage(context);
        Log.d(TAG, "set RemoteViews");
        return remoteViews;
    }

    /**
     * Posting with a 0 ms delay still defers the call until the main looper finishes its current
     * message, so getRemoteViews returns first. The bitmap returned by the utility is ignored, so
     * only that call's own side effects matter.
     */
    private void prepareRandomBitmapImage(Context context)
    {
        Log.d(TAG, "prepareRandomBitmapImage");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                DigitalClockFaceRandomImageUtils.getRandomImageFromCopies(context);
            }
        }, 0);
    }
}
