package com.samsung.android.sdk.clockface.rule;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import org.json.JSONObject;

/**
 * ViewPropertyAnimatorRule class
 *  - This class provides some properties that will be animated over time and move along an interpolator path.
 *    When both the duration and the delay are not positive, the values are set immediately.
 *
 */
public class ViewPropertyAnimatorRule extends AbsViewRule<View> {
    private RuleItem<Long> duration = new RuleItem<>(Long.class, "duration", 300L);
    private RuleItem<Long> delay = new RuleItem<>(Long.class, "delay", 0L);
    private RuleItem<Float> x = new RuleItem<>(Float.class, "x", 0f);
    private RuleItem<Float> xBy = new RuleItem<>(Float.class, "xBy", 0f);
    private RuleItem<Float> y = new RuleItem<>(Float.class, "y", 0f);
    private RuleItem<Float> yBy = new RuleItem<>(Float.class, "yBy", 0f);
    private RuleItem<Float> z = new RuleItem<>(Float.class, "z", 0f);
    private RuleItem<Float> zBy = new RuleItem<>(Float.class, "zBy", 0f);
    private RuleItem<Float> rotation = new RuleItem<>(Float.class, "rotation", 0f);
    private RuleItem<Float> rotationBy = new RuleItem<>(Float.class, "rotationBy", 0f);
    private RuleItem<Float> rotationX = new RuleItem<>(Float.class, "rotationX", 0f);
    private RuleItem<Float> rotationXBy = new RuleItem<>(Float.class, "rotationXBy", 0f);
    private RuleItem<Float> rotationY = new RuleItem<>(Float.class, "rotationY", 0f);
    private RuleItem<Float> rotationYBy = new RuleItem<>(Float.class, "rotationYBy", 0f);
    private RuleItem<Float> translationX = new RuleItem<>(Float.class, "translationX", 0f);
    private RuleItem<Float> translationXBy = new RuleItem<>(Float.class, "translationXBy", 0f);
    private RuleItem<Float> translationY = new RuleItem<>(Float.class, "translationY", 0f);
    private RuleItem<Float> translationYBy = new RuleItem<>(Float.class, "translationYBy", 0f);
    private RuleItem<Float> translationZ = new RuleItem<>(Float.class, "translationZ", 0f);
    private RuleItem<Float> translationZBy = new RuleItem<>(Float.class, "translationZBy", 0f);
    private RuleItem<Float> scaleX = new RuleItem<>(Float.class, "scaleX", 1f);
    private RuleItem<Float> scaleXBy = new RuleItem<>(Float.class, "scaleXBy", 0f);
    private RuleItem<Float> scaleY = new RuleItem<>(Float.class, "scaleY", 1f);
    private RuleItem<Float> scaleYBy = new RuleItem<>(Float.class, "scaleYBy", 0f);
    private RuleItem<Float> alpha = new RuleItem<>(Float.class, "alpha", 1f);
    private RuleItem<Float> alphaBy = new RuleItem<>(Float.class, "alphaBy", 0f);
    /**
     * Holds the four Bezier control points as one string, written by setInterpolator and parsed
     * back by getInterpolator.
     */
    private RuleItem<String> interpolater = new RuleItem<>(String.class, "interpolater");

    ViewPropertyAnimatorRule() {
        super();
    }

    public ViewPropertyAnimatorRule(int viewId) {
        super(viewId);
    }

    @Override
    protected boolean onDecode(JSONObject json) {
        return true;
    }

    @Override
    protected boolean onEncode() {
        return true;
    }

    @Override
    protected boolean onApply(View targetView) {
        // Values are written at once only when neither timing is positive. With the defaults (300
        // ms duration, 0 delay), an apply goes through the animator unless the duration is set to
        // zero or below.
        if (getDuration() <= 0 && getDelay() <= 0) {
            // Only items whose isUpdated() reports true are touched. Their defaults, such as scale
            // and alpha of 1, never reach the view on their own.
            if (x.isUpdated()) targetView.setX(x.get());
            // Each relative item is applied after its absolute item. If both x and xBy are
            // updated, the view ends at x + xBy, e.g. x 10 and xBy 5 put it at 15.
            if (xBy.isUpdated()) targetView.setX(targetView.getX() + xBy.get());
            if (y.isUpdated()) targetView.setY(y.get());
            if (yBy.isUpdated()) targetView.setY(targetView.getY() + yBy.get());
            if (z.isUpdated()) targetView.setZ(z.get());
            if (zBy.isUpdated()) targetView.setZ(targetView.getZ() + zBy.get());
            if (rotation.isUpdated()) targetView.setRotation(rotation.get());
            if (rotationBy.isUpdated()) targetView.setRotation(targetView.getRotation() + rotationBy.get());
            if (rotationX.isUpdated()) targetView.setRotationX(rotationX.get());
            if (rotationXBy.isUpdated()) targetView.setRotationX(targetView.getRotationX() + rotationXBy.get());
            if (rotationY.isUpdated()) targetView.setRotationY(rotationY.get());
            if (rotationYBy.isUpdated()) targetView.setRotationY(targetView.getRotationY() + rotationYBy.get());
            if (translationX.isUpdated()) targetView.setTranslationX(translationX.get());
            if (translationXBy.isUpdated()) targetView.setTranslationX(targetView.getTranslationX() + translationXBy.get());
            if (translationY.isUpdated()) targetView.setTranslationY(translationY.get());
            if (translationYBy.isUpdated()) targetView.setTranslationY(targetView.getTranslationY() + translationYBy.get());
            if (translationZ.isUpdated()) targetView.setTranslationZ(translationZ.get());
            if (translationZBy.isUpdated()) targetView.setTranslationZ(targetView.getTranslationZ() + translationZBy.get());
            if (scaleX.isUpdated()) targetView.setScaleX(scaleX.get());
            if (scaleXBy.isUpdated()) targetView.setScaleX(targetView.getScaleX() + scaleXBy.get());
            if (scaleY.isUpdated()) targetView.setScaleY(scaleY.get());
            if (scaleYBy.isUpdated()) targetView.setScaleY(targetView.getScaleY() + scaleYBy.get());
            if (alpha.isUpdated()) targetView.setAlpha(alpha.get());
            // Alpha is not clamped here, so alpha 0.8 plus alphaBy 0.5 passes 1.3 to setAlpha.
            if (alphaBy.isUpdated()) targetView.setAlpha(targetView.getAlpha() + alphaBy.get());
        } else {
            // View.animate() returns the same animator each time for a given view, so settings
            // from an earlier apply can still be on it.
            ViewPropertyAnimator viewPropertyAnimator = targetView.animate();
            // Duration and delay are set on every apply so values from an earlier use of this
            // animator do not carry over. ViewPropertyAnimator rejects negative values, so a
            // negative delay with a positive duration (or the reverse) throws here instead of
            // falling back to the immediate path.
            viewPropertyAnimator.setDuration(getDuration()).setStartDelay(getDelay());
            if (x.isUpdated()) viewPropertyAnimator.x(x.get());
            if (xBy.isUpdated()) viewPropertyAnimator.xBy(xBy.get());
            if (y.isUpdated()) viewPropertyAnimator.y(y.get());
            if (yBy.isUpdated()) viewPropertyAnimator.yBy(yBy.get());
            if (z.isUpdated()) viewPropertyAnimator.z(z.get());
            if (zBy.isUpdated()) viewPropertyAnimator.zBy(zBy.get());
            if (rotation.isUpdated()) viewPropertyAnimator.rotation(rotation.get());
            if (rotationBy.isUpdated()) viewPropertyAnimator.rotationBy(rotationBy.get());
            if (rotationX.isUpdated()) viewPropertyAnimator.rotationX(rotationX.get());
            if (rotationXBy.isUpdated()) viewPropertyAnimator.rotationXBy(rotationXBy.get());
            if (rotationY.isUpdated()) viewPropertyAnimator.rotationY(rotationY.get());
            if (rotationYBy.isUpdated()) viewPropertyAnimator.rotationYBy(rotationYBy.get());
            if (translationX.isUpdated()) viewPropertyAnimator.translationX(translationX.get());
            if (translationXBy.isUpdated()) viewPropertyAnimator.translationXBy(translationXBy.get());
            if (translationY.isUpdated()) viewPropertyAnimator.translationY(translationY.get());
            if (translationYBy.isUpdated()) viewPropertyAnimator.translationYBy(translationYBy.get());
            if (translationZ.isUpdated()) viewPropertyAnimator.translationZ(translationZ.get());
            if (translationZBy.isUpdated()) viewPropertyAnimator.translationZBy(translationZBy.get());
            if (scaleX.isUpdated()) viewPropertyAnimator.scaleX(scaleX.get());
            if (scaleXBy.isUpdated()) viewPropertyAnimator.scaleXBy(scaleXBy.get());
            if (scaleY.isUpdated()) viewPropertyAnimator.scaleY(scaleY.get());
            if (scaleYBy.isUpdated()) viewPropertyAnimator.scaleYBy(scaleYBy.get());
            if (alpha.isUpdated()) viewPropertyAnimator.alpha(alpha.get());
            if (alphaBy.isUpdated()) viewPropertyAnimator.alphaBy(alphaBy.get());
            // The interpolator is replaced only when one was set on this rule. Otherwise the
            // animator keeps whichever one it already had. The immediate path never reads it.
            if (interpolater.isUpdated()) viewPropertyAnimator.setInterpolator(getInterpolator());

            // Starts at once instead of on the next frame.
            viewPropertyAnimator.start();
        }

        return true;
    }

    /**
     * a property value representing the x coordinate of the View.
     *
     * @param value A value representing the x coordinate of the View
     */
    public ViewPropertyAnimatorRule x(float value) {
        this.x.set(value);
        return this;
    }

    /**
     * a property value added to the x coordinate of the View.
     *
     * @param value A value added to the x coordinate of the View
     */
    public ViewPropertyAnimatorRule xBy(float value) {
        this.xBy.set(value);
        return this;
    }

    /**
     * a property value representing the y coordinate of the View.
     *
     * @param value A value representing the y coordinate of the View
     */
    public ViewPropertyAnimatorRule y(float value) {
        this.y.set(value);
        return this;
    }

    /**
     * a property value added to the y coordinate of the View.
     *
     * @param value A value added to the y coordinate of the View
     */
    public ViewPropertyAnimatorRule yBy(float value) {
        this.yBy.set(value);
        return this;
    }

    /**
     * a property value representing the z coordinate of the View.
     *
     * @param value A value representing the z coordinate of the View
     */
    public ViewPropertyAnimatorRule z(float value) {
        this.z.set(value);
        return this;
    }

    /**
     * a property value added to the z coordinate of the View.
     *
     * @param value A value added to the z coordinate of the View
     */
    public ViewPropertyAnimatorRule zBy(float value) {
        this.zBy.set(value);
        return this;
    }

    /**
     * a property value representing the degrees the View is rotated around the z axis.
     *
     * @param value A value representing the degrees the View is rotated around the z axis
     */
    public ViewPropertyAnimatorRule rotation(float value) {
        this.rotation.set(value);
        return this;
    }

    /**
     * a property value added to the degrees the View is rotated around the z axis.
     *
     * @param value A value added to the degrees the View is rotated around the z axis
     */
    public ViewPropertyAnimatorRule rotationBy(float value) {
        this.rotationBy.set(value);
        return this;
    }

    /**
     * a property value representing the degrees the View is rotated around the x axis.
     *
     * @param value A value representing the degrees the View is rotated around the x axis
     */
    public ViewPropertyAnimatorRule rotationX(float value) {
        this.rotationX.set(value);
        return this;
    }

    /**
     * a property value added to the degrees the View is rotated around the x axis.
     *
     * @param value A value added to the degrees the View is rotated around the x axis
     */
    public ViewPropertyAnimatorRule rotationXBy(float value) {
        this.rotationXBy.set(value);
        return this;
    }

    /**
     * a property value representing the degrees the View is rotated around the y axis.
     *
     * @param value A value representing the degrees the View is rotated around the y axis
     */
    public ViewPropertyAnimatorRule rotationY(float value) {
        this.rotationY.set(value);
        return this;
    }

    /**
     * a property value added to the degrees the View is rotated around the y axis.
     *
     * @param value A value added to the degrees the View is rotated around the y axis
     */
    public ViewPropertyAnimatorRule rotationYBy(float value) {
        this.rotationYBy.set(value);
        return this;
    }

    /**
     * a property value representing the horizontal offset of the View.
     *
     * @param value A value representing the horizontal offset of the View
     */
    public ViewPropertyAnimatorRule translationX(float value) {
        this.translationX.set(value);
        return this;
    }

    /**
     * a property value added to the horizontal offset of the View.
     *
     * @param value A value added to the horizontal offset of the View
     */
    public ViewPropertyAnimatorRule translationXBy(float value) {
        this.translationXBy.set(value);
        return this;
    }

    /**
     * a property value representing the vertical offset of the View.
     *
     * @param value A value representing the vertical offset of the View
     */
    public ViewPropertyAnimatorRule translationY(float value) {
        this.translationY.set(value);
        return this;
    }

    /**
     * a property value added to the vertical offset of the View.
     *
     * @param value A value added to the vertical offset of the View
     */
    public ViewPropertyAnimatorRule translationYBy(float value) {
        this.translationYBy.set(value);
        return this;
    }

    /**
     * a property value representing the Z coordinate of the View in relation to its elevation.
     *
     * @param value A value representing the Z coordinate of the View in relation to its elevation
     */
    public ViewPropertyAnimatorRule translationZ(float value) {
        this.translationZ.set(value);
        return this;
    }

    /**
     * a property value added to the Z coordinate of the View in relation to its elevation.
     *
     * @param value A value added to the Z coordinate of the View in relation to its elevation
     */
    public ViewPropertyAnimatorRule translationZBy(float value) {
        this.translationZBy.set(value);
        return this;
    }

    /**
     * a property value representing the amount the View is scaled in x.
     *
     * @param value A value representing the amount the View is scaled in x
     */
    public ViewPropertyAnimatorRule scaleX(float value) {
        this.scaleX.set(value);
        return this;
    }

    /**
     * a property value added to the amount the View is scaled in x.
     *
     * @param value A value added to the amount the View is scaled in x
     */
    public ViewPropertyAnimatorRule scaleXBy(float value) {
        this.scaleXBy.set(value);
        return this;
    }

    /**
     * a property value representing the amount the View is scaled in y.
     *
     * @param value A value representing the amount the View is scaled in y
     */
    public ViewPropertyAnimatorRule scaleY(float value) {
        this.scaleY.set(value);
        return this;
    }

    /**
     * a property value added to the amount the View is scaled in y.
     *
     * @param value A value added to the amount the View is scaled in y
     */
    public ViewPropertyAnimatorRule scaleYBy(float value) {
        this.scaleYBy.set(value);
        return this;
    }

    /**
     * a property value representing the alpha of the View.
     *
     * @param value A value representing the alpha of the View
     */
    public ViewPropertyAnimatorRule alpha(float value) {
        this.alpha.set(value);
        return this;
    }

    /**
     * a property value added to the alpha of the View.
     *
     * @param value A value added to the alpha of the View
     */
    public ViewPropertyAnimatorRule alphaBy(float value) {
        this.alphaBy.set(value);
        return this;
    }

    /**
     * a cubic Bezier time interpolator which is used for animating the property changes.
     *
     * @param bezierPointX1 first Bezier control point
     * @param bezierPointY1 first Bezier control point
     * @param bezierPointX2 second Bezier control point
     * @param bezierPointY2 second Bezier control point
     *
     */
    public ViewPropertyAnimatorRule setInterpolator(float bezierPointX1,
                                                    float bezierPointY1,
                                                    float bezierPointX2,
                                                    float bezierPointY2) {
        // Each point is followed by an "f" that works as the separator. For example (0.4, 0.0,
        // 0.2, 1.0) becomes "0.4f0.0f0.2f1.0f". Float.toString never emits an "f" for ordinary
        // numbers, so the split in getInterpolator gets the four values back.
        String bezierText = Float.toString(bezierPointX1) + "f";
        bezierText = bezierText + Float.toString(bezierPointY1) + "f";
        bezierText = bezierText + Float.toString(bezierPointX2) + "f";
        bezierText = bezierText + Float.toString(bezierPointY2) + "f";

        // Marks the interpolator as updated, which is what onApply checks before using it.
        interpolater.set(bezierText);

        return this;
    }

    /**
     * the duration that the animation runs.
     *
     * @return The duration of the animation in milliseconds
     */
    public long getDuration() {
        // Milliseconds. Zero or below, together with a non-positive delay, makes onApply set
        // values without animating.
        return duration.get();
    }

    /**
     * the duration that the animation runs.
     *
     * @param duration The duration of the animation in milliseconds
     */
    public ViewPropertyAnimatorRule setDuration(long duration) {
        // Affects only the next apply. Setting zero here together with a non-positive delay makes
        // changes take effect immediately.
        this.duration.set(duration);
        return this;
    }

    /**
     * the time interval before the animation begins.
     *
     * @return The delay time of the animation in milliseconds
     */
    public long getDelay() {
        // Milliseconds. A positive delay alone is enough to take the animator path, even with zero
        // duration.
        return delay.get();
    }

    /**
     * the time interval before the animation begins.
     *
     * @param delay The delay time of the animation in milliseconds
     */
    public ViewPropertyAnimatorRule setDelay(long delay) {
        // A negative value is only accepted on the immediate path. On the animator path, onApply
        // passes it straight to setStartDelay.
        this.delay.set(delay);
        return this;
    }

    /**
     * TimeInterpolator for animating the property changes.
     *
     * @return The interpolator for the animation, or null if none was set
     */
    public Interpolator getInterpolator() {
        BaseInterpolator interpolator = null;
        String bezierText = interpolater.get();
        // A null or empty string yields null, and onApply then leaves the animator's interpolator
        // alone.
        if (!TextUtils.isEmpty(bezierText)) {
            // String.split drops the trailing empty token after the last "f". "0.4f0.0f0.2f1.0f"
            // gives four tokens, not five.
            String[] splitStrings = bezierText.split("f");
            // Starting points for any position the string does not fill, so "0.4f" parses to (0.4,
            // 0, 1, 1).
            float[] bezierPoints = {0.f, 0.f, 1.f, 1.f};
            try {
                int index = 0;
                for (String num : splitStrings) {
                    // Tokens fill the array in the order they were written: x1, y1, x2, y2.
                    bezierPoints[index] = Float.valueOf(num);
                    index++;
                }
            } catch (NumberFormatException ne) {
                // If any token does not parse, the curve falls back to accelerate-decelerate
                // instead of a partly filled Bezier.
                ne.printStackTrace();
                interpolator = new AccelerateDecelerateInterpolator();
            }

            // Null here means every token parsed, so the control points are complete or padded
            // with the defaults.
            if (interpolator == null) {
                interpolator = new PathInterpolator(bezierPoints[0], bezierPoints[1],
                        bezierPoints[2], bezierPoints[3]);
            }
        }

        // Returns a new instance on every call. The result is null when no interpolator was set.
        return interpolator;
    }
}
