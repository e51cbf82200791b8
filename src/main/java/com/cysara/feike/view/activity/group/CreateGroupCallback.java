/*
 * Reply handler for creating a group on the group main screen. It shows its toasts through Toast
 * directly and logs any thrown exception under the activity's class name.
 */
package com.cysara.feike.view.activity.group;

import android.widget.Toast;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

/**
 * Result code 1 means the group was created, and the shown group list is reloaded. Any other code
 * shows the server's message.
 */
class CreateGroupCallback implements ResponseCallback<BaseParserBean> {
	final GroupMainActivity activity;

	CreateGroupCallback(GroupMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseParserBean result, String rawJson, boolean fromCache) {
		try {
			if (result != null) {
				if (result.getResultCode() == 1) {
					Toast.makeText(activity, "创建群组成功！", Toast.LENGTH_SHORT).show();
					// The list reloads only on code 1, so a failed create leaves the shown list
					// unchanged.
					activity.refreshGroupList();
				} else {
					Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, "服务器错误", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logger.error(GroupMainActivity.class.getName(), e);
		}
	}
}
