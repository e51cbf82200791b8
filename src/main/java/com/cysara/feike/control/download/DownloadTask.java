/*
 * Holds one download's fields with plain getters and setters. DownloadService fills id, url, type
 * and path and later the byte size, while DownloadDao stores the whole task and rebuilds it. The
 * single data field keeps whichever bean was set last through the three typed setters, so getData
 * returns an Object the caller has to check with instanceof.
 */
package com.cysara.feike.control.download;

import com.cysara.feike.domain.ClassDetailParserBean;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.SpeechListParserBean;

/**
 * One download: a class, read or speech resource ("MICRO-CLASS", "MICRO-READ", "MICRO-SPEECH") or the
 * app update. data holds the resource's bean (ClassInfoParserBean, ReadContentParserBean or
 * SpeechItemtParserBean) so the download lists can show it.
 */
public class DownloadTask
{
	private String id;
	private String url;
	private String title;
	private String type;
	/**
	 * DownloadService stores -1 here when the response gave no length; DownloadDao passes the
	 * value to AppUtils to decide whether a download is complete.
	 */
	private long fileSize;// 文件大小(字节)
	/**
	 * Set only through setClassInfo, setReadInfo or setSpeechItem; each call replaces what an
	 * earlier one stored.
	 */
	private Object data;
	private String filePath;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public long getFileSize()
	{
		return fileSize;
	}

	public void setFileSize(long fileSize)
	{
		this.fileSize = fileSize;
	}

	public Object getData()
	{
		return data;
	}

	public void setClassInfo(ClassDetailParserBean.ClassInfoParserBean classInfo)
	{
		this.data = classInfo;
	}

	public void setReadInfo(ReadContentParserBean readInfo)
	{
		this.data = readInfo;
	}

	public void setSpeechItem(SpeechListParserBean.SpeechItemtParserBean speechItem)
	{
		this.data = speechItem;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}
}
