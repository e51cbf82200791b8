/*
 * Items that have both an id and a title, such as NewsBean.
 */
package com.cysara.feike.domain.common;

/**
 * An item shown as a title in a title pager; a click opens it by its id.
 */
public interface ITitle
{
	String getId();

	String getTitle();
}
