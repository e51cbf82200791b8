/*
 * Draws each class of a study plan as a numbered grid cell whose background and text color show
 * its progress. The row view must be the TextView itself, because bindView casts it directly.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cysara.feike.domain.ClassInPlanParserBean;
import com.winnovo.feiclass.chj.R;

public class StudyPlanGridItemRenderer implements ItemViewFactory<ClassInPlanParserBean> {

	private Context context;

	public StudyPlanGridItemRenderer(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, ClassInPlanParserBean item, int position) {
		return inflater.inflate(R.layout.study_plan_resource_grid_view_item, null);
	}

	@Override
	public void bindView(View view, ClassInPlanParserBean item, int position) {
		TextView tv = (TextView) view;
		// Cells are numbered from 1, so position 0 shows "1".
		tv.setText(String.valueOf(position + 1));
		if (item.isFinished()) { // 已完成
			tv.setBackgroundResource(R.drawable.plan_detail_resources_grid_item_bg_finished);
			tv.setTextColor(context.getResources().getColor(R.color.white));
		} else { // 未完成
			// A finished item always gets the finished style. Otherwise, a percentage of exactly 0
			// counts as not started, and any other value counts as in progress.
			if (item.getPercentage() == 0) { // 未开始学习
				tv.setBackgroundResource(R.drawable.plan_detail_resources_grid_item_bg_todo);
				tv.setTextColor(context.getResources().getColor(R.color.weak_gray));
			} else { // 学习中
				tv.setBackgroundResource(R.drawable.plan_detail_resources_grid_item_bg_ongoing);
				tv.setTextColor(context.getResources().getColor(R.color.white));
			}
		}
	}
}
