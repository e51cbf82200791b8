/*
 * Draws the loaded speech thumbnail into R.id.iv_speech_thumbnail. The bitmap is scaled to the
 * view's current size, its corners are rounded with a 6 dp radius converted to pixels, and the
 * result replaces the view's image. Any exception is logged instead of being thrown.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

class GuideThumbnailCallback implements ImageLoadCallback {

	final GuideActivity activity;

	GuideThumbnailCallback(final GuideActivity guideActivity) {
		activity = guideActivity;
	}

	@Override
	public void onImageLoaded(int requestCode, String source, Object resource) {
		try {
			ImageView ivThumbnail = (ImageView) activity
					.findViewById(R.id.iv_speech_thumbnail);
			// The view's size is read when the image arrives, and before layout has run getWidth
			// and getHeight return 0.
			int imgWidth = ivThumbnail.getWidth();
			int imgHeight = ivThumbnail.getHeight();
			Bitmap srcBmp = (Bitmap) resource;
			Bitmap shadedBmp = AppUtils.scaleBitmap(srcBmp, imgWidth,
					imgHeight);
			Bitmap circleBmp = AppUtils.roundCornerAndRecycle(shadedBmp,
					AppUtils.dpToPx(activity, 6.0F));
			ivThumbnail.setImageBitmap(circleBmp);
			if (shadedBmp != null) {
				shadedBmp.recycle();
			}
		} catch (Exception e) {
			Logger.error(GuideActivity.TAG, e);
		}
	}

	@Override
	public void onImageFailed(int requestCode, String source) {

	}

}
