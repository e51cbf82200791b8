/*
 * Applies the server's answer to a follow or unfollow request to the row that sent it. following
 * is the Boolean read from the row's tag before the request. Only result code 1 counts as success,
 * and any other code shows the server's message.
 */
package com.cysara.feike.view.activity;

import android.view.View;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.UserParserBean;
import com.winnovo.feiclass.chj.R;

class FollowResultCallback implements ResponseCallback<BaseParserBean> {

    final FollowingAdapter adapter;
    private final View itemView;
    private final boolean following;

    FollowResultCallback(FollowingAdapter adapter, boolean following, View itemView) {
        this.adapter = adapter;
        this.following = following;
        this.itemView = itemView;
    }

    @Override
    public void onResponse(BaseParserBean result, String url, boolean fromCache) {
        try {
            if (result != null) {
                int resultCode = result.getResultCode();
                if (resultCode == 1) {
                    adapter.activity.showToast((following ? "添加" : "取消") + "关注成功！");
                    // Flipping the tag makes the next tap send the opposite value.
                    itemView.setTag(!following);
                    // After a follow, the cancel button shows. After an unfollow, the add button
                    // shows and the user stored under the ll_click tag key is dropped from the
                    // activity's list.
                    if (following) {
                        itemView.findViewById(R.id.friends_item_btn_add).setVisibility(View.GONE);
                        itemView.findViewById(R.id.friends_item_btn_cancel).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.friends_item_btn_add).setVisibility(View.VISIBLE);
                        itemView.findViewById(R.id.friends_item_btn_cancel).setVisibility(View.GONE);
                        UserParserBean user = (UserParserBean) itemView.getTag(R.id.ll_click);
                        adapter.activity.userAdapter.removeItem(user);
                    }
                } else {
                    adapter.activity.showToast(result.getMessage());
                }
            } else {
                // A null result shows a server-error toast, and exceptions in this handler are
                // only logged.
                adapter.activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(adapter.activity.logTag, e);
        }
    }
}
