/*
 * Holds one int rate, which is only read.
 */
package com.cysara.feike.domain;

public class RateParserBean
{
	private int rate;

	public int getRate()
	{
		return rate;
	}
}
