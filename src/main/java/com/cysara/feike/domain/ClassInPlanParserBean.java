/*
 * One class entry within a plan: a finished flag, a completion percentage, a finished-student
 * count, begin and due times as longs, an image, and a paired resource type and resource id.
 */
package com.cysara.feike.domain;

public class ClassInPlanParserBean
{
	private boolean finished;
	/**
	 * An int with no range check here, so values outside 0–100 are kept as given.
	 */
	private int percentage;
	private String name;
	private int finishedStudentsCount;
	private long timeBegin;
	private long timeDue;
	private String imageUrl;
	private String resType;
	private String resId;

	public boolean isFinished()
	{
		return finished;
	}

	public int getPercentage()
	{
		return percentage;
	}

	public String getName()
	{
		return name;
	}

	public int getFinishedStudentsCount()
	{
		return finishedStudentsCount;
	}

	public long getTimeBegin()
	{
		return timeBegin;
	}

	public long getTimeDue()
	{
		return timeDue;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public String getResType()
	{
		return resType;
	}

	public String getResId()
	{
		return resId;
	}
}
