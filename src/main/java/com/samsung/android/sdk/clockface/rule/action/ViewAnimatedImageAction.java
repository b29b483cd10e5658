/*
 * Action exposing its ImageView, the image resource name, and whether that resource is a clockface
 * resource.
 */
package com.samsung.android.sdk.clockface.rule.action;

import android.view.View;
import android.widget.ImageView;

public interface ViewAnimatedImageAction<T extends View> extends Action<T> {

	public ImageView getImageView();

	public boolean isClockfaceResource();

	public String getImageResourceName();
}
