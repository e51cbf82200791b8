/*
 * Six read-only int counts of a user's resources, such as followed, followers, new private
 * messages, favorites, comments and check-ins.
 */
package com.cysara.feike.domain;

public class ResCountParserBean
{
	private int followed;
	private int followers;
	private int newPrivateMessageCount;
	private int favorited;
	private int comments;
	private int checkIns;

	/**
	 * Each count is stored as given; none is derived from another field.
	 */
	public int getFollowed()
	{
		return followed;
	}

	public int getFollowers()
	{
		return followers;
	}

	public int getNewPrivateMessageCount()
	{
		return newPrivateMessageCount;
	}

	public int getFavorited()
	{
		return favorited;
	}

	public int getComments()
	{
		return comments;
	}

	public int getCheckIns()
	{
		return checkIns;
	}
}
