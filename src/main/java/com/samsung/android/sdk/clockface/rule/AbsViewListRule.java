package com.samsung.android.sdk.clockface.rule;

import android.text.TextUtils;
import android.view.View;

import com.samsung.android.sdk.clockface.rule.action.ViewInflateAction;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rule that sets multiple views.
 *
 * @param <T> data type
 */
public abstract class AbsViewListRule<T extends View> extends AbsRule<T> implements ViewInflateAction<T> {
    /**
     * The unit separator control character cannot occur in a decimal number, so splitting on it is
     * unambiguous.
     */
    private static final String VIEW_ID_DELIMITER = "\u001F"; // Delimiter for distinguishing a plurality of values

    /**
     * Null after the no-argument constructor until decode supplies IDs. findView iterates it
     * without a null check.
     */
    private ArrayList<Integer> mViewIds;
    private ArrayList<T> mViews;

    /**
     * Has no default, so it stays null and unencoded unless onEncode finds at least one ID.
     */
    private RuleItem<String> mViewIDList = new RuleItem<String>(String.class, "viewIdList");

    AbsViewListRule() {

    }

    /**
     * Add multiple views using a variable number of viewIds.<br>
     * View of object is selected by searching the entire sub-tree views<br>
     * of current view by used view ID.<br>
     *
     * @param viewIDs Identifiers of views within the hierarchy
     */
    public AbsViewListRule(int... viewIDs) {
        mViewIds = new ArrayList<Integer>();
        for (int rId : viewIDs) {
            mViewIds.add(rId);
        }
    }

    /**
     * Return view list of rule
     *
     * @return view list
     */
    protected ArrayList<T> getViews() {
        return mViews;
    }

    /**
     * If you pass a root view, then set the view by searching the entire sub views of the rootView with ViewID.
     *
     * @param rootView top View to find the view
     */
    @Override
    public void findView(View rootView) {
        if (rootView == null) {
            throw new IllegalArgumentException("null rootView");
        }

        mViews = new ArrayList<T>();
        // IDs not found under rootView are skipped, so mViews may be shorter than mViewIds, or
        // empty.
        for (int viewID : mViewIds) {
            View tempView = rootView.findViewById(viewID);
            if (tempView != null) {
                try {
                    mViews.add((T) tempView);
                } catch (ClassCastException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Apply the rule to the view
     *
     * @param target view that contains the view list with the rule applied
     */
    @Override
    public boolean apply(T target) {
        // Only the first found view gets the rule, and target is not used. This returns false
        // until findView has found at least one view.
        if (mViews != null && !mViews.isEmpty()) {
            return super.apply(mViews.get(0));
        }
        return false;
    }

    /*
     * @see AbsRule#onEncode()
     */
    @Override
    protected boolean onEncode() {
        if (mViewIds != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0, count = mViewIds.size(); i < count; i++) {
                builder.append(VIEW_ID_DELIMITER);
                if (builder == null) {
                    break;
                }
                builder.append(mViewIds.get(i));
            }

            String viewIdArg = builder.toString();
            if (!TextUtils.isEmpty(viewIdArg)) {
                mViewIDList.set(viewIdArg);
            }
        }

        return true;
    }

    /*
     * @see AbsRule#onDecode(JSONObject)
     */
    @Override
    protected boolean onDecode(JSONObject obj) {
        try {
            // getString throws when the key is absent. That is caught, the current IDs are kept,
            // and decode goes on to load the items.
            String viewIDs = obj.getString(mViewIDList.getKey());
            if (!TextUtils.isEmpty(viewIDs)) {

                mViewIds = new ArrayList<Integer>();
                String[] idArray = viewIDs.split(VIEW_ID_DELIMITER);
                for (String id : idArray) {
                    if (!TextUtils.isEmpty(id)) {
                        // A non-numeric token throws NumberFormatException, which is not caught
                        // here.
                        mViewIds.add(Integer.parseInt(id));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }
}
