/*
 * Scales a loaded chat picture to a fixed 100dp height, sizes its registered ImageView to match,
 * and rounds its corners.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;

/**
 * 图片回调加载回调
 *
 */

class ChatThumbnailLoader implements ImageLoadCallback {

	final ChatActivity activity;

	ChatThumbnailLoader(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageFailed(int id, String url) {
	}

	@Override
	public void onImageLoaded(int id, String url, Object data) {
		// Only a view registered in imageViews under this url is updated; an unknown url or a null
		// entry is ignored.
		if (activity.imageViews.containsKey(url) && activity.imageViews.get(url) != null) {
			ImageView imageView = (ImageView) activity.imageViews.get(url);
			Bitmap tempBitmap = (Bitmap) data;
			int newHeight = AppUtils.dpToPx(activity, 100f);
			// Keeps the aspect ratio: a 400x200 bitmap with a 300px target height gets 400*300/200
			// = 600px width, multiplying first so integer division truncates less.
			int newWidth = tempBitmap.getWidth() * newHeight / tempBitmap.getHeight();
			Bitmap aBitmap = AppUtils.scaleBitmap(tempBitmap, newWidth, newHeight);
			AppUtils.setViewSizePx(imageView, newWidth, newHeight);
			imageView.setImageBitmap(AppUtils.roundCornerAndRecycle(aBitmap, AppUtils.dpToPx(activity, 5f)));
		}
	}
}
