/*
 * One reading item: image, title, type, rate, reader and page counts, file size, id, encrypted
 * download address and description. The same type serves as a list entry, as a detail and as a
 * suggestion.
 */
package com.cysara.feike.domain;

public class ReadContentParserBean
{
	private String imageUrl;
	private String title;
	private String type;
	private int rate;
	private int readPersonCount;
	private int pageCount;
	/**
	 * A long, unlike the int counts around it, so it holds values above the int range.
	 */
	private long fileSize;
	private String id;
	/**
	 * Kept in its encrypted form; nothing in this class decodes it.
	 */
	private String encryptedDownloadUrl;
	private String description;

	public String getImageUrl()
	{
		return imageUrl;
	}

	public String getTitle()
	{
		return title;
	}

	public String getType()
	{
		return type;
	}

	public int getRate()
	{
		return rate;
	}

	public int getReadPersonCount()
	{
		return readPersonCount;
	}

	public int getPageCount()
	{
		return pageCount;
	}

	public long getFileSize()
	{
		return fileSize;
	}

	public String getId()
	{
		return id;
	}

	public String getEncryptedDownloadUrl()
	{
		return encryptedDownloadUrl;
	}

	public String getDescription()
	{
		return description;
	}
}
