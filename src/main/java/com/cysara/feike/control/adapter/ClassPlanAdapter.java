/*
 * Builds and fills study-plan class rows. Each row shows the class name, a finished marker, how
 * many students finished, the begin and due dates, and a cover image. The date formatter and image
 * displayer are created once in the constructor and reused for every row.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.core.display.ImageDisplayer;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.ClassInPlanParserBean;
import com.winnovo.feiclass.chj.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassPlanAdapter implements ItemViewFactory<ClassInPlanParserBean> {
	private Context context;
	private SimpleDateFormat dateFormat;
	private ImageDisplayer imageLoader;

	public ClassPlanAdapter(Context context) {
		this.context = context;
		// The formatter shows the date only, as yyyy-MM-dd. Locale.US keeps the formatting rules
		// the same whatever the device locale.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		// ic_launcher is passed when the displayer is created and is also set as the image shown
		// on a load error.
		imageLoader = ImageDisplayer.create(context, R.drawable.ic_launcher);
		imageLoader.setErrorImage(R.drawable.ic_launcher);
	}

	@Override
	public View createView(LayoutInflater inflater, ClassInPlanParserBean item, int position) {
		return inflater.inflate(R.layout.study_plan_class_list_item, null);
	}

	@Override
	public void bindView(View view, ClassInPlanParserBean item, int position) {
		ImageView headIv = (ImageView) view.findViewById(R.id.study_plan_list_item_head_iv);
		TextView name = (TextView) view.findViewById(R.id.study_plan_list_item_name);
		View finished = view.findViewById(R.id.study_plan_list_item_is_finished);
		TextView finishedCount = (TextView) view.findViewById(R.id.study_plan_list_item_finished_count);
		TextView dateSection = (TextView) view.findViewById(R.id.study_plan_list_item_date_section);

		name.setText(item.getName());
		finished.setVisibility(item.isFinished() ? View.VISIBLE : View.GONE);
		// The finished-student count fills the format argument of the string resource.
		finishedCount.setText(context.getString(R.string.study_plan_list_item_finished_count, item.getFinishedStudentsCount()));
		// times are in seconds
		dateSection.setText(context.getString(R.string.study_plan_list_item_date_section, dateFormat.format(new Date(item.getTimeBegin() * 1000L)),
				dateFormat.format(new Date(item.getTimeDue() * 1000L))));

		String imageUrl = item.getImageUrl();
		// With a blank URL the image view is cleared.
		if (AppUtils.hasText(imageUrl)) {
			// The request for this URL is stored in the view's tag before display is called on the
			// shared worker. The else branch clears the tag, so a reused row carries no old
			// request.
			headIv.setTag(imageLoader.newRequest(imageUrl, context));
			MyApplication.getImageLoader().getWorker().display(headIv);
		} else {
			headIv.setTag(null);
			headIv.setImageDrawable(null);
		}
	}
}
