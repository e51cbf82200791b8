/*
 * Read-only strings of one entry: name, resource id, description and plan id.
 */
package com.cysara.feike.domain;

public class StudyProParserBean
{
	private String name;
	private String resId;
	private String description;
	private String planId;

	public String getName()
	{
		return name;
	}

	public String getResId()
	{
		return resId;
	}

	public String getDescription()
	{
		return description;
	}

	public String getPlanId()
	{
		return planId;
	}
}
