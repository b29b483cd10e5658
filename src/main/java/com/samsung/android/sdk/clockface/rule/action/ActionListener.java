/*
 * Callback that receives an applied action together with the target it acted on.
 */
package com.samsung.android.sdk.clockface.rule.action;

public interface ActionListener<TargetType> {
	void onActionApplied(Action action, TargetType targetType);
}
