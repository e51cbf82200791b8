/*
 * Wraps a single ChattingItem under content, reached through getContent.
 */
package com.cysara.feike.domain.group;

public class ChattingItemParserBean
{
	private ChattingItem content;

	public ChattingItem getContent()
	{
		return content;
	}
}
