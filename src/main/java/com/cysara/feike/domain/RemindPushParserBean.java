/*
 * Reminder push data on top of BaseParserBean: the resource id and type, a title and a
 * description, all only read.
 */
package com.cysara.feike.domain;

public class RemindPushParserBean extends BaseParserBean
{
	private String resId;
	private String resType;
	private String title;
	private String description;

	public String getResId()
	{
		return resId;
	}

	public String getResType()
	{
		return resType;
	}

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}
}
