/*
 * Details of one plan: title, description, progress and counts, begin and due times, images and a
 * group id. All fields are only read.
 */
package com.cysara.feike.domain;

import java.util.List;

public class PlanDetailParseBean
{
	private String title;
	private String description;
	/**
	 * The class keeps percentage, joinCount and finishCount as separate values and derives none of
	 * them from the others.
	 */
	private int percentage;
	private int joinCount;
	private int finishCount;
	/**
	 * timeBegin and timeDue are longs; nothing here compares them or checks their order.
	 */
	private long timeBegin;
	private long timeDue;
	private List<String> imageUrls;
	private String groupId;

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}

	public int getPercentage()
	{
		return percentage;
	}

	public int getJoinCount()
	{
		return joinCount;
	}

	public int getFinishCount()
	{
		return finishCount;
	}

	public long getTimeBegin()
	{
		return timeBegin;
	}

	public long getTimeDue()
	{
		return timeDue;
	}

	public List<String> getImageUrls()
	{
		return imageUrls;
	}

	public String getGroupId()
	{
		return groupId;
	}
}
