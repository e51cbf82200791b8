/*
 * Builds and fills group-list rows with the group icon, name, total member count and time of
 * latest activity. The date formatter and image loader are created once and shared by every row.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.GroupInfoParseBean;
import com.ui.helper.ImageLoader;
import com.winnovo.feiclass.chj.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GroupListAdapter implements ItemViewFactory<GroupInfoParseBean> {

	Context context;
	private ImageLoader imageLoader;
	private SimpleDateFormat dateFormat;

	public GroupListAdapter(Context context) {
		super();
		this.context = context;
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		this.imageLoader = new ImageLoader(context);
	}

	@Override
	public View createView(LayoutInflater inflater, GroupInfoParseBean item, int position) {
		return inflater.inflate(R.layout.group_list_item, null);
	}

	@Override
	public void bindView(View view, GroupInfoParseBean item, int position) {
		ImageView iconView = (ImageView) view.findViewById(R.id.group_list_item_icon);
		TextView nameView = (TextView) view.findViewById(R.id.group_list_item_name);
		TextView membersCountView = (TextView) view.findViewById(R.id.group_list_item_members_count);
		TextView activityTime = (TextView) view.findViewById(R.id.group_list_item_activity_time);

		String icon = item.getIcon();

		// The launcher icon stays as the default when the group has no icon URL. It also replaces
		// the previous group's icon in a reused row.
		iconView.setImageResource(R.drawable.ic_launcher);
		if (AppUtils.hasText(icon)) {
			imageLoader.loadImage(icon, "/CHJ/img/", new GroupIconCallback(this, iconView));
		}

		nameView.setText(item.getName());
		// The member count is printed as a plain decimal number.
		membersCountView.setText(String.format("%d", item.getMembersCountAll()));
		// The value goes to Date unchanged, so it must be milliseconds since the epoch.
		// ClassPlanAdapter, by contrast, multiplies seconds by 1000.
		activityTime.setText(dateFormat.format(new Date(item.getLatestActivityTime())));
	}

}
