/*
 * Shows each class of a study plan as a list row with a resource-type icon, its name and a
 * finished marker. The icon is a selector drawable chosen from the resource type string. Its
 * enabled state follows completion, so the selector can draw finished and unfinished items
 * differently.
 */
package com.cysara.feike.control.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysara.feike.domain.ClassInPlanParserBean;
import com.winnovo.feiclass.chj.R;

public class StudyPlanListItemRenderer implements ItemViewFactory<ClassInPlanParserBean> {

	public StudyPlanListItemRenderer() {
	}

	@Override
	public View createView(LayoutInflater inflater, ClassInPlanParserBean item, int position) {
		return inflater.inflate(R.layout.study_plan_resource_list_view_item, null);
	}

	@Override
	public void bindView(View view, ClassInPlanParserBean item, int position) {
		ImageView icon = (ImageView) view.findViewById(R.id.study_plan_resource_list_view_item_icon);
		icon.setImageResource(getResIcon(item.getResType()));
		icon.setEnabled(item.isFinished());

		TextView tv = (TextView) view.findViewById(R.id.study_plan_resource_list_view_item_title);
		View finished = view.findViewById(R.id.study_plan_resource_list_view_item_finished);
		tv.setText(item.getName());
		// INVISIBLE rather than GONE keeps the marker's space in the layout for unfinished items.
		finished.setVisibility(item.isFinished() ? View.VISIBLE : View.INVISIBLE);
	}

	private int getResIcon(String resType) {
		// A null or unmatched type returns 0, which setImageResource treats as no image. The
		// matches are exact and case-sensitive.
		int result = 0;
		if (resType != null) {
			if (resType.equals("MICRO-CLASS")) {
				result = R.drawable.icon_res_class_selector;
			} else if (resType.equals("MICRO-QUESTIONNAIRE")) {
				result = R.drawable.icon_res_questionnaire_selector;
			} else if (resType.equals("MICRO-READ")) {
				result = R.drawable.icon_res_read_selector;
			} else if (resType.equals("MICRO-EXAM")) {
				result = R.drawable.icon_res_exam_selector;
			}
		}
		return result;
	}
}
