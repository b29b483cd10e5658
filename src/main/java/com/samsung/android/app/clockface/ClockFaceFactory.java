/*
 * Builds the content of one clock face, either as data for a remote renderer or as a preview
 * rendered here. Each public entry point unwraps the given context, has a fresh model created from
 * the face info's model class name and the request, and reads remote views and attributes from it.
 * getClockFaceInfoBundle packs these for sending, while getPreview inflates the remote views
 * locally and replays the attribute actions on them with preview values; getThumbnailBitmap draws
 * that preview into a bitmap. The animated-image fields are filled during getPreview and keep the
 * first decoded bitmap for later calls on the same instance.
 */
package com.samsung.android.app.clockface;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.app.clockface.utils.ClockFaceInstanceCreator;
import com.samsung.android.app.clockface.utils.ImageUtils;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceConstants;
import com.samsung.android.sdk.clockface.ClockFaceContents;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.request.BaseRequestData;
import com.samsung.android.sdk.clockface.rule.AbsRule;
import com.samsung.android.sdk.clockface.rule.ViewPropertyAnimatorRule;
import com.samsung.android.sdk.clockface.rule.action.Action;
import com.samsung.android.sdk.clockface.rule.action.BatteryAction;
import com.samsung.android.sdk.clockface.rule.action.ColorAction;
import com.samsung.android.sdk.clockface.rule.action.TimeAction;
import com.samsung.android.sdk.clockface.rule.action.ViewAnimatedImageAction;
import com.samsung.android.sdk.clockface.rule.action.ViewGenerateAction;
import com.samsung.android.sdk.clockface.rule.action.ViewInflateAction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ClockFaceFactory {
    private static final String TAG = ClockFaceFactory.class.getSimpleName();

    /**
     * Source of the model class name, clock type, category and version code used by the
     * constructors and by the model.
     */
    private final ClockFaceInfo mClockFaceInfo;
    /**
     * State and flag come from the constructor arguments or, with the request constructor, from
     * the request's base data.
     */
    private final int mFaceState;
    private final int mFlag;
    private final ClockFaceRequest mRequest;

    /**
     * Raw bytes of the animated image last read by handleViewAnimatedImageAction, decoded into
     * mFirstFrameImage.
     */
    private byte[] mAnimatedData;
    /**
     * Cached decoded bitmap; once set, later showAnimatedImage calls reuse it even if
     * mAnimatedData has been replaced.
     */
    private Bitmap mFirstFrameImage = null;
    /**
     * Target view taken from the first animated-image action; a null value is only logged.
     */
    private ImageView mAnimatedImageView;

    /**
     * Builds a new request from the face info's type, category and version code plus the given
     * state and flag, so the model sees the same values as these fields.
     */
    public ClockFaceFactory(@NonNull ClockFaceInfo clockFaceInfo, int state, int flag) {
        this.mClockFaceInfo = clockFaceInfo;
        this.mFaceState = state;
        this.mFlag = flag;
        this.mRequest = new ClockFaceRequest(mClockFaceInfo.getClockType(), mClockFaceInfo.getCategory(), mFaceState, mFlag, mClockFaceInfo.getVersionCode());
    }

    /**
     * Takes an existing request as is; when it carries no base request data, state and flag both
     * fall back to 0.
     */
    public ClockFaceFactory(@NonNull ClockFaceInfo clockFaceInfo, ClockFaceRequest clockFaceRequest) {
        this.mClockFaceInfo = clockFaceInfo;
        this.mRequest = clockFaceRequest;

        BaseRequestData baseRequestData = mRequest.getBaseRequestData();
        if (baseRequestData != null) {
            mFaceState = baseRequestData.getState();
            mFlag = baseRequestData.getFlag();
        } else {
            mFaceState = 0;
            mFlag = 0;
        }
    }

    /**
     * Used by the service: remote views and attributes come from the same model instance and are
     * wrapped as ClockFaceContents. The flag test needs every bit of FLAG_FACE_NO_ANIM to be
     * present in mFlag, not just any of them.
     */
    ClockFaceContents getClockFaceInfoBundle(Context mainContext) {
        Context context = unwrapContext(mainContext);
        ClockFaceModel model = getProperClockFaceModel();
        RemoteViews remoteViews = model.getRemoteViews(context, mClockFaceInfo);
        ClockFaceAttributes attribute = model.getAttribute(context);

        // With flag bit 1 set, property animations run without delay or duration
        if ((mFlag & ClockFaceConstants.FLAG_FACE_NO_ANIM) == ClockFaceConstants.FLAG_FACE_NO_ANIM) {
            // The rules are changed in place on the attribute object that is packed below, so the
            // returned contents carry the zero timings.
            List<AbsRule> ruleList = attribute.getRuleSet().getRules();
            for (AbsRule rule : ruleList) {
                if (rule instanceof ViewPropertyAnimatorRule) {
                    ViewPropertyAnimatorRule targetRule = (ViewPropertyAnimatorRule) rule;
                    targetRule.setDelay(0);
                    targetRule.setDuration(0);
                }
            }
        }
        return new ClockFaceContents.Builder().setRemoteViews(remoteViews).setAttributes(attribute).build();
    }

    /**
     * Get ClockFace attribute information
     * @param context context
     * @return ClockFaceAttributes
     */
    public ClockFaceAttributes getClockFaceAttributes(Context context){
        // Reads attributes from a freshly created model; unlike getClockFaceInfoBundle, the
        // no-animation flag is not applied to this result.
        context = unwrapContext(context);
        return getProperClockFaceModel().getAttribute(context);
    }

    /**
     * Applies the remote views into a new FrameLayout, then runs the inflate, battery, time and
     * color actions on the inflated views with preview values, scales and grays generated views,
     * and loads the first animated image. The FrameLayout parent is returned, not the inflated
     * view.
     */
    public View getPreview(Context mainContext, TimeAction.DateTimeInfo dateTimeInfo, boolean clockCheckWhiteColor) {
        Context context = unwrapContext(mainContext);
        ClockFaceModel model = getProperClockFaceModel();
        // Set before getRemoteViews and getAttribute so this model instance can use it;
        // dateTimeInfo may be null, as getThumbnailBitmap passes.
        model.setPreviewDateTimeInfo(dateTimeInfo);

        FrameLayout parent = new FrameLayout(context);
        RemoteViews remoteViews = model.getRemoteViews(context, mClockFaceInfo);
        // Applying with a null parent inflates without attaching; the view is added to the
        // FrameLayout next so inflate actions can search from the parent.
        View inflatedView = remoteViews.apply(context, null);
        parent.addView(inflatedView);

        ClockFaceAttributes attribute = model.getAttribute(context);
        if (attribute.getRuleSet() != null) {
            List<ViewInflateAction> viewInflateActionList = attribute.getViewInflateActions();
            // Each action looks up its target under parent before apply, which receives null here
            // as with every action in this preview.
            for (ViewInflateAction action : viewInflateActionList) {
                action.findView(parent);
                action.apply(null);
            }
        }

        ArrayList<BatteryAction> batteryActions = new ArrayList<>();
        batteryActions.clear();
        batteryActions.addAll(attribute.getBatteryActions());
        // Each battery action gets fixed preview values instead of the device's battery state.
        for (final BatteryAction action : batteryActions) {
            action.setCurrentBatteryInfo(-1, -1, 84, -1, 0);
            action.apply(null);
        }

        ArrayList<Action> timeActions = new ArrayList<>();
        timeActions.clear();
        timeActions.addAll(attribute.getTimeActions());
        // Every entry is cast to TimeAction, so the list is expected to hold only those; each gets
        // the model's preview date-time.
        for (Action action : timeActions) {
            TimeAction targetAction = (TimeAction) action;
            targetAction.setDateTimeInfo(model.getPreviewDateTimeInfo(context));
            targetAction.apply(null);
        }

        int color;
        // Category 2 uses the lock screen colors
        if (mClockFaceInfo.getCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            // Example: a lock screen face with clockCheckWhiteColor true gets
            // lock_white_default_color; any other category ignores the flag and gets
            // aod_default_color.
            color = clockCheckWhiteColor? context.getColor(R.color.lock_white_default_color) : context.getColor(R.color.lock_default_color);
        } else {
            color = context.getColor(R.color.aod_default_color);
        }

        ArrayList<ColorAction> colorActions = new ArrayList<>();
        colorActions.clear();
        colorActions.addAll(attribute.getColorActions());
        // Targets that are not Views are skipped. One View can match several target types, e.g. an
        // ImageView with a background gets both its image and its background filtered.
        for (ColorAction action : colorActions) {
            ArrayList<Object> colorSetTargetsList = action.getColorTargets();
            ColorAction.ColorTargetType colorSetTargetType = action.getColorTargetType();
            for (Object target : colorSetTargetsList) {
                if (target instanceof View) {
                    View targetView = (View) target;

                    if (action.isSupportedColorTargetType(ColorAction.ColorTargetType.TEXT)) {
                        if (targetView instanceof TextView) {
                            ((TextView) targetView).setTextColor(color);

                        }
                    }

                    if (action.isSupportedColorTargetType(ColorAction.ColorTargetType.IMAGE)) {
                        if (targetView instanceof ImageView) {
                            ((ImageView) targetView).setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                        }
                    }

                    Drawable bgDrawable = targetView.getBackground();
                    Drawable fgDrawable = targetView.getForeground();
                    if (action.isSupportedColorTargetType(ColorAction.ColorTargetType.BACKGROUND)) {
                        if (bgDrawable != null) {
                            // MULTIPLY keeps the drawable's shape and dark parts and tints its
                            // light parts toward the color.
                            bgDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                        }
                    }
                    if (action.isSupportedColorTargetType(ColorAction.ColorTargetType.FOREGROUND)) {
                        if (fgDrawable != null) {
                            fgDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                        }
                    }
                }
            }
        }

        ArrayList<ViewGenerateAction> viewGenerateActions = attribute.getViewGenerateActions();
        if (viewGenerateActions != null && viewGenerateActions.size() > 0) {
            // Clipping is turned on only when generated views exist, keeping them inside the
            // parent's bounds.
            parent.setClipChildren(true);
            parent.setClipToPadding(true);
            for (ViewGenerateAction action : viewGenerateActions) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // The display density is passed as the scale ratio, e.g. 2.0 on a screen with
                // twice the baseline density.
                float scaleRatio = dm.density;
                action.applyProperty(inflatedView, scaleRatio, 1.0F);
                // Still and animated generated image views get the same gray filter, chosen by the
                // action's gray level and the face category.
                if (action.getViewType() == ViewGenerateAction.ViewType.IMAGEVIEW) {
                    Log.i(TAG, "ViewGenerateAction IMAGEVIEW");
                    ImageUtils.applyGrayColorFilter((ImageView) action.getContentView(inflatedView), action.getGrayLevel(), mClockFaceInfo.getCategory());
                }
                if (action.getViewType() == ViewGenerateAction.ViewType.ANIMATED_IMAGEVIEW) {
                    Log.i(TAG, "ViewGenerateAction ANIMATED_IMAGEVIEW");
                    ImageUtils.applyGrayColorFilter((ImageView) action.getContentView(inflatedView), action.getGrayLevel(), mClockFaceInfo.getCategory());
                }
            }
        }

        ArrayList<ViewAnimatedImageAction> viewAnimatedImageActions = attribute.getViewAnimatedImageActions();
        if (viewAnimatedImageActions != null && viewAnimatedImageActions.size() > 0) {
            // Only the first animated-image action is handled; any further ones are ignored.
            handleViewAnimatedImageAction(context, viewAnimatedImageActions.get(0));
        }

        return parent;
    }

    /**
     * Loads the image bytes either from an asset of the named package, through that package's
     * Resources, or from a content URI given as the resource name, then shows the decoded image.
     * Any exception, such as a missing package or asset, is logged and the preview is returned
     * without the image.
     */
    private void handleViewAnimatedImageAction(Context context, ViewAnimatedImageAction action) {
        Log.i(TAG, "handleViewAnimatedImageAction action = " + action);
        mAnimatedImageView = action.getImageView();
        if (mAnimatedImageView == null) {
            Log.e(TAG, "handleViewImageAction AnimatedImageView is null");
        }

        try {
            InputStream inputStream;
            if (action.isClockfaceResource()) {
                String pkgName = "com.samsung.android.app.clockface";
                Log.d(TAG, "getThemeAssetFileDescriptor - pkgName = " + pkgName);

                if (TextUtils.isEmpty(pkgName)) {
                    return;
                }

                PackageManager pm = context.getPackageManager();
                Resources res = pm.getResourcesForApplication(pkgName);
                inputStream = res.getAssets().open(action.getImageResourceName());
            } else {
                Uri uri = Uri.parse(action.getImageResourceName());
                ContentResolver resolver = context.getContentResolver();
                inputStream = resolver.openInputStream(uri);
            }

            try {
                mAnimatedData = inputStreamToByte(inputStream);
            } finally {
                // The stream is closed also when reading fails, and a failure to close is just
                // printed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs only after the stream has been fully read and closed.
            showAnimatedImage();
        } catch (Exception e) {
            Log.e(TAG, "handleViewImageAction Exception = " + e);
        }
    }
    /**
     * Decodes the stored bytes only once; when decoding yields null, the view is left unchanged.
     */
    private void showAnimatedImage() {
        Log.i(TAG, "showAnimatedImage");
        if (mAnimatedData != null && mFirstFrameImage == null) {
            mFirstFrameImage = BitmapFactory.decodeByteArray(mAnimatedData, 0, mAnimatedData.length);
        }
        if (mFirstFrameImage != null) {
            Log.i(TAG, "showAnimatedImage = " + mFirstFrameImage.getHeight() + " x " + mFirstFrameImage.getWidth());
            mAnimatedImageView.setImageBitmap(mFirstFrameImage);
            mAnimatedImageView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Copies the stream in 1024-byte chunks until end of stream. A read error partway through is
     * printed and thrown, so no truncated image is taken as whole.
     */
    private byte[] inputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = -1;
        try {
            // read may return fewer than 1024 bytes and only len bytes are copied, e.g. a
            // 2500-byte stream could arrive as 1024, 1024 and 452.
            while ((len = is.read(buffer, 0, bufferSize)) != -1) {
                bytestream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        Log.i(TAG, "InputStreamTOByte = " + bytestream.size());
        return bytestream.toByteArray();
    }
    /**
     * Renders the preview with no date-time info into an ARGB_8888 bitmap sized by the view's own
     * measurement, capped by the drawing width and height dimensions.
     */
    public Bitmap getThumbnailBitmap(Context mainContext, boolean clockCheckWhiteColor) {
        mainContext = unwrapContext(mainContext);
        View previewV = getPreview(mainContext, null, clockCheckWhiteColor);

        int w = mainContext.getResources().getDimensionPixelOffset(R.dimen.custom_clock_drawing_main_width);
        int h = mainContext.getResources().getDimensionPixelOffset(R.dimen.custom_clock_drawing_main_height);
        // AT_MOST lets the view measure smaller than the bounds; the bitmap then matches the
        // smaller measured size.
        previewV.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        previewV.layout(0, 0, previewV.getMeasuredWidth(), previewV.getMeasuredHeight());
        previewV.buildDrawingCache(true);
        previewV.setDrawingCacheEnabled(false);

        // createBitmap throws on a width of 0 or less, so null is returned instead.
        if (previewV.getMeasuredWidth() <= 0) {
            return null;
        }
        Bitmap renderBitmap = Bitmap.createBitmap(previewV.getMeasuredWidth(), previewV.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        previewV.draw(new Canvas(renderBitmap));
        previewV.destroyDrawingCache();

        return renderBitmap;
    }

    /**
     * Creates a new model on every call from the class name and the request; models are not
     * shared, so settings like the preview date-time stay on the instance that received them.
     */
    private ClockFaceModel getProperClockFaceModel() {
        ClockFaceInstanceCreator creator = new ClockFaceInstanceCreator(mClockFaceInfo.getModelClassName());
        return creator.createInstance(mRequest);
    }

    /**
     * Returns the base context of a ContextWrapper such as a Service, else the application
     * context, and falls back to the given context when that is null.
     */
    private Context unwrapContext(Context mainContext) {

        Context baseContext;
        if (mainContext instanceof ContextWrapper) {
            baseContext = ((ContextWrapper) mainContext).getBaseContext();
        } else {
            baseContext = mainContext.getApplicationContext();
        }
        return baseContext != null ? baseContext : mainContext;
    }
}
