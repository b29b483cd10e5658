/*
 * Shows a live preview of the selected clock face together with the option controls that apply to
 * it: alignment buttons, a random-image toggle, a moon-hemisphere toggle, a d-day settings button
 * and an editable memo. onFinishInflate runs init, which looks up the child views and wires their
 * listeners, so the layout must contain every looked-up view. updatePreview is the hub: it records
 * the info, shows or hides each option row by model class, swaps in the stored aligned variant,
 * then builds and fades in the new preview. Listeners write preferences or the database and call
 * updatePreview again, and the d-day dialog reports back through DdayHandler, which notifies the
 * EventListener and redraws.
 */
package com.samsung.android.app.clockface.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class ClockFacePreview extends RelativeLayout {
    private static final String TAG = ClockFacePreview.class.getSimpleName();
    /**
     * handleMessage acts only on this what value; a message with any other what is ignored.
     */
    private static final int SEND_DDAY_MESSAGE = 1;

    /**
     * Holds, per base clock type and category, the aligned clock type picked with the align
     * buttons; updatePreview reads it back to choose the variant to draw.
     */
    private DbHelper mDBHelper; // database
    private ViewGroup mPreview; // preview container
    /**
     * The info last passed to updatePreview, before any aligned variant is swapped in; listeners
     * and the d-day handler redraw from it.
     */
    private ClockFaceInfo mClockFaceInfo; // clockface info
    private EventListener mEventListener;

    private ImageView mLeftAlignButton;
    private ImageView mCenterAlignButton;
    private ImageView mRightAlignButton;
    /**
     * Filled in init in the order left, center, right, and used to refresh every button's selected
     * state after a redraw.
     */
    private ArrayList<ImageView> mAlignButtons = new ArrayList<>();
    private TextView mDebugTextView;
    private ViewGroup mDdayButton; // info view of d-day clock

    private ViewGroup mAlignButtonMenu;
    private EditText mMemoEditText;
    /**
     * The context of this preview, set at init; the d-day click listener reads it.
     */
    public Context mContext;
    private InputMethodManager mInputMethodManager;

    /**
     * Used as a key in every aligned-type lookup and to pick the d-day dialog style, so
     * setCategory should run before updatePreview for the lookups to use the right category.
     */
    private int mCategory = ClockFaceConstants.CATEGORY_AOD;

    private ViewGroup mRandomImageClockMenuContainer;
    private ViewGroup mMoonPhaseContainer;

    private CheckBox mRandomImageClockRandomDisplayCheckBox;
    private CheckBox mIsNorthernHemispereCheckBox;

    /**
     * Created on the first d-day click and reused after that, so its handler, style and category
     * come from that first click.
     */
    private ClockFaceDdayDialog mClockFaceDdayDialog = null;
    public Toast mMemoWarningToast;

    public ClockFacePreview(Context context) {
        super(context, null);
    }

    public ClockFacePreview(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ClockFacePreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
    }

    /**
     * The two-argument constructor is the one layout inflation uses; init runs only here, so a
     * preview built in code without inflated children never gets its views or listeners.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Every findViewById result is used directly, so a missing id in the layout throws here. The
     * checkbox listeners store the new state at once, and the hemisphere listener also redraws the
     * preview from mClockFaceInfo.
     */
    private void init() {
        mContext = getContext();
        mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        mDBHelper = new DbHelper(getContext());
        mPreview = findViewById(R.id.clock_face_setting_selected_clock_preview);
        mAlignButtonMenu = findViewById(R.id.clock_face_setting_align_button_menu);

        mLeftAlignButton = findViewById(R.id.clock_face_setting_align_left_button);
        mRightAlignButton = findViewById(R.id.clock_face_setting_align_right_button);
        mCenterAlignButton = findViewById(R.id.clock_face_setting_align_center_button);
        mLeftAlignButton.setOnClickListener(mAlignButtonClickListener);
        mRightAlignButton.setOnClickListener(mAlignButtonClickListener);
        mCenterAlignButton.setOnClickListener(mAlignButtonClickListener);
        mAlignButtons.add(mLeftAlignButton);
        mAlignButtons.add(mCenterAlignButton);
        mAlignButtons.add(mRightAlignButton);

        mRandomImageClockMenuContainer = findViewById(R.id.random_order_container);
        mRandomImageClockMenuContainer.setOnClickListener(mRandomDisplayButtonClockListener);
        mMoonPhaseContainer = findViewById(R.id.moon_phase_container);
        mMoonPhaseContainer.setOnClickListener(mMoonPhaseClockListener);
        mRandomImageClockRandomDisplayCheckBox = findViewById(R.id.random_order_checkbox);
        mRandomImageClockRandomDisplayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, "onCheckedChanged isChecked = " + isChecked);
                DigitalClockFaceRandomImageUtils.setRandomDisplay(getContext(), isChecked);
            }
        });
        mIsNorthernHemispereCheckBox = findViewById(R.id.northern_checkbox);
        mIsNorthernHemispereCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, "northern hemisphere isChecked = " + isChecked);
                DigitalMoonPhaseClockFaceUtils.setNorthernHemisphere(getContext(), isChecked);
                updatePreview(mClockFaceInfo);
            }
        });

        mDebugTextView = findViewById(R.id.layout_name);
        mDdayButton = findViewById(R.id.clock_face_setting_scheduling_help);
        mDdayButton.setOnClickListener(mSchedulingButtolickListener);

    }

    /**
     * Only changes the value used by later lookups and clicks; nothing is redrawn here.
     */
    public void setCategory(int category) {
        mCategory = category;
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    /**
     * Each button's tag holds the aligned clock type for its side, set in updatePreview. A click
     * stores that type under the base clock type and category, and the redraw reads it back to
     * draw that variant. Clicks before any clock info is set are ignored.
     */
    View.OnClickListener mAlignButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mClockFaceInfo != null) {
                int type = (int) v.getTag();
                mDBHelper.setAlignedClockType(mClockFaceInfo.getAlignBaseClockType(),
                        mCategory, type);
                updatePreview(mClockFaceInfo);
            }
        }
    };

    /**
     * Tapping anywhere on the row flips the checkbox. setChecked fires the checkbox listener,
     * which stores the new state, and the following line stores the same value again; for example
     * checked true becomes false, and false is written.
     */
    View.OnClickListener mRandomDisplayButtonClockListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "mRandomDisplayButtonClockListener");
            if (mRandomImageClockRandomDisplayCheckBox.isChecked()) {
                mRandomImageClockRandomDisplayCheckBox.setChecked(false);
                DigitalClockFaceRandomImageUtils.setRandomDisplay(getContext(), false);
            } else {
                mRandomImageClockRandomDisplayCheckBox.setChecked(true);
                DigitalClockFaceRandomImageUtils.setRandomDisplay(getContext(), true);
            }
        }
    };

    /**
     * Flipping the checkbox here fires its change listener, which stores the hemisphere and
     * redraws the preview, so a row tap both saves and refreshes.
     */
    View.OnClickListener mMoonPhaseClockListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "mMoonPhaseClockListener");
            if (mIsNorthernHemispereCheckBox.isChecked()) {
                mIsNorthernHemispereCheckBox.setChecked(false);
                DigitalMoonPhaseClockFaceUtils.setNorthernHemisphere(getContext(), false);
            } else {
                mIsNorthernHemispereCheckBox.setChecked(true);
                DigitalMoonPhaseClockFaceUtils.setNorthernHemisphere(getContext(), true);
            }

        }
    };

    /**
     * Option rows follow the model class of the face. The random-image row is checked against the
     * passed info, while the d-day and moon rows are checked against the aligned variant when one
     * replaces it. The preview view is always built from the resolved info, and the memo face is
     * then given its own editable layout.
     */
    public void updatePreview(ClockFaceInfo clockFaceInfo) {
        mClockFaceInfo = clockFaceInfo;
        // The random-image row is shown only for that model, and its checkbox is synced from the
        // stored preference each time.
        if (clockFaceInfo.getModelClassName().equals(
                DigitalClockFaceRandomImageModel.class.getName().trim())) {
            mRandomImageClockMenuContainer.setVisibility(View.VISIBLE);
            mRandomImageClockRandomDisplayCheckBox.setChecked(DigitalClockFaceRandomImageUtils
                    .isRandomDisplay(getContext()));
        } else {
            mRandomImageClockMenuContainer.setVisibility(View.GONE);
        }
        // For align-enabled faces, each button's tag gets the clock type of its side's variant. A
        // stored choice then replaces the local info, so the checks and the factory below use that
        // variant, while mClockFaceInfo keeps the base info.
        if (clockFaceInfo.isAlignEnabled()) {
            // 1: left, 2: right, 4: center
            mLeftAlignButton.setTag(mClockFaceInfo.
                    getAlignedClockType(ClockFaceConstants.LEFT_ALIGN));
            mRightAlignButton.setTag(mClockFaceInfo.
                    getAlignedClockType(ClockFaceConstants.RIGHT_ALIGN));
            mCenterAlignButton.setTag(mClockFaceInfo.
                    getAlignedClockType(ClockFaceConstants.CENTER_ALIGN));
            int type = mDBHelper.getAlignedClockType(
                    mClockFaceInfo.getAlignBaseClockType(), mCategory);
            // -1 means no choice has been stored; then, or when the manager has no info for the
            // stored type, the passed info is kept.
            if (type != -1) {
                ClockFaceInfo info = ClockFaceInfoManager
                        .getInstance(getContext()).getClockFaceInfo(type, mCategory);
                if (info != null) {
                    clockFaceInfo = info;
                }
            }
        }
        // The d-day button is shown only when the resolved face uses the d-day alarm model.
        if (mDdayButton != null) {
            if (clockFaceInfo.getModelClassName().equals(
                    DigitalClockFaceDdayAlarmModel.class.getName().trim())) {
                mDdayButton.setVisibility(View.VISIBLE);
            } else {
                mDdayButton.setVisibility(View.GONE);
            }
        }

        // Setting the checkbox here may fire its listener, which runs a nested updatePreview with
        // the same info; that nested call sets the same value, so it goes no deeper.
        if (clockFaceInfo.getModelClassName().equals(
                DigitalClockFaceMoonPhaseModel.class.getName().trim())) {
            mMoonPhaseContainer.setVisibility(View.VISIBLE);
            mIsNorthernHemispereCheckBox.setChecked(DigitalMoonPhaseClockFaceUtils.
                    isNorthernHemisphere(getContext()));
        } else {
            mMoonPhaseContainer.setVisibility(View.GONE);
        }

        // Builds the preview view for the resolved info, passing whether the current wallpaper is
        // white.
        ClockFaceFactory factory = new ClockFaceFactory(clockFaceInfo, 1, 2);
        final View selectedClockView = factory.getPreview(getContext(), null,
                ClockFaceUtils.isWhiteWallpaper(getContext()));
        // Starts fully transparent and fades to opaque over 300 ms; the new view is put into
        // mPreview in onAnimationStart rather than here.
        selectedClockView.setAlpha(0f);
        selectedClockView.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // A view that still has a parent cannot be added to another group, so any
                        // former parent lets go of it first.
                        if (selectedClockView.getParent() != null) {
                            ((ViewGroup) selectedClockView.getParent()).removeView(selectedClockView);
                        }
                        if (mPreview != null) {
                            mPreview.removeAllViews();
                            mPreview.addView(selectedClockView);
                        }
                        // Which buttons are shown comes from the base info in mClockFaceInfo, not
                        // from the aligned variant drawn in the preview.
                        if (mClockFaceInfo.isAlignEnabled()) {
                            mAlignButtonMenu.setVisibility(View.VISIBLE);
                            mLeftAlignButton.setVisibility(mClockFaceInfo.isLeftAlign()
                                    ? View.VISIBLE : View.GONE);
                            mCenterAlignButton.setVisibility(mClockFaceInfo.isCenterAlign()
                                    ? View.VISIBLE : View.GONE);
                            mRightAlignButton.setVisibility(mClockFaceInfo.isRightAlign()
                                    ? View.VISIBLE : View.GONE);
                            int alignedType = mDBHelper.getAlignedClockType(mClockFaceInfo.
                                    getAlignBaseClockType(), mCategory);
                            // Marks as selected the button whose tag equals the stored type, and
                            // clears the others, all of them when no type is stored.
                            for (int i = 0; i < mAlignButtons.size(); i++) {
                                ImageView button = mAlignButtons.get(i);
                                button.setSelected((int) button.getTag() == alignedType);
                            }
                            // the thousands digit of the type holds the alignment, 0 means center
                            if ((alignedType / 1000) % 10 == 0) {
                                // Worked case: a stored type of 2005 gives 2 and leaves center as
                                // marked by the loop; 105 gives 0 and marks center. With no stored
                                // type, -1 / 1000 is 0 in integer division, so center is also
                                // marked.
                                mCenterAlignButton.setSelected(true);
                            }
                        } else {
                            mAlignButtonMenu.setVisibility(View.GONE);
                        }
                    }
                })
                .start();

        // For the memo model, mPreview is cleared and the memo layout is inflated into it,
        // replacing any other content in the container.
        if (clockFaceInfo.getModelClassName().equals(DigitalClockFaceMemoModel.class.getName().trim())) {
            mPreview.removeAllViews();
            inflate(getContext(), R.layout.layout_clock_face_digital_memo_preview, mPreview);
            // findViewById searches this whole layout; the edit area exists only after the memo
            // layout has been inflated into mPreview.
            mMemoEditText = findViewById(R.id.common_memo_edit_area);
            // On the lock screen, the memo, date and time text take the lock-screen white color,
            // and the battery container is hidden.
            if (clockFaceInfo.getCategory() == ClockFaceConstants.CATEGORY_LOCKSCREEN) {
                mMemoEditText.setTextColor(getResources().getColor(R.color.lock_white_default_color, null));
                TextView dateView = findViewById(R.id.common_full_date);
                TextView hourMinView = findViewById(R.id.common_hour_minute);
                dateView.setTextColor(getResources().getColor(R.color.lock_white_default_color, null));
                hourMinView.setTextColor(getResources().getColor(R.color.lock_white_default_color, null));
                View batteryExView = findViewById(R.id.common_battery_ex_container);
                batteryExView.setVisibility(GONE);
            }
            // A new watcher is attached to each newly inflated edit field, so each memo preview
            // has exactly one watcher.
            mMemoEditText.addTextChangedListener(new TextWatcher() {
                String previousString = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    previousString = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int lineCount = mMemoEditText.getLineCount();

                    // Trims characters from the end of the text until fewer than 4 lines remain,
                    // so at most 3 lines are kept, whatever the cursor position. The watcher is
                    // off while trimming, so the deletes do not call it again.
                    if (lineCount >= 4) {

                        mMemoEditText.removeTextChangedListener(this);
                        while (mMemoEditText.getLineCount() >= 4) {
                            mMemoEditText.getText().delete(mMemoEditText.getText().length() - 1,
                                    mMemoEditText.getText().length());
                        }
                        mMemoEditText.addTextChangedListener(this);
                        // Trimming can leave the cursor anywhere, so it is moved to the end before
                        // the limit message is shown.
                        mMemoEditText.setSelection(mMemoEditText.length());
                        // The limit message is formatted with the same line limit of 3 that the
                        // trimming above enforces.
                        String text = String.format(getResources().getString(R.string.memo_maxline_text), 3);
                        ClockFaceUtils.showMemoClockLimitToast(getContext(), text);
                    }

                }
            });
            // The saved memo fills the field unless it is null or equal to the hint string; in
            // those cases the field stays empty so its hint shows.
            String text = DigitalClockFaceMemoClockUtils.getSavedMemoTextUsingProvider(getContext());

            if (text != null) {
                if (!text.equals(getResources().getString(R.string.memo_hint))) {
                    mMemoEditText.setText(text);
                }
            }

            // A ViewPropertyAnimator starts on its own without start(); when the fade ends, the
            // cursor moves to the end of the memo and the field takes focus.
            if (mPreview != null) {
                //Smooth animation
                mPreview.setAlpha(0f);
                mPreview.animate()
                        .alpha(1f)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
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
            // Faces other than the memo have no text field, so the soft keyboard is hidden for
            // this view's window.
            mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing here keeps the dialog from staying on screen after the preview leaves its
        // window.
        if (mClockFaceDdayDialog != null) {
            mClockFaceDdayDialog.dismiss();
        }
    }

    /**
     * Without an event listener nothing opens, which also keeps handleMessage from calling a null
     * listener. The dialog is built and shown once; later clicks only show it again if it is
     * hidden. After each show, the positive button's enabled state is synced with the dialog's
     * isButtonEnabled.
     */
    View.OnClickListener mSchedulingButtolickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mEventListener == null) {
                Log.d(TAG, "EventListener is null");
                return;
            }
            DdayHandler ddayHandler = new DdayHandler(ClockFacePreview.this);
            boolean isNightMode = ClockFaceUtils.isNightModeEnabled(mContext);
            boolean isAodCategory = mCategory == ClockFaceConstants.CATEGORY_AOD ? true : false;
            // Dark style when night mode is on or the category is AOD; for example, a lock-screen
            // preview in day mode gets the light style.
            int style = isNightMode || isAodCategory ?
                    R.style.DarkClockFaceDdayDialogStyle : R.style.LightClockFaceDdayDialogStyle;

            if (mClockFaceDdayDialog == null) {
                mClockFaceDdayDialog = new ClockFaceDdayDialog(mContext, ddayHandler, style, mCategory);
                mClockFaceDdayDialog.getWindow().setGravity(Gravity.CENTER);
                mClockFaceDdayDialog.setCancelable(true);
                mClockFaceDdayDialog.setCanceledOnTouchOutside(true);
                mClockFaceDdayDialog.show();
                mClockFaceDdayDialog.getButton(DialogInterface.BUTTON_POSITIVE).
                        setEnabled(mClockFaceDdayDialog.isButtonEnabled());
            } else if (!mClockFaceDdayDialog.isShowing()) {
                mClockFaceDdayDialog.show();
                mClockFaceDdayDialog.getButton(DialogInterface.BUTTON_POSITIVE).
                        setEnabled(mClockFaceDdayDialog.isButtonEnabled());
            }
        }
    };

    /**
     * Holds the preview only through a weak reference, so the dialog holding this handler does not
     * keep the view alive; once the view is collected, messages are dropped. It is created on the
     * click's thread and uses that thread's looper.
     */
    static class DdayHandler extends Handler {
        private final WeakReference<ClockFacePreview> mClockFacePreview;

        DdayHandler(ClockFacePreview clockFacePreview) {
            mClockFacePreview = new WeakReference<ClockFacePreview>(clockFacePreview);
        }

        @Override
        public void handleMessage(Message msg) {
            ClockFacePreview clockFacePreview = mClockFacePreview.get();
            if (clockFacePreview != null) {
                clockFacePreview.handleMessage(msg);
            }
        }
    }

    /**
     * On the d-day message, tells the host to save the d-day and its content, passing null data,
     * then redraws the current face; without clock info it does nothing.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case SEND_DDAY_MESSAGE:
                if (mClockFaceInfo != null) {
                    mEventListener.setEventType(ClockFaceEvent.ACTION_SAVE_DDAY_AND_CONTENT,
                            null);
                    updatePreview(mClockFaceInfo);
                }
                break;
        }
    }

    /**
     * Implemented by the host to receive event codes from the preview, with an optional Bundle;
     * the only call here passes null.
     */
    public interface EventListener {
        public void setEventType(int eventType, Bundle data);
    }

    /**
     * Returns null until a memo preview has been inflated. The field is not cleared after
     * switching to another face, so the last memo text stays readable.
     */
    public String getMemoText() {
        if (mMemoEditText != null) {
            if (mMemoEditText.getText() != null) {
                return mMemoEditText.getText().toString();
            }
        }
        return null;
    }
}
