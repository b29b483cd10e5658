/*
 * Persists, loads and deletes per-clock lists of view-generation rules through the app's content
 * provider, with the rules held as one encoded string. saveRule adds each rule to a fresh
 * attributes object, stamps it with a view id derived from its tag, encodes the rule set and sends
 * it to the provider. loadRule asks the provider for that string, decodes it, keeps only the
 * ViewGenerateRule entries and, for sample clock types, appends a built-in default layout read
 * from dimension resources. loadViewGenerateRuleWithViewId wraps loadRule and fills in base and
 * content view ids so the rules are ready to build views. Save, load and delete address the same
 * record only when given the same clock type and category.
 */
package com.samsung.android.app.clockface.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.CustomClockInfo;
import com.samsung.android.app.clockface.utils.CustomSettingData.FlexibleViewType;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceAzaleaAttributes;
import com.samsung.android.sdk.clockface.rule.AbsRule;
import com.samsung.android.sdk.clockface.rule.ViewGenerateRule;

import java.util.ArrayList;
import java.util.List;

public class CustomViewRuleData {
    private static final String TAG = CustomViewRuleData.class.getSimpleName();
    public static final String AOD_RULE_PREFERENCE = "ClockRulAODPref";
    public static final String LOCKSCREEN_RULE_PREFERENCE = "ClockRuleLockScreenPref";

    /**
     * save ViewGenerate Rule
     */
    private static void savePrefUsingProvider(Context context, String key, String category, String value) {
        // Builds the extras for a "save_pref" provider call; the provider tells records apart by
        // clock type, category and the fixed type "custom_clock_rule", so load and delete must
        // send the same three values to reach what is written here.
        Bundle args = new Bundle();
        args.putString("pref_clockType", key);
        args.putString("pref_value", value);
        args.putString("pref_category", category);
        args.putString("pref_type", "custom_clock_rule");
        // The Bundle that call returns is ignored, so this method gives the caller no sign of
        // whether the value was stored.
        context.getContentResolver().call(Uri.parse("content://com.samsung.android.app.clockface.provider"), "save_pref", null, args);
    }

    /**
     * Stores the given rules as the encoded rule set for one clock type and category. The caller's
     * rule objects are changed in place, because each gets its view id and visibility set before
     * it is encoded.
     */
    public static void saveRule(Context context, int version, String clockType, String category, ArrayList<ViewGenerateRule> viewGenerateRules) {
        Log.d(TAG, "save ViewGenerateRule attributesVersionCode = " + version + " clockType = " + clockType + " size = " + viewGenerateRules.size());
        ClockFaceAttributes clockFaceAttributes;
        // Both branches create a ClockFaceAzaleaAttributes with the given version, so the rule set
        // is always encoded through that class whatever the version value is.
        if (version != ClockFaceAttributes.VERSION_CODE.AZALEA) {
            clockFaceAttributes = new ClockFaceAzaleaAttributes(version);
        } else {
            clockFaceAttributes = new ClockFaceAzaleaAttributes(version);
        }

        // Each rule is added in list order; with an empty list no rule is added and the encoded,
        // empty rule set is still saved, replacing whatever was stored for this key.
        for (ViewGenerateRule rule : viewGenerateRules) {
            // The base view id is derived from the rule's tag, so rules with the same tag end up
            // with the same view id.
            int baseId = CustomViewRuleUtils.getBaseViewIdFromFlexViewTag(rule.getTag());
            rule.setViewId(baseId);
            // Visibility is set to 0 on every saved rule, so the stored data does not keep any
            // other visibility value the rule had.
            rule.setVisibility(0);
            clockFaceAttributes.addRule(rule);
            Log.d(TAG, "save ViewGenerateRule tag = " + rule.getTag() + " viewId = " + rule.getViewId() + " / rule = " + rule);
        }
        // The whole rule set is turned into one string; this is the value later read back by
        // loadPrefUsingProvider and decoded in loadRule.
        String ruleset = clockFaceAttributes.getRuleSet().getEncodedData();
        savePrefUsingProvider(context, clockType, category, ruleset);
    }

    /**
     * load ViewGenerateRules
     */
    private static String loadPrefUsingProvider(Context context, String key, String category) {
        // Sends a "load_pref" call with the same clock-type, category and "custom_clock_rule" keys
        // that the save call uses, and returns the stored string.
        Bundle args = new Bundle();
        args.putString("pref_clockType", key);
        args.putString("pref_category", category);
        args.putString("pref_type", "custom_clock_rule");
        Bundle result = context.getContentResolver().call(Uri.parse("content://com.samsung.android.app.clockface.provider"), "load_pref", null, args);
        // A null Bundle from the provider is turned into an empty string, so loadRule always gets
        // a String to decode here rather than null.
        if (result == null) {
            Log.d(TAG, "loadPrefUsingProvider bundle is null");
            return "";
        }

        // When the Bundle has no "pref_value" entry, getString gives null, and that null is what
        // gets logged and returned.
        Log.d(TAG, "loadPrefUsingProvider clockType = " + key + " / value = " + result.getString("pref_value"));
        return result.getString("pref_value");
    }

    /**
     * Deletes the stored rule set for one clock type and category; the arguments must match those
     * used by saveRule for the same record to be removed.
     */
    public static void deleteRule(Context context, String key, String category) {
        deletePrefUsingProvider(context, key, category);
    }

    /**
     * Sends "delete_pref" with the same identifying keys as save and load; like save, it ignores
     * whatever the provider returns.
     */
    private static void deletePrefUsingProvider(Context context, String key, String category) {
        Bundle args = new Bundle();
        args.putString("pref_clockType", key);
        args.putString("pref_category", category);
        args.putString("pref_type", "custom_clock_rule");
        context.getContentResolver().call(Uri.parse("content://com.samsung.android.app.clockface.provider"), "delete_pref", null, args);
    }

    /**
     * Returns the stored ViewGenerateRules for the clock type and category and, for sample custom
     * clocks, appends that clock's default layout after them. Stored and default rules are not
     * merged, so a sample clock that already has saved rules gets both sets in the list.
     */
    public static ArrayList<ViewGenerateRule> loadRule(Context context, int version, String clockType, String category) {
        ArrayList<ViewGenerateRule> viewGenerateRules = new ArrayList<>();

        ClockFaceAttributes clockFaceAttributes;
        // As in saveRule, both branches build the same Azalea attributes object, so decoding
        // always goes through that class.
        if (version != ClockFaceAttributes.VERSION_CODE.AZALEA) {
            clockFaceAttributes = new ClockFaceAzaleaAttributes(version);
        } else {
            clockFaceAttributes = new ClockFaceAzaleaAttributes(version);
        }

        // The encoded string comes from the provider; when the provider returns no Bundle it is
        // the empty string, which is passed to addRuleSet unchanged.
        String encodedData = loadPrefUsingProvider(context, clockType, category);
        clockFaceAttributes.addRuleSet(encodedData);
        // The decoded set can hold other AbsRule kinds; only ViewGenerateRule instances are kept,
        // in the order the rule set returns them.
        List<AbsRule> absRules = clockFaceAttributes.getRuleSet().getRules();
        for (AbsRule rule : absRules) {
            if (rule instanceof ViewGenerateRule) {
                ViewGenerateRule viewGenerateRule = (ViewGenerateRule) rule;
                Log.d(TAG, "load ViewGenerateRule id = " + viewGenerateRule.getTag() + " / rule = " + viewGenerateRule);
                viewGenerateRules.add(viewGenerateRule);
            }
        }

        // The clock type string is parsed as a decimal int, so a non-numeric clockType throws
        // NumberFormatException at this point, after the stored rules have been read.
        int intClockType = Integer.valueOf(clockType);
        if (CustomClockInfo.isSampleCustomClock(intClockType)) {
            // Display density is passed to every default rule's constructor, so the same default
            // layout is built for the screen's density.
            float density = context.getResources().getDisplayMetrics().density;

            // Default layouts for the sample custom clocks
            switch (intClockType) {
                // For example, loading clock type "40001" with nothing stored returns four rules
                // in order: ANALOG_CLOCK, DATE, IMAGE_0 and IMAGE_1, each placed from its own
                // 40001 dimension resources.
                case 40001 : {
                    ViewGenerateRule bellRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(FlexibleViewType.ANALOG_CLOCK.name()), FlexibleViewType.ANALOG_CLOCK.name(), density);
                    // getDimensionPixelSize reads the position as whole pixels, rounded from the
                    // resource value for this display.
                    bellRule.setX(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40001_ac_pos_x));
                    bellRule.setY(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40001_ac_pos_y));
                    // ResourcesCompat.getFloat reads a float stored as a dimen resource; the same
                    // value is used for both axes, keeping the scaling uniform.
                    bellRule.setScaleX(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40001_ac_scale));
                    bellRule.setScaleY(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40001_ac_scale));
                    viewGenerateRules.add(bellRule);

                    ViewGenerateRule dateRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(FlexibleViewType.DATE.name()), FlexibleViewType.DATE.name(), density);
                    dateRule.setX(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40001_date_pos_x));
                    dateRule.setY(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40001_date_pos_y));
                    viewGenerateRules.add(dateRule);

                    // IMAGE_0 and IMAGE_1 are the two image slots of this layout; only IMAGE_0
                    // gets a scale, so IMAGE_1 keeps the constructor's default scale.
                    String maleName = FlexibleViewType.IMAGE_0.name();
                    String femaleName = FlexibleViewType.IMAGE_1.name();

                    ViewGenerateRule image0Rule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(maleName), maleName, density);
                    image0Rule.setX(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40001_image0_pos_x));
                    image0Rule.setY(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40001_image0_pos_y));
                    image0Rule.setScaleX(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40001_image0_scale));
                    image0Rule.setScaleY(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40001_image0_scale));
                    viewGenerateRules.add(image0Rule);

                    ViewGenerateRule image1Rule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(femaleName), femaleName, density);
                    image1Rule.setX(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40001_image1_pos_x));
                    image1Rule.setY(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40001_image1_pos_y));
                    viewGenerateRules.add(image1Rule);
                    break;
                }
                // Clock type 40002 gets three rules in this order: TEXT_0, DIGITAL_CLOCK and DATE;
                // the text's y comes from the first-line position resource.
                case 40002 : {
                    String text = FlexibleViewType.TEXT_0.name();
                    ViewGenerateRule textRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(text), text, density);
                    textRule.setX(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40002_text_0_pos_x));
                    textRule.setY(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40002_first_line_pos_y));
                    viewGenerateRules.add(textRule);

                    String digital = FlexibleViewType.DIGITAL_CLOCK.name();
                    ViewGenerateRule digitalRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(digital), digital, density);
                    // Scale is set before position here, but each setter writes its own value, so
                    // the order of these calls does not change the result.
                    digitalRule.setScaleX(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40002_dc_scale));
                    digitalRule.setScaleY(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40002_dc_scale));
                    digitalRule.setX(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40002_dc_pos_x));
                    digitalRule.setY(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40002_dc_pos_y));
                    viewGenerateRules.add(digitalRule);

                    String date = FlexibleViewType.DATE.name();
                    ViewGenerateRule dateRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(date), date, density);
                    dateRule.setScaleX(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40002_date_scale));
                    dateRule.setScaleY(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40002_date_scale));
                    dateRule.setX(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40002_date_pos_x));
                    dateRule.setY(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40002_date_pos_y));
                    viewGenerateRules.add(dateRule);
                    break;
                }
                // Clock type 40003 sets only y positions and scales, so each element's x stays at
                // the value the ViewGenerateRule constructor gives it.
                case 40003 : {
                    String ac = FlexibleViewType.ANALOG_CLOCK.name();
                    ViewGenerateRule analogRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(ac), ac, density);
                    // The analog clock and the IMAGE_1 rule below read the same y resource,
                    // custom_clock_40003_pos_y, so the two share one vertical position.
                    analogRule.setY(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40003_pos_y));
                    analogRule.setScaleX(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40003_ac_scale));
                    analogRule.setScaleY(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40003_ac_scale));
                    viewGenerateRules.add(analogRule);

                    String image0 = FlexibleViewType.IMAGE_0.name();
                    ViewGenerateRule gifRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(image0), image0, density);
                    gifRule.setY(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40003_image0_pos_y));
                    gifRule.setScaleX(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40003_image0_scale));
                    gifRule.setScaleY(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40003_image0_scale));
                    viewGenerateRules.add(gifRule);

                    String date = FlexibleViewType.DATE.name();
                    ViewGenerateRule dateRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(date), date, density);
                    dateRule.setY(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40003_date_pos_y));
                    dateRule.setScaleX(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40003_date_scale));
                    dateRule.setScaleY(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40003_date_scale));
                    viewGenerateRules.add(dateRule);

                    String image1 = FlexibleViewType.IMAGE_1.name();
                    ViewGenerateRule topCakeRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(image1), image1, density);
                    topCakeRule.setY(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40003_pos_y));
                    topCakeRule.setScaleX(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40003_image1_scale));
                    topCakeRule.setScaleY(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40003_image1_scale));
                    viewGenerateRules.add(topCakeRule);
                    break;
                }
                // Clock type 40004 reads positions with getDimension, which gives an unrounded
                // float in pixels instead of the whole-pixel value getDimensionPixelSize returns
                // in the earlier cases.
                case 40004 : {
                    String strClockType = FlexibleViewType.DIGITAL_CLOCK.name();
                    ViewGenerateRule clockRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(strClockType), strClockType, density);
                    // Only x is set for the digital clock and only y for the date, so the other
                    // coordinate of each keeps its constructor default.
                    clockRule.setX(context.getResources().getDimension(R.dimen.custom_clock_40004_dc_pos_x));
                    clockRule.setScaleX(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40004_dc_scale));
                    clockRule.setScaleY(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40004_dc_scale));
                    viewGenerateRules.add(clockRule);

                    String strDate = FlexibleViewType.DATE.name();
                    ViewGenerateRule dateRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(strDate), strDate, density);
                    dateRule.setY(context.getResources().getDimension(R.dimen.custom_clock_40004_date_pos_y));
                    dateRule.setScaleX(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40004_date_scale));
                    dateRule.setScaleY(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40004_date_scale));
                    viewGenerateRules.add(dateRule);

                    String strImage0 = FlexibleViewType.IMAGE_0.name();
                    ViewGenerateRule frameRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(strImage0), strImage0, density);
                    frameRule.setX(context.getResources().getDimension(R.dimen.custom_clock_40004_image0_pos_x));
                    frameRule.setY(context.getResources().getDimension(R.dimen.custom_clock_40004_image0_pos_y));
                    frameRule.setScaleX(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40004_image0_scale));
                    frameRule.setScaleY(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40004_image0_scale));
                    // The image frame also gets a rotation read as a float from a dimen resource,
                    // on top of its position and scale.
                    frameRule.setRotation(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40004_image0_rotation));
                    viewGenerateRules.add(frameRule);
                    break;
                }
                // Clock type 40005 mixes both readers: the analog clock's x is a whole-pixel
                // value, while the digital clock and date positions are unrounded floats.
                case 40005 : {
                    String analog = FlexibleViewType.ANALOG_CLOCK.name();
                    ViewGenerateRule analogRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(analog), analog, density);
                    analogRule.setScaleX(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40005_ac_scale));
                    analogRule.setScaleY(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40005_ac_scale));
                    // The analog clock's x is read from the 40001 analog-clock position resource,
                    // so it matches clock 40001's analog x.
                    analogRule.setX(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40001_ac_pos_x));
                    viewGenerateRules.add(analogRule);

                    String digital = FlexibleViewType.DIGITAL_CLOCK.name();
                    ViewGenerateRule clockRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(digital), digital, density);
                    clockRule.setScaleX(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40005_dc_scale));
                    clockRule.setScaleY(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40005_dc_scale));
                    clockRule.setX(context.getResources().getDimension(R.dimen.custom_clock_40005_dc_pos_x));
                    clockRule.setY(context.getResources().getDimension(R.dimen.custom_clock_40005_dc_pos_y));
                    viewGenerateRules.add(clockRule);

                    String date = FlexibleViewType.DATE.name();
                    ViewGenerateRule dateRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(date), date, density);
                    dateRule.setX(context.getResources().getDimension(R.dimen.custom_clock_40005_date_pos_x));
                    dateRule.setY(context.getResources().getDimension(R.dimen.custom_clock_40005_date_pos_y));
                    viewGenerateRules.add(dateRule);
                    break;
                }
                // Clock type 40006 gets an analog clock with no position set and a DATE rule
                // placed only by its y resource.
                case 40006 : {
                    String strAnalog = FlexibleViewType.ANALOG_CLOCK.name();
                    ViewGenerateRule analogRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(strAnalog), strAnalog, density);
                    // The analog scale is the literal 0.7 on both axes rather than a resource
                    // value, so it is the same on every display.
                    analogRule.setScaleX(0.7f);
                    analogRule.setScaleY(0.7f);
                    viewGenerateRules.add(analogRule);

                    String strDate = FlexibleViewType.DATE.name();
                    ViewGenerateRule dateRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(strDate), strDate, density);
                    dateRule.setY(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40006_date_pos_y));
                    viewGenerateRules.add(dateRule);
                    break;
                }
                // Clock type 40007 gets four rules in order: ANALOG_CLOCK, IMAGE_0, IMAGE_1 and
                // DATE; each scale is read once per axis from the same resource.
                case 40007 : {
                    String strAnalog = FlexibleViewType.ANALOG_CLOCK.name();
                    ViewGenerateRule analogRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(strAnalog), strAnalog, density);
                    analogRule.setScaleX(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40007_ac_scale));
                    analogRule.setScaleY(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40007_ac_scale));
                    analogRule.setY(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40007_ac_pos_y));
                    viewGenerateRules.add(analogRule);

                    String image0 = FlexibleViewType.IMAGE_0.name();
                    ViewGenerateRule planeRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(image0), image0, density);
                    planeRule.setScaleX(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40007_image0_scale));
                    planeRule.setScaleY(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40007_image0_scale));
                    planeRule.setX(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40007_image0_pos_x));
                    planeRule.setY(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40007_image0_pos_y));
                    viewGenerateRules.add(planeRule);

                    String image1 = FlexibleViewType.IMAGE_1.name();
                    ViewGenerateRule trailRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(image1), image1, density);
                    trailRule.setScaleX(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40007_image1_scale));
                    trailRule.setScaleY(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40007_image1_scale));
                    trailRule.setX(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40007_image1_pos_x));
                    trailRule.setY(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40007_image1_pos_y));
                    // Only IMAGE_1 in this layout is rotated; the other three rules keep the
                    // constructor's rotation.
                    trailRule.setRotation(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40007_image1_rotation));
                    viewGenerateRules.add(trailRule);

                    String date = FlexibleViewType.DATE.name();
                    ViewGenerateRule dateRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(date), date, density);
                    dateRule.setScaleX(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40007_date_scale));
                    dateRule.setScaleY(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40007_date_scale));
                    dateRule.setY(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40007_date_pos_y));
                    viewGenerateRules.add(dateRule);
                    break;
                }
                // Clock type 40008 gets a GIF rule and a DIGITAL_CLOCK rule, each placed only by y
                // and scaled evenly from its own resources.
                case 40008 : {
                    String strGif = FlexibleViewType.GIF.name();
                    ViewGenerateRule gifRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(strGif), strGif, density);
                    gifRule.setY(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40008_gif_pos_y));
                    gifRule.setScaleX(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40008_gif_scale));
                    gifRule.setScaleY(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40008_gif_scale));
                    viewGenerateRules.add(gifRule);

                    String strDigitalClock = FlexibleViewType.DIGITAL_CLOCK.name();
                    ViewGenerateRule digitalClockRule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(strDigitalClock), strDigitalClock, density);
                    digitalClockRule.setY(context.getResources().getDimensionPixelSize(R.dimen.custom_clock_40008_dc_pos_y));
                    digitalClockRule.setScaleX(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40008_dc_scale));
                    digitalClockRule.setScaleY(ResourcesCompat.getFloat(context.getResources(), R.dimen.custom_clock_40008_dc_scale));
                    viewGenerateRules.add(digitalClockRule);
                    break;
                }
            }
        }
        // Sample types with no case in the switch get no defaults, so the size logged and returned
        // then counts only the stored rules.
        Log.d(TAG, "loadViewGenerateRule attributesVersionCode = " + version + " clockType = " + clockType + " size = " + viewGenerateRules.size());
        return viewGenerateRules;
    }

    /**
     * Loads the rules through loadRule and then fills in the ids the views need, so callers get
     * rules ready for building views without a second pass.
     */
    public static ArrayList<ViewGenerateRule> loadViewGenerateRuleWithViewId(Context context, int version, String clockType, String category) {
        Log.d(TAG, "loadViewGenerateRuleWithViewId clockType = " + clockType + " category = " + category);
        // This list includes the sample-clock defaults, which were never stamped with ids, so the
        // loop below is what gives them their view ids.
        ArrayList<ViewGenerateRule> viewGenerateRules = loadRule(context, version, clockType, category);
        for (ViewGenerateRule rule : viewGenerateRules) {
            int baseId = CustomViewRuleUtils.getBaseViewIdFromFlexViewTag(rule.getTag());
            rule.setViewId(baseId);
            // FlexibleViewType.valueOf throws IllegalArgumentException when a tag is not exactly
            // the name of an enum constant; the default rules pass because their tags come from
            // name().
            int contentId = CustomViewRuleUtils.getContentViewIdFromFlexViewType(FlexibleViewType.valueOf(rule.getTag()));
            rule.setContentViewId(contentId);
            // Visibility is set to 0 here as in saveRule, so loaded rules and saved rules end up
            // with the same visibility value.
            rule.setVisibility(0);
        }

        // The same rule objects returned by loadRule come back here, now changed in place with
        // their ids set.
        return viewGenerateRules;
    }

}
