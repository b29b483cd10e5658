/*
 * Feeds a horizontal or vertical list of setting options to a RecyclerView, where each row shows
 * the thumbnail view already built inside its DetailItem. Each holder gets the click consumer and
 * a live view of the enabled flag, and each bind stamps the holder with its adapter position so a
 * click reports that position. One position at a time is marked as selected, and changing it
 * rebinds every row. The palette flag picks between two item layouts for the whole adapter.
 */
package com.samsung.android.app.clockface.setting.custom.item;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.clockface.R;

import java.util.ArrayList;
import java.util.function.Consumer;

class DetailItemListAdapter extends RecyclerView.Adapter<ThumbnailViewHolder> {

    private String TAG = DetailItemListAdapter.class.getSimpleName();

    private final ArrayList<DetailItem> mList;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final Consumer<Integer> mPositionConsumer;
    private int mSelectedPosition;
    private final boolean mIsPalette;

    private boolean mIsEnabled = true;

    /**
     * The list is kept by reference, so changes made to it elsewhere show up on the next bind or
     * count query.
     */
    public DetailItemListAdapter(Context context, int position, ArrayList<DetailItem> list, Consumer<Integer> positionConsumer, boolean isPalette) {
        this.mContext = context;
        this.mSelectedPosition = position;
        this.mList = list;
        this.mPositionConsumer = positionConsumer;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mIsPalette = isPalette;
    }

    @NonNull
    @Override
    public ThumbnailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder() ");
        int resId = mIsPalette ? R.layout.layout_clock_face_custom_setting_component_palette_item : R.layout.layout_clock_face_custom_setting_component_thumbnail_item;
        FrameLayout rootView = (FrameLayout) mLayoutInflater.inflate(resId, null);

        // The lambda reads mIsEnabled at click time, so setEnable takes effect for clicks without
        // a rebind.
        return new ThumbnailViewHolder(rootView, mPositionConsumer, () -> mIsEnabled);
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbnailViewHolder holder, int position) {
        DetailItem item = mList.get(position);
        Log.d(TAG, "onBindViewHolder() " + position + ", " + item);
        // Thumbnail views are created once per item and moved between holders as rows are
        // recycled, rather than inflated per bind.
        View thumbnailView = item.getThumbnail();

        // A View can have only one parent, so it is detached from the holder it was last bound to;
        // otherwise addView below would throw.
        if (thumbnailView.getParent() != null) {
            ((ViewGroup) thumbnailView.getParent()).removeView(thumbnailView);
        }

        holder.setData(item);

        ViewGroup contentContainer = holder.getContentContainer();
        contentContainer.removeAllViews();
        contentContainer.addView(thumbnailView);

        // The holder reports this number to the position consumer on click.
        holder.setViewId(position);

        // Unlike the click gate, the enabled look of a thumbnail only changes when its row is
        // bound again.
        thumbnailView.setEnabled(mIsEnabled);

        // Example: with mSelectedPosition 2, only the row at position 2 requests focus and shows
        // its selected marker; all others hide it.
        boolean hasFocus = position == mSelectedPosition;
        if (hasFocus) {
            thumbnailView.requestFocus();
        }
        holder.setFocus(hasFocus);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * notifyDataSetChanged rebinds every row, which clears the marker on the old row and sets it
     * on the new one.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * No notify here, so visible thumbnails keep their old enabled state until rebound.
     */
    public void setEnable(boolean enable) {
        mIsEnabled = enable;
    }

    /**
     * Positions at or past the end of the list yield null rather than an exception.
     */
    public DetailItem getItem(int position) {
        if (position >= mList.size()) {
            return null;
        }

        return mList.get(position);
    }

    /**
     * Returns null whenever getItem does.
     */
    public String getKey(int position) {
        DetailItem item = getItem(position);

        if (item == null) {
            return null;
        }

        return item.getKey();
    }
}
