package com.samsung.android.sdk.clockface.rule;

import android.text.TextUtils;

import com.samsung.android.sdk.clockface.rule.action.Action;
import com.samsung.android.sdk.clockface.rule.action.ActionListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Superclass of class that implements the action for each type of view
 *
 * @param <C> Generic type for use within the rule
 */
public abstract class AbsRule<C> implements Action<C> {
    /**
     * Written into every encoded object alongside the items. decode never reads it back, because
     * it is not a RuleItem.
     */
    static final String KEY_RULE_NAME = "RuleName"; // Rule type key
    /**
     * The concrete subclass's simple name, used as the RuleName value. Renaming a rule class
     * therefore changes its encoded form.
     */
    protected final String TAG = this.getClass().getSimpleName(); // Class Name

    /**
     * Filled by RuleItem constructors as subclass fields are initialized, so declaration order
     * sets key order.
     */
    private ArrayList<RuleItem<?>> mItems = new ArrayList<RuleItem<?>>(); // Rule item List
    private ActionListener<C> mListener; // Rule action listener

    /**
     * Encode data item to JSON Object
     *
     * @return the data after the value is set as a JSONObject
     */
    public JSONObject encode() {
        // onEncode runs first so subclasses can copy state into rule items before they are
        // serialized. If it returns false, encode returns null.
        if (!onEncode()) {
            return null;
        }

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.putOpt(KEY_RULE_NAME, TAG);

            for (RuleItem<?> item : mItems) {
                String strValue = item.toStringData();

                // Only items marked updated with non-empty text are written. Defaults and ""
                // Strings are left out.
                if (item.isUpdated() && !TextUtils.isEmpty(strValue)) {
                    // A Float item holding NaN or infinity makes put throw, and the whole encode
                    // then returns null.
                    jsonObj.put(item.getKey(), item.get());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jsonObj;
    }

    /**
     * Load data item from JSON Object
     *
     * @param obj Data item JSONObject
     * @return Load data from JSONObject was successful
     */
    public boolean decode(JSONObject obj) {
        if (obj == null) {
            return false;
        }

        // onDecode sees the raw object before any item is loaded. If it returns false, no item
        // changes.
        if (!onDecode(obj)) {
            return false;
        }

        for (RuleItem<?> tempRuleItem : mItems) {
            String tempKey = tempRuleItem.getKey();

            // An absent key leaves its item untouched. A present key goes through set, which marks
            // the item updated.
            if (obj.opt(tempKey) != null) {

                Class<?> dataClassType = tempRuleItem.getDataClassType();

                if (Integer.class.isAssignableFrom(dataClassType)) {
                    @SuppressWarnings("unchecked")
                    RuleItem<Integer> item = (RuleItem<Integer>) tempRuleItem;
                    // The opt getters fall back rather than throw: a non-numeric value becomes 0
                    // for an Integer item, NaN for a Float item and false for a Boolean item.
                    item.set(obj.optInt(tempKey));
                }
                else if (Long.class.isAssignableFrom(dataClassType)) {
                    @SuppressWarnings("unchecked")
                    RuleItem<Long> item = (RuleItem<Long>) tempRuleItem;
                    item.set(obj.optLong(tempKey));
                }
                else if (String.class.isAssignableFrom(dataClassType)) {
                    @SuppressWarnings("unchecked")
                    RuleItem<String> item = (RuleItem<String>) tempRuleItem;
                    item.set(obj.optString(tempKey));
                }
                else if (Float.class.isAssignableFrom(dataClassType)) {
                    @SuppressWarnings("unchecked")
                    RuleItem<Float> item = (RuleItem<Float>) tempRuleItem;
                    // Read as double and narrowed to float, so precision beyond float is lost.
                    item.set((float) obj.optDouble(tempKey));
                }
                else if (Boolean.class.isAssignableFrom(dataClassType)) {
                    @SuppressWarnings("unchecked")
                    RuleItem<Boolean> item = (RuleItem<Boolean>) tempRuleItem;
                    item.set(obj.optBoolean(tempKey));
                }
            }
        }

        return true;
    }

    /**
     * Apply the rule to the selected view
     *
     * @param target View to which the rule is to be applied
     * @return the rule was successfully applied to the view
     */
    public boolean apply(C target) {
        // A null target returns false without calling onApply or the listener.
        if (target == null) {
            return false;
        }

        if (onApply(target)) {
            // The listener hears only about successful applications, and only after onApply has
            // finished.
            if (mListener != null) {
                mListener.onActionApplied(this, target);
            }
            return true;
        }

        return false;
    }

    /**
     * @param listener Rule action listener.
     */
    public void setActionListener(ActionListener<C> listener) {
        mListener = listener;
    }

    /**
     *
     * Rule to apply to the view as abstract method
     *
     * @param target Type of the view to apply the rule
     * @return the rule was successfully applied to the view
     */
    protected abstract boolean onApply(C target);

    /**
     * Implement this method to for Encoding implementation
     *
     * @return encoding success
     */
    protected boolean onEncode() {
        // The default hooks accept everything. Override them to prepare items before encoding or
        // to read extra keys before items are decoded.
        return true;
    }

    /**
     * Implement this method to for decoding implementation
     *
     * @param obj JSONObject to decode
     * @return decoding success
     */
    protected boolean onDecode(JSONObject obj) {
        return true;
    }

    /**
     * Return class name and rule item data
     */
    @Override
    public String toString() {
        String temp = "[" + TAG + "|";
        for (RuleItem<?> tempRuleItem : mItems) {
            temp += tempRuleItem.toString();
        }
        temp += "]";
        return temp;
    }

    /**
     * Rule data items are stored in this class
     *
     * @param <T> data type
     */
    public class RuleItem<T> {
        /**
         * Inner class. Each instance adds itself to the owning rule's mItems, so declaring a field
         * is enough for it to be encoded, decoded and printed.
         */
        private T mValue = null;
        private Class<T> mDataClassType = null;

        private String mKey;
        private boolean mIsPrimitiveType;
        /**
         * Stays false until set is called, so constructor defaults are not encoded.
         */
        private boolean mIsUpdated = false;

        /**
         * Return data item
         *
         * @return mValue Value stored within the Item
         */
        public T get() {
            return mValue;
        }

        /**
         * Conversion data item to String
         *
         * @return data item
         */
        public String toStringData() {
            Class<?> dataClass = mDataClassType;
            T data = mValue;

            String result = null;

            if (data == null) {
                return result;
            }

            if (Integer.class.isAssignableFrom(dataClass)) {
                result = Integer.toString((int) data);
            }
            else if (Long.class.isAssignableFrom(dataClass)) {
                result = Long.toString((long) data);
            }
            else if (String.class.isAssignableFrom(dataClass)) {
                result = new StringBuilder((String) mValue).toString();
            }
            else if (Float.class.isAssignableFrom(dataClass)) {
                result = Float.toString((float) data);
            }
            else if (Boolean.class.isAssignableFrom(dataClass)) {
                result = Boolean.toString((boolean) data);
            }
            return result;
        }

        /**
         * Return key value stored in item
         *
         * @return item key
         */
        public String getKey() {
            return mKey;
        }

        /**
         * Return data type of rule item
         *
         * @return mDataClassType data type
         */
        public Class<T> getDataClassType() {
            return mDataClassType;
        }

        /**
         * Return data for primitive type
         *
         * @return true: primitive type / false: non-primitive type
         */
        public boolean isPrimitiveType() {
            return mIsPrimitiveType;
        }

        /**
         * Return value of mIsUpdate
         *
         * @return update state
         */
        public boolean isUpdated() {
            return mIsUpdated;
        }

        /**
         * @param isUpdated value for refresh mIsUpdate. If the value of the item has changed true, if not set to false.
         */
        public void setUpdated(boolean isUpdated) {
            mIsUpdated = isUpdated;
        }

        /**
         * Set value of rule item(mValue)
         * @param value updated rule item value
         */
        public void set(T value) {
            // Non-String items can never hold null, which keeps the unboxing in subclass getters
            // from throwing.
            if (mIsPrimitiveType && (value == null)) {
                throw new IllegalArgumentException("primitive type can not be null : " + getKey());
            }

            mValue = value;
            // The item is marked updated even when the value is unchanged, so a value equal to the
            // default is still encoded.
            mIsUpdated = true;
        }

        /**
         * Constructor
         *
         * @param dataClassType Set data type of Current Data Rule.
         * @param key Set key of Current Data Rule
         */
        RuleItem(Class<T> dataClassType, String key) {
            this(dataClassType, key, null);
        }

        /**
         * Constructor
         *
         * @param dataClassType Set data type of Current Data Rule.
         * @param key Set key of Current Data Rule
         * @param defaultValue Set value to use in mValue
         */
        @SuppressWarnings("unchecked")
        RuleItem(Class<T> dataClassType, String key, T defaultValue) {

            if (dataClassType == null) {
                throw new IllegalArgumentException("null type");
            }

            if (TextUtils.isEmpty(key)) {
                throw new IllegalArgumentException("null key");
            }

            // All five types are final, so isAssignableFrom is an exact match. Any other type is
            // rejected.
            boolean isValidType = Boolean.class.isAssignableFrom(dataClassType)
                    || Integer.class.isAssignableFrom(dataClassType)
                    || Long.class.isAssignableFrom(dataClassType)
                    || Float.class.isAssignableFrom(dataClassType)
                    || String.class.isAssignableFrom(dataClassType);

            if (!isValidType) {
                throw new IllegalArgumentException("unsupported type " + dataClassType);
            }

            mIsPrimitiveType =
                    Boolean.class.isAssignableFrom(dataClassType)
                            || Integer.class.isAssignableFrom(dataClassType)
                            || Long.class.isAssignableFrom(dataClassType)
                            || Float.class.isAssignableFrom(dataClassType);

            // Non-String items must start with a value. String items may start as null.
            if (mIsPrimitiveType && (defaultValue == null)) {
                throw new IllegalArgumentException("primitive type " + dataClassType + " needs default value.");
            }

            mKey = key;
            mValue = defaultValue;
            mDataClassType = dataClassType;

            mItems.add(this);
        }

        /**
         * Returns the values of Rule Item as string
         */
        @Override
        public String toString() {
            return "<(" + mDataClassType.getSimpleName() + ")" + mKey + " = " + toStringData() + ">";
        }
    }
}// AbsRule
