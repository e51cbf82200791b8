/*
 * Holds four option lists (by class, by ability, sort and filter), each built from the same node
 * type. Nodes nest through subMenu, which forms a tree of any depth.
 */
package com.cysara.feike.domain;

import java.util.List;

public class ClassOptionsParserBean
{
	private List<ClassOptionsContentParserBean> byClass;
	private List<ClassOptionsContentParserBean> byAbility;
	private List<ClassOptionsContentParserBean> sort;
	private List<ClassOptionsContentParserBean> filter;

	public List<ClassOptionsContentParserBean> getByClass()
	{
		return byClass;
	}

	public List<ClassOptionsContentParserBean> getByAbility()
	{
		return byAbility;
	}

	public List<ClassOptionsContentParserBean> getSort()
	{
		return sort;
	}

	public List<ClassOptionsContentParserBean> getFilter()
	{
		return filter;
	}

	public static class ClassOptionsContentParserBean
	{
		/**
		 * A self-referencing list. A leaf node may have a null or an empty subMenu, so walk it
		 * recursively and check for both.
		 */
		private List<ClassOptionsContentParserBean> subMenu;
		private String name;
		private String id;

		public List<ClassOptionsContentParserBean> getSubMenu()
		{
			return subMenu;
		}

		public String getName()
		{
			return name;
		}

		public String getId()
		{
			return id;
		}
	}
}
