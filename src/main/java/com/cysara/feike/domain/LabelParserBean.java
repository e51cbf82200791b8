/*
 * A label name with a highlight flag that is false by default.
 */
package com.cysara.feike.domain;

public class LabelParserBean
{
	private String name;
	private boolean highlight;

	public String getName()
	{
		return name;
	}

	public boolean isHighlight()
	{
		return highlight;
	}
}
