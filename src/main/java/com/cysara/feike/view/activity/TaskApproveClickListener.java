/*
 * Opens the task approval screen from a chat row, sending the task check id fixed at construction
 * as KEY_ID; each listener serves one id.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.view.activity.task.TaskApprovalActivity;

/**
 * 私信 - 任务确认：打开任务审批界面
 */
class TaskApproveClickListener implements View.OnClickListener {

	final ChatActivity activity;
	private final String taskCheckId;

	TaskApproveClickListener(ChatActivity activity, String taskCheckId) {
		this.activity = activity;
		this.taskCheckId = taskCheckId;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, TaskApprovalActivity.class).putExtra("KEY_ID", taskCheckId));
	}
}
