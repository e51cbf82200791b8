/*
 * Fills the label picker on the add-comment page from the label list reply. A list adds the tag
 * views and shows the container. A null list hides the container and shows a fixed error toast.
 * Replies from cache are ignored entirely.
 */
package com.cysara.feike.view.activity;

import android.view.View;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.LabelParserBean;

import java.util.ArrayList;

class LabelListCallback implements ResponseCallback<ArrayList<LabelParserBean>> {
    final CommentAddActivity activity;

    LabelListCallback(CommentAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ArrayList<LabelParserBean> bean, String url, boolean isFormCache) {
        if (!isFormCache) {
            try {
                if (bean != null) {
                    // The views are added before the container is made visible.
                    activity.addTagViews(bean);
                    activity.tagContainer.setVisibility(View.VISIBLE);
                } else {
                    activity.tagContainer.setVisibility(View.GONE);
                    activity.showToast("服务器错误");
                }
            } catch (Exception e) {
                Logger.error(activity.TAG, e);
            }
        }
    }
}
