package com.samsung.android.app.clockface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.samsung.android.sdk.clockface.ClockFaceAttributesConverter;
import com.samsung.android.sdk.clockface.ClockFaceConfig;
import com.samsung.android.sdk.clockface.ClockFaceConfigManager;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.IClockFace;
import com.samsung.android.sdk.clockface.rule.AbsRule;
import com.samsung.android.sdk.clockface.rule.ViewPropertyAnimatorRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.FacesExample;
import host.HostStandIn;

/**
 * Faces served to the host through the bound ClockFaceService, and the face lists the host reads
 * through ClockFaceConfigManager.
 */
@RunWith(RobolectricTestRunner.class)
public class FacesServedTest {
    private Application mApp;
    private IClockFace mFace;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // install runs before bind so the service finds the host already set up. The 100 given
        // here is the value that getMinClockFaceVersionOfClockPack is expected to return later.
        HostStandIn.install(mApp, 100);
        mFace = HostStandIn.bind(mApp);
    }

    private Bundle request(int type, int category, int flag) throws Exception {
        // Only type, category and flag vary between tests; the other two request arguments are
        // fixed at 1 and 4.
        return HostStandIn.request(mFace, new ClockFaceRequest(type, category, 1, flag, 4));
    }

    /** The face as the host shows it: inflated, with the rules applied at 10:08 and 57% battery. */
    private View serve(int type, int category) throws Exception {
        // The request always uses flag 1, and the category is passed again so the face is shown
        // for the category it was asked for.
        return FacesExample.show(mApp, request(type, category, 1), null, category);
    }

    private static String text(View face, int id) {
        return ((TextView) face.findViewById(id)).getText().toString();
    }

    @Test
    public void facesOfEveryFamilyAreServedWithTheirRulesApplied() throws Exception {
        View digital = serve(60018, 1);
        assertEquals("10:08", text(digital, R.id.common_hour_minute));
        assertEquals("57%", text(digital, R.id.common_battery_text_level));
        View analog = serve(70001, 2);
        // The hour hand turns 30 degrees per hour plus 0.5 per minute, so 10 × 30 + 8 × 0.5 = 304.
        // The minute hand turns 6 per minute, so 8 × 6 = 48.
        assertEquals(304f, analog.findViewById(R.id.common_hour_handle).getRotation(), 0.01f);
        assertEquals(48f, analog.findViewById(R.id.common_min_handle).getRotation(), 0.01f);
        // Type 80002 writes its minute into letter_minute as text rather than as digits.
        assertEquals("팔분", text(serve(80002, 1), R.id.letter_minute));
        assertEquals(View.VISIBLE, serve(40001, 1).findViewById(R.id.item_analog_clock).getVisibility());
    }

    @Test
    public void onlyListedTypesAreServedAndOnlyInTheirCategories() throws Exception {
        // 60024 is refused, while 60025 is served in category 1 but not in category 2. Serving is
        // therefore decided per type and category together, not per type alone.
        assertNull(request(60024, 1, 1));
        assertNotNull(request(60025, 1, 1));
        assertNull(request(60025, 2, 1));
        assertNotNull(request(70005, 2, 1));
        assertNotNull(request(40020, 2, 1));
    }

    @Test
    public void alignVariantsAreServedWithTheirAlignment() throws Exception {
        // Two align variants are checked in different categories; each sets its own gravity on
        // clock_container.
        assertEquals(Gravity.LEFT | Gravity.BOTTOM,
                ((LinearLayout) serve(69026, 1).findViewById(R.id.clock_container)).getGravity());
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL,
                ((LinearLayout) serve(68026, 2).findViewById(R.id.clock_container)).getGravity());
        // This variant is checked through the layout id of the served RemoteViews instead of being
        // inflated.
        RemoteViews left = request(89001, 2, 1).getParcelable("remoteViews");
        assertEquals(R.layout.layout_clock_face_letter_english_sentence_left_clock, left.getLayoutId());
    }

    @Test
    public void flagOneServesEntryAnimationsWithoutDelayOrDuration() throws Exception {
        // time[flag] holds the sum of delay plus duration over every animator rule served with
        // that flag.
        long[] time = new long[2];
        for (int flag = 0; flag <= 1; flag++) {
            Bundle attributes = request(70004, 1, flag).getBundle("attributes");
            // The served "attributes" bundle is turned back into a rule set; only
            // ViewPropertyAnimatorRule entries add to the sum.
            for (AbsRule rule : ClockFaceAttributesConverter.convertBundleToAttribute(attributes).getRuleSet().getRules()) {
                if (rule instanceof ViewPropertyAnimatorRule) {
                    time[flag] += ((ViewPropertyAnimatorRule) rule).getDelay() + ((ViewPropertyAnimatorRule) rule).getDuration();
                }
            }
        }
        // Flag 0 must carry some timing, and flag 1 must sum to exactly 0, so any single rule with
        // a delay or a duration under flag 1 fails the test.
        assertFalse(time[0] == 0);
        assertEquals(0, time[1]);
    }

    @Test
    public void configManagerReadsTheFaceLists() {
        ClockFaceConfigManager manager = new ClockFaceConfigManager(mApp);
        assertEquals(ClockFaceConfig.UPDATE_PERIOD_TYPE_EVERY_DAY, manager.getClockFaceConfig(60025, 1).getUpdatePeriodType());
        // This matches the service refusing 60025 in category 2. Category 3 lookups below reach
        // types from several families.
        assertNull(manager.getClockFaceConfig(60025, 2));
        assertEquals(ClockFaceConfig.DATE_TYPE_SPLIT_DATE_WEEK, manager.getClockFaceConfig(60002, 3).getDateType());
        assertEquals(69026, manager.getClockFaceConfig(69026, 3).getClockFaceType());
        assertNotNull(manager.getClockFaceConfig(87001, 3));
        assertNotNull(manager.getClockFaceConfig(70007, 3));
        assertNotNull(manager.getClockFaceConfig(40020, 3));
        // Nothing has changed since install, so the package info is not reported as changed.
        assertFalse(manager.isPackageInfoChanged());
        assertEquals(100, ClockFaceConfigManager.getMinClockFaceVersionOfClockPack(mApp));
        assertNotNull(ClockFaceConfigManager.getClockFaceShortcutDrawable(mApp));
    }
}
