/*
 * Backs a spinner of region choices with a list of LocateBean, and each row shows the entry's
 * address text. A new row is inflated only when no recycled view is passed in, and its text view
 * is then sized to full width and 36dp high. Later calls just reset the text. Errors while
 * building or filling a row are logged, and the row is returned in whatever state it reached.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.LocateBean;
import com.winnovo.feiclass.chj.R;

import java.util.List;

/**
 * 地区选择ITEM
 * 
 */
public class LocateSpinnerAdapter extends BaseAdapter {

	private final String logTag = LocateSpinnerAdapter.class.getSimpleName();
	private List<LocateBean> locates;
	private Context context;
	
	@Override
	public int getCount() {
		return locates.size();
	}
	
	@Override
	public Object getItem(int position) {
		return getLocate(position);
	}

	
	public LocateSpinnerAdapter(Context context, List<LocateBean> locates){
		this.context = context;
		this.locates = locates;
	}

	public LocateBean getLocate(int position) {
		return locates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		try {
			if (itemView == null) {
				itemView = View.inflate(context, R.layout.spinner_menu_item, null);
				try {
					// 下拉菜单项宽度填充父容器，高度为36dp
					TextView tv = (TextView) itemView.findViewById(R.id.select_item_tv);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.height = AppUtils.dpToPx(context, 36.0F);
					tv.setLayoutParams(params);
				} catch (Exception e) {
					com.ui.helper.Logger.error(logTag, e);
					// On a sizing failure, the freshly inflated row is returned without its text
					// set.
					return itemView;
				}
			}
			((TextView) itemView.findViewById(R.id.select_item_tv)).setText(getLocate(position).getAddr());
			return itemView;
		} catch (Exception e) {
			com.ui.helper.Logger.error(logTag, e);
		}
		// Reached only after an exception. The view may be null if inflation failed, or it may be
		// partly filled.
		return itemView;
	}

}
