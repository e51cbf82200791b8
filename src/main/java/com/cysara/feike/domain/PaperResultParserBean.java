/*
 * Result of a submitted paper: rank, highest score, own score and the level-based score added, all
 * plain ints that are only read.
 */
package com.cysara.feike.domain;

public class PaperResultParserBean
{
	private int rank;
	private int highestScore;
	private int score;
	private int addScoreByLevel;

	public int getRank()
	{
		return rank;
	}

	public int getHighestScore()
	{
		return highestScore;
	}

	public int getScore()
	{
		return score;
	}

	public int getAddScoreByLevel()
	{
		return addScoreByLevel;
	}
}
