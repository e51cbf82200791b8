/*
 * Opens the read detail screen for one recommended read from the image viewer, then closes the
 * viewer with RESULT_OK.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.ReadContentParserBean;

class RecommendedReadClickListener implements View.OnClickListener {

	/**
	 * Each listener is bound to one read, and only its id is sent as KEY_ID.
	 */
	private final ReadContentParserBean bean;
	final ImagesViewerActivity activity;

	RecommendedReadClickListener(final ImagesViewerActivity activity,
			ReadContentParserBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ReadDetailActivity.class)
				.putExtra("KEY_ID", bean.getId()));
		// Set before finish() so the calling activity receives RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
