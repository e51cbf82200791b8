/*
 * Wraps one followedByMe flag, which is false until set from outside this class.
 */
package com.cysara.feike.domain;

public class FollowedParserBean
{
	private boolean followedByMe;

	public boolean isFollowedByMe()
	{
		return followedByMe;
	}
}
