/*
 * Sets shadow layer and all-caps properties on a TextView, and can swap a TextView in the view
 * tree for another one that copies its look. The setters only store values in RuleItems, and
 * onApply pushes to the given view just the items marked as updated. replace finds the original
 * with findView and getView, copies its layout and text attributes onto the new view, and puts the
 * new view at the same child index. It then records the new view with setView, so later applies
 * act on it.
 */
package com.samsung.android.sdk.clockface.rule;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.sdk.clockface.rule.action.ViewReplaceAction;

import org.json.JSONObject;

/**
 * ViewTextPropertyRule applies property to the textview. The properties are such as shadow layer or all caps.
 *
 */
public class ViewTextPropertyRule extends AbsViewRule<TextView> implements ViewReplaceAction<TextView> {

	/**
	 * The four shadow parts are stored separately but are always set together by setShadowLayer.
	 * They default to zero radius, zero offsets and Color.TRANSPARENT.
	 */
	private RuleItem<Float> mShadowRadius = new RuleItem<Float>(Float.class, "shadowRadius", 0.0f);
	private RuleItem<Float> mShadowDx = new RuleItem<Float>(Float.class, "shadowDx", 0.0f);
	private RuleItem<Float> mShadowDy = new RuleItem<Float>(Float.class, "shadowDy", 0.0f);
	private RuleItem<Integer> mShadowColor = new RuleItem<Integer>(Integer.class, "shadowColor", Color.TRANSPARENT);
	private RuleItem<Boolean> mAllCaps = new RuleItem<Boolean>(Boolean.class, "allCaps", false);

	ViewTextPropertyRule() {
		super();
	}

	public ViewTextPropertyRule(int viewId) {
		super(viewId);
	}

	@Override
	protected boolean onApply(TextView view) {

		// Only the color item's update flag controls the shadow, because setShadowLayer fills all
		// four items at once.
		if (mShadowColor.isUpdated()) {
			view.setShadowLayer(mShadowRadius.get(), mShadowDx.get(), mShadowDy.get(), mShadowColor.get());
		}

		if (mAllCaps.isUpdated()) {
			view.setAllCaps(mAllCaps.get());
		}

		// Returns true even when neither property was updated, in which case the view is left
		// unchanged.
		return true;
	}

	@Override
	protected boolean onEncode() {
		return true;
	}

	@Override
	protected boolean onDecode(JSONObject json) {
		return true;
	}

	public ViewTextPropertyRule setShadowLayer(float radius, float dx, float dy, int shadowColor) {
		mShadowRadius.set(radius);
		mShadowDx.set(dx);
		mShadowDy.set(dy);
		mShadowColor.set(shadowColor);
		return this;
	}

	public ViewTextPropertyRule setAllCaps(boolean allCaps) {
		mAllCaps.set(allCaps);
		return this;
	}

	/**
	 * Replace original view with specific text view.
	 * The new text view takes over the attributes (ex. text size, padding, text) of the original view.
	 * 
	 * @param rootView
	 *            The view in which the original text view is looked up.
	 * @param newTextView
	 *            The text view that takes the place of the original one.
	 */
	@Override
	public void replace(View rootView, TextView newTextView) {
		// findView must run before getView so that the lookup happens under rootView. If no view
		// is found, nothing changes.
		findView(rootView);
		TextView originTextView = getView();
		if (originTextView == null) {
			return;
		}

		ViewGroup parent = (ViewGroup) originTextView.getParent();
		// An original with no parent has nowhere to be swapped into, so the new view is left
		// untouched.
		if (parent != null) {
			newTextView.setLayoutParams(originTextView.getLayoutParams());
			newTextView.setPadding(originTextView.getPaddingLeft(), originTextView.getPaddingTop(), originTextView.getPaddingRight(),
					originTextView.getPaddingBottom());
			// The size is copied in pixels because getTextSize returns pixels. The default SP unit
			// would scale the size a second time by the font scale.
			newTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originTextView.getTextSize());
			newTextView.setTypeface(originTextView.getTypeface());
			newTextView.setTextColor(originTextView.getTextColors());
			newTextView.setText(originTextView.getText());
			// Copying the id lets later id lookups find the replacement.
			newTextView.setId(originTextView.getId());
			newTextView.setGravity(originTextView.getGravity());
			newTextView.setLetterSpacing(originTextView.getLetterSpacing());
			newTextView.setIncludeFontPadding(originTextView.getIncludeFontPadding());
			newTextView.setLineSpacing(originTextView.getLineSpacingExtra(), originTextView.getLineSpacingMultiplier());

			newTextView.setShadowLayer(originTextView.getShadowRadius(), originTextView.getShadowDx(), originTextView.getShadowDy(),
					originTextView.getShadowColor());

			int index = parent.indexOfChild(originTextView);

			// Removing and adding at the same index keeps the order of the siblings. setView then
			// points this rule at the new view.
			if (index != -1) {
				parent.removeViewAt(index);
				parent.addView(newTextView, index);
				setView(newTextView);
			}
		}
	}

}
