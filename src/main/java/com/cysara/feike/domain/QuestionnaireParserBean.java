/*
 * Pairs one paper, using the content type nested in PaperParserBean, with a SectionInfo giving the
 * current section index, the total and a title.
 */
package com.cysara.feike.domain;

public class QuestionnaireParserBean
{
	private PaperParserBean.PaperContentParserBean paper;
	private SectionInfo sectionInfo;

	public PaperParserBean.PaperContentParserBean getPaper()
	{
		return paper;
	}

	public SectionInfo getSectionInfo()
	{
		return sectionInfo;
	}

	/**
	 * currentIndex and total are stored as given, and nothing here checks that currentIndex lies
	 * within total.
	 */
	public static class SectionInfo
	{
		private int currentIndex;
		private int total;
		private String title;

		public int getCurrentIndex()
		{
			return currentIndex;
		}

		public int getTotal()
		{
			return total;
		}

		public String getTitle()
		{
			return title;
		}
	}
}
