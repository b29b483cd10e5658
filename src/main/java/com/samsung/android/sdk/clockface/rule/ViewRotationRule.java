package com.samsung.android.sdk.clockface.rule;

import android.util.Log;
import android.view.View;

import com.samsung.android.sdk.clockface.rule.action.TimeAction;

import org.json.JSONObject;

/**
 * View rotation rule.
 */

public class ViewRotationRule extends AbsViewRule<View> implements TimeAction<View> {
    /**
     * Degrees per minute for an hour hand: a full turn over the 720 minutes of 12 hours gives 0.5.
     * ROTATE_MIN gives 6, which is a full turn per hour.
     */
    public static final float ROTATE_HOUR = 360.0f / 720.0f;
    public static final float ROTATE_MIN = 360.0f / 60.0f;
    private DateTimeInfo mDateTimeInfo;

    /*Rotation angle per minute*/
    private AbsRule<View>.RuleItem<Float> mRotationPerMin = new RuleItem<>(Float.class, "rotatePerMin", 0f);

    /*rotating angle rotation will rotate a circle*/
    private AbsRule<View>.RuleItem<Float> mBaseRotate = new RuleItem<>(Float.class, "baseRotate", 360f);

    /**
     * Creates ViewRotationRule
     */
    ViewRotationRule() {
        super();
    }

    /**
     * Creates ViewRotationRule
     * @param viewId view ID ({@link View#getId()})
     * @param rotatePerMin Rotation angle per minute.
     * @param baseRotate rotating angle will rotate a circle.
     */
    public ViewRotationRule(int viewId, float rotatePerMin, float baseRotate) {
        super(viewId);
        mRotationPerMin.set(rotatePerMin);
        mBaseRotate.set(baseRotate);
    }

    /**
     * Creates ViewRotationRule with a base rotation of 360 degrees for a full circle.
     * @param viewId view ID ({@link View#getId()})
     * @param rotatePerMin Rotation angle per minute.
     */
    public ViewRotationRule(int viewId, float rotatePerMin) {
        this(viewId, rotatePerMin, 360f);
    }

    /**
     * Defines the rotation angle per minute.
     *
     * @param rotationPerMin the rotation angle per minute.
     * @return object itself
     */
    public ViewRotationRule setRotationPerMin(float rotationPerMin) {
        mRotationPerMin.set(rotationPerMin);
        return this;
    }

    /**
     * Counts the minutes elapsed in the current 12-hour period,
     * multiplies them by the rotation angle per minute
     * and takes the remainder by the base rotation.
     *
     * @param view the view on which this rule will act.
     * @return the boolean result
     */
    @Override
    protected boolean onApply(View view) {
        // Without time info the view is not touched and false is returned, so setDateTimeInfo must
        // be called first.
        if (mDateTimeInfo == null) {
            Log.w(TAG, "onApply: noTime info");
            return false;
        }

        int hour = Integer.valueOf(mDateTimeInfo.hour);
        // A 24-hour value folds into 12 hours, so 15:30 and 3:30 both give 210 minutes.
        if (hour >= 12) {
            hour -= 12;
        }
        int minutes = hour * 60 + Integer.valueOf(mDateTimeInfo.minute);
        // With ROTATE_MIN at 3:30, 210 * 6 = 1260 degrees, and 1260 % 360 = 180. With ROTATE_HOUR,
        // 210 * 0.5 = 105.
        view.setRotation((mRotationPerMin.get() * minutes) % mBaseRotate.get());
        return true;
    }

    /**
     * Set the date time info for the time action rule.
     *
     * @param info the DateTimeInfo object.
     */
    @Override
    public void setDateTimeInfo(DateTimeInfo info) {
        mDateTimeInfo = info;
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
