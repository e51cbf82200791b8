/*
 * Records the tapped position as the activity's selected address, shows that entry's address in
 * the location view, and dismisses the popup that holds the list.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 地址列表中的某一项被选中
 * 
 */
class SignAddLocationItemClickListener implements AdapterView.OnItemClickListener {
	final SignAddActivity activity;

	SignAddLocationItemClickListener(SignAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View v, int position,
			long id) {
		activity.selectedIndex = position;

		// 显示更改后的内容
		activity.locationView.setText(activity.locateList
				.get(activity.selectedIndex).getAddr());

		// 隐藏列表
		activity.popupWindow.dismiss();
	}
}
