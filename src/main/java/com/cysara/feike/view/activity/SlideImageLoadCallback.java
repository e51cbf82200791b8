/*
 * Image callback that puts each loaded bitmap into the head image of the contentLayout child at
 * the same index; failures are ignored and leave that image unchanged.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.winnovo.feiclass.chj.R;

class SlideImageLoadCallback implements ImageLoadCallback {
	final EyeActivity activity;
	
	SlideImageLoadCallback(EyeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onImageLoaded(int index, String arg1, Object bitmap) {
		// The index must still name a child of contentLayout when the image arrives, or getChildAt
		// returns null and this throws.
		ImageView imageView = (ImageView) activity.contentLayout.getChildAt(index).findViewById(R.id.eye_slide_item_head);
		imageView.setImageBitmap((Bitmap)bitmap);
	}
	
	@Override
	public void onImageFailed(int index, String arg1) {
	}
}
