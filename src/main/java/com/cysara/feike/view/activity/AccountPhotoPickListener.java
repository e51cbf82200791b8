/*
 * Links the photo chooser to the account screen, so that a picked image path goes straight to
 * AccountActivity.uploadAvatar.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.control.filter.PhotoUploader;

/**
 * 个人信息 - 选中头像图片后上传
 */
class AccountPhotoPickListener implements PhotoUploader.Callback {

	final AccountActivity activity;

	AccountPhotoPickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPhotoPicked(String path) {
		activity.uploadAvatar(path);
	}
}
