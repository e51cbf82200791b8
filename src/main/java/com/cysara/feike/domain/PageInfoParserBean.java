/*
 * Paging state of a list reply: pageNo, total and countPerPage are only read here, and hasMore
 * compares the current page number with total.
 */
package com.cysara.feike.domain;

public class PageInfoParserBean
{
	private int pageNo;
	private int total;
	private int countPerPage;

	public int getPageNo()
	{
		return pageNo;
	}

	public int getTotal()
	{
		return total;
	}

	public int getCountPerPage()
	{
		return countPerPage;
	}

	/**
	 * Pages count from 1 and total is the number of pages, so a page before the last has more.
	 */
	public boolean hasMore()
	{
		// Example: pageNo 2 with total 3 gives true; pageNo 3 with total 3 gives false, and so
		// does pageNo 4.
		return pageNo < total;
	}
}
