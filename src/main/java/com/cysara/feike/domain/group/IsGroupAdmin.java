/*
 * Holds one flag, read through isGroupAdmin.
 */
package com.cysara.feike.domain.group;

public class IsGroupAdmin
{
	private boolean groupAdmin;

	public boolean isGroupAdmin()
	{
		return groupAdmin;
	}
}
