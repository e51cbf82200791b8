/*
 * Carries a result code and a message. HeadParserBean and LoginParseBean extend it to inherit
 * both.
 */
package com.cysara.feike.domain;

public class BaseParserBean
{
	private int resultCode;
	private String message;

	public int getResultCode()
	{
		return resultCode;
	}

	public String getMessage()
	{
		return message;
	}
}
