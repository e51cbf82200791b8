/*
 * Handles a tap on an entry of the right column of ClassOptionsPopup: it reads the entry's
 * position from the view's tag, builds the request parameters for it, closes the popup and passes
 * the parameters to the screen's callback.
 */
package com.cysara.feike.control.filter;

import android.view.View;

import java.util.LinkedHashMap;

/**
 * An entry of the right column: the popup closes and the screen loads again with that option.
 */
class RightItemClickListener implements View.OnClickListener {

	final ClassOptionsPopup popup;

	RightItemClickListener(ClassOptionsPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View view) {
		// The tag must be an Integer set when the entry was made; a missing or other tag throws
		// here.
		int pos = (Integer) view.getTag();
		// buildParams reuses one map, so the screen gets its own copy.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>(popup.buildParams(pos));
		popup.hidePopup();
		popup.callback.onClassMapLoaded(params);
	}
}
