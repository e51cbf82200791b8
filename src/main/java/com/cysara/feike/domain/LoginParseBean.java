/*
 * Adds an AccountParserBean user to the result code and message inherited from BaseParserBean.
 */
package com.cysara.feike.domain;

public class LoginParseBean extends BaseParserBean
{
	private AccountParserBean user;

	public AccountParserBean getUser()
	{
		return user;
	}
}
