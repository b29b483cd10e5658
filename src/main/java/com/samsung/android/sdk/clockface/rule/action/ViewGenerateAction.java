package com.samsung.android.sdk.clockface.rule.action;

import android.view.View;

public interface ViewGenerateAction<T extends View> extends Action<T> {

	public enum ViewType {
		IMAGEVIEW, ANIMATED_IMAGEVIEW, PREDEFINED_VIEW, TEXTVIEW
	}

	public View getView(View rootView);

	public ViewType getViewType();

	public View getContentView(View template);

	public String getResourceName();

	public String getExtra();
	
	public float getGrayLevel();
	
	/**
	 * Applies this action's properties to the view found under rootView, using the device and
	 * custom densities.
	 */
	public void applyProperty(View rootView, float deviceDensity, float customDensity);

	public String getFontFilePath();
}
