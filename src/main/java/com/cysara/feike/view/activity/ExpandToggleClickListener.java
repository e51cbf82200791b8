/*
 * Toggles one detail row's text between a three-line preview and up to 100 lines, swapping the
 * toggle label and arrow icon. The clicked view's tag carries the state: 0 means collapsed and 1
 * means expanded.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.winnovo.feiclass.chj.R;

/**
 * 展开（收起）条目文字的监听器
 */
class ExpandToggleClickListener implements View.OnClickListener {
	final ReadDetailActivity activity;
	private final View rowView;
	
	ExpandToggleClickListener(ReadDetailActivity activity, View rowView) {
		this.activity = activity;
		this.rowView = rowView;
	}
	
	@Override
	public void onClick(View v) {
		TextView textRow = (TextView) rowView.findViewById(R.id.read_detail_row_text);
		TextView textToggle = (TextView) rowView.findViewById(R.id.read_detail_row_fold);
		// The tag must be an Integer set before the first click, or this cast and unboxing throw.
		if ((Integer) v.getTag() == 0) {
			v.setTag(1);
			// 100 is a line cap, so text longer than 100 lines is still cut when expanded.
			textRow.setMaxLines(100);
			textToggle.setText("全部收起");
			AppUtils.setTextDrawables(activity, textToggle, -1, -1, R.drawable.icon_arrow_up, -1, 2);
		} else {
			v.setTag(0);
			textRow.setMaxLines(3);
			textToggle.setText("全部展开");
			AppUtils.setTextDrawables(activity, textToggle, -1, -1, R.drawable.icon_arrow_down, -1, 2);
		}
	}
}
