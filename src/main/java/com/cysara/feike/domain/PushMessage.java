/*
 * Base push data: an int type and a string id, both only read.
 */
package com.cysara.feike.domain;

public class PushMessage
{
	private int pushType;
	private String pushId;

	public int getPushType()
	{
		return pushType;
	}

	public String getPushId()
	{
		return pushId;
	}
}
