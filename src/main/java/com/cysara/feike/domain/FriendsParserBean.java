/*
 * One page of friend entries with paging data. Each entry holds a user, a long lastLearnDate and a
 * follow flag.
 */
package com.cysara.feike.domain;

import java.util.List;

public class FriendsParserBean
{
	private PageInfoParserBean pageInfo;
	private List<FriendsContentParserBean> content;

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}

	public List<FriendsContentParserBean> getContent()
	{
		return content;
	}

	public static class FriendsContentParserBean
	{
		private UserParserBean user;
		/**
		 * A long like the other time fields in this package, and 0 when unset.
		 */
		private long lastLearnDate;
		private boolean follow;

		public UserParserBean getUser()
		{
			return user;
		}

		public long getLastLearnDate()
		{
			return lastLearnDate;
		}

		public boolean isFollow()
		{
			return follow;
		}
	}
}
