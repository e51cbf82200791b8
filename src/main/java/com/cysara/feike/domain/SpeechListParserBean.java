/*
 * List reply of speech items, which can arrive in two places: directly in speeches, or in data as
 * items plus one hot item. An int error field and paging info sit beside them. The class does not
 * merge or choose between the two lists, so callers read whichever is filled.
 * SpeechItemtParserBean is the shared item shape and is reused by SpeechDetailsParseBean.
 */
package com.cysara.feike.domain;

import java.util.List;

public class SpeechListParserBean
{
	private List<SpeechItemtParserBean> speeches;
	/**
	 * Stored as a plain int; nothing in this class reads or tests it.
	 */
	private int error;
	private SpeechListDataParserBean data;
	private PageInfoParserBean pageInfo;

	public List<SpeechItemtParserBean> getSpeeches()
	{
		return speeches;
	}

	public int getError()
	{
		return error;
	}

	public SpeechListDataParserBean getData()
	{
		return data;
	}

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}

	/**
	 * Some fields use underscored names such as micro_title, and their getters keep those exact
	 * names, so the field and getter names match one for one.
	 */
	public static class SpeechItemtParserBean
	{
		private String previewImageSmall;
		private String title;
		private int watchedCount;
		private List<LabelParserBean> label;
		private String id;
		/**
		 * A long size, while videoLength, watchedCount, browses and rate are ints.
		 */
		private long fileSize;
		/**
		 * Kept encrypted, like the download address in ReadContentParserBean; nothing here decodes
		 * it.
		 */
		private String encryptedDownloadUrl;
		private String onlinePlayUrl;
		private String phase;
		private String previewImageBig;
		private int browses;
		private String micro_title;
		private String speaker_nickname;
		private String poster_small;
		private int videoLength;
		private int rate;
		private String description;

		public String getPreviewImageSmall()
		{
			return previewImageSmall;
		}

		public String getTitle()
		{
			return title;
		}

		public int getWatchedCount()
		{
			return watchedCount;
		}

		public List<LabelParserBean> getLabel()
		{
			return label;
		}

		public String getId()
		{
			return id;
		}

		public long getFileSize()
		{
			return fileSize;
		}

		public String getEncryptedDownloadUrl()
		{
			return encryptedDownloadUrl;
		}

		public String getOnlinePlayUrl()
		{
			return onlinePlayUrl;
		}

		public String getPhase()
		{
			return phase;
		}

		public String getPreviewImageBig()
		{
			return previewImageBig;
		}

		public int getBrowses()
		{
			return browses;
		}

		public String getMicro_title()
		{
			return micro_title;
		}

		public String getSpeaker_nickname()
		{
			return speaker_nickname;
		}

		public String getPoster_small()
		{
			return poster_small;
		}

		public int getVideoLength()
		{
			return videoLength;
		}

		public int getRate()
		{
			return rate;
		}

		public String getDescription()
		{
			return description;
		}
	}

	/**
	 * The second place items can arrive: a list plus one separate hot item. The hot item is not
	 * removed from or added to the list here.
	 */
	public static class SpeechListDataParserBean
	{
		private List<SpeechItemtParserBean> items;
		private SpeechItemtParserBean hot;

		public List<SpeechItemtParserBean> getItems()
		{
			return items;
		}

		public SpeechItemtParserBean getHot()
		{
			return hot;
		}
	}
}
