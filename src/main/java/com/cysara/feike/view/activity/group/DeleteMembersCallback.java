/*
 * Reply handler for removing members on the group info screen. On success it reloads the whole
 * group details instead of editing the shown member list.
 */
package com.cysara.feike.view.activity.group;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

/**
 * Result code 1 means the members were removed, and the group details are loaded again. Any other
 * code shows the server's message.
 */
class DeleteMembersCallback implements ResponseCallback<BaseParserBean> {
	final GroupInfomationActivity activity;

	DeleteMembersCallback(GroupInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseParserBean result, String rawJson, boolean fromCache) {
		try {
			if (result != null) {
				if (result.getResultCode() == 1) {
					activity.showToast("删除成员成功！");
					activity.loadGroupDetails();
				} else {
					activity.showToast(result.getMessage());
				}
			} else {
				// A null result only shows a toast; nothing is reloaded.
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(GroupInfomationActivity.TAG, e);
		}
	}
}
