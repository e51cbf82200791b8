/*
 * Handles the reply to taking a task; on success the target screen reloads its data, and the first
 * activity is used only for its log tag.
 */
package com.cysara.feike.view.activity.task;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

/**
 * Result code 1 means the task was taken, and the task and its works are loaded again. Any other
 * code shows the server's message.
 */
class TakeTaskCallback implements ResponseCallback<BaseParserBean> {
    final TaskDetailActivity activity;

    /**
     * All user feedback and the refresh go to target.
     */
    private final TaskDetailActivity target;

    TakeTaskCallback(TaskDetailActivity activity, TaskDetailActivity target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onResponse(BaseParserBean result, String rawJson, boolean fromCache) {
        try {
            if (result != null) {
                // Only result code 1 is success; any other code shows the server's own message.
                if (result.getResultCode() == 1) {
                    target.showToast("接任务成功！");
                    // refresh reloads the task and its works, so the screen shows the newly taken
                    // state.
                    target.refresh();
                } else {
                    target.showToast(result.getMessage());
                }
            } else {
                target.showToast("服务器错误");
            }
        } catch (Exception e) {
            // Logged under the first activity's tag.
            Logger.error(activity.logTag, e);
        }
    }
}
