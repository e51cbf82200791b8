/*
 * Adds a head URL to the result code and message inherited from BaseParserBean.
 */
package com.cysara.feike.domain;

public class HeadParserBean extends BaseParserBean
{
	private String headUrl;

	public String getHeadUrl()
	{
		return headUrl;
	}
}
