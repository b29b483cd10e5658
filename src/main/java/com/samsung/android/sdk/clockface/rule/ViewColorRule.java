/*
 * Keeps the color settings for a list of views chosen by ID: a color angle, an optional target
 * type and a color style, each held in a rule item. Both enums are stored as ordinals; a target
 * type of -1 reads back as null, and isSupportedColorTargetType treats null as a match for every
 * type. onApply leaves the views unchanged and reports true.
 */
package com.samsung.android.sdk.clockface.rule;

import android.view.View;

import com.samsung.android.sdk.clockface.rule.action.ColorAction;

import java.util.ArrayList;

/**
 * Rule for {@link View} color change.
 *
 */

public class ViewColorRule extends AbsViewListRule<View> implements ColorAction<View> {

    private AbsRule<View>.RuleItem<Float> mColorAngle = new RuleItem<>(Float.class, "colorAngle", 30f);
    /**
     * The default of -1 means no target type, so the rule accepts any target.
     */
    private AbsRule<View>.RuleItem<Integer> mColorTargetType = new RuleItem<>(Integer.class, "colorTargetType", -1);
    private AbsRule<View>.RuleItem<Integer> mColorStyle = new RuleItem<>(Integer.class, "colorStyle", ColorStyle.DEFAULT.ordinal());

    /**
     * Creates an instance.
     */
    ViewColorRule() {
    }

    /**
     * Creates an instance.
     *
     * @param targetType color target type, or null for any
     * @param viewIds view ID ({@link View#getId()})
     */
    public ViewColorRule(ColorTargetType targetType, int... viewIds) {
        super(viewIds);
        if (targetType != null) {
            // The enum is stored by ordinal, so reordering ColorTargetType's constants would
            // change which type a stored index maps to.
            mColorTargetType.set(targetType.ordinal());
        }
    }

    /**
     * Creates an instance.
     *
     * @param viewIds view ID ({@link View#getId()})
     */
    public ViewColorRule(int... viewIds) {
        // Passes null, so the target type stays at -1 (any type).
        this(null, viewIds);
    }

    public float getColorAngle() {
        return mColorAngle.get();
    }

    @Override
    public void setColorAngle(float colorAngle) {
        mColorAngle.set(colorAngle);
    }

    @Override
    public ArrayList<View> getColorTargets() {
        return getViews();
    }

    @Override
    public ColorTargetType getColorTargetType() {
        int typeIndex = mColorTargetType.get();
        if (typeIndex < 0) {
            return null;
        }
        // Non-negative indexes go straight into values(), which reverses the ordinal stored by the
        // constructor.
        return ColorTargetType.values()[typeIndex];
    }

    @Override
    public boolean isSupportedColorTargetType(ColorAction.ColorTargetType colorTargetType) {
        ColorTargetType type = getColorTargetType();
        // If no type is set, any requested type is supported; if the type is set to one constant,
        // only that constant matches.
        return type == null || type.equals(colorTargetType);
    }

    @Override
    public void setColorStyle(ColorStyle colorStyle) {
        // A null style is ignored, so the earlier style stays (DEFAULT at first).
        if (colorStyle != null) {
            mColorStyle.set(colorStyle.ordinal());
        }
    }

    @Override
    public ColorStyle getColorStyle() {
        int typeIndex = mColorStyle.get();
        if (typeIndex < 0) {
            return null;
        }
        return ColorStyle.values()[typeIndex];
    }

    @Override
    protected boolean onApply(View value) {
        return true;
    }
}
