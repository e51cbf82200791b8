/*
 * Holds a total and per-type scores of competency.
 */
package com.cysara.feike.domain.task;

public class CompetencyScore
{
	private int total;

	/** Scores of competency types 0 to 2, in type order (overview reply only). */
	private int[] typeScores = new int[3];

	public int getTotal()
	{
		return total;
	}

	/**
	 * Returns the field itself, not a copy, so writes to the returned array change this object.
	 */
	public int[] getTypeScores()
	{
		return typeScores;
	}
}
