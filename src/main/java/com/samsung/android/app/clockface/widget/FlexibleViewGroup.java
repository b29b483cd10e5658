package com.samsung.android.app.clockface.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.android.app.clockface.setting.MoveGestureDetector;
import com.samsung.android.app.clockface.setting.RotateGestureDetector;

/**
 * Holds one base view of the custom clock and lets the user drag, pinch and rotate it while
 * enabled. The base view keeps the placement it got from the saved rule; this group carries only
 * the user's change on top of it, turned around the base view's centre. getRule adds the ByRule
 * values to the base view's own x, y, rotation and scale.
 */
public class FlexibleViewGroup extends FrameLayout {
    private float mMaxScaleFactor = 3.0f;
    private float mMinScaleFactor = 0.3f;
    private float mBaseScaleFactor = 1.0f;
    private float mFocusX = 0.0f;
    private float mFocusY = 0.0f;
    private float mScaleFactor = 1.0f;
    private float mRotationDegree = 0.0f;
    private ScaleGestureDetector mScaleDetector;
    private MoveGestureDetector mMoveDetector;
    private RotateGestureDetector mRotateDetector;

    public FlexibleViewGroup(Context context) {
        super(context);
        init(context);
    }

    public FlexibleViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlexibleViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The whole size, base scale times the user's scale, stays within the limits.
                float scaleFactor = mScaleFactor * detector.getScaleFactor();
                if (scaleFactor * mBaseScaleFactor > mMaxScaleFactor || scaleFactor * mBaseScaleFactor < mMinScaleFactor) {
                    return false;
                }
                mScaleFactor = scaleFactor;
                return true;
            }
        });
        mMoveDetector = new MoveGestureDetector(context, new MoveGestureDetector.SimpleOnMoveGestureListener() {
            @Override
            public boolean onMove(MoveGestureDetector detector) {
                PointF focusDelta = detector.getFocusDelta();
                mFocusX += focusDelta.x;
                mFocusY += focusDelta.y;
                return true;
            }
        });
        mRotateDetector = new RotateGestureDetector(context, new RotateGestureDetector.SimpleOnRotateGestureListener() {
            @Override
            public boolean onRotate(RotateGestureDetector detector) {
                mRotationDegree -= detector.getRotationDegreesDelta();
                return true;
            }
        });
    }

    public void setMinMaxScaleFactor(float min, float max) {
        mMinScaleFactor = min;
        mMaxScaleFactor = max;
    }

    /**
     * Clears the user's change and the base scale, as for a newly added item.
     */
    public void initValues() {
        mBaseScaleFactor = 1.0f;
        mFocusX = 0.0f;
        mFocusY = 0.0f;
        mScaleFactor = 1.0f;
        mRotationDegree = 0.0f;
        applyValues();
    }

    /**
     * The base view itself keeps this placement, so the group needs no copy of it.
     */
    public void setBaseFocus(float x, float y) {
    }

    public void setBaseScaleFactor(float scaleFactor) {
        mBaseScaleFactor = scaleFactor;
    }

    /**
     * A rule's x is applied with setX before the face is laid out, so it lands as a translation
     * on top of the base view's place in the layout. The drag is therefore returned less that
     * place (left), which getRule adds back through the base view's x.
     */
    public float getXByRule() {
        return mFocusX - getChildAt(0).getLeft();
    }

    public float getYByRule() {
        return mFocusY - getChildAt(0).getTop();
    }

    public float getRotationByRule() {
        return mRotationDegree;
    }

    public float getScaleFactorByRule() {
        return mScaleFactor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // The detectors get the event in the parent's coordinates, which do not move with this
        // group's own translation, scale and rotation.
        MotionEvent parentEvent = MotionEvent.obtain(event);
        parentEvent.transform(getMatrix());
        mScaleDetector.onTouchEvent(parentEvent);
        mRotateDetector.onTouchEvent(parentEvent);
        mMoveDetector.onTouchEvent(parentEvent);
        parentEvent.recycle();
        applyValues();
        return true;
    }

    private void applyValues() {
        View baseView = getChildAt(0);
        setPivotX(baseView.getX() + baseView.getWidth() / 2.0f);
        setPivotY(baseView.getY() + baseView.getHeight() / 2.0f);
        setTranslationX(mFocusX);
        setTranslationY(mFocusY);
        setScaleX(mScaleFactor);
        setScaleY(mScaleFactor);
        setRotation(mRotationDegree);
    }
}
