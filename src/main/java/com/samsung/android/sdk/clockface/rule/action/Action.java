package com.samsung.android.sdk.clockface.rule.action;

/**
 * This is interface for action class. {@code Action} will be used for {@link AbsRule}.
 * <p>
 * Application developer can extend this interface.
 *
 * @param <T>
 *            The type this action is applied to
 */
public interface Action<T> {

	/**
	 * Applies this action to the specific target.
	 * 
	 * @param t
	 *            The target type to be applied the action.
	 * 
	 */
	boolean apply(T t);

	/**
	 * Sets the listener that is told when this action has been applied.
	 */
	void setActionListener(ActionListener<T> listener);
}
