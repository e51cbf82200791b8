/*
 * One oral item with a name, a description, image and audio URLs, an id and a list of sentences.
 */
package com.cysara.feike.domain;

import java.util.List;

public class OralListItemParserBean
{
	private String name;
	private String description;
	private String imageUrl;
	private String audioUrl;
	private List<Sentence> sentences;
	private String id;

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public String getAudioUrl()
	{
		return audioUrl;
	}

	public List<Sentence> getSentences()
	{
		return sentences;
	}

	public String getId()
	{
		return id;
	}

	/**
	 * Exposes english and chinese as public mutable fields with no getters, unlike the other types
	 * in this package.
	 */
	public static class Sentence
	{
		public String english;
		public String chinese;
	}
}
