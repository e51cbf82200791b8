/*
 * Handles the server's reply to a follow or unfollow request sent by FansAdapter. On result code 1
 * it flips the view's tag to the opposite request and swaps the add and cancel buttons. Otherwise
 * it shows the server's message, or a server-error toast when there is no body. No toast is shown
 * for cached replies.
 */
package com.cysara.feike.control.adapter;

import android.view.View;
import android.widget.Toast;

import com.cysara.feike.domain.BaseParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

class FollowCallback implements ResponseCallback<BaseParserBean> {
	final FansAdapter adapter;
	private final boolean follow;
	private final View itemView;

	FollowCallback(FansAdapter adapter, boolean follow, View itemView) {
		super();
		this.adapter = adapter;
		this.follow = follow;
		this.itemView = itemView;
	}

	@Override
	public void onResponse(BaseParserBean responseBody, String url, boolean cacheHit) {
		try {
			if (responseBody != null) {
				// Only result code 1 counts as success. Any other code leaves the tag and buttons
				// as they were.
				if (1 == responseBody.getResultCode()) {
					if (!cacheHit) {
						Toast.makeText(adapter.context, (follow ? "添加" : "取消") + "关注成功！", Toast.LENGTH_SHORT).show();
					}
					// After a follow succeeds the tag becomes false, so the next click asks to
					// unfollow, and the reverse after an unfollow.
					itemView.setTag(!follow);
					if (follow) {
						itemView.findViewById(R.id.friends_item_btn_add).setVisibility(View.GONE);
						itemView.findViewById(R.id.friends_item_btn_cancel).setVisibility(View.VISIBLE);
					} else {
						itemView.findViewById(R.id.friends_item_btn_add).setVisibility(View.VISIBLE);
						itemView.findViewById(R.id.friends_item_btn_cancel).setVisibility(View.GONE);
					}
				} else if (!cacheHit) {
					Toast.makeText(adapter.context, responseBody.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else if (!cacheHit) {
				Toast.makeText(adapter.context, "服务器错误", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logger.error(FansAdapter.TAG, e);
		}
	}
}
