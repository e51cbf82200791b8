/*
 * A list of experts, each a UserParserBean paired with an answer count that stays 0 when unset.
 */
package com.cysara.feike.domain;

import java.util.List;

public class ExpertsParserBean
{
	private List<ExpertsContentParserBean> content;

	public List<ExpertsContentParserBean> getContent()
	{
		return content;
	}

	public static class ExpertsContentParserBean
	{
		private UserParserBean user;
		private int answersCount;

		public UserParserBean getUser()
		{
			return user;
		}

		public int getAnswersCount()
		{
			return answersCount;
		}
	}
}
