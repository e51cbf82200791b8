/*
 * Holds a create permission flag and an int error code.
 */
package com.cysara.feike.domain.speech;

public class SpeechPermissions
{
	private boolean create;
	private int error;

	public boolean isCreate()
	{
		return create;
	}

	public int getError()
	{
		return error;
	}
}
