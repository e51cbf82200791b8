/*
 * Handles the reply to saving a task approval and reports it on the target screen; the activity
 * given first is used only for its log tag.
 */
package com.cysara.feike.view.activity.task;

import android.app.Activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

/**
 * Result code 1 means the approval was saved: RESULT_OK is set and the screen closes. Any other
 * code shows the server's message.
 */
class ApprovalCallback implements ResponseCallback<BaseParserBean> {
    final TaskApprovalActivity activity;

    /**
     * Toasts, the result code and finish all go to target, which need not be the same object as
     * activity.
     */
    private final TaskApprovalActivity target;

    ApprovalCallback(TaskApprovalActivity activity, TaskApprovalActivity target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onResponse(BaseParserBean result, String rawJson, boolean fromCache) {
        try {
            if (result != null) {
                // Only code 1 counts as success; a failure leaves the screen open so the user can
                // retry.
                if (result.getResultCode() == 1) {
                    target.showToast("审批成功！");
                    // The result is set before finish so the calling screen receives RESULT_OK.
                    target.setResult(Activity.RESULT_OK);
                    target.finish();
                } else {
                    target.showToast(result.getMessage());
                }
            } else {
                target.showToast("服务器错误");
            }
        } catch (Exception e) {
            // Logged under the first activity's tag, not the target's.
            Logger.error(activity.logTag, e);
        }
    }
}
