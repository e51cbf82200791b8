/*
 * Holds one page of chat messages, together with the other party's UserParserBean and paging data.
 * Each message has a long time, text, an optional picture and a task-check id, plus flags for isme
 * and inApproval.
 */
package com.cysara.feike.domain;

import java.util.List;

public class ChatParserBean
{
	private List<ChatContentParserBean> messages;
	private PageInfoParserBean pageInfo;
	private UserParserBean friendUserInfo;

	public List<ChatContentParserBean> getMessages()
	{
		return messages;
	}

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}

	public UserParserBean getFriendUserInfo()
	{
		return friendUserInfo;
	}

	public static class ChatContentParserBean
	{
		private long time;
		private String text;
		/**
		 * Read through isIsme, because the boolean getter prefixes is to the field name.
		 */
		private boolean isme;
		private String picture;
		private String taskCheckId;
		private boolean inApproval;

		public long getTime()
		{
			return time;
		}

		public String getText()
		{
			return text;
		}

		public boolean isIsme()
		{
			return isme;
		}

		public String getPicture()
		{
			return picture;
		}

		public String getTaskCheckId()
		{
			return taskCheckId;
		}

		public boolean isInApproval()
		{
			return inApproval;
		}
	}
}
