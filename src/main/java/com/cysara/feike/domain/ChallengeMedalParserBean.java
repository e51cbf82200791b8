/*
 * Holds one page of medal entries, with PageInfoParserBean paging data. Each entry pairs a
 * MedalParserBean, which has an image and a name, with a medalCount.
 */
package com.cysara.feike.domain;

import java.util.List;

public class ChallengeMedalParserBean
{
	private List<ChallengeMedalContentParserBean> content;
	private PageInfoParserBean pageInfo;

	public List<ChallengeMedalContentParserBean> getContent()
	{
		return content;
	}

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}

	public static class ChallengeMedalContentParserBean
	{
		private ChallengeMedalContentParserBean.MedalParserBean medal;
		/**
		 * Stays 0 when unset, and medal can be null independently of it, so check medal before
		 * reading its image or name.
		 */
		private int medalCount;

		public ChallengeMedalContentParserBean.MedalParserBean getMedal()
		{
			return medal;
		}

		public int getMedalCount()
		{
			return medalCount;
		}

		public static class MedalParserBean
		{
			private String image;
			private String name;

			public String getImage()
			{
				return image;
			}

			public String getName()
			{
				return name;
			}
		}
	}
}
