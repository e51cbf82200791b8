/*
 * Wraps one user profile. The outer object holds only the inner UserInfoUserParserBean, which is
 * reached through getUser.
 */
package com.cysara.feike.domain;

public class UserInfoParserBean
{
	private UserInfoUserParserBean user;

	public UserInfoUserParserBean getUser()
	{
		return user;
	}

	/**
	 * Profile fields: an export flag, head image, nickname, labels, int level and user id.
	 */
	public static class UserInfoUserParserBean
	{
		private boolean export;
		private String headUrl;
		private String nickname;
		/**
		 * An array returned as is by getLabels, so changes to the returned array change this
		 * profile.
		 */
		private String[] labels;
		private int level;
		private String userId;

		public boolean isExport()
		{
			return export;
		}

		public String getHeadUrl()
		{
			return headUrl;
		}

		public String getNickname()
		{
			return nickname;
		}

		public String[] getLabels()
		{
			return labels;
		}

		public int getLevel()
		{
			return level;
		}

		public String getUserId()
		{
			return userId;
		}
	}
}
