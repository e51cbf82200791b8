/*
 * A news item with an id, a paired resource type and resource id, a title, content, a display time
 * text and an image. It implements ITitle, so it can be handled wherever an ITitle is expected.
 */
package com.cysara.feike.domain;

import com.cysara.feike.domain.common.ITitle;

public class NewsParserBean implements ITitle
{
	private String id;
	private String resId;
	private String resType;
	private String title;
	private String content;
	private String timeText;
	private String image;

	public String getId()
	{
		return id;
	}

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

	public String getContent()
	{
		return content;
	}

	public String getTimeText()
	{
		return timeText;
	}

	public String getImage()
	{
		return image;
	}
}
