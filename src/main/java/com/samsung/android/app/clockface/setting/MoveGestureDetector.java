/*
 * Tracks the average position of all pointers and hands each ACTION_MOVE change to the listener,
 * which reads it through getFocusDelta. The baseline mPrevFocus advances only when the listener
 * returns true. If the listener declines, the next delta grows, measured from the last accepted
 * point. Adding or lifting a finger resets the baseline, so the jump in the average is never
 * reported as a move.
 */
package com.samsung.android.app.clockface.setting;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Reports how far the focal point of all touching fingers moved since the last accepted event.
 */
public class MoveGestureDetector {

    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnMoveGestureListener mListener;
    /**
     * One instance is reused for every event, so callers must read it inside onMove rather than
     * keep the reference.
     */
    private final PointF mFocusDelta = new PointF();
    private PointF mPrevFocus;
    private boolean mInProgress;

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPrevFocus = getFocus(event);
                mInProgress = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The focus jumps when a finger is added or lifted; restart from the new focus.
                mPrevFocus = getFocus(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mInProgress) {
                    PointF focus = getFocus(event);
                    mFocusDelta.set(focus.x - mPrevFocus.x, focus.y - mPrevFocus.y);
                    // Example: the focus moves from (100,200) to (110,195), giving a delta of
                    // (10,-5). If onMove returns false, a next move to (120,190) reports (20,-10).
                    if (mListener.onMove(this)) {
                        mPrevFocus = focus;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Moves after up or cancel are ignored until the next ACTION_DOWN sets a fresh
                // baseline.
                mInProgress = false;
                break;
        }
        // Consumes every event, whatever its action.
        return true;
    }

    public PointF getFocusDelta() {
        return mFocusDelta;
    }

    /**
     * Average of the pointers that stay down; a lifting pointer is left out.
     */
    private static PointF getFocus(MotionEvent event) {
        // During ACTION_POINTER_UP the lifting pointer is still in the event, so its index is
        // skipped. For any other action, -1 matches no index.
        int skipIndex = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0;
        float y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skipIndex) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        return new PointF(x / count, y / count);
    }
}
