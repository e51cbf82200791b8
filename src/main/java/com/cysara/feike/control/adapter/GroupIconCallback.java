/*
 * Image-load callback for a group row that sets the delivered object, cast to Bitmap, on the icon
 * view as it comes, with no scaling or cutting round.
 */
package com.cysara.feike.control.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;

/**
 * Puts the loaded group icon into the row's icon view; the launcher icon set before loading stays
 * when the load fails.
 */
class GroupIconCallback implements ImageLoadCallback {

	final GroupListAdapter adapter;

	private final ImageView iconView;

	GroupIconCallback(GroupListAdapter adapter, ImageView iconView) {
		this.adapter = adapter;
		this.iconView = iconView;
	}

	@Override
	public void onImageLoaded(int id, String url, Object bitmap) {
		// Unlike the avatar callbacks, the icon keeps the loaded bitmap's own size and shape.
		iconView.setImageBitmap((Bitmap) bitmap);
	}

	@Override
	public void onImageFailed(int id, String url) {
	}
}
