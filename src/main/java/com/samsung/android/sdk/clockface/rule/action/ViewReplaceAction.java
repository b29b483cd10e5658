/*
 * Action that swaps its target under a root view for another view.
 */
package com.samsung.android.sdk.clockface.rule.action;

import android.view.View;

public interface ViewReplaceAction<T extends View> extends Action<T> {

	public void replace(View rootView, T view);

}
