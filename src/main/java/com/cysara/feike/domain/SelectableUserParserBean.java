/*
 * A user row that can be marked as chosen. It is Serializable, so it can be passed whole. All
 * fields except seleted are only read.
 */
package com.cysara.feike.domain;

import java.io.Serializable;

public class SelectableUserParserBean implements Serializable
{
	private String nickname;
	private int level;
	private String userId;
	private String headUrl;
	private boolean seleted;

	public String getNickname()
	{
		return nickname;
	}

	public int getLevel()
	{
		return level;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getHeadUrl()
	{
		return headUrl;
	}

	public boolean isSeleted()
	{
		return seleted;
	}

	/**
	 * The only setter, so the selection mark is the only state of this class that changes after
	 * loading.
	 */
	public void setSeleted(boolean seleted)
	{
		this.seleted = seleted;
	}
}
