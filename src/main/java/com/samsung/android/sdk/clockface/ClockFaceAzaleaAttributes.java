/*
 * Holds a clock face's rules in one RuleSet and offers typed lists of it. Each getter walks
 * mRuleSet.getRules() in order and copies the rules of one type into a new list, so the list is
 * fresh on each call but its elements are the stored rule objects. Rules enter one at a time
 * through addRule, or all at once by decoding a string in addRuleSet, which replaces the whole
 * set. When FLAG_FACE_NO_ANIM is set, both paths zero the delay and duration of each
 * ViewPropertyAnimatorRule. The flag must be set before rules arrive, because changing it later
 * does not revisit rules already held.
 */
package com.samsung.android.sdk.clockface;

import android.text.TextUtils;

import com.samsung.android.sdk.clockface.request.ClockFaceUpdateRequester;
import com.samsung.android.sdk.clockface.rule.AbsRule;
import com.samsung.android.sdk.clockface.rule.RuleSet;
import com.samsung.android.sdk.clockface.rule.ViewPropertyAnimatorRule;
import com.samsung.android.sdk.clockface.rule.action.Action;
import com.samsung.android.sdk.clockface.rule.action.BatteryAction;
import com.samsung.android.sdk.clockface.rule.action.ColorAction;
import com.samsung.android.sdk.clockface.rule.action.TimeAction;
import com.samsung.android.sdk.clockface.rule.action.ViewAnimatedImageAction;
import com.samsung.android.sdk.clockface.rule.action.ViewGenerateAction;
import com.samsung.android.sdk.clockface.rule.action.ViewInflateAction;
import com.samsung.android.sdk.clockface.rule.action.ViewReplaceAction;

import java.util.ArrayList;

public class ClockFaceAzaleaAttributes extends ClockFaceAttributes {
    /**
     * Never null: the constructor creates an empty set, and addRuleSet only swaps in a newly
     * decoded one.
     */
    private RuleSet mRuleSet;
    
    public ClockFaceAzaleaAttributes(int versionCode) {
        super(versionCode);
        mRuleSet = new RuleSet();
    }

    @Override
    public ArrayList<Action> getActions(Class<? extends Action> clazz) {
        ArrayList<Action> arrayList = new ArrayList<Action>();
        ArrayList<AbsRule> rules = mRuleSet.getRules();
        for (AbsRule rule : rules) {
            // isInstance also matches subclasses, so asking for a parent action type returns rules
            // of all its subtypes too.
            if (clazz.isInstance(rule)) {
                arrayList.add(rule);
            }
        }
        return arrayList;
    }
    
    @Override
    public ArrayList<ViewInflateAction> getViewInflateActions() {
        ArrayList<ViewInflateAction> arrayList = new ArrayList<ViewInflateAction>();
        ArrayList<AbsRule> rules = mRuleSet.getRules();
        for (AbsRule rule : rules) {
            // The order of the rule set is kept, and a rule that matches several types appears in
            // each matching list.
            if (rule instanceof ViewInflateAction) {
                arrayList.add((ViewInflateAction)rule);
            }
        }
        
        return arrayList;
    }

    @Override
    public ArrayList<TimeAction> getTimeActions() {
        ArrayList<TimeAction> arrayList = new ArrayList<TimeAction>();
        ArrayList<AbsRule> rules = mRuleSet.getRules();
        for (AbsRule rule : rules) {
            if (rule instanceof TimeAction) {
                arrayList.add((TimeAction)rule);
            }
        }
        return arrayList;
    }

    @Override
    public ArrayList<ColorAction> getColorActions() {
        ArrayList<ColorAction> arrayList = new ArrayList<ColorAction>();
        ArrayList<AbsRule> rules = mRuleSet.getRules();
        for (AbsRule rule : rules) {
            if (rule instanceof ColorAction) {
                arrayList.add((ColorAction)rule);
            }
        }
        return arrayList;
    }

    @Override
    public ArrayList<BatteryAction> getBatteryActions() {
        ArrayList<BatteryAction> arrayList = new ArrayList<BatteryAction>();
        ArrayList<AbsRule> rules = mRuleSet.getRules();
        for (AbsRule rule : rules) {
            if (rule instanceof BatteryAction) {
                arrayList.add((BatteryAction)rule);
            }
        }
        return arrayList;
    }
    
    @Override
    public ArrayList<ViewReplaceAction> getViewReplaceAction() {
        ArrayList<ViewReplaceAction> arrayList = new ArrayList<ViewReplaceAction>();
        ArrayList<AbsRule> rules = mRuleSet.getRules();
        for (AbsRule rule : rules) {
            if (rule instanceof ViewReplaceAction) {
                arrayList.add((ViewReplaceAction)rule);
            }
        }
        return arrayList;
    }

    @Override
    public ArrayList<ClockFaceUpdateRequester> getClockFaceUpdateRequesters() {
        ArrayList<ClockFaceUpdateRequester> arrayList = new ArrayList<ClockFaceUpdateRequester>();
        ArrayList<AbsRule> rules = mRuleSet.getRules();
        for (AbsRule rule : rules) {
            // Update requesters live in the same rule set as actions and are picked out by the
            // same type filter.
            if (rule instanceof ClockFaceUpdateRequester) {
                arrayList.add((ClockFaceUpdateRequester)rule);
            }
        }
        return arrayList;
    }

    @Override
    public void addRule(AbsRule rule) {
        // with flag 1 set, view animations run without delay or duration
        if (hasFlag(ClockFaceConstants.FLAG_FACE_NO_ANIM)) {
            if (rule instanceof ViewPropertyAnimatorRule) {
                ((ViewPropertyAnimatorRule)rule).setDelay(0).setDuration(0);
            }
        }
        // The rule is stored after the adjustment, so it keeps zero timing. Without the flag, its
        // own delay and duration stay as given.
        mRuleSet.addRule(rule);
    }

    @Override
    public void addRuleSet(String ruleSet) {
        // A null or empty string leaves the current set untouched, including rules from addRule. A
        // non-empty one discards those rules for the decoded set.
        if (!TextUtils.isEmpty(ruleSet)) {
            mRuleSet = new RuleSet(ruleSet);
            // Decoded rules do not pass through addRule, so the same zeroing is repeated here for
            // each animator rule.
            if (hasFlag(ClockFaceConstants.FLAG_FACE_NO_ANIM)) {
                ArrayList<AbsRule> rules = mRuleSet.getRules();
                for (AbsRule rule : rules) {
                    if (rule instanceof ViewPropertyAnimatorRule) {
                        ((ViewPropertyAnimatorRule)rule).setDelay(0).setDuration(0);
                    }
                }
            }
        }
    }

    @Override
    public RuleSet getRuleSet() {
        // Returns the live field rather than a copy, so rules added to it directly skip the
        // no-animation adjustment.
        return mRuleSet;
    }

    @Override
    public ArrayList<ViewAnimatedImageAction> getViewAnimatedImageActions() {
        ArrayList<ViewAnimatedImageAction> arrayList = new ArrayList<ViewAnimatedImageAction>();
        ArrayList<AbsRule> rules = mRuleSet.getRules();
        for (AbsRule rule : rules) {
            if (rule instanceof ViewAnimatedImageAction) {
                arrayList.add((ViewAnimatedImageAction)rule);
            }
        }
        return arrayList;
    }

    @Override
    public ArrayList<ViewGenerateAction> getViewGenerateActions() {
        ArrayList<ViewGenerateAction> arrayList = new ArrayList<ViewGenerateAction>();
        // A fresh empty list comes back when no rule is a ViewGenerateAction.
        ArrayList<AbsRule> rules = mRuleSet.getRules();
        for (AbsRule rule : rules) {
            if (rule instanceof ViewGenerateAction) {
                arrayList.add((ViewGenerateAction)rule);
            }
        }
        return arrayList;
    }
}
