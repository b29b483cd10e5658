/*
 * Binds one row of the detail list: it finds the content container and selected marker in the
 * inflated row, and turns taps on the whole row into a call to the position consumer. The adapter
 * sets the position, the item and the marker state on each bind, and a supplier decides at tap
 * time whether taps are acted on.
 */
package com.samsung.android.app.clockface.setting.custom.item;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.clockface.R;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private String TAG = ThumbnailViewHolder.class.getSimpleName();

    private final ViewGroup mHolderView;
    private final Consumer<Integer> mConsumer;
    private final BooleanSupplier mClickableSupplier;
    private int mViewId;
    /**
     * The item last bound to this holder by the adapter.
     */
    private DetailItem data;

    private final FrameLayout mContentContainer;
    /**
     * Null when the inflated layout lacks the marker id, which setFocus guards against.
     */
    private final View mFocusView;

    ThumbnailViewHolder(ViewGroup holderView, Consumer<Integer> consumer, BooleanSupplier supplier) {
        super(holderView);
        mHolderView = holderView;
        mConsumer = consumer;
        mClickableSupplier = supplier;

        mContentContainer = holderView.findViewById(R.id.custom_settting_item_thumbnail_content_container);
        mFocusView = holderView.findViewById(R.id.custom_setting_item_thumbnail_selected_image);

        // The listener sits on the whole row, not the thumbnail, so taps anywhere in the row
        // count.
        mHolderView.setOnClickListener(this);
    }

    @Override
    public String toString() {
        return "ThumbnailViewHolder{" +
                "viewId=" + mViewId +
                ", holderView=" + mHolderView +
                '}';
    }

    @Override
    public void onClick(View v) {
        // A disabled list swallows the tap silently, with no log and no callback.
        if (!mClickableSupplier.getAsBoolean()) {
            return;
        }

        Log.d(TAG, "onClick() ");
        if (mConsumer != null) {
            // Sends the position stored by the last bind, not a value read from the adapter now.
            mConsumer.accept(mViewId);
        }
    }

    public int getViewId() {
        return mViewId;
    }

    public void setViewId(int viewId) {
        this.mViewId = viewId;
    }

    public ViewGroup getHolderView() {
        return mHolderView;
    }

    public DetailItem getData() {
        return data;
    }

    public void setData(DetailItem data) {
        this.data = data;
    }

    public View getFocusView() {
        return mFocusView;
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden marker takes no space in the row layout.
     */
    public void setFocus(boolean focusable) {
        if (mFocusView == null) {
            return;
        }

        mFocusView.setVisibility(focusable ? View.VISIBLE : View.GONE);
    }


    public FrameLayout getContentContainer() {
        return mContentContainer;
    }
}
