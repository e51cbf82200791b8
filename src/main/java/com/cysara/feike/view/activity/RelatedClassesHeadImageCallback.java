/*
 * Shows a loaded head image in the matching row of the activity's content layout. The loader's
 * index argument is taken as the child position in contentLayout, so it must match the order of
 * the rows. A failed load leaves the row as it is.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.winnovo.feiclass.chj.R;

class RelatedClassesHeadImageCallback implements ImageLoadCallback {
	final RelatedClassesActivity activity;

	RelatedClassesHeadImageCallback(RelatedClassesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(int index, String url, Object bitmap) {
		// 获得列表中指定的item
		View child = activity.contentLayout.getChildAt(index);

		// 找到头像的ImageView
		ImageView headView = (ImageView) child
				.findViewById(R.id.class_item_head_iv);

		// 显示获取到的网络图片
		headView.setImageBitmap((Bitmap) bitmap);
	}

	@Override
	public void onImageFailed(int page, String url) {
	}
}
