/*
 * Runs the screen that edits one custom clock face and hands the chosen clock back to the caller.
 * onCreate reads the category and clock type from the launching intent, loads the saved item list
 * and builds the edit view, the setting widgets and the layer controller, all sharing the same
 * mSavedItemList object. Widget callbacks pass item changes to the controller, except image or GIF
 * items whose rscName is "gallery"; those open a picker, and onActivityResult stores the picked
 * file and rewrites the item, or puts back the earlier predefined resource on cancel or failure.
 * Applying saves view rules and setting data and returns the saved type in the result intent.
 */
package com.samsung.android.app.clockface.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.app.clockface.ClockFaceUtils;
import com.samsung.android.app.clockface.CustomClockConstants;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.CustomClockInfo;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.app.clockface.model.custom.CustomClockFaceBaseModel;
import com.samsung.android.app.clockface.utils.ClockFaceInstanceCreator;
import com.samsung.android.app.clockface.utils.CustomClockUtils;
import com.samsung.android.app.clockface.utils.CustomSettingData;
import com.samsung.android.app.clockface.utils.CustomSettingData.FlexibleViewType;
import com.samsung.android.app.clockface.utils.CustomViewRuleData;
import com.samsung.android.app.clockface.utils.ImageUtils;
import com.samsung.android.app.clockface.widget.CustomClockEditView;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceConstants;
import com.samsung.android.sdk.clockface.ClockFaceRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClockFaceCustomEditor extends AppCompatActivity {
    private static final String TAG = ClockFaceCustomEditor.class.getSimpleName();
    private CustomLayerController mCustomLayerController;
    private CustomSettingWidgetContainer mCustomSettingWidgetContainer;
    private CustomLayerWidgetContainer mCustomLayerWidgetContainer;
    /**
     * Defaults that stay in place only when the launching intent is null; otherwise onCreate
     * overwrites both.
     */
    private int mCategory = ClockFaceConstants.CATEGORY_AOD;
    private int mClockType = 40001;
    /**
     * Replaced in onCreate by the saved list, then shared with the layer controller and edit view,
     * so in-place item edits are what saveClockInfo later writes out.
     */
    private JSONArray mSavedItemList = new JSONArray();
    private CustomClockEditView mEditView;
    /**
     * Kept in a field so the dialog's negative button can cancel it.
     */
    private AlertDialog mFinishDialog;
    /**
     * Item that last opened the image picker, kept so a cancelled or failed pick can restore its
     * predefined resource.
     */
    private JSONObject mPreviousImageObject = null;
    private JSONObject mPreviousGifObject = null;
    private CustomSettingData mCustomSettingData;
    private ClockFaceAttributes mClockFaceAttributes;
    private Bitmap mLockscreenWallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing type extra gives -1, which ends the activity here before any view is
            // inflated.
            mCategory = intent.getIntExtra("faceCategory", ClockFaceConstants.CATEGORY_AOD);
            mClockType = intent.getIntExtra("faceClockType", -1);
            if (mClockType == -1) {
                Log.e(TAG, "!!! nothing to edit !!!");
                finish();
                return;
            }
            Log.i(TAG, "onCreate Category = " + mCategory + " / ClockType = " + mClockType);

            // A null model leaves mClockFaceAttributes null, and that null is what mEditView.show
            // receives.
            final ClockFaceRequest request = new ClockFaceRequest(mClockType, mCategory, 0, 0, ClockFaceAttributes.VERSION_CODE.AZALEA);
            final ClockFaceModel instance = new ClockFaceInstanceCreator(CustomClockFaceBaseModel.class.getName())
                    .createInstance(request);
            if (instance != null) {
                mClockFaceAttributes = instance.getAttribute(getApplicationContext());
            }
            mCustomSettingData = new CustomSettingData(getApplicationContext(), String.valueOf(mClockType),
                    String.valueOf(mCategory));
            mSavedItemList = mCustomSettingData.getSavedItemList();

            Log.i(TAG, "setting item size = " + mSavedItemList.length());
        }

        setContentView(R.layout.layout_clock_face_custom_editor);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Only the lockscreen category gets a wallpaper backdrop: scaled to the square preview
        // size, then given rounded corners, and applied only if a bitmap survives all three steps.
        if (mCategory == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
            final int size = getResources().getDimensionPixelSize(R.dimen.custom_clock_edit_preview_width);
            mLockscreenWallpaper = ImageUtils.getLockscreenWallpaper(getApplicationContext(), false);
            mLockscreenWallpaper = ClockFaceUtils.getWallpaperBgBitmap(this, mLockscreenWallpaper, size, size);
            mLockscreenWallpaper = ImageUtils.getRoundedCornerBitmap(mLockscreenWallpaper,
                    getResources().getDimensionPixelSize(R.dimen.custom_clock_edit_preview_radius));
            if (mLockscreenWallpaper != null) {
                findViewById(R.id.custom_editor_editview_layout)
                        .setBackground(new BitmapDrawable(getResources(), mLockscreenWallpaper));
            }
        }

        ClockFaceUtils.setStatusBar(getApplicationContext(), getWindow());
        mEditView = findViewById(R.id.customclock_main_editview);
        // The setting widget container must exist before initLayerWidget, because the layer
        // controller is built with it.
        initCustomSettingWidget();
        initLayerWidget();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.custom_editor_menu, menu);

        // Posted to the handler so the apply item's view, created from the menu inflated above,
        // can be looked up after the current pass rather than during it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mCustomLayerController.setApplyMenuItemView(findViewById(R.id.custom_editor_apply_button));
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Up navigation goes through the same save or discard dialog as the back key.
        case android.R.id.home:
            onBackPressed();
            break;
        case R.id.custom_editor_apply_button:
            applyClock();
            break;
        }
        // Every item, even an unmatched id, is reported as handled.
        return true;
    }

    /**
     * A sample clock is never overwritten. Its edits go to a newly allocated clock type. The view
     * rules and the setting data are both saved under the same resulting type, which is then
     * returned. When no type is free, nothing is saved and -1 is returned.
     */
    private int saveClockInfo() {
        int clockType = mClockType;
        if (CustomClockInfo.isSampleCustomClock(clockType)) {
            // if sample custom clock list come in here.
            // after editing need to save into new clock type
            clockType = CustomClockInfo.getNewCustomClockType(getApplicationContext(), mCategory);
        }
        // getNewCustomClockType gives -1 when no free type is left; a non-sample clock keeps
        // mClockType and skips this path unless mClockType itself is -1.
        if (clockType == -1) {
            Toast.makeText(getApplicationContext(), R.string.myclock_tab_create_limit_text, Toast.LENGTH_SHORT).show();
            return clockType;
        }
        // Rules come from the edit view's current layout of the shared item list, so they match
        // the setting data saved just after.
        CustomViewRuleData.saveRule(getApplicationContext(), ClockFaceAttributes.VERSION_CODE.AZALEA, String.valueOf(clockType),
                String.valueOf(mCategory), mEditView.getViewRules(mSavedItemList));
        Log.d(TAG, "saveClockInfo clocktype = " + clockType + " / savedItemList = " + mSavedItemList.length());
        new CustomSettingData(getApplicationContext(), String.valueOf(clockType),
                String.valueOf(mCategory)).save(mSavedItemList);
        return clockType;
    }

    /**
     * The type saveClockInfo saves under while nothing else is saved: a sample gets the first free
     * type.
     */
    private int getSaveClockType() {
        if (CustomClockInfo.isSampleCustomClock(mClockType)) {
            return CustomClockInfo.getNewCustomClockType(getApplicationContext(), mCategory);
        }
        return mClockType;
    }

    private void applyClock() {
        // -1 means nothing was saved; the toast has already been shown and the editor stays open.
        final int clockType = saveClockInfo();
        if (clockType == -1) {
            return;
        }
        Intent intent = new Intent();
        // Uses the same extra keys onCreate reads, with the possibly new type in place of the one
        // the editor was opened with.
        intent.putExtra("faceCategory", mCategory);
        intent.putExtra("faceClockType", clockType);
        intent.putExtra("faceName", getString(R.string.custom_clock_facename));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initLayerWidget() {
        mCustomLayerWidgetContainer = findViewById(R.id.custom_layer_widget_container);
        // The controller receives the setting widget container built in initCustomSettingWidget
        // plus the shared item list and setting data.
        mCustomLayerController = new CustomLayerController(getApplicationContext(), mCustomLayerWidgetContainer,
                mEditView, mCustomSettingWidgetContainer,
                mSavedItemList, mCustomSettingData, mCategory);
        // The preview is drawn from the opened type, not from the type a save would use.
        mEditView.show(mCategory, mClockType, mClockFaceAttributes, mSavedItemList);
    }

    private void initCustomSettingWidget() {
        Log.d(TAG, "initCustomSettingWidget() ");
        mCustomSettingWidgetContainer = findViewById(R.id.custom_setting_widget_container);
        mCustomSettingWidgetContainer.setCategory(mCategory);
        mCustomSettingWidgetContainer.setCallback(new CustomSettingWidgetContainer.Callback() {
            @Override
            public void onDataUpdated(JSONObject object) {
                // A gallery request leaves the controller untouched until onActivityResult has a
                // file or restores the old resource.
                if (needToExecuteGallery(object)) {
                    return;
                }
                mCustomLayerController.onItemUpdated(object);
            }

            @Override
            public void onDataRemoved(JSONObject object) {
                mCustomLayerController.onItemRemoved(object);
            }
        });
    }

    private boolean needToExecuteGallery(JSONObject object) {
        String rsc;
        String type;
        try {
            // A missing "flexibleview_type" or "isPredefinedRsc" key lands in the catch and
            // returns false, so the update goes to the controller as usual.
            type = object.get("flexibleview_type").toString();
            boolean isDefine = object.getBoolean("isPredefinedRsc");
            Log.d(TAG, "needToExecuteGallery define = " + isDefine);
            switch (FlexibleViewType.valueOf(type)) {
            case IMAGE_0:
            case IMAGE_1:
            case IMAGE_2:
                rsc = object.getString("rscName");
                Log.d(TAG, "needToExecuteGallery IMAGE_RSC_NAME rscName = " + rsc);
                // "gallery" as rscName is the cue to pick a user image instead of a built-in
                // sticker.
                if ("gallery".equals(rsc)) {
                    mPreviousImageObject = object;
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // The request code is derived from the item's type so onActivityResult can map
                    // it back, for example IMAGE_1 to GALLERY_PICKER_REQ_IMAGE_1 and back to
                    // IMAGE_1.
                    startActivityForResult(intent,
                            CustomClockUtils.getRequestCodeFromFlexibleViewType(FlexibleViewType.valueOf(type)));
                    return true;
                }
                break;
            case GIF:
                rsc = object.getString("rscName");
                Log.d(TAG, "needToExecuteGallery GIF_RSC_NAME rscName = " + rsc);
                if ("gallery".equals(rsc)) {
                    mPreviousGifObject = object;
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                    intent.setType("image/gif");
                    // Must match the GALLERY_PICKER_REQ_GIF case in onActivityResult.
                    startActivityForResult(intent, CustomClockConstants.GALLERY_PICKER_REQ_GIF);
                    return true;
                }
                break;
            default:
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void returnPreviousImageObject() {
        try {
            // previousIndex 0 leaves the item as it is; any other index, for example 3, sets
            // rscName to getImageStickerResName(3) and marks it predefined again.
            int index = mPreviousImageObject.getInt("previousIndex");
            Log.d(TAG, "returnPreviousImageObject previousIndex = " + index);
            if (index == 0) {
                return;
            }
            mPreviousImageObject.put("isPredefinedRsc", true);
            mPreviousImageObject.put("rscName", CustomClockUtils.getImageStickerResName(index));
            // Both the controller and the widget are refreshed so the preview and the widget show
            // the restored sticker.
            mCustomLayerController.onItemUpdated(mPreviousImageObject);
            mCustomSettingWidgetContainer.showWidget(mPreviousImageObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void returnPreviousGifObject() {
        try {
            // Same restore as for images, using GIF resource names.
            int index = mPreviousGifObject.getInt("previousIndex");
            Log.d(TAG, "returnPreviousImageObject previousIndex = " + index);
            if (index == 0) {
                return;
            }
            mPreviousGifObject.put("isPredefinedRsc", true);
            mPreviousGifObject.put("rscName", CustomClockUtils.getImageGifResName(index));
            mCustomLayerController.onItemUpdated(mPreviousGifObject);
            mCustomSettingWidgetContainer.showWidget(mPreviousGifObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        switch (requestCode) {
        // still image pick for IMAGE_0 / IMAGE_1 / IMAGE_2
        case CustomClockConstants.GALLERY_PICKER_REQ_IMAGE_0:
        case CustomClockConstants.GALLERY_PICKER_REQ_IMAGE_1:
        case CustomClockConstants.GALLERY_PICKER_REQ_IMAGE_2:
            // A cancelled or failed pick restores the item that opened the picker.
            if (resultCode != Activity.RESULT_OK) {
                returnPreviousImageObject();
                return;
            }
            // An OK result with no data changes no item.
            if (data == null) {
                Log.w(TAG, "onActivityResult data is null");
                return;
            }

            final Uri galleryResultUri = data.getData();
            Log.i(TAG, "onActivityResult URI = " + galleryResultUri);
            // The request code is turned back into the item type, which with the category and save
            // type forms the still-image file name (false marks it as not a GIF).
            final FlexibleViewType type = CustomClockUtils.getFlexibleViewTypeFromRequestCode(requestCode);
            final String imageFileName = ImageUtils.getImageFileName(mCategory, getSaveClockType(), type.name(), false);
            final boolean isSucceed = ImageUtils.saveStillImageFile(getApplicationContext(), galleryResultUri,
                    imageFileName, mCategory);
            Log.i(TAG, "onActivityResult[Image] isSucceed = " + isSucceed + " imageFileName = " + imageFileName);
            // On a failed copy the item goes back to its earlier predefined sticker instead of
            // keeping "gallery".
            if (!isSucceed) {
                returnPreviousImageObject();
                return;
            }
            try {
                // Only the first item with the picked type is rewritten, then the loop stops.
                for (int i = 0; i < mSavedItemList.length(); i++) {
                    final JSONObject item = (JSONObject) mSavedItemList.get(i);
                    if (FlexibleViewType.valueOf(item.get("flexibleview_type").toString())
                            .equals(type)) {
                        item.put("isPredefinedRsc", false);
                        item.put("rscName", imageFileName);
                        // The controller receives the item after it is marked user-supplied and
                        // points at the new file.
                        mCustomLayerController.onItemUpdated(item);
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        // GIF pick
        case CustomClockConstants.GALLERY_PICKER_REQ_GIF:
            if (resultCode != Activity.RESULT_OK) {
                returnPreviousGifObject();
                return;
            }
            if (data == null) {
                Log.w(TAG, "onActivityResult data is null");
                return;
            }

            final Uri galleryGifResultUri = data.getData();
            Log.i(TAG, "onActivityResult URI = " + galleryGifResultUri);
            // The file name is built from the type saveClockInfo will save under, so clocks made
            // from one sample keep their own files.
            final String gifFileName = ImageUtils.getImageFileName(mCategory, getSaveClockType(), FlexibleViewType.GIF.name(),
                    true);
            // The callback rewrites every GIF item and pushes each one straight into the edit view
            // rather than through the controller.
            final boolean isSucceedGif = ImageUtils.saveGifImageFile(getApplicationContext(), galleryGifResultUri,
                    gifFileName, (isEncoded) -> {
                        Log.i(TAG, "onActivityResult[GIF] Consumer Result = " + isEncoded + " gifFileName = "
                                + gifFileName);
                        try {
                            for (int i = 0; i < mSavedItemList.length(); i++) {
                                final JSONObject item = (JSONObject) mSavedItemList.get(i);
                                final FlexibleViewType flexibleType = FlexibleViewType.valueOf(
                                        item.get("flexibleview_type").toString());
                                switch (flexibleType) {
                                case GIF:
                                    item.put("isPredefinedRsc", false);
                                    item.put("rscName", gifFileName);
                                    mEditView.applySettingData(item);
                                    break;
                                default:
                                    break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
            Log.i(TAG, "onActivityResult[GIF] isSucceed = " + isSucceedGif);
            // The callback and this boolean are separate results; a false return restores the
            // previous GIF item.
            if (!isSucceedGif) {
                returnPreviousGifObject();
                return;
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // A fresh dialog is built on each back press so the save button reflects the controller's
        // current state.
        mFinishDialog = createFinishDialog();
        if (mFinishDialog != null) {
            mFinishDialog.show();
        }
    }

    private AlertDialog createFinishDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.editor_finish_toast_description));
        // Not cancelable, so the user must choose save, cancel or discard.
        builder.setCancelable(false);

        // The save button is added only when the controller exists and reports a saveable state;
        // otherwise only cancel and discard are offered.
        if (mCustomLayerController != null && mCustomLayerController.canSaveState()) {
            builder.setPositiveButton(getString(R.string.editor_finish_toast_save), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    applyClock();
                }
            });
        }

        builder.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel only closes the dialog and keeps the editor open.
                mFinishDialog.cancel();
            }
        });

        builder.setNeutralButton(getString(R.string.editor_finish_toast_discard), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Discard finishes with RESULT_CANCELED and an empty intent without calling
                // saveClockInfo, so no rules or setting data are written.
                setResult(Activity.RESULT_CANCELED, new Intent());
                finish();
            }
        });

        return builder.create();
    }
}
