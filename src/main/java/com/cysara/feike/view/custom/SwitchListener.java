/*
 * Callback for SwitchButton, given the state after the tap has flipped it.
 */
package com.cysara.feike.view.custom;

/**
 * Told when a SwitchButton is turned on or off by the user.
 */
public interface SwitchListener {

	void onSwitchChanged(boolean isOn);
}
