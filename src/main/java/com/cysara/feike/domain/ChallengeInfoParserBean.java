/*
 * Groups a user's challenge figures (gold, daily heart count and rank) with a share text and share
 * URL. All fields are read-only here and default to 0 or null.
 */
package com.cysara.feike.domain;

public class ChallengeInfoParserBean
{
	private int gold;
	private int dailyHeartCount;
	private int rank;
	private String shareContent;
	private String shareUrl;

	public int getGold()
	{
		return gold;
	}

	public int getDailyHeartCount()
	{
		return dailyHeartCount;
	}

	public int getRank()
	{
		return rank;
	}

	public String getShareContent()
	{
		return shareContent;
	}

	public String getShareUrl()
	{
		return shareUrl;
	}
}
