/*
 * Wraps one introduce string, which is null until set from outside this class.
 */
package com.cysara.feike.domain;

public class IntroParserBean
{
	private String introduce;

	public String getIntroduce()
	{
		return introduce;
	}
}
