/*
 * Wraps one logoAndroid string; GuideParserBean carries the same field among others.
 */
package com.cysara.feike.domain;

public class LogoBean
{
	private String logoAndroid;

	public String getLogoAndroid()
	{
		return logoAndroid;
	}
}
