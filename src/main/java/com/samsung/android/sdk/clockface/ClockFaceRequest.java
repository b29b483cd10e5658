/*
 * Collects request data objects in a map keyed by each object's getName(), one per name. It
 * serializes them to a JSON object whose request_data_set array holds each encoded entry tagged
 * with data_name. The public constructor seeds a BaseRequestData from five face values. The
 * package-private JSON constructor reverses getEncodedData, rebuilding each entry by reflection
 * and decode. The typed getters look entries up under the class simple name.
 */
package com.samsung.android.sdk.clockface;

import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sdk.clockface.request.AbsRequestData;
import com.samsung.android.sdk.clockface.request.BaseRequestData;
import com.samsung.android.sdk.clockface.request.BatteryRequestData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClockFaceRequest {
    public static final String BUNDLE_RAW_DATE_KEY = "clock_face_request";

    final static String KEY_SET = "request_data_set";
    final static String KEY_DATA_NAME = "data_name";

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * A HashMap, so toString and getEncodedData walk the entries in no fixed order.
     */
    private HashMap<String, AbsRequestData> mRequestDataHashMap = new HashMap<>();

    public ClockFaceRequest(int clockFaceType, int category, int state, int flag, int versionCode) {
        BaseRequestData item = new BaseRequestData();
        item.setClockFaceType(clockFaceType);
        item.setCategory(category);
        item.setState(state);
        item.setFlag(flag);
        item.setVersionCode(versionCode);
        updateRequestData(item);
    }

    ClockFaceRequest(String json) {
        parse(json);
    }

    /**
     * A null argument is ignored. An entry with the same name replaces the one already stored.
     */
    public void updateRequestData(AbsRequestData requestData) {
        if (requestData == null) {
            return;
        }
        String name = requestData.getName();
        if (mRequestDataHashMap.containsKey(name)) {
            mRequestDataHashMap.remove(name);
        }
        mRequestDataHashMap.put(name, requestData);
    }

    private AbsRequestData getRequestData(String name) {
        return mRequestDataHashMap.get(name);
    }

    public BaseRequestData getBaseRequestData() {
        final AbsRequestData absRequestData = getRequestData(BaseRequestData.class.getSimpleName());
        // The instanceof check makes a different type stored under this name return null rather
        // than fail the cast.
        if (absRequestData != null && (absRequestData instanceof BaseRequestData)) {
            return (BaseRequestData) absRequestData;
        }
        return null;
    }

    public BatteryRequestData getBatteryRequestData() {
        final AbsRequestData absRequestData = getRequestData(BatteryRequestData.class.getSimpleName());
        if (absRequestData != null && (absRequestData instanceof BatteryRequestData)) {
            return (BatteryRequestData) absRequestData;
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        ArrayList<AbsRequestData> arrayList = new ArrayList<>(mRequestDataHashMap.values());
        builder.append("[ClockFaceRequest: ");
        for (AbsRequestData requestData : arrayList) {
            builder.append(requestData.toString());
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * An entry whose encode() returns null is logged and left out. If nothing encodes, or a
     * JSONException occurs, the result is null rather than a JSON string.
     */
    public String getEncodedData() {
        JSONObject json = new JSONObject();
        JSONArray dataArray = new JSONArray();
        ArrayList<AbsRequestData> arrayList = new ArrayList<>(mRequestDataHashMap.values());
        try {
            for (AbsRequestData requestData : arrayList) {
                JSONObject encode = requestData.encode();
                if (encode != null) {
                    encode.putOpt(KEY_DATA_NAME, requestData.getName());
                    dataArray.put(encode);
                    continue;
                }
                Log.d(TAG, "getEncodedData: skipped :" + requestData.getClass().getSimpleName());
            }
            // With no encoded entries this returns null, not an object holding an empty array, so
            // callers must handle null.
            if (dataArray.length() == 0) {
                return null;
            }
            json.put(KEY_SET, dataArray);
            return json.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Null or empty input throws IllegalArgumentException. Malformed JSON or a missing
     * request_data_set is caught, which leaves only the entries added before the failure.
     */
    private void parse(String json) {
        if (TextUtils.isEmpty(json)) {
            throw new IllegalArgumentException("null data");
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray requestData = jsonObject.getJSONArray(KEY_SET);
            // For example, if the canonical name is
            // com.samsung.android.sdk.clockface.request.AbsRequestData and data_name is
            // "BatteryRequestData", the replace yields
            // com.samsung.android.sdk.clockface.request.BatteryRequestData.
            final String prefixStr = AbsRequestData.class.getCanonicalName();
            for (int i = 0, arraySize = requestData.length(); i < arraySize; i++) {
                JSONObject bindObject = requestData.getJSONObject(i);
                String className = (String) bindObject.get(KEY_DATA_NAME);

                AbsRequestData requestDataItem;
                try {
                    // The data name selects a class next to AbsRequestData in the same package
                    requestDataItem = (AbsRequestData) Class.forName(
                            prefixStr.replace(AbsRequestData.class.getSimpleName(), className)).newInstance();
                } catch (Exception ex) {
                    // An unknown class name or a failed instantiation skips only this entry, and
                    // the loop carries on.
                    Log.e(TAG, "parse: error " + ex.getMessage());
                    ex.printStackTrace();
                    continue;
                }
                // Decode runs before updateRequestData because the map key comes from getName() on
                // the filled item.
                requestDataItem.decode(bindObject);
                updateRequestData(requestDataItem);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
