/*
 * One piece of task work: the user, status, time left, text, long time and image list. All fields
 * are only read.
 */
package com.cysara.feike.domain.task;

import com.cysara.feike.domain.UserParserBean;

import java.util.List;

public class TaskWorkBean
{
	private UserParserBean user;
	private int userTaskStatus;
	/**
	 * An int, while time is a long; nothing here links the two.
	 */
	private int timeLeft;
	private String content;
	private long time;
	private List<String> images;

	public UserParserBean getUser()
	{
		return user;
	}

	public int getUserTaskStatus()
	{
		return userTaskStatus;
	}

	public int getTimeLeft()
	{
		return timeLeft;
	}

	public String getContent()
	{
		return content;
	}

	public long getTime()
	{
		return time;
	}

	public List<String> getImages()
	{
		return images;
	}
}
