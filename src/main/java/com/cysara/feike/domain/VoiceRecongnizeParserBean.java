/*
 * Turns a list of words, each with a list of candidates, into one text string. toString is the
 * only method, and it reads the nested fields directly because none of them has getters.
 */
package com.cysara.feike.domain;

import java.util.List;

public class VoiceRecongnizeParserBean
{
	private List<WordParserBean> ws;

	/**
	 * The recognised text: the first candidate of every word, in order.
	 */
	@Override
	public String toString()
	{
		StringBuilder text = new StringBuilder();
		if (ws != null)
		{
			for (WordParserBean word : ws)
			{
				// Words with a null or empty candidate list add nothing. Example: words with
				// candidates ["a","b"], [] and ["c"] give "ac".
				if (word.cw != null && !word.cw.isEmpty())
				{
					text.append(word.cw.get(0).w);
				}
			}
		}
		return text.toString();
	}

	public static class WordParserBean
	{
		private List<CandidateParserBean> cw;
	}

	public static class CandidateParserBean
	{
		private String w;
	}
}
