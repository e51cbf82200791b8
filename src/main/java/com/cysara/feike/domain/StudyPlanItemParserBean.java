/*
 * One plan entry in a list: name, progress percentage, finished count, begin and due times as
 * longs, image and id, all only read.
 */
package com.cysara.feike.domain;

public class StudyPlanItemParserBean
{
	private String name;
	private int percentage;
	private int finishedStudentsCount;
	private long timeBegin;
	private long timeDue;
	private String imageUrl;
	private String id;

	public String getName()
	{
		return name;
	}

	public int getPercentage()
	{
		return percentage;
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

	public String getId()
	{
		return id;
	}
}
