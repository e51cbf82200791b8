/*
 * Builds the rows of an upgrade help list in which each item is a string-array resource id.
 * createView only inflates the row layout, and bindView fills it from that array.
 */
package com.cysara.feike.view.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cysara.feike.control.adapter.ItemViewFactory;
import com.winnovo.feiclass.chj.R;

class HowToUpgradeAdapter implements ItemViewFactory<Integer> {

	private Resources resources;

	public HowToUpgradeAdapter(Context context) {
		this.resources = context.getResources();
	}

	@Override
	public View createView(LayoutInflater inflater, Integer data, int position) {
		View retval = inflater.inflate(R.layout.view_how_to_upgrade_item, null);
		return retval;
	}

	@Override
	public void bindView(View view, Integer data, int position) {
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);

		// The array must hold at least two entries: index 0 becomes the title and index 1 the
		// content. A shorter array throws ArrayIndexOutOfBoundsException.
		String[] strArray = resources.getStringArray(data);
		tvTitle.setText(strArray[0]);
		tvContent.setText(strArray[1]);
	}
}
