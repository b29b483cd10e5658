/*
 * Robolectric tests for ClockFaceEditClassicClock, the settings screen of classic category-1
 * faces. Each test looks up a face by its model class, starts the screen for its type through
 * ClockFaceSelectSettingTest.start, works one control, and checks the stored value through the
 * matching utils class or DbHelper. For the D-day face it checks the text of the face the host
 * serves instead. setUp resets the app with freshApp before installing the host, and tearDown
 * restores the default time zone, which one test changes.
 */
package com.samsung.android.app.clockface.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.picker.widget.SeslDatePicker;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.database.DbHelper;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.manager.ClockFaceInfoManager;
import com.samsung.android.app.clockface.model.digital.DigitalClockFaceDdayAlarmModel;
import com.samsung.android.app.clockface.model.digital.DigitalClockFaceMemoModel;
import com.samsung.android.app.clockface.model.digital.DigitalClockFaceMoonPhaseModel;
import com.samsung.android.app.clockface.model.digital.DigitalClockFaceRandomImageModel;
import com.samsung.android.app.clockface.utils.DigitalClockFaceDdayAlarmUtils;
import com.samsung.android.app.clockface.utils.DigitalClockFaceMemoClockUtils;
import com.samsung.android.app.clockface.utils.DigitalClockFaceRandomImageUtils;
import com.samsung.android.app.clockface.utils.DigitalMoonPhaseClockFaceUtils;
import com.samsung.android.sdk.clockface.ClockFaceRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

import host.HostStandIn;

@RunWith(RobolectricTestRunner.class)
public class ClockFaceEditClassicClockTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test object is built, before any test changes the default, so tearDown can
     * put it back.
     */
    private final TimeZone mZone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        ClockFaceSelectSettingTest.freshApp();
        HostStandIn.install(mContext, 100);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mZone);
    }

    /**
     * Returns the first visible face of category 1 whose model class name matches. When none
     * matches, an AssertionError naming the class fails the test.
     */
    private ClockFaceInfo face(Class<?> model) {
        for (ClockFaceInfo info : ClockFaceInfoManager.getInstance(mContext).getClockFaceInfoListByCategory(1)) {
            if (info.getModelClassName().equals(model.getName()) && info.isVisible()) {
                return info;
            }
        }
        throw new AssertionError(model.getName());
    }

    private Activity edit(int type) {
        // Only the extras are set here; the activity class is given to start.
        Intent intent = new Intent().putExtra("faceCategory", 1).putExtra("faceClockType", type);
        return ClockFaceSelectSettingTest.start(ClockFaceEditClassicClock.class, intent);
    }

    @Test
    public void alignButtonsStoreTheAlignedType() {
        ClockFaceInfo base = null;
        for (ClockFaceInfo info : ClockFaceInfoManager.getInstance(mContext).getClockFaceInfoListByCategory(1)) {
            // Picks the first visible face that allows both left and right alignment, so both
            // buttons can be tried; the base == null check keeps that first match.
            if (base == null && info.isVisible() && info.isAlignEnabled() && info.isLeftAlign() && info.isRightAlign()) {
                base = info;
            }
        }
        Activity activity = edit(base.getClockType());

        activity.findViewById(R.id.clock_face_setting_align_left_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DbHelper db = new DbHelper(mContext);
        // Left stores getAlignedClockType(1) under the base type and marks its button selected.
        // Right then replaces it with getAlignedClockType(2) under the same base.
        assertEquals(base.getAlignedClockType(1), db.getAlignedClockType(base.getAlignBaseClockType(), 1));
        assertTrue(activity.findViewById(R.id.clock_face_setting_align_left_button).isSelected());

        activity.findViewById(R.id.clock_face_setting_align_right_button).performClick();
        assertEquals(base.getAlignedClockType(2), db.getAlignedClockType(base.getAlignBaseClockType(), 1));
    }

    @Test
    public void randomOrderAndNorthernHemisphereRowsToggleTheirSetting() {
        Activity activity = edit(face(DigitalClockFaceRandomImageModel.class).getClockType());
        // Each row click is expected to flip the setting from whatever it was, so the test does
        // not depend on the default value.
        boolean random = DigitalClockFaceRandomImageUtils.isRandomDisplay(mContext);
        activity.findViewById(R.id.random_order_container).performClick();
        assertEquals(!random, DigitalClockFaceRandomImageUtils.isRandomDisplay(mContext));

        activity = edit(face(DigitalClockFaceMoonPhaseModel.class).getClockType());
        boolean northern = DigitalMoonPhaseClockFaceUtils.isNorthernHemisphere(mContext);
        activity.findViewById(R.id.moon_phase_container).performClick();
        assertEquals(!northern, DigitalMoonPhaseClockFaceUtils.isNorthernHemisphere(mContext));
        // The checkbox shows the new value as well.
        assertEquals(!northern, ((android.widget.CheckBox) activity.findViewById(R.id.northern_checkbox)).isChecked());
    }

    @Test
    public void memoKeepsThreeLinesWarnsWhenEmptyAndIsSavedOnApply() {
        int type = face(DigitalClockFaceMemoModel.class).getClockType();
        Activity activity = edit(type);
        EditText memo = activity.findViewById(R.id.common_memo_edit_area);

        // Five lines are cut to the first three, with one toast quoting the limit of 3.
        memo.setText("one\ntwo\nthree\nfour\nfive");
        assertEquals("one\ntwo\nthree", memo.getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(String.format(mContext.getString(R.string.memo_maxline_text), 3), ShadowToast.getTextOfLatestToast());

        // Applying an empty memo shows the warning and keeps the screen open.
        memo.setText("");
        shadowOf(activity).clickMenuItem(R.id.apply_button);
        assertEquals(mContext.getString(R.string.memo_hint_warning_text), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        memo.setText("Buy milk");
        shadowOf(activity).clickMenuItem(R.id.apply_button);
        // A non-empty memo is saved, and the result carries RESULT_OK and the face type.
        assertEquals("Buy milk", DigitalClockFaceMemoClockUtils.getSavedMemoTextUsingProvider(mContext));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(type, shadowOf(activity).getResultIntent().getIntExtra("faceClockType", 0));
        assertTrue(activity.isFinishing());
    }

    /** Opens the D-day dialog of the D-day face, types a label, optionally moves the date, presses Done. */
    private String setDday(String label, Integer daysAhead) throws Exception {
        int type = face(DigitalClockFaceDdayAlarmModel.class).getClockType();
        Activity activity = edit(type);
        // The help button opens the D-day dialog.
        activity.findViewById(R.id.clock_face_setting_scheduling_help).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.d_day_edit_text)).setText(label);
        if (daysAhead != null) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, daysAhead);
            // The SeslDatePicker holds a DatePicker as its first child, and that one is moved to
            // the date daysAhead days from today.
            SeslDatePicker picker = dialog.findViewById(R.id.d_day_date_picker);
            ((DatePicker) picker.getChildAt(0)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                    day.get(Calendar.DAY_OF_MONTH));
        }
        // Done saves the date and label, and the idle runs any work it posted before the face is
        // requested.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The face is requested from the host, and its RemoteViews are applied to a FrameLayout to
        // read the day count.
        Bundle reply = HostStandIn.request(HostStandIn.bind(mContext), new ClockFaceRequest(type, 1, 0, 0, 100));
        return ((TextView) ((RemoteViews) reply.getParcelable("remoteViews"))
                .apply(mContext, new FrameLayout(mContext)).findViewById(R.id.dday_item_time)).getText().toString();
    }

    @Test
    public void ddayDialogSavesDateAndLabelAndFaceCountsTheDays() throws Exception {
        // A date ten days ahead reads D-10, and the label is saved.
        assertEquals("D-10", setDday("Trip", 10));
        assertEquals("Trip", DigitalClockFaceDdayAlarmUtils.getSavedDdayContentUsingProvider(mContext));
    }

    @Test
    public void ddayDoneWithoutTouchingTheDateKeepsTheShownDate() throws Exception {
        // Pressing Done without moving the date is expected to read D-7, the date the dialog shows
        // when it opens.
        assertEquals("D-7", setDday("Exam", null));
    }

    @Test
    public void ddayCountFollowsTheLocalDateWhenUtcIsOnAnotherDay() throws Exception {
        // A zone whose date differs from the UTC date right now.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // From 12:00 UTC on, Kiritimati (UTC+14) is already on the next date; for example, 13:00
        // UTC is 03:00 there. Before 12:00, Etc/GMT+12, which is UTC-12 because these names invert
        // the sign, is still on the previous date; for example, 05:00 UTC is 17:00 the day before.
        // Either way the count must still be 3, taken from the local date.
        TimeZone.setDefault(TimeZone.getTimeZone(utcHour >= 12 ? "Pacific/Kiritimati" : "Etc/GMT+12"));
        assertEquals("D-3", setDday("Party", 3));
    }
}
