/*
 * Starts the picture viewer for a tapped chat image. The view tag, cast to String, becomes
 * KEY_PIC_URL, so a non-String tag throws.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * 私信 - 图片点击：查看大图。tag 为图片地址
 */
class PhotoViewClickListener implements View.OnClickListener {

	final ChatActivity activity;

	PhotoViewClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, PictureShowActivity.class).putExtra("KEY_PIC_URL", (String) v.getTag()));
	}
}
