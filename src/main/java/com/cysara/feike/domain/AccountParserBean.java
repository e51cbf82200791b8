/*
 * Holds account data on top of BaseParserBean's fields. Only level, gold, head url, medals and
 * growth value have setters; the other fields, such as userId, nickname and token, have getters
 * only and keep the values they were filled with.
 */
package com.cysara.feike.domain;

public class AccountParserBean extends BaseParserBean
{
	private int level;
	private String nickname;
	private int gold;
	private String headUrl;
	/**
	 * getMedals returns the stored array itself and setMedals stores the given one, so changes a
	 * caller makes to the array show in this bean.
	 */
	private int[] medals;
	private int growthValue;
	private String userId;
	private String userName;
	private int sex;
	private String introduction;
	private String token;

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public String getNickname()
	{
		return nickname;
	}

	public int getGold()
	{
		return gold;
	}

	public void setGold(int gold)
	{
		this.gold = gold;
	}

	public String getHeadUrl()
	{
		return headUrl;
	}

	public void setHeadUrl(String headUrl)
	{
		this.headUrl = headUrl;
	}

	public int[] getMedals()
	{
		return medals;
	}

	public void setMedals(int[] medals)
	{
		this.medals = medals;
	}

	public int getGrowthValue()
	{
		return growthValue;
	}

	public void setGrowthValue(int growthValue)
	{
		this.growthValue = growthValue;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getUserName()
	{
		return userName;
	}

	public int getSex()
	{
		return sex;
	}

	public String getIntroduction()
	{
		return introduction;
	}

	public String getToken()
	{
		return token;
	}
}
