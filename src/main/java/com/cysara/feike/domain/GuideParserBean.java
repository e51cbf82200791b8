/*
 * Gathers an Android logo string, a NewsParserBean list, labels, and micro speeches that reuse the
 * item type of SpeechListParserBean. Each list stays null when unset.
 */
package com.cysara.feike.domain;

import java.util.List;

public class GuideParserBean
{
	private String logoAndroid;
	private List<NewsParserBean> messages;
	private List<LabelParserBean> labels;
	private List<SpeechListParserBean.SpeechItemtParserBean> microSpeeches;

	public String getLogoAndroid()
	{
		return logoAndroid;
	}

	public List<NewsParserBean> getMessages()
	{
		return messages;
	}

	public List<LabelParserBean> getLabels()
	{
		return labels;
	}

	public List<SpeechListParserBean.SpeechItemtParserBean> getMicroSpeeches()
	{
		return microSpeeches;
	}
}
