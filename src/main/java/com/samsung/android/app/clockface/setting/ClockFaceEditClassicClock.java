/*
 * Shows an edit screen for one clock face, chosen by the category and clock type in the launching
 * intent, with a preview and the option controls that face's model class supports. The controls
 * cover alignment buttons, random image order, moon hemisphere, a D-day dialog and an editable
 * memo. Each control writes its setting through a helper utility or DbHelper and then calls
 * updatePreview, which rebuilds the controls and the preview from mClockFaceInfo. init must run
 * before updatePreview, which first runs from onAttachedToWindow, because it binds the views, the
 * DbHelper and the info the preview reads. Applying saves memo or image data where the model needs
 * it and returns the category and clock type as the activity result.
 */
package com.samsung.android.app.clockface.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.app.clockface.ClockFaceFactory;
import com.samsung.android.app.clockface.ClockFaceUtils;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.database.DbHelper;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.manager.ClockFaceInfoManager;
import com.samsung.android.app.clockface.model.digital.DigitalClockFaceDdayAlarmModel;
import com.samsung.android.app.clockface.model.digital.DigitalClockFaceMemoModel;
import com.samsung.android.app.clockface.model.digital.DigitalClockFaceMoonPhaseModel;
import com.samsung.android.app.clockface.model.digital.DigitalClockFaceRandomImageModel;
import com.samsung.android.app.clockface.utils.DigitalClockFaceMemoClockUtils;
import com.samsung.android.app.clockface.utils.DigitalClockFaceRandomImageUtils;
import com.samsung.android.app.clockface.utils.DigitalMoonPhaseClockFaceUtils;
import com.samsung.android.sdk.clockface.ClockFaceConstants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ClockFaceEditClassicClock extends AppCompatActivity {

    private final static String TAG = ClockFaceEditClassicClock.class.getSimpleName();

    /**
     * Message.what code that DdayHandler passes on to handleMessage; it is the only code
     * handleMessage acts on.
     */
    private final static int SEND_DDAY_MESSAGE = 1;

    /**
     * Set to this activity in init and used as the context for utilities, dialogs and view
     * inflation.
     */
    private Context mContext;

    private ActionBar mActionBar;
    private Toolbar mToolBar;
    private ViewGroup mPreview;
    private ViewGroup mAlignButtonMenu;
    private ViewGroup mClassEditView;
    private ViewGroup mDdayButton;
    private ViewGroup mMoonPhaseContainer;
    private ViewGroup mRandomImageClockMenuContainer;
    private ImageView mLeftAlignButton;
    private ImageView mRightAlignButton;
    private ImageView mCenterAlignButton;
    /**
     * Filled in init in left, center, right order so the preview callback can loop over them and
     * mark the button whose tag matches the stored aligned type.
     */
    private ArrayList<ImageView> mAlignButtons = new ArrayList<>();
    private CheckBox mRandomImageClockRandomDisplayCheckBox;
    private CheckBox mIsNorthernHemispereCheckBox;
    /**
     * Bound only after updatePreview inflates a memo preview; until then it is null, which
     * getMemoText reports as a null memo.
     */
    private EditText mMemoEditText;
    private TextView mDebugTextView;
    private Menu mMenu;
    /**
     * Created on the first D-day button click and reused after that, so later clicks show the same
     * dialog again rather than building a new one.
     */
    private ClockFaceDdayDialog mClockFaceDdayDialog = null;

    /**
     * Starts as the AOD category and is replaced by the intent's faceCategory extra in init; it is
     * the category key for info lookups and DbHelper alignment records.
     */
    private int mCategory = ClockFaceConstants.CATEGORY_AOD;
    /**
     * Comes from the intent's faceClockType extra; a value of -1 there makes init finish the
     * activity.
     */
    private int mClockType;
    /**
     * True only for the lock screen category on a white wallpaper; the value is passed to the
     * preview factory.
     */
    private boolean isWhiteWallpaper = false;

    /**
     * The face being edited. updatePreview reassigns it from its argument, and when alignment is
     * enabled it keeps the base face rather than the aligned variant.
     */
    private ClockFaceInfo mClockFaceInfo;
    private ClockFaceInfoManager mClockFaceInfoManager;
    private DbHelper mDBHelper;
    private InputMethodManager mInputMethodManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views, listeners and lookups are set up in init, which must complete before
        // onAttachedToWindow builds the first preview.
        init();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first preview is built here, after init has bound the views it writes into.
        updatePreview(mClockFaceInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose apply_button item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.edit_classic_menu, menu);
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home finishes without setting a result, while apply_button goes through applyClock,
        // which can leave the screen open when the memo is empty. Every item returns true, so
        // unmatched items are consumed as well.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.apply_button:
                applyClock();
                break;
        }
        return true;
    }

    /**
     * Saves per-model data and closes with RESULT_OK. It returns false and keeps the screen open
     * when there is no face info, or when a memo face has no text.
     */
    private boolean applyClock() {
        if (mClockFaceInfo == null) {
            return false;
        }

        // Random image faces copy the selected images before the screen closes.
        if (mClockFaceInfo.getModelClassName().equals(
                DigitalClockFaceRandomImageModel.class.getName().trim())) {
            DigitalClockFaceRandomImageUtils.makeCopiesSelectedImages(getApplicationContext());
        }

        if (mClockFaceInfo.getModelClassName().equals(DigitalClockFaceMemoModel.class.getName().trim())) {
            Bundle memoDataInfo = new Bundle();

            String memoString = getMemoText();

            // TextUtils.isEmpty counts both null (no memo field bound yet) and an empty string as
            // empty. In either case the user sees the hint warning, no result is set and the
            // activity stays open.
            if (TextUtils.isEmpty(memoString)) {
                ClockFaceUtils.showMemoClockLimitToast(getApplicationContext(),
                        getResources().getString(R.string.memo_hint_warning_text));

                return false;
            }

            memoDataInfo.putString("memo_text", memoString);

            Log.d(TAG, "Memo text : " + memoString);

            // Scans every char of the memo, and any UTF-16 surrogate half clears the flag.
            // Surrogates appear in characters outside the Basic Multilingual Plane, such as most
            // newer emoji. Example: "Hi" keeps the flag true, while text that holds any surrogate
            // pair sets it false.
            boolean isOldEmojji = true;

            for (int cnt = 0; cnt < memoString.length(); cnt++) {
                if (Character.getType(memoString.charAt(cnt)) == Character.SURROGATE) {
                    isOldEmojji = false;
                }
            }

            // The dim setting is written as the inverse of the flag: true when a surrogate was
            // found and false otherwise. It is stored before the memo text itself is saved.
            if (isOldEmojji == false) {
                DigitalClockFaceMemoClockUtils.setNeedDimUsingProvider(
                        getApplicationContext(), true);
            } else {
                DigitalClockFaceMemoClockUtils.setNeedDimUsingProvider(
                        getApplicationContext(), false);
            }

            DigitalClockFaceMemoClockUtils.setMemoTextUsingProvider(
                    getApplicationContext(), memoDataInfo);
        }

        Intent resultIntent = new Intent();

        resultIntent.putExtra("faceCategory", mCategory);
        resultIntent.putExtra("faceClockType", mClockType);

        // The caller gets back the same category and clock type it sent.
        setResult(RESULT_OK, resultIntent);

        finish();

        return true;
    }

    /* Initialize action bar */
    protected void initActionBar() {

        // If the layout has no app bar the method returns early, so mToolBar and mActionBar stay
        // null.
        AppBarLayout appBarLayout = findViewById(R.id.clock_face_settings_toolbar);

        if (appBarLayout == null) {
            Log.d(TAG, "initActionBar appBarLayout is null");

            return;
        }

        Toolbar toolBar = appBarLayout.findViewById(R.id.toolbar);

        /**
         * Replace Toolbar to action bar
         */
        setSupportActionBar(toolBar);

        toolBar.inflateMenu(R.menu.edit_classic_menu);

        mToolBar = toolBar;

        // The support action bar exists only after setSupportActionBar above, so this lookup must
        // come after that call.
        mActionBar = this.getSupportActionBar();

        if (mActionBar == null) {
            Log.d(TAG, "initActionBar action bar is null");

            return;
        }

        mActionBar.setTitle(R.string.app_name);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        // setDisplayOptions replaces the whole option mask, so after this call only home-as-up and
        // the title stay enabled, whatever the setters above turned on.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        mActionBar.setElevation(0);

        // Starts the app bar collapsed.
        appBarLayout.setExpanded(false);

        return;
    }

    /**
     * Returns null before a memo preview has been inflated, and applyClock treats that the same as
     * empty text.
     */
    public String getMemoText() {
        return (mMemoEditText != null && mMemoEditText.getText() != null) ?
                mMemoEditText.getText().toString() : null;
    }

    /**
     * Reads the intent, resolves the face info, sets the content view and window colors, then
     * finds each option view and attaches its listener. Every view that updatePreview touches must
     * be bound here first.
     */
    private void init() {
        Intent intent = getIntent();

        // With no intent the defaults stand: the AOD category and a clock type of 0, the field's
        // default value.
        if (intent != null) {
            mCategory = intent.getIntExtra("faceCategory", ClockFaceConstants.CATEGORY_AOD);
            mClockType =
                    intent.getIntExtra("faceClockType", -1);

            if (mClockType == -1) {
                Log.e(TAG,"!!! nothing to edit !!!");
                // finish only schedules the close, so this return is what stops the rest of setup
                // from running with nothing to edit.
                finish();
                return;
            }
        }

        mContext = this;

        mClockFaceInfoManager = ClockFaceInfoManager.getInstance(this);

        // The info found for this type and category becomes the face that preview and apply work
        // on.
        mClockFaceInfo = mClockFaceInfoManager.getClockFaceInfo(mClockType, mCategory);

        mInputMethodManager = (InputMethodManager) mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        mDBHelper = new DbHelper(mContext);

        setContentView(R.layout.layout_clock_face_setting_edit_classic_clock);

        isWhiteWallpaper = ((mCategory == ClockFaceConstants.CATEGORY_LOCKSCREEN)
                && (ClockFaceUtils.isWhiteWallpaper(mContext)));

        initActionBar();

        Window window = getWindow();
        View windowdecorView = window.getDecorView();

        // The status and navigation colors set below take effect only when the window draws the
        // bar backgrounds and the status bar is not translucent, so both flags are changed first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        boolean nightMode = ClockFaceUtils.isNightModeEnabled(getApplicationContext());

        ViewGroup service_container = findViewById(
                R.id.clock_face_settings_classic_edit_container);
        service_container.setBackgroundResource(nightMode ?
                R.color.night_mode_setting_grid_container_color :
                R.color.day_mode_setting_grid_container_color);

        // In day mode, the system UI visibility is set to exactly the two light-bar flags, which
        // replaces any other visibility bits and gives dark bar icons on the day color. In night
        // mode, each light flag is cleared separately and the other bits are kept, so the icons
        // turn light on the background color.
        if (nightMode == false) {
            windowdecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            window.setStatusBarColor(
                    getApplicationContext().getColor(R.color.day_mode_setting_grid_container_color));
            window.setNavigationBarColor(
                    getApplicationContext().getColor(R.color.day_mode_setting_grid_container_color));
        } else {
            windowdecorView.setSystemUiVisibility(windowdecorView.getSystemUiVisibility() &
                    ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            windowdecorView.setSystemUiVisibility(windowdecorView.getSystemUiVisibility() &
                    ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            window.setStatusBarColor(
                    getApplicationContext().getColor(R.color.aod_setting_background_color));
            window.setNavigationBarColor(
                    getApplicationContext().getColor(R.color.aod_setting_background_color));
        }

        mClassEditView = findViewById(R.id.clock_face_setting_classic_edit);
        mPreview = findViewById(R.id.clock_face_setting_selected_clock_preview);
        mAlignButtonMenu = findViewById(R.id.clock_face_setting_align_button_menu);
        mLeftAlignButton = findViewById(R.id.clock_face_setting_align_left_button);
        mRightAlignButton = findViewById(R.id.clock_face_setting_align_right_button);
        mCenterAlignButton = findViewById(R.id.clock_face_setting_align_center_button);
        mLeftAlignButton.setOnClickListener(mAlignButtonClickListener);
        mRightAlignButton.setOnClickListener(mAlignButtonClickListener);
        mCenterAlignButton.setOnClickListener(mAlignButtonClickListener);
        // Each button's tag holds its aligned clock type, which updatePreview sets; this list only
        // drives the selection loop in the preview callback.
        mAlignButtons.add(mLeftAlignButton);
        mAlignButtons.add(mCenterAlignButton);
        mAlignButtons.add(mRightAlignButton);
        mRandomImageClockMenuContainer = findViewById(R.id.random_order_container);
        // Clicking the whole row toggles the checkbox, so the row and the box change the same
        // setting.
        mRandomImageClockMenuContainer.setOnClickListener(mRandomDisplayButtonClockListener);
        mMoonPhaseContainer = findViewById(R.id.moon_phase_container);
        mMoonPhaseContainer.setOnClickListener(mMoonPhaseClockListener);
        mRandomImageClockRandomDisplayCheckBox =
                findViewById(R.id.random_order_checkbox);
        // Writes the random display setting whenever the checked state actually changes, including
        // changes made in code by the row listener or by updatePreview.
        mRandomImageClockRandomDisplayCheckBox.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Log.d(TAG, "onCheckedChanged isChecked = " + isChecked);
                        DigitalClockFaceRandomImageUtils.setRandomDisplay(mContext, isChecked);
                    }
                });

        mIsNorthernHemispereCheckBox = findViewById(R.id.northern_checkbox);
        // Saves the hemisphere and refreshes the preview. Toggling the row reaches this listener
        // through setChecked, and so does updatePreview when the saved value differs from the box.
        mIsNorthernHemispereCheckBox.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Log.d(TAG, "northern hemisphere isChecked = " + isChecked);
                        DigitalMoonPhaseClockFaceUtils.setNorthernHemisphere(mContext, isChecked);
                        updatePreview(mClockFaceInfo);
                    }
                });
        mDebugTextView = findViewById(R.id.layout_name);
        mDdayButton = findViewById(R.id.clock_face_setting_scheduling_help);
        mDdayButton.setOnClickListener(mSchedulingButtolickListener);

    }

    /**
     * The clicked button's tag is the aligned clock type that updatePreview set. The click stores
     * that type under the face's align base type and the category, then redraws the preview.
     */
    View.OnClickListener mAlignButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mClockFaceInfo != null) {
                int alignedClockType = (int) v.getTag();
                mDBHelper.setAlignedClockType(mClockFaceInfo.getAlignBaseClockType(),
                        mCategory, alignedClockType);
                updatePreview(mClockFaceInfo);
            }
        }
    };

    View.OnClickListener mRandomDisplayButtonClockListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "mRandomDisplayButtonClockListener");
            // Flips the box and writes the new value. The checkbox listener also fires on the flip
            // and writes the same value again.
            boolean checked = mRandomImageClockRandomDisplayCheckBox.isChecked();
            if (checked == true) {
                mRandomImageClockRandomDisplayCheckBox.setChecked(false);
                DigitalClockFaceRandomImageUtils.setRandomDisplay(mContext, false);
            } else {
                mRandomImageClockRandomDisplayCheckBox.setChecked(true);
                DigitalClockFaceRandomImageUtils.setRandomDisplay(mContext, true);
            }
        }
    };

    View.OnClickListener mMoonPhaseClockListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "mMoonPhaseClockListener");
            // Flips the box and saves the new hemisphere. The flip also triggers the checkbox
            // listener, which saves again and redraws the preview.
            boolean checked = mIsNorthernHemispereCheckBox.isChecked();
            if (checked == true) {
                mIsNorthernHemispereCheckBox.setChecked(false);
                DigitalMoonPhaseClockFaceUtils.setNorthernHemisphere(mContext, false);
            } else {
                mIsNorthernHemispereCheckBox.setChecked(true);
                DigitalMoonPhaseClockFaceUtils.setNorthernHemisphere(mContext, true);
            }
        }
    };

    View.OnClickListener mSchedulingButtolickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A handler is created on every click, but only the one made when the dialog is first
            // built is handed to it.
            DdayHandler ddayHandler = new DdayHandler(ClockFaceEditClassicClock.this);
            boolean nightModeEnable = ClockFaceUtils.isNightModeEnabled(mContext);
            boolean isAodCategory = mCategory == ClockFaceConstants.CATEGORY_AOD;
            // The light dialog style is used only for a category other than AOD in day mode; AOD
            // or night mode gets the dark style. Example: lock screen in day mode gives the light
            // style.
            int themeResId = !nightModeEnable && !isAodCategory ?
                    R.style.LightClockFaceDdayDialogStyle : R.style.DarkClockFaceDdayDialogStyle;
            if (mClockFaceDdayDialog == null) {
                mClockFaceDdayDialog = new ClockFaceDdayDialog(mContext, ddayHandler,
                        themeResId, mCategory);
                mClockFaceDdayDialog.getWindow().setGravity(Gravity.CENTER);
                mClockFaceDdayDialog.setCancelable(true);
                mClockFaceDdayDialog.setCanceledOnTouchOutside(true);
                mClockFaceDdayDialog.show();
                // The positive button's enabled state is read from the dialog after show, once the
                // button exists.
                mClockFaceDdayDialog.getButton(DialogInterface.BUTTON_POSITIVE).
                        setEnabled(mClockFaceDdayDialog.isButtonEnabled());
            } else {
                // A dialog already on screen is left as it is.
                if (!mClockFaceDdayDialog.isShowing()) {
                    mClockFaceDdayDialog.show();
                    mClockFaceDdayDialog.getButton(DialogInterface.BUTTON_POSITIVE).
                            setEnabled(mClockFaceDdayDialog.isButtonEnabled());
                }
            }
        }
    };

    /**
     * Stores the argument as mClockFaceInfo, then may switch the local clockFaceInfo to the stored
     * aligned variant. The D-day, moon phase and memo checks and the rendered preview follow that
     * local value, while the align menu follows mClockFaceInfo.
     */
    private void updatePreview(ClockFaceInfo clockFaceInfo) {
        mClockFaceInfo = clockFaceInfo;

        if (mClockFaceInfo.getModelClassName()
                .equals(DigitalClockFaceRandomImageModel.class.getName().trim())) {
            mRandomImageClockMenuContainer.setVisibility(View.VISIBLE);
            boolean randomDisplay =
                    DigitalClockFaceRandomImageUtils.isRandomDisplay(mContext);
            mRandomImageClockRandomDisplayCheckBox.setChecked(randomDisplay);
        } else {
            mRandomImageClockMenuContainer.setVisibility(View.GONE);
        }

        // The aligned variant is only used for this preview; mClockFaceInfo keeps the base info
        if (mClockFaceInfo.isAlignEnabled()) {
            // Each tag carries that direction's aligned clock type, so a click can store it
            // directly.
            mLeftAlignButton.setTag(mClockFaceInfo.getAlignedClockType(ClockFaceConstants.LEFT_ALIGN));
            mRightAlignButton.setTag(mClockFaceInfo.getAlignedClockType(ClockFaceConstants.RIGHT_ALIGN));
            mCenterAlignButton.setTag(mClockFaceInfo.getAlignedClockType(ClockFaceConstants.CENTER_ALIGN));
            int alignedType = mDBHelper.getAlignedClockType(mClockFaceInfo.getAlignBaseClockType(), mCategory);
            // A stored type of -1, or a type with no matching info, leaves the base face in the
            // preview.
            if (alignedType != -1) {
                ClockFaceInfoManager manager = ClockFaceInfoManager.getInstance(mContext);
                ClockFaceInfo alignedClockFactoryInfo = manager.getClockFaceInfo(alignedType, mCategory);
                if (alignedClockFactoryInfo != null) {
                    clockFaceInfo = alignedClockFactoryInfo;
                }
            }
        }

        if (mDdayButton != null) {
            if (clockFaceInfo.getModelClassName()
                    .equals(DigitalClockFaceDdayAlarmModel.class.getName().trim())) {
                mDdayButton.setVisibility(View.VISIBLE);
            } else {
                mDdayButton.setVisibility(View.GONE);
            }
        }
        if (clockFaceInfo.getModelClassName()
                .equals(DigitalClockFaceMoonPhaseModel.class.getName().trim())) {
            mMoonPhaseContainer.setVisibility(View.VISIBLE);
            boolean isNorthernHemisphere = DigitalMoonPhaseClockFaceUtils.isNorthernHemisphere(
                    mContext);
            mIsNorthernHemispereCheckBox.setChecked(isNorthernHemisphere);
        } else {
            mMoonPhaseContainer.setVisibility(View.GONE);
        }

        final View selectedClockView = new ClockFaceFactory(clockFaceInfo,
                1,
                2).getPreview(mContext, null, isWhiteWallpaper);

        // The new preview starts transparent and fades in over 300 ms. It is placed into mPreview,
        // and the align menu is updated, when the fade starts.
        selectedClockView.setAlpha(0f);
        selectedClockView.animate().alpha(1f).setDuration(300).setListener(
                new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Detaches the view from any earlier parent, because addView throws for a
                        // view that already has one.
                        if (selectedClockView.getParent() != null) {
                            ((ViewGroup) selectedClockView.getParent())
                                    .removeView(selectedClockView);
                        }
                        if (mPreview != null) {
                            mPreview.removeAllViews();
                            mPreview.addView(selectedClockView);
                        }

                        // Menu state reads mClockFaceInfo, the base face, so a button is shown for
                        // each direction the base face supports.
                        if (mClockFaceInfo.isAlignEnabled()) {
                            mAlignButtonMenu.setVisibility(View.VISIBLE);
                            mLeftAlignButton.setVisibility(mClockFaceInfo.isLeftAlign()
                                    ? View.VISIBLE : View.GONE);
                            mCenterAlignButton.setVisibility(mClockFaceInfo.isCenterAlign()
                                    ? View.VISIBLE : View.GONE);
                            mRightAlignButton.setVisibility(mClockFaceInfo.isRightAlign()
                                    ? View.VISIBLE : View.GONE);

                            int alignBaseClockType = mClockFaceInfo.getAlignBaseClockType();
                            int alignedType = mDBHelper.getAlignedClockType(alignBaseClockType, mCategory);

                            if (alignedType != -1) {
                                // With a stored type, the button whose tag equals it is selected
                                // and every other button is cleared.
                                for (int i = 0; i < mAlignButtons.size(); ++i) {
                                    ImageView alignButton = mAlignButtons.get(i);
                                    alignButton.setSelected((int) alignButton.getTag() == alignedType);
                                }
                            }

                            // Separately, the center button is also selected when the thousands
                            // digit of alignedType is zero. Example: -1 gives -1/1000 = 0 and 0 %
                            // 10 = 0, so center is selected when nothing is stored; 12345 gives 12
                            // and then 2, so it is not.
                            if ((alignedType / 1000) % 10 == 0) {
                                mCenterAlignButton.setSelected(true);
                            }
                        } else {
                            mAlignButtonMenu.setVisibility(View.GONE);
                        }
                    }

                    public void onAnimationEnd(Animator animation) {


                        super.onAnimationEnd(animation);

                    }
                }).start();

        if (clockFaceInfo.getModelClassName().equals(
                DigitalClockFaceMemoModel.class.getName().trim())) {
            // Memo faces replace the preview content with the memo layout, and its edit field
            // becomes mMemoEditText.
            mPreview.removeAllViews();

            View.inflate(mContext, R.layout.layout_clock_face_digital_memo_preview,
                    mPreview);

            // findViewById searches the whole activity, so this finds the edit field that was just
            // inflated into mPreview.
            mMemoEditText = findViewById(R.id.common_memo_edit_area);

            // On the lock screen the memo, date and time text use the lock screen white color, and
            // the battery row is hidden.
            if (clockFaceInfo.getCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
                mMemoEditText.setTextColor(getResources().getColor(R.color.lock_white_default_color, null));

                TextView fullDate = findViewById(R.id.common_full_date);
                TextView hourMinute = findViewById(R.id.common_hour_minute);
                fullDate.setTextColor(getResources().getColor(R.color.lock_white_default_color, null));
                hourMinute.setTextColor(getResources().getColor(R.color.lock_white_default_color, null));

                findViewById(R.id.common_battery_ex_container).setVisibility(View.GONE);
            }

            mMemoEditText.addTextChangedListener(new TextWatcher() {
                String mPrev = ""; // txtView content backup
                public void afterTextChanged(Editable s) {
                    // Caps the memo at 3 lines by deleting the last character until fewer than 4
                    // lines remain, wherever the cursor was. Example: a paste that wraps to 5
                    // lines is trimmed from the end until it fits in 3. The watcher is off while
                    // trimming, so the deletes do not re-enter it.
                    if (mMemoEditText.getLineCount() >= 4) {
                        mMemoEditText.removeTextChangedListener(this);
                        while (mMemoEditText.getLineCount() >= 4) {
                            mMemoEditText.getText().delete(
                                    mMemoEditText.getText().length() -1,
                                    mMemoEditText.getText().length());
                        }
                        mMemoEditText.addTextChangedListener(this);

                        // Puts the cursor at the end of the trimmed text and shows a toast naming
                        // the 3-line limit.
                        mMemoEditText.setSelection(mMemoEditText.length());

                        String toastMsg = String.format(
                                getResources().getString(R.string.memo_maxline_text), 3);
                        ClockFaceUtils.showMemoClockLimitToast(mContext, toastMsg);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                    mPrev = s.toString();
                }

                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }
            });

            // Restores the saved memo unless it equals the hint string, so the hint still shows
            // for a memo that was never set.
            String saveMemoText = DigitalClockFaceMemoClockUtils.getSavedMemoTextUsingProvider(
                    mContext);

            if (saveMemoText != null && !saveMemoText.equals(
                    getResources().getString(R.string.memo_hint))) {
                mMemoEditText.setText(saveMemoText);
            }

            if (mPreview != null) {
                // The memo preview fades in; when the fade ends, the cursor moves to the end of
                // the text and the field takes focus.
                mPreview.setAlpha(0f);
                mPreview.animate().alpha(1f).setDuration(300).setListener(
                        new AnimatorListenerAdapter() {
                            public void onAnimationStart(Animator animation) {
                            }

                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                if (mMemoEditText != null && mMemoEditText.getText() != null) {
                                    Selection.setSelection(mMemoEditText.getText(),
                                            mMemoEditText.getText().length());

                                    mMemoEditText.requestFocus();
                                }
                            }
                        });
            }

        } else {
            // Faces other than memo hide any soft keyboard that an earlier memo preview may have
            // opened.
            mInputMethodManager.hideSoftInputFromWindow(mClassEditView.getWindowToken(), 0);
        }
    }

    /**
     * Runs for each message that reaches DdayHandler. SEND_DDAY_MESSAGE clears the saved memo text
     * by passing null to the provider and then redraws the preview; any other code is ignored.
     */
    private void handleMessage(Message message) {
        switch (message.what) {
            case SEND_DDAY_MESSAGE:
                if (mClockFaceInfo != null) {
                    DigitalClockFaceMemoClockUtils.setMemoTextUsingProvider(
                            getApplicationContext(), null);
                    updatePreview(mClockFaceInfo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity only weakly, so a queued message does not keep it in memory. A message
     * that arrives after the activity has been collected is dropped.
     */
    static class DdayHandler extends Handler {
        private final WeakReference<ClockFaceEditClassicClock> mActivity;

        DdayHandler(ClockFaceEditClassicClock activity) {
            mActivity = new WeakReference<ClockFaceEditClassicClock>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            ClockFaceEditClassicClock activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(message);
            }
        }
    }
}
