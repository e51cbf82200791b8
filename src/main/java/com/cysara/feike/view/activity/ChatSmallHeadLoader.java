/*
 * Image callback that puts a small chat head into one message row, using the load id as the child
 * index in the activity's content layout.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;
import com.winnovo.feiclass.chj.R;

/**
 * 加载小头像回调
 *
 */

class ChatSmallHeadLoader implements ImageLoadCallback {

	final ChatActivity activity;

	ChatSmallHeadLoader(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageFailed(int imageType, String url) {
	}

	/**
	 * Rounds the corners with a 44dp radius, then crops to a circle; a failed load changes
	 * nothing.
	 */
	@Override
	public void onImageLoaded(int id, String url, Object data) {
		((ImageView) activity.contentLayout.getChildAt(id).findViewById(R.id.chat_layout_head)).setImageBitmap(AppUtils.toCircleBitmap(AppUtils.roundCornerBitmap((Bitmap) data, AppUtils.dpToPx(activity, 44f))));
	}
}
