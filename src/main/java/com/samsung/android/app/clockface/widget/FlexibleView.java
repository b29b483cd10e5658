/*
 * An image view that the user drags, pinch-scales and twists. Each touch event is rebuilt in
 * screen coordinates and fed to scale, rotate and move detectors, whose listeners accumulate the
 * scale factor, rotation and focus offsets. onDraw then applies those fields as the view's
 * translation, scale (times the flip factors) and rotation. Because the view itself moves under
 * the finger, the detectors work on screen positions rather than local ones. A separate tracker
 * uses raw coordinates to record drag distance and multi-touch, which suppresses clicks and long
 * clicks and reports down and up to an optional listener.
 */
package com.samsung.android.app.clockface.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.app.clockface.setting.MoveGestureDetector;
import com.samsung.android.app.clockface.setting.RotateGestureDetector;

public class FlexibleView extends ImageView {
    private static final int MAX_CLICK_DISTANCE = 4;
    private static final int MAX_LONG_CLICK_DISTANCE = 16;
    private static final float MAX_SCALE_FACTOR = 3.0f;
    private static final float MIN_SCALE_FACTOR = 0.3f;
    private static final String TAG = "FlexibleView";
    private EventListener mEventListener;
    /**
     * Flip factors multiply the scale in onDraw; nothing in this class writes them, so here they
     * stay 1.
     */
    protected float mFlipX = 1.0f;
    protected float mFlipY = 1.0f;
    /**
     * Accumulated translation in screen pixels from move gestures, applied as translationX and
     * translationY in onDraw.
     */
    protected float mFocusX = 0.0f;
    protected float mFocusY = 0.0f;
    private boolean mIsMultiTouch = false;
    /**
     * The 30 initializer is replaced by MAX_SCALE_FACTOR, which is 3, in init before any gesture
     * can run.
     */
    private float mMaxScaleFactor = 30.0f;
    /**
     * Raw-screen distance of the latest single-pointer event from mTouchPoint; ACTION_DOWN resets
     * it to 0.
     */
    private double mMoveDistance = 0.0d;
    private MoveGestureDetector mMoveDetector;
    private float mMinScaleFactor = MIN_SCALE_FACTOR;
    protected float mRotationDegree = 0.0f;
    private RotateGestureDetector mRotateDetector;
    private ScaleGestureDetector mScaleDetector;
    protected float mScaleFactor = 1.0f;
    /**
     * Raw screen position of the most recent ACTION_DOWN.
     */
    private PointF mTouchPoint = new PointF();

    public interface EventListener {
        void onActionDown(View view);

        void onActionUp(View view);
    }

    public FlexibleView(Context context) {
        super(context);
        init(context);
    }

    public FlexibleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public FlexibleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    public void setEventListener(EventListener eventListener) {
        this.mEventListener = eventListener;
    }

    /**
     * Bounds are set before the detectors are built; the detectors get their listeners from the
     * overridable factory methods, so a subclass can swap the gesture handling.
     */
    private void init(Context context) {
        this.mMaxScaleFactor = MAX_SCALE_FACTOR;
        this.mMinScaleFactor = MIN_SCALE_FACTOR;
        this.mScaleDetector = new ScaleGestureDetector(context, getScaleListener());
        this.mMoveDetector = new MoveGestureDetector(context, getMoveListener());
        this.mRotateDetector = new RotateGestureDetector(context, getRotateListener());
    }

    protected ScaleGestureDetector.SimpleOnScaleGestureListener getScaleListener() {
        return new ScaleListener();
    }

    protected MoveGestureDetector.SimpleOnMoveGestureListener getMoveListener() {
        return new MoveListener();
    }

    protected RotateGestureDetector.SimpleOnRotateGestureListener getRotateListener() {
        return new RotateListener();
    }

    public boolean performClick() {
        // A gesture that has had more than one pointer since its ACTION_DOWN never produces a
        // click.
        if (this.mIsMultiTouch) {
            return false;
        }
        // The distance is in raw screen pixels from the ACTION_DOWN point.
        if (this.mMoveDistance > MAX_CLICK_DISTANCE) {
            // For example, lifting 3 px right and 4 px down gives a distance of 5.0, above 4, so
            // the click is refused, though a long click with its limit of 16 could still fire.
            return false;
        }
        return super.performClick();
    }

    public boolean performLongClick() {
        if (this.mIsMultiTouch) {
            return false;
        }
        // A small drag can still long-click even though it cancels a click.
        if (this.mMoveDistance > MAX_LONG_CLICK_DISTANCE) {
            return false;
        }
        return super.performLongClick();
    }

    // Maps a pointer's view-local position to screen coordinates, applying the view's scale and rotation.
    private void getRawPoint(MotionEvent motionEvent, int pointerIndex, PointF pointF) {
        int[] location = {0, 0};
        getLocationOnScreen(location);
        float x = motionEvent.getX(pointerIndex);
        float y = motionEvent.getY(pointerIndex);
        // The offset from the view's top-left corner is scaled by the current scale factors, then
        // turned into an angle and a length so the view's rotation can be added to the angle.
        float scaleX = x * getScaleX();
        float scaleY = y * getScaleY();
        double degrees = Math.toDegrees(Math.atan2(scaleY, scaleX)) + getRotation();
        double length = PointF.length(scaleX, scaleY);
        // For example, local (10, 0) with scale 2 and rotation 90 gives length 20 at 90 degrees,
        // so the point lands 20 px below the view's screen location.
        pointF.set(((float) (Math.cos(Math.toRadians(degrees)) * length)) + location[0], ((float) (length * Math.sin(Math.toRadians(degrees)))) + location[1]);
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A disabled view neither transforms nor tracks clicks, and returning false lets the event
        // go elsewhere.
        if (!isEnabled()) {
            return false;
        }
        // A copy of the event is built with ids, action and timing kept but each pointer moved to
        // its screen point, so the detectors measure motion that doesn't shift as the view moves,
        // scales and rotates.
        MotionEvent.PointerProperties[] pointerPropertiesArr = new MotionEvent.PointerProperties[motionEvent.getPointerCount()];
        MotionEvent.PointerCoords[] pointerCoordsArr = new MotionEvent.PointerCoords[motionEvent.getPointerCount()];
        MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
        motionEvent.getPointerCoords(0, pointerCoords);
        for (int i = 0; i < motionEvent.getPointerCount(); i++) {
            MotionEvent.PointerProperties pointerProperties = new MotionEvent.PointerProperties();
            motionEvent.getPointerProperties(i, pointerProperties);
            pointerPropertiesArr[i] = pointerProperties;
            MotionEvent.PointerCoords screenCoords = new MotionEvent.PointerCoords();
            motionEvent.getPointerCoords(i, screenCoords);
            PointF pointF = new PointF();
            getRawPoint(motionEvent, i, pointF);
            // Screen coordinates are truncated to whole pixels.
            screenCoords.x = (int) pointF.x;
            screenCoords.y = (int) pointF.y;
            pointerCoordsArr[i] = screenCoords;
        }
        MotionEvent screenEvent = MotionEvent.obtain(motionEvent.getDownTime(), motionEvent.getEventTime(), motionEvent.getAction(), motionEvent.getPointerCount(), pointerPropertiesArr, pointerCoordsArr, motionEvent.getMetaState(), motionEvent.getButtonState(), motionEvent.getXPrecision(), motionEvent.getYPrecision(), motionEvent.getDeviceId(), motionEvent.getEdgeFlags(), motionEvent.getSource(), motionEvent.getFlags());
        // All three detectors get the same event, so one two-finger gesture can scale, rotate and
        // move at once.
        this.mScaleDetector.onTouchEvent(screenEvent);
        this.mRotateDetector.onTouchEvent(screenEvent);
        this.mMoveDetector.onTouchEvent(screenEvent);
        // Only the copy is recycled; click tracking and the base class still receive the original
        // event.
        screenEvent.recycle();
        computeClickEvent(motionEvent);
        // The base handler still runs so its click and long-click handling for a clickable view
        // reaches the overridden performClick and performLongClick; its result is ignored and true
        // is returned to keep receiving the gesture.
        super.onTouchEvent(motionEvent);
        invalidate();
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {
        }

        /**
         * A step that would cross a bound is rejected whole, keeping the factor between 0.3 and 3.
         * For example, at 2.8 a step of 1.1 gives 3.08 and is ignored, while 1.05 gives 2.94 and
         * is kept. Returning false leaves the detector's previous span in place, so the next step
         * is measured from it.
         */
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            float scaleFactor = scaleGestureDetector.getScaleFactor();
            float newScaleFactor = FlexibleView.this.mScaleFactor * scaleFactor;
            if (newScaleFactor > FlexibleView.this.mMaxScaleFactor || newScaleFactor < FlexibleView.this.mMinScaleFactor) {
                return false;
            }
            FlexibleView.this.mScaleFactor = newScaleFactor;
            FlexibleView.this.mScaleFactor = Math.max(FlexibleView.this.mMinScaleFactor, FlexibleView.this.mScaleFactor);
            FlexibleView.this.mScaleFactor = Math.min(FlexibleView.this.mMaxScaleFactor, FlexibleView.this.mScaleFactor);
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        private MoveListener() {
        }

        public boolean onMove(MoveGestureDetector moveGestureDetector) {
            // The delta is in screen pixels because the detector receives the screen-coordinate
            // copy, so it adds straight to the translation.
            PointF focusDelta = moveGestureDetector.getFocusDelta();
            FlexibleView.this.mFocusX += focusDelta.x;
            FlexibleView.this.mFocusY += focusDelta.y;
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        private RotateListener() {
        }

        public boolean onRotate(RotateGestureDetector rotateGestureDetector) {
            // The detector's delta is subtracted from the accumulated angle, which onDraw then
            // passes to setRotation.
            FlexibleView.this.mRotationDegree -= rotateGestureDetector.getRotationDegreesDelta();
            return true;
        }
    }

    /**
     * ACTION_DOWN resets the per-gesture click state. Later single-pointer UP, MOVE or CANCEL
     * events update the distance, and any of these with more than one pointer marks the gesture as
     * multi-touch until the next down.
     */
    private void computeClickEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            // getAction is compared without masking, so pointer down and up actions fall through;
            // a second finger is caught on the following MOVE, whose pointer count is 2.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
                if (motionEvent.getPointerCount() > 1) {
                    this.mIsMultiTouch = true;
                } else {
                    // For example, a down at (100, 100) and a current raw point of (103, 104) give
                    // a distance of 5.0.
                    this.mMoveDistance = getDistance(new PointF(motionEvent.getRawX(), motionEvent.getRawY()), this.mTouchPoint);
                }
            }
        } else {
            this.mIsMultiTouch = motionEvent.getPointerCount() >= 2;
            this.mMoveDistance = 0.0d;
            this.mTouchPoint = new PointF(motionEvent.getRawX(), motionEvent.getRawY());
            EventListener eventListener = this.mEventListener;
            if (eventListener != null) {
                eventListener.onActionDown(this);
            }
        }
        // This is checked separately from the branch above, so the up listener runs after the
        // distance for that event has been updated.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            EventListener eventListener = this.mEventListener;
            if (eventListener != null) {
                eventListener.onActionUp(this);
            }
        }
    }

    private static double getDistance(PointF from, PointF to) {
        return Math.sqrt(Math.pow(from.x - to.x, 2.0d) + Math.pow(from.y - to.y, 2.0d));
    }

    /**
     * Applies the accumulated gesture state as view properties on each draw; onTouchEvent
     * invalidates after every event so the change is shown. The new scale, rotation and screen
     * location are what getRawPoint reads for the next event.
     */
    protected void onDraw(Canvas canvas) {
        setTranslationX(this.mFocusX);
        setTranslationY(this.mFocusY);
        // The flip factors multiply the shared scale, so a factor of -1 would mirror that axis
        // without changing the magnitude.
        setScaleX(this.mScaleFactor * this.mFlipX);
        setScaleY(this.mScaleFactor * this.mFlipY);
        setRotation(this.mRotationDegree);
        Log.d(TAG, "Pos = " + this.mFocusX + " / " + this.mFocusY + " mScaleFactor = " + this.mScaleFactor + " mFlipX = " + this.mFlipX + " mFlipY = " + this.mFlipY + " rotate = " + this.mRotationDegree);
        super.onDraw(canvas);
    }
}
