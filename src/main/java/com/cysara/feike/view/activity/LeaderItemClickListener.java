/*
 * Tapping a leader page advances to the next one. With 5 pages, for example, taps on positions 0–2
 * advance, while taps on 3 or 4 mark the leader as shown and enter the main screen.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.AdapterView;

class LeaderItemClickListener implements AdapterView.OnItemClickListener {

	final LeaderActivity activity;

	LeaderItemClickListener(final LeaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the clicked position
		if (arg2 < activity.guideAdapter.getCount() - 2) {
			activity.galleryView.setSelection(arg2 + 1);
		} else {
			activity.markLeaderShown();
			activity.enterMain();
		}
	}

}
