package com.samsung.android.sdk.clockface.rule;

import android.view.View;

import com.samsung.android.sdk.clockface.rule.action.ViewInflateAction;

/**
 * Rule that sets a rule to a single view.
 *
 * @param <T><br> View type
 */
public abstract class AbsViewRule<T extends View> extends AbsRule<T> implements ViewInflateAction<T> {
    private T mView;

    /**
     * The default -1 is not encoded. Only an ID given to a constructor, to setViewID or by decode
     * is written.
     */
    private RuleItem<Integer> mViewID = new RuleItem<Integer>(Integer.class, "viewID", -1);

    AbsViewRule() {

    }

    /**
     * Constructor
     *
     * @param viewID View resource ID
     */
    public AbsViewRule(int viewID) {

        if (!mViewID.isUpdated()) {
            mViewID.set(viewID);
        }
    }

    /**
     * Get view
     *
     * @param rootView top View to find the view
     */
    @Override
    public void findView(View rootView) {
        if (rootView == null) {
            throw new IllegalArgumentException("null rootView");
        }

        // findViewById returns null for -1 (View.NO_ID), which leaves mView null.
        int viewID = mViewID.get();

        try {
            mView = (T) rootView.findViewById(viewID);
        } catch (ClassCastException e) {

        }

    }

    /**
     * Get view from view ID and apply the rule to the view
     *
     * @param target View to apply the rule to
     */
    @Override
    public boolean apply(T target) {

        // target is the root to search, not the view to change. The lookup happens only while
        // mView is null, and the found view is reused afterwards.
        if ((target != null) && (mView == null)) {
            findView(target);
        }

        // Passes the found view rather than target, so this returns false when no view with the ID
        // exists under target.
        return super.apply(mView);
    }

    /**
     * Return view
     *
     * @return view with rule applied
     */
    protected T getView() {
        return mView;
    }

    /**
     * Set view to apply the rule
     * @param view set view with rule applied
     */
    protected void setView(T view) {
        mView = view;
    }

    /**
     * Set view ID to set view
     *
     * @param viewID view id
     */
    protected void setViewID(int viewID) {
        mViewID.set(viewID);
    }

    /**
     * Return the view id of view which rule applied
     * @return view ID
     */
    protected int getViewID() {
        return mViewID.get();
    }

}
