/*
 * Describes a view that is generated for a container: its type, tag, resource name, extra string,
 * font path, content view ID, gray level and the device density recorded when it was built. Each
 * value is held in a rule item, and the ViewGenerateAction getters read them back. applyProperty
 * finds the view under a root, sets a density rate from the current and saved densities, passes on
 * a custom density, and then runs the inherited ViewPropertyRule onApply.
 */
package com.samsung.android.sdk.clockface.rule;

import android.view.View;

import com.samsung.android.sdk.clockface.rule.action.ViewGenerateAction;

import org.json.JSONObject;

/**
 * With this Rule, You can set Dynamic View to ClockFaceContainer.
 *
 */

public class ViewGenerateRule extends ViewPropertyRule implements ViewGenerateAction<View> {

    private AbsRule<View>.RuleItem<Integer> mViewType = new RuleItem<>(Integer.class, "viewType", 0);
    private AbsRule<View>.RuleItem<String> mViewTag = new RuleItem<>(String.class, "viewTag", "");
    private AbsRule<View>.RuleItem<String> mResourceName = new RuleItem<>(String.class, "resourceName", "");
    /**
     * The density recorded when the rule was built; applyProperty divides the current density by
     * it. For example, saved 2.0 and current 3.0 gives a rate of 1.5.
     */
    private AbsRule<View>.RuleItem<Float> mSavedDeviceDensity = new RuleItem<>(Float.class, "savedDeviceDensity", 1f);
    private AbsRule<View>.RuleItem<String> mExtra = new RuleItem<>(String.class, "extra", "");
    private AbsRule<View>.RuleItem<String> mFontFilePath = new RuleItem<>(String.class, "fontFilePath", "");
    /**
     * getContentView looks up this ID under the root view; the default is 0.
     */
    private AbsRule<View>.RuleItem<Integer> mContentViewId = new RuleItem<>(Integer.class, "contentViewId", 0);
    private AbsRule<View>.RuleItem<Float> mGrayLevel = new RuleItem<>(Float.class, "grayLevel", 115.0f);

    /**
     * Creates an instance.
     */
    ViewGenerateRule() {
    }

    /**
     * Creates an instance.
     *
     * @param viewId       view ID ({@link View#getId()})
     * @param fontFilePath asset font file path
     */
    public ViewGenerateRule(int viewId, String fontFilePath) {
        super.setViewID(viewId);
        setFontFilePath(fontFilePath);
    }

    /**
     * Creates an instance.
     *
     * @param viewType             view enum type
     * @param viewTag              update unique ID
     * @param deviceDensity device density rate
     */
    public ViewGenerateRule(ViewType viewType, String viewTag, float deviceDensity) {
        // viewType must not be null, because setViewType calls ordinal() on it.
        setViewType(viewType);
        setViewTag(viewTag);
        setSavedDeviceDensity(deviceDensity);
    }

    /**
     * Thin wrappers around the inherited setViewID and getViewID.
     */
    public void setViewId(int viewId) {
        super.setViewID(viewId);
    }

    public int getViewId() {
        return super.getViewID();
    }

    public ViewGenerateRule setViewType(ViewType viewType) {
        // Stored by ordinal; getViewType maps it back through ViewType.values().
        this.mViewType.set(viewType.ordinal());
        return this;
    }

    public ViewGenerateRule setViewTag(String tag) {
        this.mViewTag.set(tag);
        return this;
    }

    public String getTag() {
        return mViewTag.get();
    }

    public ViewGenerateRule setResourceName(String resourceName) {
        this.mResourceName.set(resourceName);
        return this;
    }

    public ViewGenerateRule setExtra(String extra) {
        this.mExtra.set(extra);
        return this;
    }

    public ViewGenerateRule setSavedDeviceDensity(float savedDeviceDensity) {
        this.mSavedDeviceDensity.set(savedDeviceDensity);
        return this;
    }

    public ViewGenerateRule setFontFilePath(String fontFilePath) {
        mFontFilePath.set(fontFilePath);
        return this;
    }

    public ViewGenerateRule setContentViewId(int contentViewId) {
        mContentViewId.set(contentViewId);
        return this;
    }

    public ViewGenerateRule setGrayLevel(float grayLevel) {
        mGrayLevel.set(grayLevel);
        return this;
    }

    @Override
    protected boolean onApply(View value, ViewType viewType) {
        // The result of the inherited onApply is ignored, so this always reports true.
        super.onApply(value, viewType);
        return true;
    }

    @Override
    public ViewType getViewType() {
        int typeIndex = mViewType.get();
        // Only negative indexes map to null; the default of 0 maps to the first ViewType constant.
        if (typeIndex < 0) {
            return null;
        }
        return ViewType.values()[typeIndex];
    }

    @Override
    public String getResourceName() {
        return mResourceName.get();
    }

    @Override
    public String getExtra() {
        return mExtra.get();
    }

    @Override
    public void applyProperty(View rootView, float deviceDensity, float customDensity) {
        // findView resolves the view under rootView, and getView returns it; if the view is null,
        // nothing is applied.
        findView(rootView);
        View view = getView();
        if (view != null) {
            // The rate is set only when the densities differ. For example, saved 1.0 and current
            // 1.0 leaves it unset, while saved 1.5 and current 3.0 sets it to 2.0.
            if (!mSavedDeviceDensity.get().equals(deviceDensity)) {
                setDeviceDensityRate(deviceDensity / mSavedDeviceDensity.get());
            }
            // A custom density of 1f is taken to mean no custom scaling and is skipped; any other
            // value is passed through as is.
            if (customDensity != 1f) {
                setCustomDensityRate(customDensity);
            }
            // Runs only after both density rates have been set.
            onApply(view, getViewType());
        }
    }


    @Override
    public View getView(View rootView) {
        // Uses the same lookup as applyProperty and may return null.
        findView(rootView);
        return getView();
    }


    @Override
    public String getFontFilePath() {
        return mFontFilePath.get();
    }

    @Override
    public View getContentView(View rootView) {
        // A null root throws an exception instead of returning null.
        if (rootView == null) {
            throw new IllegalArgumentException("null rootView");
        }

        int contentViewId = mContentViewId.get();
        // The ID defaults to 0 unless setContentViewId was called.
        try {
            //Search base common viewId
            return rootView.findViewById(contentViewId);
        } catch (Exception e) {
            //Ignore when not found because it's optional
        }
        return null;
    }

    @Override
    public float getGrayLevel() {
        return mGrayLevel.get();
    }

    @Override
    protected boolean onDecode(JSONObject json) {
        // Reports success without any extra decoding of its own.
        return true;
    }

    @Override
    protected boolean onEncode() {
        // Reports success without any extra encoding of its own.
        return true;
    }
}
