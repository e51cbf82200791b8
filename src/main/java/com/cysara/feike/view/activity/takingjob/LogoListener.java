/*
 * Handles the logo request's answer. When it carries a non-empty Android logo URL, the activity's
 * ImageLoader downloads it into "/CHJ/img/" and reports to a LogoDownloadCallback built with this
 * listener. A null bean or an empty URL shows a server-error toast, and exceptions are logged.
 */
package com.cysara.feike.view.activity.takingjob;

import android.text.TextUtils;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.LogoBean;

class LogoListener implements ResponseCallback<LogoBean> {
	
	final TakingJobActivity activity;

	LogoListener(TakingJobActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(LogoBean obj, String errorMessage,
			boolean errorOccurred) {
		try {
			if(obj != null && !TextUtils.isEmpty(obj.getLogoAndroid())){
				activity.fileDownloader.loadImage(obj.getLogoAndroid(), "/CHJ/img/", new LogoDownloadCallback(this));
			}
			else {			
				activity.showToast("服务器错误");
			}
		}
		catch(Exception e) {
			Logger.error(TakingJobActivity.TAG, e);
		}	
		
	}

}
