/*
 * Ignores every click; it keeps the activity reference but never uses it.
 */
package com.cysara.feike.view.activity;

import android.view.View;

class SpeechDetailNoOpClickListener implements View.OnClickListener {
	final SpeechDetailActivity activity;

	SpeechDetailNoOpClickListener(SpeechDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
