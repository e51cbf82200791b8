package com.cysara.feike.domain.task;

public class CompetencyScore
{
	private int total;

	public int getTotal()
	{
		return total;
	}
}
