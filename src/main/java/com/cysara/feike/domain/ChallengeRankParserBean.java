/*
 * Holds one page of ranking rows in content, plus the current user's own rank and score kept apart
 * from those rows. Each row ties a UserParserBean to an int rank, count and score and a heart
 * flag.
 */
package com.cysara.feike.domain;

import java.util.List;

public class ChallengeRankParserBean
{
	private PageInfoParserBean pageInfo;
	private List<ChallengeRankContentParserBean> content;
	private int currentUserRank;
	private int currentUserScore;

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}

	public List<ChallengeRankContentParserBean> getContent()
	{
		return content;
	}

	public int getCurrentUserRank()
	{
		return currentUserRank;
	}

	public int getCurrentUserScore()
	{
		return currentUserScore;
	}

	public static class ChallengeRankContentParserBean
	{
		private int rank;
		private UserParserBean user;
		private int count;
		private int score;
		/**
		 * Read through isHasGaveHeartToHim, following the is-prefix convention for boolean
		 * getters; it is false when unset.
		 */
		private boolean hasGaveHeartToHim;

		public int getRank()
		{
			return rank;
		}

		public UserParserBean getUser()
		{
			return user;
		}

		public int getCount()
		{
			return count;
		}

		public int getScore()
		{
			return score;
		}

		public boolean isHasGaveHeartToHim()
		{
			return hasGaveHeartToHim;
		}
	}
}
