package com.samsung.android.sdk.clockface.rule;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * You can build {@link RuleSet} and parse {@link RuleSet} using this class.
 *
 * @see AbsRule
 */

public class RuleSet {
    private static final String TAG = RuleSet.class.getSimpleName();
    static final String KEY_RULE_SET = "rule_set";
    private ArrayList<AbsRule> mRules = new ArrayList<AbsRule>();

    /**
     * Creates an empty instance
     */
    public RuleSet() {
    }

    /**
     * Creates an instance using given string
     *
     * @param data associated string of given rule
     */
    public RuleSet(String data) {
        parse(data);
    }

    /**
     * Get rule list
     *
     * @return rules contained in this set
     */
    public ArrayList<AbsRule> getRules() {
        // Shallow copy: callers cannot change this set's list, but the rule objects are shared.
        return (ArrayList<AbsRule>) mRules.clone();
    }

    /**
     * Add rule
     *
     * @param rule a {@link AbsRule} class
     */
    public void addRule(AbsRule rule) {
        // Null rules are dropped silently.
        if (rule != null) {
            mRules.add(rule);
        }
    }

    /**
     * Get rule size
     *
     * @return rule size
     */
    public int getRuleSize() {
        return mRules.size();
    }

    /**
     * Clear rules belonged
     */
    public void clear() {
        mRules.clear();
    }


    /**
     * This SDK internally call this method.
     * You don't need to call this method.
     *
     * @return associated string for rules belonged
     */
    public String getEncodedData() {
        JSONObject json = new JSONObject();
        JSONArray ruleJson = new JSONArray();

        for (AbsRule rule : mRules) {
            JSONObject ruleElementJson = rule.encode();
            if (ruleElementJson != null) {
                ruleJson.put(ruleElementJson);
            } else {
                Log.d(TAG, "getEncodedData: skipped :" + rule.getClass().getSimpleName());
            }
        }
        // With no encodable rules the result is null, not an object with an empty rule_set array.
        if (ruleJson.length() == 0) {
            return null;
        }

        try {
            json.put(KEY_RULE_SET, ruleJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return json.toString();
    }

    private void parse(String data) {
        // Null or empty input throws; malformed JSON is only logged and keeps any rules parsed
        // before the error.
        if (TextUtils.isEmpty(data)) {
            throw new IllegalArgumentException("null data");
        }

        try {
            JSONObject json = new JSONObject(data);
            JSONArray rules = json.getJSONArray(KEY_RULE_SET);
            // Each RuleName replaces "RuleSet" in this class's full name, e.g. "ViewColorRule"
            // becomes com.samsung.android.sdk.clockface.rule.ViewColorRule. So it must be a simple
            // class name in this package with a no-arg constructor reachable from here.
            String canonicalClassName = getClass().getCanonicalName();

            for (int i = 0, size = rules.length(); i < size; i++) {
                json = rules.getJSONObject(i);

                // A missing RuleName raises JSONException, which stops parsing of all remaining
                // rules.
                String ruleName = (String) json.get("RuleName");

                AbsRule rule;

                try {
                    // Rule classes live in the same package as RuleSet
                    rule = (AbsRule) Class.forName(canonicalClassName.replace(TAG, ruleName)).newInstance();
                } catch (Exception e) {
                    // Unknown or uninstantiable rules are skipped, and the rest still load.
                    Log.e(TAG, "parse: error " + e.getMessage());
                    continue;
                }

                rule.decode(json);

                addRule(rule);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
