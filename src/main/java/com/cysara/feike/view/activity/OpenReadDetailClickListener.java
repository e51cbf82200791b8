/*
 * Opens ReadDetailActivity for a clicked list item, passing the view's tag as KEY_ID.
 * String.valueOf turns a null tag into the text "null".
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * 查看微读列表 - 打开微读详情
 */
class OpenReadDetailClickListener implements View.OnClickListener {
	final ReadActivity activity;

	OpenReadDetailClickListener(ReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ReadDetailActivity.class).putExtra("KEY_ID", String.valueOf(v.getTag())));
	}
}
