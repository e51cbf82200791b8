/*
 * Read-only data of a login push: the last login device id, the company id and a message text.
 */
package com.cysara.feike.domain;

public class PushLoginParserBean
{
	private String lastLoginDeviceId;
	private String companyId;
	private String message;

	public String getLastLoginDeviceId()
	{
		return lastLoginDeviceId;
	}

	public String getCompanyId()
	{
		return companyId;
	}

	public String getMessage()
	{
		return message;
	}
}
