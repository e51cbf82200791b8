/*
 * Handles the add-comment reply. A result code of 1 shows a success toast, marks the page
 * RESULT_OK and closes it. Any other code shows the server's message, and a null reply shows a
 * fixed error toast.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.BaseParserBean;

class AddCommentCallback implements ResponseCallback<BaseParserBean> {
    final CommentAddActivity activity;

    AddCommentCallback(CommentAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseParserBean bean, String url, boolean isFormCache) {
        try {
            if (bean != null) {
                if (bean.getResultCode() == 1) {
                    activity.showToast("添加评论成功！");
                    // The result is set before goBack so it is in place when the page ends.
                    activity.setResult(Activity.RESULT_OK);
                    activity.goBack();
                } else {
                    activity.showToast(bean.getMessage());
                }
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            // Exceptions from these UI calls are logged under the activity's tag, not rethrown.
            Logger.error(activity.TAG, e);
        }
    }
}
