/*
 * Supplies a gallery widget with a fixed set of drawable images. It builds a full-size,
 * center-cropped ImageView for each position, and both items and ids are just the position index.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.winnovo.feiclass.chj.R;

/**
 * 图片适配器
 * 
 */
public class GalleryImageAdapter extends BaseAdapter {
	/**
	 * Drawable ids in display order. The array length is the item count, and each position indexes
	 * straight into it.
	 */
	private Integer[] images = { R.drawable.leader_photo_1, R.drawable.leader_photo_2,
			R.drawable.leader_photo_3, R.drawable.leader_photo_4, R.drawable.leader_photo_5,};

	private Context context;

	public GalleryImageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {

		return images.length;
	}

	@Override
	public Object getItem(int position) {

		// Returns the index itself rather than the drawable id.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is built on every call; convertView is never reused.
		ImageView imageView = new ImageView(context);
		
		imageView.setImageResource(images[position]);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		return imageView;
	}

}
