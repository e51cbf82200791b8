/*
 * One organisation entry for login: id, domain, demo user name and password, and the name that
 * toString returns.
 */
package com.cysara.feike.domain.user;

public class LoginData
{
	private String id;
	private String domain;
	private String demoUserName;
	private String demoUserPassword;
	private String name;

	/**
	 * Only name lacks a getter; it is read through toString.
	 */
	public String getId()
	{
		return id;
	}

	public String getDomain()
	{
		return domain;
	}

	public String getDemoUserName()
	{
		return demoUserName;
	}

	public String getDemoUserPassword()
	{
		return demoUserPassword;
	}

	/**
	 * The organisation list shows each entry through this text.
	 */
	@Override
	public String toString()
	{
		return name;
	}
}
