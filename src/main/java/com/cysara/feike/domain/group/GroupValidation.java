/*
 * One group join request: the requesting user, message, a long time and whether it was adopted.
 */
package com.cysara.feike.domain.group;

import com.cysara.feike.domain.UserParserBean;

public class GroupValidation
{
	private UserParserBean user;
	private String message;
	private long time;
	private boolean adopted;

	public UserParserBean getUser()
	{
		return user;
	}

	public String getMessage()
	{
		return message;
	}

	public long getTime()
	{
		return time;
	}

	public boolean isAdopted()
	{
		return adopted;
	}
}
