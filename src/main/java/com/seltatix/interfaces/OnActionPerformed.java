/*
 * Callbacks a host activity receives for fragment actions and sign taps.
 */
package com.seltatix.interfaces;

/**
 * Listeners
 *
 */
public interface OnActionPerformed {
	public void onActionPerformed(int action, boolean close);

	public void onSignSelected(int selectedSign);
}
