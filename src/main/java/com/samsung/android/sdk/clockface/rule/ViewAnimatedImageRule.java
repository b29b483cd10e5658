package com.samsung.android.sdk.clockface.rule;

import android.view.View;
import android.widget.ImageView;

import com.samsung.android.sdk.clockface.rule.action.ViewAnimatedImageAction;

import org.json.JSONObject;

/**
 * Rule for {@link ImageView} animation.
 * Must be matched with related child elements of {@link com.samsung.android.sdk.clockface.ClockFaceContainer}.
 *
 */
public class ViewAnimatedImageRule extends AbsViewRule<View> implements ViewAnimatedImageAction<View> {

    /**
     * The no-arg constructor is package-private so RuleSet.parse can create this rule reflectively
     * from the same package.
     */
    private AbsRule<View>.RuleItem<Boolean> mIsClockfaceResource = new RuleItem<>(Boolean.class, "clockfaceResource", false);
    private AbsRule<View>.RuleItem<String> mResourceName = new RuleItem<>(String.class, "resourceName", "");

    /**
     * Creates an instance.
     */
    ViewAnimatedImageRule() {
    }

    /**
     * Creates an instance.
     *
     * @param viewId           view ID ({@link View#getId()})
     * @param clockfaceResource resource from puck
     * @param resourceName     ViewManager.ImageResource enum string
     */
    public ViewAnimatedImageRule(int viewId, boolean clockfaceResource, String resourceName) {
        super(viewId);
        setIsClockfaceResource(clockfaceResource);
        setResourceName(resourceName);
    }

    /**
     * @param isClockfaceResource resource from puck
     * @return this instance
     */
    public ViewAnimatedImageRule setIsClockfaceResource(boolean isClockfaceResource) {
        this.mIsClockfaceResource.set(isClockfaceResource);
        return this;
    }

    /**
     * enum element names of {@link ViewManager.ImageResource}
     *
     * @param resourceName enum name
     * @return this instance
     */
    public ViewAnimatedImageRule setResourceName(String resourceName) {
        this.mResourceName.set(resourceName);
        return this;
    }

    @Override
    public ImageView getImageView() {
        // Throws ClassCastException if the matched view is not an ImageView.
        return (ImageView) getView();
    }

    /**
     * Returns false without calling onApply, so applying this rule never changes the view; callers
     * use getImageView and the resource getters instead.
     */
    @Override
    public boolean apply(View dummy) {
        return false;
    }

    @Override
    public boolean isClockfaceResource() {
        return this.mIsClockfaceResource.get();
    }

    @Override
    public String getImageResourceName() {
        return this.mResourceName.get();
    }


    @Override
    protected boolean onApply(View value) {
        return true;
    }


    /**
     * No fields beyond the RuleItems are decoded here.
     */
    @Override
    protected boolean onDecode(JSONObject json) {
        return true;
    }

    @Override
    protected boolean onEncode() {
        return true;
    }
}
