/*
 * Fills the task detail screen from one fetched task. It keeps the bean on the activity and writes
 * content, level, time limit, score and finished count into the activity's views. It maps the
 * user's task status to a description, a state label and a style, and shows the action button only
 * when the task is editable for the user. A null body shows a toast, and any exception thrown
 * while binding is logged under the activity's tag instead of reaching the caller.
 */
package com.cysara.feike.view.activity.task;

import android.content.Context;
import android.view.View;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.control.adapter.MyTaskItemBinder;
import com.cysara.feike.domain.task.TaskBean;
import com.winnovo.feiclass.chj.R;

class TaskDetailCallback implements ResponseCallback<TaskBean> {
	private final Context context;
	final TaskDetailActivity activity;
	
	TaskDetailCallback(TaskDetailActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onResponse(TaskBean responseBody, String originalText, boolean fromCache) {
		try {
			if(responseBody != null) {
				// Keeps the loaded task on the activity alongside the views it fills.
				activity.task = responseBody;
				activity.contentText.setText(responseBody.getContent());
				activity.levelText.setText(context.getString(R.string.task_list_level, responseBody.getMiniLevel()));
				activity.timeLimitText.setText(responseBody.getTimeLimit() + "小时");
				
				activity.scoreText.setText(context.getString(R.string.task_list_score, responseBody.getCompetencyScore()));
				activity.scoreText.setBackgroundResource(responseBody.getScoreBackgroudResId());
				
				int taskStatus = responseBody.getUserTaskStatus();
				// Each array is bounds-checked on its own, so a status outside an array leaves
				// that text unchanged; for example, status 2 with three descriptions shows
				// statusDescriptions[2].
				if(taskStatus >= 0 && taskStatus < activity.statusDescriptions.length ) {
					activity.taskDescriptionText.setText(activity.statusDescriptions[responseBody.getUserTaskStatus()]);
				}
				if(taskStatus >= 0 && taskStatus < activity.statusNames.length ) {
					activity.stateText.setText(activity.statusNames[responseBody.getUserTaskStatus()]);
				}
				// Styling runs for every status, including one that neither array could label.
				MyTaskItemBinder.setStatusStyle(context, activity.stateText, taskStatus);
				
				if(responseBody.isMyTaskEditable()) {
					activity.actionButton.setVisibility(View.VISIBLE);
					// Status 0 labels the button 接任务; any other status labels it 做任务.
					activity.actionButton.setText(responseBody.getUserTaskStatus() == 0?"接任务":"做任务");
				}else {
					activity.actionButton.setVisibility(View.GONE);
				}
				
				activity.finishedCountText.setText(activity.getString(R.string.task_finished_person_count, responseBody.getFinishedUsersCount()));
			}else {
				activity.showToast("服务器错误");
			}			
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
