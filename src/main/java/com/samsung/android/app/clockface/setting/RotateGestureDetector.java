/*
 * Starts tracking when a second pointer goes down, then compares on each move the atan2 angle of
 * the line from pointer 0 to pointer 1. As in MoveGestureDetector, mPrevAngle advances only when
 * onRotate returns true, so declined deltas accumulate. Tracking stops when a pointer lifts while
 * two or fewer are down.
 */
package com.samsung.android.app.clockface.setting;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports the change of the angle of the line through the first two fingers, in degrees, as the
 * previous angle minus the current one.
 */
public class RotateGestureDetector {

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnRotateGestureListener mListener;
    private double mPrevAngle;
    private double mCurrAngle;
    private boolean mInProgress;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a gesture; a third finger going down does not
                // reset the baseline.
                if (event.getPointerCount() == 2) {
                    mPrevAngle = getAngle(event);
                    mInProgress = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mInProgress && event.getPointerCount() >= 2) {
                    mCurrAngle = getAngle(event);
                    if (mListener.onRotate(this)) {
                        mPrevAngle = mCurrAngle;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The count still includes the lifting pointer. Lifting one of two fingers ends
                // the gesture; lifting one of three keeps it going.
                if (event.getPointerCount() <= 2) {
                    mInProgress = false;
                }
                break;
        }
        return true;
    }

    public float getRotationDegreesDelta() {
        // Converts the atan2 radians to degrees. For example, a previous angle of 0.5 rad and a
        // current one of 0.4 rad give about 5.73 degrees.
        return (float) Math.toDegrees(mPrevAngle - mCurrAngle);
    }

    private static double getAngle(MotionEvent event) {
        // Uses pointer indices 0 and 1, not pointer ids. After a finger lifts, the angle is
        // measured between whichever pointers now hold those indices.
        return Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
    }
}
