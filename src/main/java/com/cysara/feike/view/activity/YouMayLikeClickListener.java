package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开猜你喜欢页面的监听器
 */
class YouMayLikeClickListener implements View.OnClickListener {
	final ReadDetailActivity activity;
	
	YouMayLikeClickListener(ReadDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// pendingPath is the detail reply's raw JSON set by ReadDetailCallback. It stays unset
		// until the detail loads.
		activity.startActivity(new Intent(activity, YouMayLikeActivity.class).putExtra("KEY_MESSAGE", activity.pendingPath));
	}
}
