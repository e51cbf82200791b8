/*
 * Fills TaskApprovalActivity's views from a task check response: the task's content, level, time
 * limit and score, the submitted work's text and author, and the status label. It also stores the
 * response in the activity's taskCheck field, which openUserInfo relies on. A null response shows
 * an error toast, and any exception is logged under the activity's tag.
 */
package com.cysara.feike.view.activity.task;

import android.content.Context;

import com.image.loader.core.display.ImageLoadRequest;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.adapter.MyTaskItemBinder;
import com.cysara.feike.domain.UserParserBean;
import com.cysara.feike.domain.task.TaskBean;
import com.cysara.feike.domain.task.TaskCheckBean;
import com.cysara.feike.domain.task.TaskWorkBean;
import com.winnovo.feiclass.chj.R;

class TaskCheckCallback implements ResponseCallback<TaskCheckBean> {
    /**
     * Used for resource strings and image requests. The shown caller passes the activity itself
     * here.
     */
    private final Context context;
    final TaskApprovalActivity activity;


    TaskCheckCallback(TaskApprovalActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResponse(TaskCheckBean res, String data, boolean fromCache) {
        try {
            if (res != null) {
                // Stored first, so the submitter link works even if filling a later view throws.
                activity.taskCheck = res;
                TaskBean task = activity.taskCheck.getTask();
                TaskWorkBean taskWork = activity.taskCheck.getTaskWork();
                activity.contentText.setText(task.getContent());
                activity.levelText.setText(context.getString(R.string.task_list_level, task.getMiniLevel()));
                activity.timeLimitText.setText(AppUtils.formatMinutesSeconds(task.getTimeLimit()));
                activity.scoreText.setText(context.getString(R.string.task_list_score, task.getCompetencyScore()));
                activity.scoreText.setBackgroundResource(res.getTask().getScoreBackgroudResId());
                activity.descriptionText.setText(taskWork.getContent());
                int userStatus = res.getUserTaskStatus();
                // The status is used as an index only within range. For example, with four names,
                // status 5 leaves the label unchanged, but setStatusStyle below still receives 5.
                if(userStatus >= 0 && userStatus < activity.statusNames.length) {
                    activity.stateText.setText(activity.statusNames[res.getUserTaskStatus()]);
                }
                MyTaskItemBinder.setStatusStyle(context, activity.stateText,
                        userStatus);
                UserParserBean user = taskWork.getUser();
                activity.nicknameText.setText(user.getNickName());
                // The load request is stored as the view's tag before display is called on that
                // view.
                ImageLoadRequest imageRequest = activity.imageLoader.newRequest(user.getHeadUrl(), context);
                activity.headImage.setTag(imageRequest);
                MyApplication.getImageLoader().getWorker().display(activity.headImage);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            // A missing task, work or user part throws here; the exception is logged and any views
            // not yet filled stay as they are.
            Logger.error(activity.logTag, e);
        }
    }
}
