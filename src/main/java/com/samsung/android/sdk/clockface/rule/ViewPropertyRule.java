package com.samsung.android.sdk.clockface.rule;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.samsung.android.sdk.clockface.rule.action.ViewGenerateAction;

import org.json.JSONObject;

/**
 * View property rule.
 */

/**
 * ViewPropertyRule is a class for describing properties which use to
 * decorate a view's property.
 */
public class ViewPropertyRule extends AbsViewRule<View> {

    /*X-position*/
    private AbsRule<View>.RuleItem<Float> viewX = new RuleItem<>(Float.class, "viewX", 0.0f);
    /*Y-position*/
    private AbsRule<View>.RuleItem<Float> viewY = new RuleItem<>(Float.class, "viewY", 0.0f);
    /*Z-position*/
    private AbsRule<View>.RuleItem<Float> viewZ = new RuleItem<>(Float.class, "viewZ", 0.0f);
    /*degree of rotation in plane xy*/
    private AbsRule<View>.RuleItem<Float> viewRotation = new RuleItem<>(Float.class, "viewRotation", 0.0f);
    /*degree of rotation in plane yz*/
    private AbsRule<View>.RuleItem<Float> viewRotateX = new RuleItem<>(Float.class, "viewRotateX", 0.0f);
    /*degree of rotation in plane xz*/
    private AbsRule<View>.RuleItem<Float> viewRotateY = new RuleItem<>(Float.class, "viewRotateY", 0.0f);
    /*degree of rotation in plane xy, same as viewRotation*/
    private AbsRule<View>.RuleItem<Float> viewRotateZ = new RuleItem<>(Float.class, "viewRotateZ", 0.0f);
    /*xplane translation value*/
    private AbsRule<View>.RuleItem<Float> viewTranslationX = new RuleItem<>(Float.class, "viewTranslationX", 0.0f);
    /*yplane translation value*/
    private AbsRule<View>.RuleItem<Float> viewTranslationY = new RuleItem<>(Float.class, "viewTranslationY", 0.0f);
    /*zplane translation value*/
    private AbsRule<View>.RuleItem<Float> viewTranslationZ = new RuleItem<>(Float.class, "viewTranslationZ", 0.0f);
    /*scale value on x plane*/
    private AbsRule<View>.RuleItem<Float> viewScaleX = new RuleItem<>(Float.class, "viewScaleX", 1.0f);
    /*scale value on y plane*/
    private AbsRule<View>.RuleItem<Float> viewScaleY = new RuleItem<>(Float.class, "viewScaleY", 1.0f);
    /*x value relative to the left edge of this view*/
    private AbsRule<View>.RuleItem<Float> viewPivotX = new RuleItem<>(Float.class, "viewPivotX", 0.5f);
    /*y value relative to the top edge of this view*/
    private AbsRule<View>.RuleItem<Float> viewPivotY = new RuleItem<>(Float.class, "viewPivotY", 0.5f);
    /*alpha value*/
    private AbsRule<View>.RuleItem<Float> viewAlpha = new RuleItem<>(Float.class, "viewAlpha", 1.0f);
    /*width of the view, in pixels*/
    private AbsRule<View>.RuleItem<Integer> viewWidth = new RuleItem<>(Integer.class, "viewWidth", 0);
    /*height of the view, in pixels*/
    private AbsRule<View>.RuleItem<Integer> viewHeight = new RuleItem<>(Integer.class, "viewHeight", 0);
    /*visibility of view*/
    private AbsRule<View>.RuleItem<Integer> viewVisibility = new RuleItem<>(Integer.class, "viewVisibility", 0);
    /*The background color*/
    private AbsRule<View>.RuleItem<Integer> viewBackgroundColor = new RuleItem<>(Integer.class, "viewBackgroundColor", 0);
    /*View's registration density rate*/
    private AbsRule<View>.RuleItem<Float> viewDeviceDensityRate = new RuleItem<>(Float.class, "viewDeviceDensityRate", 1.0f);
    /*View's custom density rate*/
    private AbsRule<View>.RuleItem<Float> viewCustomDensityRate = new RuleItem<>(Float.class, "viewUserDensityRate", 1.0f);

    /**
     * Creates ViewPropertyRule
     */
    ViewPropertyRule() {
        super();
    }

    /**
     * Creates ViewPropertyRule for a view.
     *
     * @param viewId view ID ({@link View#getId()})
     */
    public ViewPropertyRule(int viewId) {
        super(viewId);
    }

    /**
     * Applies the rule to the view, scaling positions and translations by the density rates.
     *
     * @param view The view which this rule will act on.
     * @param type The type of view decorated by this rule.
     * @return always 'true'.
     */
    protected boolean onApply(View view, ViewGenerateAction.ViewType type) {
        // Positions and X/Y translations are multiplied by both density rates. Z, rotations,
        // scales, alpha and pivots are used as given. With viewX 100, a device rate of 1.5 and a
        // custom rate of 2, the view is placed at x 300.
        if (viewX.isUpdated()) {
            view.setX(viewX.get() * viewDeviceDensityRate.get() * viewCustomDensityRate.get());
        }

        if (viewY.isUpdated()) {
            view.setY(viewY.get() * viewDeviceDensityRate.get() * viewCustomDensityRate.get());
        }

        if (viewZ.isUpdated()) {
            view.setZ(viewZ.get());
        }

        // Both viewRotation and viewRotateZ drive setRotation. When both are updated, the later
        // viewRotateZ value is the one that remains.
        if (viewRotation.isUpdated()) {
            view.setRotation(viewRotation.get());
        }

        if (viewRotateX.isUpdated()) {
            view.setRotationX(viewRotateX.get());
        }

        if (viewRotateY.isUpdated()) {
            view.setRotationY(viewRotateY.get());
        }

        if (viewRotateZ.isUpdated()) {
            view.setRotation(viewRotateZ.get());
        }

        // View.setX works by setting translationX to x minus the left edge. So when both are
        // updated, this call replaces the x position set above, and the same holds for Y.
        if (viewTranslationX.isUpdated()) {
            view.setTranslationX(viewTranslationX.get() * viewDeviceDensityRate.get() * viewCustomDensityRate.get());
        }

        if (viewTranslationY.isUpdated()) {
            view.setTranslationY(viewTranslationY.get() * viewDeviceDensityRate.get() * viewCustomDensityRate.get());
        }

        if (viewTranslationZ.isUpdated()) {
            view.setTranslationZ(viewTranslationZ.get());
        }

        if (viewScaleX.isUpdated()) {
            view.setScaleX(viewScaleX.get());
        }

        if (viewScaleY.isUpdated()) {
            view.setScaleY(viewScaleY.get());
        }

        if (viewAlpha.isUpdated()) {
            view.setAlpha(viewAlpha.get());
        }

        // Pivot values are fractions of the measured size, not pixels: a width of 200 with pivotX
        // 0.5 puts the pivot at 100. Before the view is measured the size is 0, so the pivot is
        // left unchanged until onApply runs again.
        if (viewPivotX.isUpdated() && view.getMeasuredWidth() > 0) {
            view.setPivotX(view.getMeasuredWidth()*viewPivotX.get());
        }

        if (viewPivotY.isUpdated() && view.getMeasuredHeight() > 0) {
            view.setPivotY(view.getMeasuredHeight()*viewPivotY.get());
        }

        // Width and height are sizes like the positions, so they take both density rates too.
        if (viewWidth.isUpdated() && view.getLayoutParams() != null) {
            view.getLayoutParams().width = (int) (viewWidth.get() * viewDeviceDensityRate.get() * viewCustomDensityRate.get());
            view.requestLayout();
        }

        if (viewHeight.isUpdated() && view.getLayoutParams() != null) {
            view.getLayoutParams().height = (int) (viewHeight.get() * viewDeviceDensityRate.get() * viewCustomDensityRate.get());
            view.requestLayout();
        }

        // setVisibility only lets VISIBLE, INVISIBLE or GONE through.
        if (viewVisibility.isUpdated()) {
            view.setVisibility(viewVisibility.get());
        }

        if (viewBackgroundColor.isUpdated()) {
            view.setBackgroundColor(viewBackgroundColor.get());
        }

        return true;
    }

    /**
     * Applies this rule to a view
     * @param view The view on which the rule will act.
     * @return always 'true'.
     */
    @Override
    protected boolean onApply(View view) {
        // Unlike the overload taking a view type, no density rate is applied here, so positions
        // and translations are used as given.
        if (viewX.isUpdated()) {
            view.setX(viewX.get());
        }

        if (viewY.isUpdated()) {
            view.setY(viewY.get());
        }

        if (viewZ.isUpdated()) {
            view.setZ(viewZ.get());
        }

        // In this overload the xy-plane rotation comes only from viewRotateZ; viewRotation is not
        // written.
        if (viewRotateX.isUpdated()) {
            view.setRotationX(viewRotateX.get());
        }

        if (viewRotateY.isUpdated()) {
            view.setRotationY(viewRotateY.get());
        }

        if (viewRotateZ.isUpdated()) {
            view.setRotation(viewRotateZ.get());
        }

        // setTranslationX replaces the offset that setX produced, so when both are updated the
        // translation decides the final x.
        if (viewTranslationX.isUpdated()) {
            view.setTranslationX(viewTranslationX.get());
        }

        if (viewTranslationY.isUpdated()) {
            view.setTranslationY(viewTranslationY.get());
        }

        if (viewTranslationZ.isUpdated()) {
            view.setTranslationZ(viewTranslationZ.get());
        }

        if (viewScaleX.isUpdated()) {
            view.setScaleX(viewScaleX.get());
        }

        if (viewScaleY.isUpdated()) {
            view.setScaleY(viewScaleY.get());
        }

        if (viewAlpha.isUpdated()) {
            view.setAlpha(viewAlpha.get());
        }

        // Same pivot rule as the other overload: a fraction of the measured size, skipped while
        // that size is 0.
        if (viewPivotX.isUpdated() && view.getMeasuredWidth() > 0) {
            view.setPivotX(view.getMeasuredWidth()*viewPivotX.get());
        }

        if (viewPivotY.isUpdated() && view.getMeasuredHeight() > 0) {
            view.setPivotY(view.getMeasuredHeight()*viewPivotY.get());
        }

        if (viewWidth.isUpdated() && view.getLayoutParams() != null) {
            view.getLayoutParams().width = viewWidth.get();
            view.requestLayout();
        }

        if (viewHeight.isUpdated() && view.getLayoutParams() != null) {
            view.getLayoutParams().height = viewHeight.get();
            view.requestLayout();
        }

        if (viewVisibility.isUpdated()) {
            view.setVisibility(viewVisibility.get());
        }

        if (viewBackgroundColor.isUpdated()) {
            view.setBackgroundColor(viewBackgroundColor.get());
        }

        return true;
    }

    /**
     * Gets the width of the view.
     *
     * @param view the view which to get this value.
     * @return the size of width
     */
    public int getViewWidth(View view) {
        // A non-negative layout width is an explicit pixel size. MATCH_PARENT and WRAP_CONTENT are
        // negative, so those fall back to the laid-out width, which is 0 before layout.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        return (layoutParams != null && layoutParams.width >= 0) ? layoutParams.width : view.getWidth();
    }

    /**
     * Gets the height of the view.
     *
     * @param view the view which to get this value.
     * @return the size of height
     */
    public int getViewHeight(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Same rule as getViewWidth, applied to the height.
        return (layoutParams != null && layoutParams.height >= 0) ? layoutParams.height : view.getHeight();
    }

    /**
     * Calculate a RectF of where a bitmap is digplayed in the image view.
     * Note: this method can only work if the layout is complete.
     */
    public RectF getBitmapPositionInsideImageView(ImageView imageView) {
        RectF bitmapRect = new RectF();
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            bitmapRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        // Only CENTER_INSIDE is handled; every other scale type returns null.
        if (ImageView.ScaleType.CENTER_INSIDE == imageView.getScaleType()) {
            float bitmapWidth = bitmapRect.width();
            float bitmapHeight = bitmapRect.height();
            int width = getViewWidth(imageView);
            int height = getViewHeight(imageView);

            // Shrink to fit only when the bitmap is larger than the view.
            float scaleFactor = 1;
            if (bitmapWidth > width || bitmapHeight > height) {
                // The smaller ratio keeps the aspect ratio and makes both sides fit. A 200x200
                // bitmap in a 100x50 view gives min(0.5, 0.25) = 0.25, so it is scaled to 50x50;
                // dx is round((100 - 50) * 0.5) = 25 and dy is 0.
                scaleFactor = Math.min(width / bitmapWidth, height / bitmapHeight);
            }
            // Calculate the difference between the scaled image and its boundaries.  This will be
            // half the length that the image will need to be translated to be centered.
            float dx = Math.round((width - bitmapWidth * scaleFactor) * 0.5f);
            float dy = Math.round((height - bitmapHeight * scaleFactor) * 0.5f);

            Matrix transformMatrix = new Matrix();
            transformMatrix.setScale(scaleFactor, scaleFactor);
            transformMatrix.postTranslate(dx, dy);

            return new RectF(dx, dy, dx + bitmapWidth * scaleFactor, dy + bitmapHeight * scaleFactor);

        } else {
            return null;
        }
    }

    /**
     * Set the X.
     *
     * @param x x position
     * @return object itself
     */
    public ViewPropertyRule setX(float x) {
        viewX.set(x);
        return this;
    }

    /**
     * Set the Y.
     *
     * @param y y position
     * @return object itself
     */
    public ViewPropertyRule setY(float y) {
        viewY.set(y);
        return this;
    }

    /**
     * Set the Z.
     *
     * @param z z position
     * @return object itself
     */
    public ViewPropertyRule setZ(float z) {
        viewZ.set(z);
        return this;
    }

    /**
     * Set the rotation value.
     *
     * @param rotation rotation value(degree)
     * @return object itself
     */
    public ViewPropertyRule setRotation(float rotation) {
        viewRotation.set(rotation);
        return this;
    }

    /**
     *  Set the x rotate plane degree Rotation of the view on plane x
     *
     * @param rotateX rotation value on x plane(degree)
     * @return object itself
     */
    public ViewPropertyRule setRotateX(float rotateX) {
        viewRotateX.set(rotateX);
        return this;
    }

    /**
     * Set the y rotate plane degree Rotation of the view on plane y
     *
     * @param rotateY rotation value on y plane(degree)
     * @return object itself
     */
    public ViewPropertyRule setRotateY(float rotateY) {
        viewRotateY.set(rotateY);
        return this;
    }

    /**
     * Set the z rotate plane degree Rotation of the view on plane z
     *
     * @param rotateZ rotation value on z plane(degree)
     * @return object itself
     */
    public ViewPropertyRule setRotateZ(float rotateZ) {
        viewRotateZ.set(rotateZ);
        return this;
    }

    /**
     * Set the X-axis value of view
     *
     * @param x x position value
     * @return object itself
     */
    public ViewPropertyRule setTranslationX(float x) {
        viewTranslationX.set(x);
        return this;
    }


    /**
     * Set the Y-axis value of view
     *
     * @param y y position value
     * @return object itself
     */
    public ViewPropertyRule setTranslationY(float y) {
        viewTranslationY.set(y);
        return this;
    }

    /**
     * Set the Z-axis value of view
     *
     * @param z z position value
     * @return object itself
     */
    public ViewPropertyRule setTranslationZ(float z) {
        viewTranslationZ.set(z);
        return this;
    }

    /**
     * Set the scaleX value of this view on plane x
     *
     * @param scaleX scale value on xplane.
     * @return object itself
     */
    public ViewPropertyRule setScaleX(float scaleX) {
        viewScaleX.set(scaleX);
        return this;
    }

    /**
     * Set the scaleY value of this view on plane y
     *
     * @param scaleY scale value on yplane.
     * @return object itself
     */
    public ViewPropertyRule setScaleY(float scaleY) {
        viewScaleY.set(scaleY);
        return this;
    }

    /**
     * Set the alpha value
     *
     * @param alpha alpha value
     * @return object itself
     */
    public ViewPropertyRule setAlpha(float alpha) {
        viewAlpha.set(alpha);
        return this;
    }

    /**
     * Set the x pivot point.x value represent the position relative to the left edge.
     *
     * @param pivotX x position the pivot point relative to the left.
     * @return object itself
     */
    public ViewPropertyRule setPivotX(float pivotX) {
        // The pivot is stored as a fraction and turned into pixels only at apply time. 0 is the
        // left edge, 1 the right edge, and the default 0.5 the center.
        viewPivotX.set(pivotX);
        return this;
    }

    /**
     * Set the y pivot point.y value represent the position relative to the top edge.
     *
     * @param pivotY y position the pivot point relative to the top.
     * @return object itself
     */
    public ViewPropertyRule setPivotY(float pivotY) {
        viewPivotY.set(pivotY);
        return this;
    }

    /**
     * Set the visibility.
     *
     * @param visibility This can be set to {@link android.view.View#VISIBLE},
     *                   {@link android.view.View#INVISIBLE}, or {@link android.view.View#GONE}
     * @return Object itself
     */
    public ViewPropertyRule setVisibility(int visibility) {
        // Any other value is logged and dropped, and the previous visibility is kept.
        if (visibility == View.VISIBLE || View.INVISIBLE == visibility || View.GONE == visibility) {
            viewVisibility.set(visibility);
        } else {
            Log.w(TAG, "setVisibility: invalid value " + visibility);
        }
        return this;
    }

    /**
     * Sets view background color
     *
     * @param backgroundColor the background color
     * @return The object itself
     */
    public ViewPropertyRule setBackgroundColor(int backgroundColor) {
        viewBackgroundColor.set(backgroundColor);
        return this;
    }

    /**
     * Sets view width
     *
     * @param width width of view
     * @return The object itself
     */
    public ViewPropertyRule setViewWidth(int width) {
        viewWidth.set(width);
        return this;
    }

    /**
     * Sets view height
     *
     * @param height height of view
     * @return The object itself
     */
    public ViewPropertyRule setViewHeight(int height) {
        viewHeight.set(height);
        return this;
    }

    /**
     * Sets density rate of view's registration
     *
     * @param rate density rate
     * @return The object itself
     */
    public ViewPropertyRule setDeviceDensityRate(float rate) {
        // Used only by the onApply overload that takes a view type. There it multiplies X, Y and
        // the X/Y translations together with the custom rate.
        viewDeviceDensityRate.set(rate);
        return this;
    }

    /**
     * Sets custom density rate of view
     *
     * @param rate custom density rate
     * @return The object itself
     */
    public ViewPropertyRule setCustomDensityRate(float rate) {
        // Same scope as the device rate. The two rates are multiplied, so leaving either at 1.0
        // makes the other the only factor.
        viewCustomDensityRate.set(rate);
        return this;
    }

    /**
     * Decodes the rule object from Json which descripted properties of the rule.
     *
     * @param json the rule object from Json
     * @return always 'true'
     */
    @Override
    protected boolean onDecode(JSONObject json) {
        return true;
    }

    /**
     * Encode the rule object to Json which descripted properties of the rule.
     *
     * @return always 'true'
     */

    @Override
    protected boolean onEncode() {
        return true;
    }
}
