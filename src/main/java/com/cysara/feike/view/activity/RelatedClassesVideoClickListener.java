/*
 * Opens VideoPlayActivity for the related class whose index is held in the clicked view's Integer
 * tag. It passes that class's title and id, with KEY_FROM set to 0.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * 点击事件
 * 
 */
class RelatedClassesVideoClickListener implements View.OnClickListener {
	final RelatedClassesActivity activity;

	RelatedClassesVideoClickListener(RelatedClassesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		activity.startActivity(new Intent(activity, VideoPlayActivity.class)
				.putExtra("KEY_TITLE", activity.relatedClasses.get(index).getTitle())
				.putExtra("KEY_FROM", 0).putExtra("KEY_ID", activity.relatedClasses.get(index).getId()));
	}
}
