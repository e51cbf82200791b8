/*
 * Holds one page of sign entries with paging info. Each SignContentParserBean carries text, the
 * user as a UserParserBean, a long time, a location and a picture array. A LocationParserBean is
 * reached only through its entry.
 */
package com.cysara.feike.domain;

import java.util.List;

public class SignParserBean
{
	private PageInfoParserBean pageInfo;
	private List<SignContentParserBean> content;

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}

	public List<SignContentParserBean> getContent()
	{
		return content;
	}

	/**
	 * Entries are reached through getContent; nothing here orders them by time.
	 */
	public static class SignContentParserBean
	{
		private String content;
		private UserParserBean user;
		private long time;
		private SignContentParserBean.LocationParserBean location;
		/**
		 * Returned as the same array through getPictures, so changes to the returned array change
		 * this entry.
		 */
		private String[] pictures;

		public String getContent()
		{
			return content;
		}

		public UserParserBean getUser()
		{
			return user;
		}

		public long getTime()
		{
			return time;
		}

		public SignContentParserBean.LocationParserBean getLocation()
		{
			return location;
		}

		public String[] getPictures()
		{
			return pictures;
		}

		/**
		 * Holds only an address string.
		 */
		public static class LocationParserBean
		{
			private String address;

			public String getAddress()
			{
				return address;
			}
		}
	}
}
