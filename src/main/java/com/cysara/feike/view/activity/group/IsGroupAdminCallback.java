/*
 * Reply handler for the admin check on the group info screen. It switches the delete members view
 * between visible and gone; a null result leaves the view as it was and shows a toast.
 */
package com.cysara.feike.view.activity.group;

import android.view.View;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.group.IsGroupAdmin;
import com.ui.helper.Logger;

/**
 * Only a group admin sees the delete members action.
 */
class IsGroupAdminCallback implements ResponseCallback<IsGroupAdmin> {
	final GroupInfomationActivity activity;

	IsGroupAdminCallback(GroupInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(IsGroupAdmin result, String rawJson, boolean fromCache) {
		try {
			if (result != null) {
				activity.deleteMembersView.setVisibility(result.isGroupAdmin() ? View.VISIBLE : View.GONE);
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(GroupInfomationActivity.TAG, e);
		}
	}
}
