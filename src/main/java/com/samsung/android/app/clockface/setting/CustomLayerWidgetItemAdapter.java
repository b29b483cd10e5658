/*
 * Backs the layer list RecyclerView. Each row shows an icon or, when the icon id is 0, the layer's
 * text content, and the selected row is tinted. Tapping a row goes through setSelectedPosition,
 * which scrolls to the row and posts its JSON to the touch consumer. During a drag,
 * CustomLayerWidgetItemTouchCallback calls onItemMove, and the move consumer receives the two
 * swapped JSON objects. Removal finds the row by object identity and rewrites layerLevel for the
 * rows that shift down. Across removals and moves, mSelectedPosition keeps pointing at the same
 * row.
 */
package com.samsung.android.app.clockface.setting;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.clockface.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BiConsumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Layer list rows, position 0 being the lowest layer. Each row's position equals the layerLevel
 * of its JSON, so a removal renumbers the rows above it.
 */
class CustomLayerWidgetItemAdapter extends RecyclerView.Adapter<CustomLayerWidgetItemAdapter.ViewHolder> {
    /**
     * The index in this list is the layer's level; getItem and onBindViewHolder index it directly.
     */
    private final ArrayList<CustomLayerWidgetItem> mItems = new ArrayList<>();
    private final LinearLayoutManager mLayoutManager;
    private final int mAdaptiveColor;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Consumer<JSONObject> mTouchConsumer;
    private BiConsumer<JSONObject, JSONObject> mMoveConsumer;
    /**
     * -1 means no row is selected. It may also hold a position one past the end while waiting for
     * addLayerItem.
     */
    private int mSelectedPosition = -1;

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImageView;
        final TextView mTextView;

        /**
         * Builds the row in code: a centred image and a single-line centred text stacked in the
         * same frame. Only one of them has content for a given row.
         */
        ViewHolder(FrameLayout itemView) {
            super(itemView);
            mImageView = new ImageView(itemView.getContext());
            mTextView = new TextView(itemView.getContext());
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setSingleLine(true);
            itemView.addView(mImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            itemView.addView(mTextView);
        }
    }

    public CustomLayerWidgetItemAdapter(LinearLayoutManager layoutManager, int adaptiveColor, int category) {
        mLayoutManager = layoutManager;
        mAdaptiveColor = adaptiveColor;
    }

    public void setTouchConsumer(Consumer<JSONObject> touchConsumer) {
        mTouchConsumer = touchConsumer;
    }

    public void setMoveConsumer(BiConsumer<JSONObject, JSONObject> moveConsumer) {
        mMoveConsumer = moveConsumer;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout itemView = new FrameLayout(parent.getContext());
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getResources().getDimensionPixelSize(R.dimen.custom_layer_widget_item_height)));
        ViewHolder holder = new ViewHolder(itemView);
        // The position is read at click time rather than captured here, so it stays correct after
        // moves and removals. If the holder has no data position the value is NO_POSITION (-1),
        // which clears the selection without reporting anything.
        itemView.setOnClickListener(v -> setSelectedPosition(holder.getBindingAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CustomLayerWidgetItem item = mItems.get(position);
        // Resource id 0 leaves the image empty, so text-only rows show no icon.
        holder.mImageView.setImageResource(item.getImageResId());
        holder.mTextView.setText(item.getImageResId() == 0
                ? item.getJSONObject().optString("textStringContent") : "");
        // Keeps the adaptive colour's RGB and replaces its alpha with 0x66 (about 40%). For
        // example, 0xFF3366CC becomes 0x663366CC.
        holder.itemView.setBackgroundColor(position == mSelectedPosition
                ? (mAdaptiveColor & 0x00ffffff) | 0x66000000 : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public CustomLayerWidgetItem getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Selecting an existing row reports its layer to the touch consumer. A position one past the
     * end is reported when addLayerItem fills it.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // A full refresh, because both the previously selected row and the new one must rebind to
        // update their backgrounds.
        notifyDataSetChanged();
        if (position >= 0 && position < mItems.size()) {
            mLayoutManager.scrollToPosition(position);
            reportTouch(mItems.get(position).getJSONObject());
        }
    }

    public void addLayerItem(CustomLayerWidgetItem item) {
        mItems.add(item);
        // The position of the new last row. If the selection was set one past the end beforehand,
        // this insert completes it.
        int position = mItems.size() - 1;
        notifyItemInserted(position);
        if (position == mSelectedPosition) {
            mLayoutManager.scrollToPosition(position);
            reportTouch(item.getJSONObject());
        }
    }

    /**
     * Posted, so that the editor has finished what it is doing (showing every layer at start,
     * placing a new layer) before the selected layer is applied and its card opened.
     */
    private void reportTouch(JSONObject object) {
        mHandler.post(() -> mTouchConsumer.accept(object));
    }

    public void removeLayerItem(JSONObject object) {
        // Compares references, not JSON content, so the caller must pass the same JSONObject
        // instance the row holds.
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getJSONObject() == object) {
                mItems.remove(i);
                // Every row from i onward moved down one position, so its stored layerLevel is
                // rewritten to the new index. For example, removing level 1 of 4 rewrites old
                // levels 2 and 3 as 1 and 2.
                for (int level = i; level < mItems.size(); level++) {
                    try {
                        mItems.get(level).getJSONObject().put("layerLevel", level);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Keeps the selection on the same row. A removal below it shifts the selection
                // down by one; removing the selected row itself clears it.
                if (i < mSelectedPosition) {
                    mSelectedPosition--;
                } else if (i == mSelectedPosition) {
                    mSelectedPosition = -1;
                }
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Swaps two neighbouring rows; the move consumer then swaps their layer levels.
     */
    public void onItemMove(int fromPosition, int toPosition) {
        // Collections.swap exchanges exactly these two entries, which keeps mItems in step with
        // what notifyItemMoved tells the RecyclerView.
        Collections.swap(mItems, fromPosition, toPosition);
        if (mSelectedPosition == fromPosition) {
            mSelectedPosition = toPosition;
        } else if (mSelectedPosition == toPosition) {
            mSelectedPosition = fromPosition;
        }
        notifyItemMoved(fromPosition, toPosition);
        // After the swap, fromPosition holds the row that was at toPosition, and the reverse. For
        // example, dragging row 2 to 3 passes the JSON now at 2 (formerly 3) first, then the one
        // now at 3 (formerly 2). Updating layerLevel is left to the consumer.
        mMoveConsumer.accept(mItems.get(fromPosition).getJSONObject(), mItems.get(toPosition).getJSONObject());
    }
}
