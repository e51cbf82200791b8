/*
 * Opens CommentActivity for result with request code 30. It passes on this screen's own KEY_ID
 * extra, the loaded item's title and a KEY_FROM of 4.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开评论列表的监听器
 */
class CommentClickListener implements View.OnClickListener {
	final ReadDetailActivity activity;
	
	CommentClickListener(ReadDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Needs detailBean already set, which ReadDetailCallback does when the detail reply
		// arrives.
		activity.startActivityForResult(new Intent(activity, CommentActivity.class).putExtra("KEY_ID", activity.getIntent().getStringExtra("KEY_ID")).putExtra("KEY_TITLE", activity.detailBean.getMicroReadInfo().getTitle()).putExtra("KEY_FROM", 4), 30);
	}
}
