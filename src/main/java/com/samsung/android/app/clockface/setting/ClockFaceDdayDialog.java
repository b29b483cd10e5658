/*
 * Lets the user pick a D-day date and enter its text, loading both from a provider and saving both
 * to it through DigitalClockFaceDdayAlarmUtils. The constructor inflates a dark or light layout,
 * fills the text field with the saved content and turns the saved day number into the year, month
 * and day the date picker starts on. The picker's listener keeps mSavedDate, a local day count
 * since the epoch, in step with the shown date. Done writes the text and day number, then sends
 * SEND_DDAY_MESSAGE to the given handler. Cancel restores the saved text, and show and dismiss
 * bring up or hide the soft keyboard.
 */
package com.samsung.android.app.clockface.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.picker.widget.SeslDatePicker;

import com.samsung.android.app.clockface.ClockFaceUtils;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.utils.DigitalClockFaceDdayAlarmUtils;
import com.samsung.android.sdk.clockface.ClockFaceConstants;

import java.util.Calendar;
import java.util.Locale;

public class ClockFaceDdayDialog extends AlertDialog implements SeslDatePicker.OnDateChangedListener,
        SeslDatePicker.OnEditTextModeChangedListener {
    /**
     * Value of Message.what sent to the handler after Done has saved the text and date.
     */
    private final static int SEND_DDAY_MESSAGE = 1;
    /**
     * Milliseconds per day, 86,400,000, which keeps the int product in range; dividing local epoch
     * milliseconds by it gives a day number.
     */
    private final static long ONE_DAY = 1000 * 60 * 60 * 24;
    /**
     * Compared with ClockFaceConstants.CATEGORY_AOD to choose the dark layout.
     */
    private int mCategory = 0;
    private Context mContext = null;
    private Handler mHandler;
    private boolean mIsButtonEnabled = false;
    private EditText mEditText;
    private SeslDatePicker mDatePicker;
    private String mContents;
    /**
     * Day number that Done writes: local epoch milliseconds divided by ONE_DAY, set by the
     * picker's listener.
     */
    private long mSavedDate;
    String mSavedDdayContent;
    /**
     * Date the picker starts on; mSavedMonth is a zero-based Calendar month.
     */
    private int mSavedYear;
    private int mSavedMonth;
    private int mSavedDay;
    /**
     * Obtained lazily by the runnable in showKeyboard; until then hideKeyboard does nothing.
     */
    private InputMethodManager mInputManger;

    public ClockFaceDdayDialog(Context context, Handler handler, @StyleRes int themeResId, int category) {
        super(context, themeResId);
        mContext = context;
        mHandler = handler;
        mCategory = category;
        initMainView();
        initDialogButton();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void initMainView() {

        // check night mode
        boolean isNightMode = ClockFaceUtils.isNightModeEnabled(mContext);
        boolean isAodCategory = mCategory == ClockFaceConstants.CATEGORY_AOD ? true : false;
        // setting mainView to a custom view.
        View mainView;
        // Night mode or the AOD category uses the dark layout; every other case uses the light
        // one.
        if (isNightMode || isAodCategory) {
            mainView = LayoutInflater.from(mContext).inflate(R.layout.clockface_d_day_dialog, null, false);
        } else {
            mainView = LayoutInflater.from(mContext).inflate(R.layout.clockface_d_day_dialog_light, null, false);
        }
        setView(mainView);

        // Later lookups use the dialog's own context instead of the one passed in.
        mContext = this.getContext();

        mDatePicker = mainView.findViewById(R.id.d_day_date_picker);
        mEditText = mainView.findViewById(R.id.d_day_edit_text);
        mSavedDdayContent = DigitalClockFaceDdayAlarmUtils.getSavedDdayContentUsingProvider(mContext);
        // Runs before the watcher is attached, so filling in the saved text here doesn't touch the
        // positive button.
        setSavedText();
        showKeyboard();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field disables Done, so empty text can't be saved through it; typing
                // any character enables it again.
                if (TextUtils.isEmpty(editable)) {
                    mIsButtonEnabled = false;
                } else {
                    mIsButtonEnabled = true;
                }
                getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(mIsButtonEnabled);
            }
        });

        mDatePicker.setOnEditTextModeChangedListener(this);
        // Must run before the picker is initialised below, because it sets mSavedYear, mSavedMonth
        // and mSavedDay.
        calculateDdate(DigitalClockFaceDdayAlarmUtils.getSavedDdayDateUsingProvider(mContext));

        final SeslDatePicker.OnDateChangedListener onDateChangedListener = new SeslDatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(SeslDatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // Only year, month and day are set, so the current time of day stays; after the
                // integer division by ONE_DAY it has no effect on the day number.
                calendar.set(year, monthOfYear, dayOfMonth);
                // Adds the zone and DST offsets, as calculateDdate does, so the day number is the
                // local one, e.g. 172,800,000 ms gives day 2.
                long savedInMillis = calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET)
                        + calendar.get(Calendar.DST_OFFSET);
                mSavedDate = savedInMillis / ONE_DAY;
            }
        };
        // Done with the date untouched saves the date shown.
        onDateChangedListener.onDateChanged(mDatePicker, mSavedYear, mSavedMonth, mSavedDay);
        mDatePicker.init(mSavedYear, mSavedMonth, mSavedDay, onDateChangedListener);
    }

    /**
     * Turns a stored day number into mSavedYear, mSavedMonth and mSavedDay; the INF marker instead
     * gives the date seven days from today.
     */
    public void calculateDdate(long savedDate) {

        Calendar calendar = Calendar.getInstance(Locale.getDefault());

        if (savedDate == DigitalClockFaceDdayAlarmUtils.INF) {
            calendar.add(Calendar.DATE, 7);
            mSavedYear = calendar.get(Calendar.YEAR);
            mSavedMonth = calendar.get(Calendar.MONTH);
            mSavedDay = calendar.get(Calendar.DAY_OF_MONTH);

        } else {
            // Today's day number is computed the same way as in the date listener. For example, a
            // saved day three above today gives a diff of 3, so the calendar moves three days
            // ahead, and a past date gives a negative diff. Math.toIntExact throws
            // ArithmeticException if the diff is outside int range.
            int offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
            long todayInMillis = calendar.getTimeInMillis() + offset;
            long todayInDays = todayInMillis / ONE_DAY;
            long diff = savedDate - todayInDays;
            calendar.add(Calendar.DATE, Math.toIntExact(diff));

            mSavedYear = calendar.get(Calendar.YEAR);
            mSavedMonth = calendar.get(Calendar.MONTH);
            mSavedDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
    }

    private void initDialogButton() {
        setButton(BUTTON_POSITIVE, mContext.getResources().getString(R.string.dialog_done), (dialog, which) -> {
            mDatePicker.clearFocus();

            mContents = mEditText.getText().toString();
            // Both values are written before the message is sent; with a null handler the
            // notification is skipped.
            DigitalClockFaceDdayAlarmUtils.saveContentProvider(mContext, mContents);
            DigitalClockFaceDdayAlarmUtils.saveDdayProvider(mContext, mSavedDate);

            if (mHandler != null) {
                Message msg = new Message();
                msg.what = SEND_DDAY_MESSAGE;
                mHandler.sendMessage(msg);
            }
        });

        setButton(BUTTON_NEGATIVE, mContext.getResources().getString(android.R.string.cancel), (dialog, which) -> {
            hideKeyboard();
            // Puts the saved text back so the next showing starts from it; with no saved content,
            // the typed text stays.
            setSavedText();
        });
    }

    /**
     * True when the field holds text or saved content was restored; the watcher and setSavedText
     * keep it up to date.
     */
    public boolean isButtonEnabled() {
        return mIsButtonEnabled;
    }

    public void onEditTextModeChanged(SeslDatePicker view, boolean inEditMode) {
    }

    /**
     * The date is tracked by the listener passed to init in initMainView, not by this method.
     */
    public void onDateChanged(SeslDatePicker view, int year, int monthOfYear, int dayOfMonth) {
    }

    @Override
    public void show() {
        super.show();
        // Called after super.show() so the window exists when focus and the keyboard are
        // requested.
        showKeyboard();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        hideKeyboard();
    }

    private void showKeyboard() {
        if (mEditText == null) {
            return;
        }
        mEditText.setClickable(true);
        mEditText.setPressed(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.setFocusable(true);
        mEditText.requestFocus();
        // The request is posted to the field's message queue, so it runs after the pending layout
        // and focus work instead of immediately.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                if (mInputManger == null) {
                    mInputManger = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                mInputManger.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private void hideKeyboard() {
        if (mInputManger != null) {
            // Besides hiding the keyboard now, this sets the window's soft input mode so the
            // keyboard stays hidden.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            mInputManger.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    private void setSavedText() {
        if (mSavedDdayContent != null) {
            mEditText.setText(mSavedDdayContent);
            // Places the cursor after the restored text.
            mEditText.setSelection(mEditText.getText().length());
            mIsButtonEnabled = true;
        }
    }
}
