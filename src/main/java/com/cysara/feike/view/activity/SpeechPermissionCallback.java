/*
 * When a fresh, non-cached permissions reply allows creating, sets the upload-video and search
 * buttons on the target activity's title bar, passing the target for the last two arguments.
 * Cached, null or non-create replies change nothing. Exceptions are logged under the other
 * activity's TAG.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.speech.SpeechPermissions;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

/**
 * 检测权限回调
 * 
 */
class SpeechPermissionCallback implements
		ResponseCallback<SpeechPermissions> {
	final SpeechActivity activity;

	private final SpeechActivity target;

	SpeechPermissionCallback(SpeechActivity activity, SpeechActivity target) {
		this.activity = activity;
		this.target = target;
	}

	@Override
	public void onResponse(SpeechPermissions permissions, String url,
			boolean cacheOnly) {
		try {
			if (!cacheOnly && permissions != null && permissions.isCreate()) {
				target.setRightButtons(
						R.drawable.title_icon_upload_video_selector,
						R.drawable.btn_search_bg_selector, target, target);
			}
		} catch (Exception e) {
			Logger.error(activity.TAG, e);
		}
	}
}
