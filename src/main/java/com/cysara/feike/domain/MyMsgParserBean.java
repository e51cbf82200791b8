/*
 * A list of entries, each pairing a user with a long latest message time and an unread message
 * count that is 0 when unset.
 */
package com.cysara.feike.domain;

import java.util.List;

public class MyMsgParserBean
{
	private List<MyMsgContentParserBean> content;

	public List<MyMsgContentParserBean> getContent()
	{
		return content;
	}

	public static class MyMsgContentParserBean
	{
		private UserParserBean user;
		private long latestMessageTime;
		private int unreadMessagesCount;

		public UserParserBean getUser()
		{
			return user;
		}

		public long getLatestMessageTime()
		{
			return latestMessageTime;
		}

		public int getUnreadMessagesCount()
		{
			return unreadMessagesCount;
		}
	}
}
