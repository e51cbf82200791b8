/*
 * A user as it appears inside other replies, such as sign entries, chat items, validations and
 * task works. Its nickName, id and headUrl can be set afterwards.
 */
package com.cysara.feike.domain;

public class UserParserBean
{
	private String nickName;
	/**
	 * Level is a String here, while SelectableUserParserBean and UserInfoParserBean keep it as an
	 * int.
	 */
	private String level;
	private String id;
	private String headUrl;
	/**
	 * rate has only a getter, so it changes only when the object is filled.
	 */
	private int rate;

	public String getNickName()
	{
		return nickName;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public String getLevel()
	{
		return level;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getHeadUrl()
	{
		return headUrl;
	}

	public void setHeadUrl(String headUrl)
	{
		this.headUrl = headUrl;
	}

	public int getRate()
	{
		return rate;
	}
}
