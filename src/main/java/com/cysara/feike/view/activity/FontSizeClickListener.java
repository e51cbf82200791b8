package com.cysara.feike.view.activity;

import android.view.View;

/**
 * Click handler for the font size choices; the view's Integer tag picks the size, and the font
 * popup closes after any click.
 */
class FontSizeClickListener implements View.OnClickListener {
	final EyeActivity activity;
	
	FontSizeClickListener(EyeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Tags 0, 2 and 4 give 14, 19 and 22; any other tag keeps the size. A null or non-Integer
		// tag throws.
		switch ((Integer) v.getTag()) {
		case 0:
			activity.textView.setTextSize(14);
			break;
		case 2:
			activity.textView.setTextSize(19);
			break;
		case 4:
			activity.textView.setTextSize(22);
			break;
		}
		
		activity.fontPopLayout.setVisibility(View.GONE);
	}
}
