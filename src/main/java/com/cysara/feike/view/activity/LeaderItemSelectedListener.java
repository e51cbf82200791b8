/*
 * Records the selected leader page in activity.currentPosition, which LeaderTouchListener and
 * LeaderHandler read to detect the last page. Clearing the selection keeps the old value.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.AdapterView;

class LeaderItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final LeaderActivity activity;

	LeaderItemSelectedListener(final LeaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View view, int position,
			long id) {
		activity.currentPosition = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}
}
