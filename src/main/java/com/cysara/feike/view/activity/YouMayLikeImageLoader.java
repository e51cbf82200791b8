/*
 * Puts a loaded picture into the matching row of YouMayLikeActivity's content layout; failed loads
 * are ignored and leave the row's image unchanged.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.winnovo.feiclass.chj.R;

class YouMayLikeImageLoader implements ImageLoadCallback {
	final YouMayLikeActivity activity;

	YouMayLikeImageLoader(YouMayLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageFailed(int position, String imgUrl) {
	}

	@Override
	public void onImageLoaded(int position, String imgUrl, Object result) {
		// position is used as the child index in contentLayout, so it must match the row order,
		// and result must be a Bitmap.
		View itemView = activity.contentLayout.getChildAt(position);
		ImageView imageView = (ImageView) itemView.findViewById(R.id.read_item_head_iv);
		Bitmap bitmap = (Bitmap) result;
		imageView.setImageBitmap(bitmap);
	}
}
