/*
 * Holds task data behind read-only getters, with helpers that interpret userTaskStatus and map the
 * task type to a score background drawable. Following the status getter's doc, 1 means accepted, 2
 * in review and 5 completed, and isAccepted treats 0 as not accepted. setTaskAccepted is the only
 * method that changes a field.
 */
package com.cysara.feike.domain.task;

import com.winnovo.feiclass.chj.R;

public class TaskBean
{
	private String id;
	private String title;
	private String content;
	private int type;
	private int timeEnds;
	private int miniLevel;// 最小级别
	private int timeLimit;// 时间限制
	private int timeLeft;// 剩余时间限制
	private int competencyScore;// 能力分
	private int completedUsersCount; // 已完成作业人数
	private int finishedUsersCount;
	private int userTaskStatus;
	
	public String getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public String getContent()
	{
		return content;
	}

	public int getType()
	{
		return type;
	}

	public int getMiniLevel()
	{
		return miniLevel;
	}

	public int getTimeLimit()
	{
		return timeLimit;
	}

	public int getTimeLeft()
	{
		return timeLeft;
	}

	public int getCompetencyScore()
	{
		return competencyScore;
	}

	public int getCompletedUsersCount()
	{
		return completedUsersCount;
	}

	/**
	 * 我的提交结果(已接受,1;审核中,2;已完成,5)
	 */
	public int getUserTaskStatus()
	{
		return userTaskStatus;
	}
	
	public boolean isMyTaskEditable(){
		// The task is editable at status 0 or 1, and locked at 2 or 5.
		return userTaskStatus==0 || userTaskStatus ==1;
	}
	
	public boolean isHasMyTaskCompleted(){
		return userTaskStatus==5;
	}
	
	public boolean isAccepted(){
		// Any positive status counts, so 2 and 5 are accepted too.
		return userTaskStatus > 0;
	}
	
	public boolean isInApproval(){
		return userTaskStatus == 2;
	}

	
	public int getScoreBackgroudResId(){
		return getScoreBackgroudResId(getType());
	}
	
	public int getFinishedUsersCount()
	{
		return finishedUsersCount;
	}

	public static int getScoreBackgroudResId(int taskType)
	{
		// Green is the fallback for every type other than 1 and 2.
		int resId = R.drawable.round_corner_bg_green;
		switch (taskType)
		{
		case 1:
			resId = R.drawable.round_corner_bg_cyan;
			break;
		case 2:
			resId = R.drawable.round_corner_bg_blue;
			break;
		}
		return resId;
	}

	public void setTaskAccepted(){
		// This sets the status locally to 1, which makes both isAccepted and isMyTaskEditable
		// return true.
		userTaskStatus = 1;
	}
}
