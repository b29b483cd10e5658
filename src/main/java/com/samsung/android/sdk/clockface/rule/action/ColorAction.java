package com.samsung.android.sdk.clockface.rule.action;

import java.util.ArrayList;

/**
 * This is interface for color action class. {@code ColorAction} will be used {@link AbsRule}.
 * 
 * <p>
 * Application developer can extend this interface.
 * 
 * @param <T>
 *            The Type that applied with this action.
 */
public interface ColorAction<T> extends Action<T> {

	/**
	 * These are the kinds of color target an implementation can report through getColorTargetType.
	 */
	public enum ColorTargetType {
		TEXT, IMAGE, BACKGROUND, FOREGROUND
	}

	public enum ColorStyle {
		DEFAULT, CONTENT_ONLY
	}
	
	ArrayList<T> getColorTargets();
	ColorTargetType getColorTargetType();

	float getColorAngle();
	void setColorAngle(float angle);

	ColorStyle getColorStyle();
	void setColorStyle(ColorStyle style);
	
	/**
	 * Lets a caller check whether a target type is supported before applying colors to it.
	 */
	boolean isSupportedColorTargetType(ColorTargetType primitiveColorTarget);

}
