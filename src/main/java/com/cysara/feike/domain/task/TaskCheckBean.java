/*
 * A task with the user's work on it and the user's task status as an int.
 */
package com.cysara.feike.domain.task;

public class TaskCheckBean
{
	private TaskBean task;
	private TaskWorkBean taskWork;
	private int userTaskStatus;

	public TaskBean getTask()
	{
		return task;
	}

	public TaskWorkBean getTaskWork()
	{
		return taskWork;
	}

	public int getUserTaskStatus()
	{
		return userTaskStatus;
	}
}
