/*
 * One chat message: sender, time, text and small and big picture addresses. Unlike most beans
 * here, every field has a setter, so an item can be built in code as well as loaded.
 * LocalChattingItem extends it.
 */
package com.cysara.feike.domain.group;

import com.cysara.feike.domain.UserParserBean;

public class ChattingItem
{
	/**
	 * A shared UserParserBean reference; setUser stores the given object without copying it.
	 */
	private UserParserBean user;
	private long time;
	private String text;
	private String pictureSmall;
	private String pictureBig;

	public UserParserBean getUser()
	{
		return user;
	}

	public void setUser(UserParserBean user)
	{
		this.user = user;
	}

	public long getTime()
	{
		return time;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public String getPictureSmall()
	{
		return pictureSmall;
	}

	public void setPictureSmall(String pictureSmall)
	{
		this.pictureSmall = pictureSmall;
	}

	public String getPictureBig()
	{
		return pictureBig;
	}

	public void setPictureBig(String pictureBig)
	{
		this.pictureBig = pictureBig;
	}
}
