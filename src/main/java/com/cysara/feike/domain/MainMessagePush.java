/*
 * Pairs a message id with its content string; both are null until set from outside this class.
 */
package com.cysara.feike.domain;

public class MainMessagePush
{
	private String content;
	private String messageId;

	public String getContent()
	{
		return content;
	}

	public String getMessageId()
	{
		return messageId;
	}
}
