package com.samsung.android.sdk.clockface.request;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract class for request data model
 *
 */
public abstract class AbsRequestData {
    /**
     * Class Name
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * item List
     */
    private ArrayList<DataItem<?>> mItems = new ArrayList<DataItem<?>>();

    /**
     * Return name of class(TAG)
     *
     * @return class name
     */
    public final String getName() {
        // TAG is the runtime subclass's simple name, so each concrete request reports its own
        // class rather than AbsRequestData.
        return TAG;
    }

    /**
     * Encode data item to JSON Object
     *
     * @return the data after the value is set as a JSONObject
     */
    public JSONObject encode() {
        // Only items that have been set (by a setter or by decode) and whose text form is
        // non-empty are written. Constructor defaults are never written, and a String set to "" is
        // skipped. Keys follow the order in which the items were declared.
        JSONObject jsonObj = new JSONObject();

        try {
            for (DataItem<?> item : mItems) {
                String strValue = item.toStringData();
                if (item.isUpdated() && !TextUtils.isEmpty(strValue)) {
                    // put rejects non-finite numbers, so a Float item holding NaN or infinity
                    // makes the whole encode return null.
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
     * @param obj Data item JSONObject to set to Rule class
     * @return Load data from JSONObject was successful
     */
    public boolean decode(JSONObject obj) {
        if (obj == null) {
            return false;
        }

        // Items whose key is absent keep their current value and updated state. Present keys go
        // through set, so those items become updated and are written by the next encode.
        for (DataItem<?> tempDataItem : mItems) {
            String tempKey = tempDataItem.getKey();

            // opt returns null only for an absent key. Any present value is converted below,
            // whatever its JSON type.
            if (obj.opt(tempKey) != null) {

                Class<?> dataClassType = tempDataItem.getDataClassType();

                if (Integer.class.isAssignableFrom(dataClassType)) {
                    @SuppressWarnings("unchecked")
                    DataItem<Integer> item = (DataItem<Integer>) tempDataItem;
                    // The opt getters fall back instead of throwing when a value cannot be
                    // converted: 0 for int and long, NaN for float, false for boolean. For
                    // example, "currentLevel":"abc" decodes as 0.
                    item.set(obj.optInt(tempKey));
                }
                else if (Long.class.isAssignableFrom(dataClassType)) {
                    @SuppressWarnings("unchecked")
                    DataItem<Long> item = (DataItem<Long>) tempDataItem;
                    item.set(obj.optLong(tempKey));
                }
                else if (String.class.isAssignableFrom(dataClassType)) {
                    @SuppressWarnings("unchecked")
                    DataItem<String> item = (DataItem<String>) tempDataItem;
                    item.set(obj.optString(tempKey));
                }
                else if (Float.class.isAssignableFrom(dataClassType)) {
                    @SuppressWarnings("unchecked")
                    DataItem<Float> item = (DataItem<Float>) tempDataItem;
                    // JSON numbers are read as double and narrowed, so 0.1 comes back as the
                    // nearest float, 0.1f.
                    item.set((float) obj.optDouble(tempKey));
                }
                else if (Boolean.class.isAssignableFrom(dataClassType)) {
                    @SuppressWarnings("unchecked")
                    DataItem<Boolean> item = (DataItem<Boolean>) tempDataItem;
                    item.set(obj.optBoolean(tempKey));
                }
            }
        }

        return true;
    }

    @Override
    public String toString() {
        String temp = "{" + getName() + " : ";
        for (DataItem<?> tempDataItem : mItems) {
            temp += tempDataItem.toString();
        }
        temp += "}";
        return temp;
    }

    /**
     * Data Item Class
     *
     * @param <T> used for data type allows Integer, Long, String, Float and Boolean type
     */
    public class DataItem<T> {
        /**
         * Inner class. Each instance registers itself in the enclosing object's mItems, so
         * declaring a DataItem field is all a subclass needs to take part in encode, decode and
         * toString. This works because mItems is initialized here before subclass field
         * initializers run.
         */
        private T mValue = null;
        private Class<T> mDataClassType = null;
        private String mKey;
        private boolean mIsPrimitiveType;
        /**
         * Stays false until set is called, which is why constructor defaults are never encoded.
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
         * @return mValue Value stored within the Item as a String
         */
        String toStringData() {
            // Returns null for a null value. encode treats null and "" alike and skips the item.
            Class<?> dataClass = mDataClassType;
            T data = mValue;
            String result = null;

            if (data == null) {
                return result;
            }

            if (Integer.class.isAssignableFrom(dataClass)) {
                // These casts only unbox. The constructor limits mDataClassType to these five
                // types, so the branch always matches the value's type.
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
         * @return Key
         */
        String getKey() {
            return mKey;
        }

        /**
         * Data type return data stored in item
         *
         * @return DataClassType
         */
        Class<T> getDataClassType() {
            return mDataClassType;
        }

        /**
         * Return whether the data type is a primitive wrapper type
         *
         * @return true: primitive type / false: non-primitive type
         */
        boolean isPrimitiveType() {
            return mIsPrimitiveType;
        }

        /**
         * Return value of mIsUpdate
         *
         * @return mIsUpdated
         */
        boolean isUpdated() {
            return mIsUpdated;
        }

        /**
         * @param isUpdated Value for refresh mIsUpdate. If the value of the item has changed true, if not set to false.
         */
        void setUpdated(boolean isUpdated) {
            mIsUpdated = isUpdated;
        }

        /**
         * Set value stored in mValue
         *
         * @param value Data to use in mValue
         */
        public void set(T value) {
            // Non-String items never hold null: the constructor demands a default and this check
            // rejects null. This keeps getters that unbox the value from throwing
            // NullPointerException.
            if (mIsPrimitiveType && (value == null)) {
                throw new IllegalArgumentException("primitive type can not be null : " + getKey());
            }

            mValue = value;
            // The item is marked updated even when the value is unchanged, so setting a field to
            // its default still makes it appear in encode.
            mIsUpdated = true;
        }

        /**
         * Constructor
         *
         * @param dataClassType Set data type of Current Data Rule.
         * @param key Set key of Current Data Rule
         */
        DataItem(Class<T> dataClassType, String key) {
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
        DataItem(Class<T> dataClassType, String key, T defaultValue) {

            if (dataClassType == null) {
                throw new IllegalArgumentException("null type");
            }

            if (TextUtils.isEmpty(key)) {
                throw new IllegalArgumentException("null key");
            }

            // These wrappers and String are final classes, so isAssignableFrom is an exact type
            // match here.
            boolean isValidType = Boolean.class.isAssignableFrom(dataClassType)
                    || Integer.class.isAssignableFrom(dataClassType)
                    || Long.class.isAssignableFrom(dataClassType)
                    || Float.class.isAssignableFrom(dataClassType)
                    || String.class.isAssignableFrom(dataClassType);

            if (!isValidType) {
                throw new IllegalArgumentException("unsupported type " + dataClassType);
            }

            // Every accepted type except String counts as primitive, so only String items may hold
            // null.
            mIsPrimitiveType =
                    Boolean.class.isAssignableFrom(dataClassType)
                            || Integer.class.isAssignableFrom(dataClassType)
                            || Long.class.isAssignableFrom(dataClassType)
                            || Float.class.isAssignableFrom(dataClassType);

            if (mIsPrimitiveType && (defaultValue == null)) {
                throw new IllegalArgumentException("primitive type " + dataClassType + " needs default value.");
            }

            mKey = key;
            mValue = defaultValue;
            mDataClassType = dataClassType;

            // Registration follows construction order, which fixes the order of encode output and
            // toString.
            mItems.add(this);
        }

        @Override
        public String toString() {
            return "<(" + mDataClassType.getSimpleName() + ")" + mKey + " = " + toStringData() + ">";
        }
    }
}
