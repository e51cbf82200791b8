/*
 * Registers itself as its own click listener when constructed, so each click flips the selected
 * state before the listener hears of it; a later setOnClickListener call would replace this.
 */
package com.cysara.feike.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * On/off switch: its state is the selected state (the drawables show it through state_selected),
 * and a tap turns it over and tells the listener.
 */
public class SwitchButton extends ImageView implements View.OnClickListener {

	private SwitchListener listener;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnClickListener(this);
	}

	public void setListener(SwitchListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The state flips first, so the listener reads the new state.
		setSelected(!isSelected());
		if (listener != null) {
			listener.onSwitchChanged(isSelected());
		}
	}
}
