/*
 * Builds rows for a list of OralListItemParserBean. Each row shows the item's name and
 * description, plus an image fetched by this renderer's ImageLoader when the item has an image
 * URL. The loaded bitmap reaches the view through an OralImageCallback that is tied to that row's
 * ImageView.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ui.helper.ImageLoader;
import com.cysara.feike.domain.OralListItemParserBean;
import com.winnovo.feiclass.chj.R;

import m.framework.utils.Utils;

public class OralItemRenderer implements ItemViewFactory<OralListItemParserBean> {

	private ImageLoader imageLoader;

	public OralItemRenderer(Context context) {
		imageLoader = new ImageLoader(context);
	}

	@Override
	public View createView(LayoutInflater inflater, OralListItemParserBean item, int position) {
		return inflater.inflate(R.layout.discover_kingoforal_list_item, null);
	}

	@Override
	public void bindView(View view, OralListItemParserBean item, int position) {
		TextView name = (TextView) view.findViewById(R.id.discover_kingoforal_list_item_title);
		ImageView image = (ImageView) view.findViewById(R.id.discover_kingoforal_list_item_image);
		TextView desc = (TextView) view.findViewById(R.id.discover_kingoforal_list_item_text);

		name.setText(item.getName());
		desc.setText(item.getDescription());
		String imgUrl = item.getImageUrl();

		// Rows are reused, so visibility is set in both branches: VISIBLE before loading, and GONE
		// when the URL is null or empty.
		if (!Utils.isNullOrEmpty(imgUrl)) {
			image.setVisibility(View.VISIBLE);
			imageLoader.loadImage(imgUrl, "/CHJ/img/", new OralImageCallback(this, image));
		} else {
			image.setVisibility(View.GONE);
		}
	}
}
