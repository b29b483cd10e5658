/*
 * Action that must locate its target view under a given root view.
 */
package com.samsung.android.sdk.clockface.rule.action;

import android.view.View;

public interface ViewInflateAction<T extends View> extends Action<T> {

	public void findView(View rootView);
}
