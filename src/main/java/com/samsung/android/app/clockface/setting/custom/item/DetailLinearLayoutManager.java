/*
 * Lets a RecyclerView's scrolling be switched off and on at runtime. A single flag answers both
 * canScrollHorizontally and canScrollVertically, so turning it off stops scrolling along whichever
 * orientation the manager uses.
 */
package com.samsung.android.app.clockface.setting.custom.item;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

class DetailLinearLayoutManager extends LinearLayoutManager {

    private boolean mIsScrollable = true;

    public DetailLinearLayoutManager(Context context) {
        super(context);
    }

    public DetailLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public DetailLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * RecyclerView asks canScroll* on each scroll or touch event, so a change applies from the
     * next gesture without a relayout.
     */
    public void setScrollable(boolean scrollable) {
        mIsScrollable = scrollable;
    }

    public boolean isScrollable() {
        return mIsScrollable;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mIsScrollable;
    }

    @Override
    public boolean canScrollVertically() {
        return mIsScrollable;
    }
}
