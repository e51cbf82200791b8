/*
 * Builds rows showing a user's nickname and head image. An image comes from the factory's
 * soft-reference cache, keyed by head URL, while the bitmap is still held. Otherwise the view is
 * cleared and an ImageLoader fetch starts with a HeadImageCallback that is given this factory and
 * the image view. Errors during binding are logged, not thrown.
 */
package com.cysara.feike.view.activity.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysara.feike.control.adapter.ItemViewFactory;
import com.cysara.feike.domain.SelectableUserParserBean;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

class UserItemFactory implements ItemViewFactory<SelectableUserParserBean> {

	/**
	 * Soft references let the VM drop bitmaps under memory pressure, so a present key may no
	 * longer hold a bitmap.
	 */
	Map<String, SoftReference<Bitmap>> headCache;

	private ImageLoader imageLoader;

	public UserItemFactory(Context context) {
		headCache = new HashMap<String, SoftReference<Bitmap>>();
		imageLoader = new ImageLoader(context);
	}

	@Override
	public View createView(LayoutInflater inflater,
			SelectableUserParserBean item, int position) {
		return inflater.inflate(R.layout.group_members_item, null);
	}

	@Override
	public void bindView(View view, SelectableUserParserBean item, int position) {
		try {
			((TextView) view.findViewById(R.id.group_members_item_name))
					.setText(item.getNickname());
			ImageView headView = (ImageView) view
					.findViewById(R.id.group_members_item_head);
			// Each check matters: a missing key, a null reference or a collected bitmap all fall
			// through to the loader.
			if (headCache.containsKey(item.getHeadUrl())
					&& headCache.get(item.getHeadUrl()) != null
					&& headCache.get(item.getHeadUrl()).get() != null) {
				headView.setImageBitmap(headCache.get(item.getHeadUrl()).get());
			} else {
				// Clearing first keeps a reused row from showing a previous user's head while the
				// new one loads.
				headView.setImageDrawable(null);
				HeadImageCallback callback = new HeadImageCallback(this, headView);
				imageLoader.loadImage(item.getHeadUrl(), item.getHeadUrl(),
						"/CHJ/img/", callback);
			}
		} catch (Exception e) {
			Logger.error(GroupInfomationActivity.TAG, e);
		}
	}
}
