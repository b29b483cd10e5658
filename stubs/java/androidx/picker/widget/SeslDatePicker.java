package androidx.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.FrameLayout;

/**
 * Stand-in for the vendor's date picker widget, which is not on Maven Central: a FrameLayout that
 * wraps android.widget.DatePicker (spinner mode) with the members that ClockFaceDdayDialog calls.
 */
public class SeslDatePicker extends FrameLayout {

    public interface OnDateChangedListener {
        void onDateChanged(SeslDatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    public interface OnEditTextModeChangedListener {
        void onEditTextModeChanged(SeslDatePicker view, boolean inEditMode);
    }

    private final DatePicker mDatePicker;

    public SeslDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDatePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        addView(mDatePicker);
    }

    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener listener) {
        mDatePicker.init(year, monthOfYear, dayOfMonth, listener == null ? null
                : (view, y, m, d) -> listener.onDateChanged(this, y, m, d));
    }

    /**
     * The wrapped picker has no separate text-entry mode to report.
     */
    public void setOnEditTextModeChangedListener(OnEditTextModeChangedListener listener) {
    }
}
