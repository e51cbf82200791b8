/*
 * Fills rows of a selectable user list and keeps each row's checkbox, row background and the
 * user's selected flag in step. bindView writes the name, level and avatar, puts the user id on
 * the avatar frame for the profile click listener, and links the checkbox to its item and
 * background through tags. onCheckedChanged reads those tags, updates the item and the background,
 * and forwards the event to the listener given to the constructor.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.SelectableUserParserBean;
import com.ui.helper.ImageLoader;
import com.winnovo.feiclass.chj.R;

/**
 * 选择用户控件
 * 
 * 
 */
public class UserSelectBinder implements CompoundButton.OnCheckedChangeListener, ItemViewFactory<SelectableUserParserBean> {

	Context context;
	private ImageLoader imageLoader;
	private CompoundButton.OnCheckedChangeListener checkedListener;

	public UserSelectBinder(Context context, CompoundButton.OnCheckedChangeListener checkedListener) {
		this.context = context;
		this.imageLoader = new ImageLoader(context);
		this.checkedListener = checkedListener;
	}

	@Override
	public View createView(LayoutInflater inflater, SelectableUserParserBean item, int position) {
		return inflater.inflate(R.layout.view_user_select_list_item, null);
	}

	@Override
	public void bindView(View view, SelectableUserParserBean item, int position) {
		// Nothing is bound when either the view or the item is missing.
		if (view == null || item == null)
			return;
		TextView tvName = (TextView) view.findViewById(R.id.user_select_list_item_name);
		ImageView ivHead = (ImageView) view.findViewById(R.id.user_select_list_item_head);
		TextView tvLevel = (TextView) view.findViewById(R.id.tv_level);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.user_select_list_item_checkbox);
		View bg = view.findViewById(R.id.user_select_list_item_bg);
		tvName.setText(item.getNickname());
		// 显示等级
		tvLevel.setText(String.valueOf(item.getLevel()));

		// 添加头像点击跳转到用户信息页
		((FrameLayout) ivHead.getParent()).setTag(item.getUserId());
		((FrameLayout) ivHead.getParent()).setOnClickListener(new UserInfoClickListener(this));
		String url = item.getHeadUrl();
		if (AppUtils.hasText(url)) {
			imageLoader.loadImage(url, "/CHJ/img/", new HeadImageCallback(this, ivHead));
		}

		// The listener is detached before setChecked so that restoring the stored state does not
		// run onCheckedChanged, which would rewrite the item and notify the outer listener as if
		// the user had tapped.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(item.isSeleted());
		checkBox.setTag(item);// 返回操作之后，获取当前的用户
		// The background view is kept under a keyed tag beside the item tag so onCheckedChanged
		// can reach both from the checkbox alone.
		checkBox.setTag(R.id.user_select_list_item_bg, bg);
		checkBox.setOnCheckedChangeListener(this);
		bg.setBackgroundResource(item.isSeleted() ? R.drawable.friends_item_bg_sel
				: R.drawable.friends_item_bg_selector);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SelectableUserParserBean tag = (SelectableUserParserBean) buttonView.getTag();
		tag.setSeleted(isChecked);

		View bg = (View) buttonView.getTag(R.id.user_select_list_item_bg);
		bg.setBackgroundResource(tag.isSeleted() ? R.drawable.friends_item_bg_sel
				: R.drawable.friends_item_bg_selector);
		checkedListener.onCheckedChanged(buttonView, isChecked);
	}

}
