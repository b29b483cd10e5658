/*
 * A FrameLayout cell that finds its child views once after inflation and is then driven by
 * setters. The setters set the wallpaper and face images and the name text and colour, show or
 * hide the selection frame and the applied badge, and mark the enabled state by lowering the
 * content alpha.
 */
package com.samsung.android.app.clockface.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.app.clockface.R;

/**
 * One cell of the face picker's grids: the face thumbnail over the wallpaper, the face name, the
 * selection frame and the applied badge.
 */
public class ClockFaceThumbItem extends FrameLayout {
    private View mContent;
    private ImageView mWallpaper;
    private ImageView mThumbnail;
    private ImageView mApplied;
    private TextView mName;
    private View mSelector;

    public ClockFaceThumbItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Every setter below uses these fields, so none may be called before inflation finishes.
        // An id missing from the layout leaves its field null.
        super.onFinishInflate();
        mContent = findViewById(R.id.thumb_item_content);
        mWallpaper = findViewById(R.id.thumb_item_wallpaper);
        mThumbnail = findViewById(R.id.thumb_item_thumbnail);
        mApplied = findViewById(R.id.thumb_item_applied);
        mName = findViewById(R.id.thumb_item_name);
        mSelector = findViewById(R.id.thumb_item_selector);
    }

    public void setTitleTextColor(int colorResId) {
        // Takes a colour resource id, not a colour value; Context.getColor resolves it against the
        // current theme.
        mName.setTextColor(getContext().getColor(colorResId));
    }

    public void updateLockscreenWallpaper(Drawable wallpaper) {
        mWallpaper.setImageDrawable(wallpaper);
    }

    public void updateThumbnailView(Bitmap thumbnail) {
        mThumbnail.setImageBitmap(thumbnail);
    }

    public void setClockName(String name) {
        mName.setText(name);
    }

    public void showSelector(int category) {
        mSelector.setVisibility(View.VISIBLE);
    }

    public void hideSelector() {
        mSelector.setVisibility(View.GONE);
    }

    public void showAppliedImage() {
        mApplied.setVisibility(View.VISIBLE);
    }

    public void hideAppliedImage() {
        mApplied.setVisibility(View.GONE);
    }

    /** Dims the cell's content only, so an alpha set on the whole cell stays. */
    public void enable() {
        setEnabled(true);
        mContent.setAlpha(1.0f);
    }

    public void disable() {
        setEnabled(false);
        // ViewGroup.setEnabled does not pass the flag down to child views, so the 0.4 alpha is
        // what shows the disabled state. It matches the alpha the setting cards use for a disabled
        // palette.
        mContent.setAlpha(0.4f);
    }
}
