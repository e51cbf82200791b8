/*
 * Fills the face-to-face screen from a parsed server response. A non-null response replaces the
 * activity's contents and clears its content layout, and populateList runs only when the contents
 * are non-empty. A null response shows a server-error toast.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.FaceToFaceParserBean;
import com.ui.helper.Logger;

class FaceToFaceDataCallback implements
		ResponseCallback<FaceToFaceParserBean> {

	final FaceToFaceActivity activity;

	FaceToFaceDataCallback(final FaceToFaceActivity faceToFaceActivity) {
		activity = faceToFaceActivity;
	}

	@Override
	public void onResponse(FaceToFaceParserBean tempObj, String url,
			boolean memCache) {
		try {
			if (tempObj != null) {
				activity.contents = tempObj.getContent();
				activity.contentLayout.removeAllViews();

				if (activity.contents != null && activity.contents.size() > 0) {
					activity.populateList();
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e.getMessage(), e);
		}
	}
}
