/*
 * Records the chosen address row in selectedIndex, which LocationHandler also reads, then shows
 * that address and closes the popup.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 报名/请假 - 地址列表中的某一项被选中
 */
class LocationItemClickListener implements AdapterView.OnItemClickListener {

	final ApplyActivity activity;

	LocationItemClickListener(ApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
		// position indexes locates directly, so the list must have no header rows.
		activity.selectedIndex = position;
		// 显示更改后的内容
		activity.locationText.setText(activity.locates.get(position).getAddr());
		// 隐藏列表
		activity.popupWindow.dismiss();
	}
}
