/*
 * Checks that SDK data keeps its values across the encodings used between the service and the
 * host. A ClockFaceRequest is encoded with getEncodedData and rebuilt from those bytes, and
 * ClockFaceAzaleaAttributes go through ClockFaceAttributesConverter to a Bundle and back,
 * sometimes through a real Parcel by throughParcel. The decoded rules and actions are then given
 * set time or battery data and applied to plain views made by addView, whose ids must match the
 * ids given in the rules.
 */
package com.samsung.android.sdk.clockface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import com.samsung.android.sdk.clockface.request.BatteryRequestData;
import com.samsung.android.sdk.clockface.rule.ClockFaceUpdateRequestBatteryRule;
import com.samsung.android.sdk.clockface.rule.ViewPropertyAnimatorRule;
import com.samsung.android.sdk.clockface.rule.ViewPropertyRule;
import com.samsung.android.sdk.clockface.rule.ViewRotationRule;
import com.samsung.android.sdk.clockface.rule.ViewTextBatteryRule;
import com.samsung.android.sdk.clockface.rule.ViewTextTimeRule;
import com.samsung.android.sdk.clockface.rule.ViewTimeRule;
import com.samsung.android.sdk.clockface.rule.action.BatteryAction;
import com.samsung.android.sdk.clockface.rule.action.TimeAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The SDK's wire format as the service writes it and the host reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkWireFormatTest {
    /**
     * View ids, used both in the rules and by addView; a rule only finds a view whose id matches.
     */
    private static final int HOUR = 1, MINUTE = 2, HAND = 3, BATTERY = 4, WORD = 5;

    @Test
    public void requestWithBatteryDataSurvivesEncoding() {
        // Arguments as the decoded getters show: clock type 60001, category 2, flag 1 and version
        // code 3.
        ClockFaceRequest request = new ClockFaceRequest(60001, 2, 1, 1, 3);
        BatteryRequestData battery = new BatteryRequestData();
        battery.setCurrentLevel(42);
        battery.setCurrentChargingTime(90000L);
        battery.setCurrentChargingTimeChanged(true);
        request.updateRequestData(battery);

        ClockFaceRequest decoded = new ClockFaceRequest(request.getEncodedData());
        assertEquals(60001, decoded.getBaseRequestData().getClockFaceType());
        assertEquals(2, decoded.getBaseRequestData().getCategory());
        assertEquals(1, decoded.getBaseRequestData().getFlag());
        assertEquals(3, decoded.getBaseRequestData().getVersionCode());
        assertEquals(42, decoded.getBatteryRequestData().getCurrentLevel());
        assertEquals(90000L, decoded.getBatteryRequestData().getCurrentChargingTime());
        assertTrue(decoded.getBatteryRequestData().isChargingTimeChanged());
        // A request without battery data decodes to null battery data, not to an empty object.
        assertNull(new ClockFaceRequest(new ClockFaceRequest(1, 1, 0, 0, 1).getEncodedData()).getBatteryRequestData());
    }

    @Test
    public void rulesCrossTheBundleAndApplyToViews() {
        ClockFaceAzaleaAttributes attributes = new ClockFaceAzaleaAttributes(ClockFaceAttributes.VERSION_CODE.AZALEA);
        attributes.setFaceState(1);
        attributes.addRule(new ViewTimeRule(HOUR, TimeAction.TimeFormatType.Hour));
        // ROTATE_MIN turns the hand 6 degrees a minute, so minute 30 gives the 180 checked below.
        attributes.addRule(new ViewRotationRule(HAND, ViewRotationRule.ROTATE_MIN));
        // With level 84 this format gives "84%", since %% prints a single percent sign.
        attributes.addRule(new ViewTextBatteryRule(BatteryAction.BatteryTextType.LEVEL, BATTERY).setBatteryLevelFormat("%d%%"));
        // One word for each minute 0 to 59, read by the minute as index; only index 30 differs, so
        // 30 minutes shows "half".
        String[] minuteWords = new String[60];
        Arrays.fill(minuteWords, "minutes");
        minuteWords[30] = "half";
        attributes.addRule(new ViewTextTimeRule(WORD, TimeAction.TimeFormatType.Min, minuteWords));

        ClockFaceAttributes host = ClockFaceAttributesConverter.convertBundleToAttribute(
                throughParcel(ClockFaceAttributesConverter.convertAttributeToBundle(attributes)));
        assertEquals(1, host.getFaceState());
        assertEquals(4, host.getRuleSet().getRuleSize());
        // Three of the four rules give TimeActions (hour, rotation and minute word); the battery
        // text rule does not.
        assertEquals(3, host.getActions(TimeAction.class).size());

        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        TextView hour = addView(root, new TextView(context), HOUR);
        View hand = addView(root, new View(context), HAND);
        TextView battery = addView(root, new TextView(context), BATTERY);
        TextView word = addView(root, new TextView(context), WORD);

        // Of these values, hour "3" and minute "30" are what the hour text, the hand and the
        // minute word show.
        TimeAction.DateTimeInfo time = new TimeAction.DateTimeInfo("MON;13", "", "3:30", "3", "30", "PM", ":", "0", 0, "UTC", false);
        for (TimeAction action : host.getTimeActions()) {
            action.setDateTimeInfo(time);
            assertTrue(action.apply(root));
        }
        for (BatteryAction action : host.getBatteryActions()) {
            // 84 is the level the battery text shows.
            action.setCurrentBatteryInfo(2, 1, 84, -1, 0);
            action.apply(root);
        }
        assertEquals("3", hour.getText().toString());
        assertEquals(180f, hand.getRotation(), 0.01f);
        assertEquals("84%", battery.getText().toString());
        assertEquals("half", word.getText().toString());
    }

    @Test
    public void flagNoAnimationZeroesAnimators() {
        ClockFaceAzaleaAttributes attributes = new ClockFaceAzaleaAttributes(ClockFaceAttributes.VERSION_CODE.AZALEA);
        attributes.addRule(new ViewPropertyAnimatorRule(HAND).alpha(1f).setDelay(300).setDuration(500));
        Bundle bundle = ClockFaceAttributesConverter.convertAttributeToBundle(attributes);

        ViewPropertyAnimatorRule animated = (ViewPropertyAnimatorRule) ClockFaceAttributesConverter
                .convertBundleToAttribute(bundle).getRuleSet().getRules().get(0);
        assertEquals(300, animated.getDelay());
        assertEquals(500, animated.getDuration());

        // The same Bundle is changed and converted again without a Parcel; only this flag differs
        // from the first conversion.
        bundle.putInt(ClockFaceAttributes.KEY_FLAG, ClockFaceConstants.FLAG_FACE_NO_ANIM);
        ViewPropertyAnimatorRule still = (ViewPropertyAnimatorRule) ClockFaceAttributesConverter
                .convertBundleToAttribute(bundle).getRuleSet().getRules().get(0);
        assertEquals(0, still.getDelay());
        assertEquals(0, still.getDuration());
    }

    @Test
    public void batteryUpdateRequestFiresOnAWatchedChangeOnly() {
        ClockFaceAzaleaAttributes attributes = new ClockFaceAzaleaAttributes(ClockFaceAttributes.VERSION_CODE.AZALEA);
        attributes.addRule(new ClockFaceUpdateRequestBatteryRule(ClockFaceUpdateRequestBatteryRule.TYPE_LEVEL));
        ClockFaceUpdateRequestBatteryRule rule = (ClockFaceUpdateRequestBatteryRule) ClockFaceAttributesConverter
                .convertBundleToAttribute(ClockFaceAttributesConverter.convertAttributeToBundle(attributes))
                .getClockFaceUpdateRequesters().get(0);
        ArrayList<String> requests = new ArrayList<>();
        rule.setOnClockFaceRequestListener(() -> requests.add("update"));

        // The first battery report counts as a change, so apply returns true and calls the
        // listener.
        rule.setCurrentBatteryInfo(2, 1, 41, -1, 0);
        assertTrue(rule.apply(0));
        rule.setCurrentBatteryInfo(3, 0, 42, -1, 0);
        // Although the first two values and the level (41 to 42) changed, this type of rule
        // returns false here.
        assertFalse(rule.apply(0));
        rule.setCurrentBatteryInfo(3, 0, 40, -1, 0);
        // Level 40 fires again; the listener is called once for each true apply, which makes 2.
        assertTrue(rule.apply(0));
        assertEquals(2, requests.size());
    }

    @Test
    public void propertyRuleSizesTheViewAndFindsThePictureShownInIt() {
        ClockFaceAzaleaAttributes attributes = new ClockFaceAzaleaAttributes(ClockFaceAttributes.VERSION_CODE.AZALEA);
        attributes.addRule(new ViewPropertyRule(HAND).setViewWidth(100).setViewHeight(50));
        ViewPropertyRule rule = (ViewPropertyRule) ClockFaceAttributesConverter.convertBundleToAttribute(
                throughParcel(ClockFaceAttributesConverter.convertAttributeToBundle(attributes))).getRuleSet().getRules().get(0);

        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        ImageView image = addView(root, new ImageView(context), HAND);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A 200x200 bitmap drawn CENTER_INSIDE in the 100x50 view is scaled by min(100/200,
        // 50/200) = 0.25 to 50x50 and centered, so it spans x 25 to 75 and y 0 to 50.
        image.setImageBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        assertTrue(rule.apply(root));
        assertEquals(100, image.getLayoutParams().width);
        assertEquals(50, image.getLayoutParams().height);
        assertEquals(new RectF(25, 0, 75, 50), rule.getBitmapPositionInsideImageView(image));
    }

    private static Bundle throughParcel(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Without rewinding to the start, reading would begin at the end of what was just written.
        parcel.setDataPosition(0);
        Bundle read = Bundle.CREATOR.createFromParcel(parcel);
        // Recycling after createFromParcel is fine because read holds its own Bundle.
        parcel.recycle();
        return read;
    }

    private static <V extends View> V addView(FrameLayout root, V view, int id) {
        // The id is set before adding so a rule's findViewById on root finds this view.
        view.setId(id);
        root.addView(view);
        return view;
    }
}
