/*
 * One news item: small image, title, abstract, long time, id and a list of content pieces. It
 * implements ITitle through getId and getTitle, and Serializable, so its nested content items must
 * be Serializable too.
 */
package com.cysara.feike.domain.news;

import com.cysara.feike.domain.common.ITitle;

import java.io.Serializable;
import java.util.List;

public class NewsBean implements ITitle, Serializable
{
	private String imageSmallUrl;
	private String title;
	private String abstracts;
	private long time;
	private String id;
	private List<NewsContentItemBean> newsContentItems;

	public String getImageSmallUrl()
	{
		return imageSmallUrl;
	}

	public String getTitle()
	{
		return title;
	}

	public String getAbstracts()
	{
		return abstracts;
	}

	public long getTime()
	{
		return time;
	}

	public String getId()
	{
		return id;
	}

	public List<NewsContentItemBean> getNewsContentItems()
	{
		return newsContentItems;
	}

	/**
	 * A piece of the body: when image is true, content is read as a picture; otherwise it is text.
	 * The order of the list is the order of the body.
	 */
	public static class NewsContentItemBean implements Serializable
	{
		private boolean image;
		private String content;

		public boolean isImage()
		{
			return image;
		}

		public String getContent()
		{
			return content;
		}
	}
}
