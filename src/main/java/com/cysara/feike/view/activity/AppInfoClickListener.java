/*
 * Click handler tied to one AndroidAppInfo entry; each click passes the FaceToFaceActivity and
 * that stored info to AppUtils.launchVideoConferenceApp, which does the launching.
 */
package com.cysara.feike.view.activity;

import android.view.View;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.VideoConferenceApp;

class AppInfoClickListener implements View.OnClickListener {
	final FaceToFaceActivity activity;
	private final VideoConferenceApp.AndroidAppInfo info;
	
	AppInfoClickListener(FaceToFaceActivity activity, VideoConferenceApp.AndroidAppInfo info) {
		this.activity = activity;
		this.info = info;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.launchVideoConferenceApp(activity, info);
	}
}
