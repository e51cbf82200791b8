/*
 * Wraps one int named loved, which is 0 when unset; nothing here limits its range.
 */
package com.cysara.feike.domain;

public class LovedParserBean
{
	private int loved;

	public int getLoved()
	{
		return loved;
	}
}
