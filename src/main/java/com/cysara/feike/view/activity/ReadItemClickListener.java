/*
 * Click handler for a slide item: the view's tag indexes contentList, the entry's id opens
 * ReadDetailActivity, and EyeActivity then returns RESULT_OK and finishes.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.ReadContentParserBean;

class ReadItemClickListener implements View.OnClickListener {
	final EyeActivity activity;
	
	ReadItemClickListener(EyeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The tag must be a valid index into contentList, or get throws.
		int offset = (Integer) v.getTag();
		activity.startActivity(new Intent(activity, ReadDetailActivity.class)
				.putExtra("KEY_ID", ((ReadContentParserBean) activity.contentList.get(offset)).getId()));
		
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
