/*
 * Expands or collapses one speech detail row on each click. The text and fold label are found in
 * the row view given at construction, while the clicked view carries the state tag. Flipping the
 * tag together with the line limit, label text and arrow keeps them in step.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.winnovo.feiclass.chj.R;

/**
 * Toggles a row's text between three lines and up to 100 lines. The clicked view's Integer tag
 * holds the state: 0 collapsed, 1 expanded.
 */
class SpeechExpandToggleClickListener implements View.OnClickListener {
	final SpeechDetailActivity activity;
	private final View view;

	SpeechExpandToggleClickListener(SpeechDetailActivity speechDetailActivity,
			View view2) {
		this.activity=speechDetailActivity;
		this.view=view2;
	}

	@Override
	public void onClick(View v) {
		TextView textView = (TextView) view
				.findViewById(R.id.speech_detail_row_text);
		TextView foldTv = (TextView) view
				.findViewById(R.id.speech_detail_row_fold);
		// The tag must be set to an Integer before the first click, or unboxing it throws.
		if ((Integer) v.getTag() == 0) {
			v.setTag(1);
			// From tag 0, a click sets tag 1, allows 100 lines and shows the up arrow; the next
			// click reverses each of these.
			textView.setMaxLines(100);
			foldTv.setText("全部收起");
			AppUtils.setTextDrawables(activity, foldTv, -1, -1,
					R.drawable.icon_arrow_up, -1, 2);
		} else {
			v.setTag(0);
			textView.setMaxLines(3);
			foldTv.setText("全部展开");
			AppUtils.setTextDrawables(activity, foldTv, -1, -1,
					R.drawable.icon_arrow_down, -1, 2);
		}
	}
}
