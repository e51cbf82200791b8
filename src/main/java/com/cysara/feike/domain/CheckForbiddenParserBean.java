/*
 * Wraps a single forbidden flag, which is false until set from outside this class.
 */
package com.cysara.feike.domain;

public class CheckForbiddenParserBean
{
	private boolean forbidden;

	public boolean isForbidden()
	{
		return forbidden;
	}
}
