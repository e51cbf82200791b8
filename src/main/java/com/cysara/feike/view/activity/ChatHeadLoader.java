/*
 * Image callback that puts a loaded chat head picture into one message row, using the load id as
 * the child index in the activity's content layout.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;
import com.winnovo.feiclass.chj.R;

/**
 * 聊天人物头像加载回调
 *
 */

class ChatHeadLoader implements ImageLoadCallback {

	final ChatActivity activity;

	ChatHeadLoader(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageFailed(int imageType, String url) {
	}

	/**
	 * Rounds the corners with the radius from pxToDp(activity, 85, 2f), then crops to a circle; a
	 * failed load changes nothing.
	 */
	@Override
	public void onImageLoaded(int id, String url, Object data) {
		((ImageView) activity.contentLayout.getChildAt(id).findViewById(R.id.chat_layout_head)).setImageBitmap(AppUtils.toCircleBitmap(AppUtils.roundCornerBitmap((Bitmap) data, AppUtils.pxToDp(activity, 85, 2f))));
	}
}
