/*
 * Reply handler for loading a group's details. It stores the parsed group on the activity, fills
 * the name, introduction and member list, then passes the same members to checkMembership.
 */
package com.cysara.feike.view.activity.group;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.GroupInfoParseBean;
import com.ui.helper.Logger;

/**
 * Shows the group's details and members, and decides from the members whether the current user may
 * quit or must ask to join.
 */
class GroupDetailsCallback implements ResponseCallback<GroupInfoParseBean> {
	final GroupInfomationActivity activity;

	GroupDetailsCallback(GroupInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(GroupInfoParseBean result, String rawJson, boolean fromCache) {
		try {
			if (result != null) {
				activity.groupDetails = result;
				activity.nameView.setText(result.getName());
				activity.introductionView.setText(result.getIntroduction());
				activity.membersAdapter.setItems(result.getMembers(), true);
				// This runs after the adapter is filled, and a null member list is passed on
				// unchanged.
				activity.checkMembership(result.getMembers());
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(GroupInfomationActivity.TAG, e);
		}
	}
}
