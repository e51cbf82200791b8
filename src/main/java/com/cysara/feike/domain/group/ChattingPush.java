/*
 * Read-only data of a chat push: sender id, message text, target group id and name, and message
 * id.
 */
package com.cysara.feike.domain.group;

public class ChattingPush
{
	private String fromUserId;
	private String message;
	private String toGroupId;
	private String groupName;
	private String messageId;

	public String getFromUserId()
	{
		return fromUserId;
	}

	public String getMessage()
	{
		return message;
	}

	public String getToGroupId()
	{
		return toGroupId;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public String getMessageId()
	{
		return messageId;
	}
}
