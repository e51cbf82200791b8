/*
 * Wraps a single favorite flag, read through isFavorite and false by default.
 */
package com.cysara.feike.domain;

public class FavoriteStatusParserBean
{
	private boolean favorite;

	public boolean isFavorite()
	{
		return favorite;
	}
}
