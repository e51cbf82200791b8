/*
 * A list of notes, each with note text, a title, a String time, picture URLs, and a nested class
 * reference holding only a class id.
 */
package com.cysara.feike.domain;

import java.util.List;

public class NoteParserBean
{
	private List<NoteContentParserBean> content;

	public List<NoteContentParserBean> getContent()
	{
		return content;
	}

	public static class NoteContentParserBean
	{
		private String note;
		private String title;
		private NoteContentParserBean.NoteClassInfoParserBean classInfo;
		private String time;
		/**
		 * getPictures returns this array itself, not a copy, and it is null when unset.
		 */
		private String[] pictures;

		public String getNote()
		{
			return note;
		}

		public String getTitle()
		{
			return title;
		}

		public NoteContentParserBean.NoteClassInfoParserBean getClassInfo()
		{
			return classInfo;
		}

		public String getTime()
		{
			return time;
		}

		public String[] getPictures()
		{
			return pictures;
		}

		/**
		 * Wraps just the classId rather than reusing ClassInfoParserBean.
		 */
		public static class NoteClassInfoParserBean
		{
			private String classId;

			public String getClassId()
			{
				return classId;
			}
		}
	}
}
