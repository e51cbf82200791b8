/*
 * Receives the comment list for the comment page. It stores the list on the activity, clears the
 * rows shown before, and rebuilds them through addCommentViews when the list is not empty. A null
 * reply shows a fixed error toast, and exceptions are logged.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.CommentParserBean;

class CommentLoadCallback implements ResponseCallback<CommentParserBean> {
    final CommentActivity activity;

    CommentLoadCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommentParserBean bean, String url, boolean isFormCache) {
        try {
            if (bean != null) {
                activity.comments = bean.getContent();
                // Rows are cleared even for an empty list, so an empty reply leaves no old
                // comments on screen.
                activity.contentLayout.removeAllViews();
                if ((activity.comments != null) && (activity.comments.size() > 0))
                    activity.addCommentViews();
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }
}
