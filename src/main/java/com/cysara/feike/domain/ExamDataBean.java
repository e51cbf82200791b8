/*
 * Holds the running state of one exam session: the paper being taken, the elapsed seconds, the
 * current question index, the chosen answers, score counters, and several boolean flags for
 * pausing, exit and display. Unlike the parser beans, most fields have setters, so one shared
 * instance is read and updated as the exam advances. The start time is fixed when the object is
 * created.
 */
package com.cysara.feike.domain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamDataBean
{
	private ExamParserBean paperBean;
	private boolean pauseTime;
	private boolean normalExit;
	private int costSeconds;
	private int currentQuestionIndex;
	/**
	 * Maps Integer keys to lists of answer strings. It is created empty, so getMyAnswerMap never
	 * returns null. It returns this same map, so callers add and remove answers on it directly,
	 * and there is no setter to replace it.
	 */
	private Map<Integer, List<String>> myAnswerMap = new HashMap<Integer, List<String>>();
	private boolean showResultPW;
	private int rightContinueCount;
	private int totalScore;
	private boolean backWhenDismiss;
	private long timeEnd;
	/**
	 * Set from System.currentTimeMillis at construction and never reassigned, so it records when
	 * this object was created. Create a new instance to restart timing.
	 */
	private long timeBegin = System.currentTimeMillis();
	private boolean showRightsLayout;

	public ExamParserBean getPaperBean()
	{
		return paperBean;
	}

	public void setPaperBean(ExamParserBean paperBean)
	{
		this.paperBean = paperBean;
	}

	public boolean isPauseTime()
	{
		return pauseTime;
	}

	public void setPauseTime(boolean pauseTime)
	{
		this.pauseTime = pauseTime;
	}

	public boolean isNormalExit()
	{
		return normalExit;
	}

	public void setNormalExit(boolean normalExit)
	{
		this.normalExit = normalExit;
	}

	public int getCostSeconds()
	{
		return costSeconds;
	}

	public void setCostSeconds(int costSeconds)
	{
		this.costSeconds = costSeconds;
	}

	public int getCurrentQuestionIndex()
	{
		return currentQuestionIndex;
	}

	public void setCurrentQuestionIndex(int currentQuestionIndex)
	{
		this.currentQuestionIndex = currentQuestionIndex;
	}

	public Map<Integer, List<String>> getMyAnswerMap()
	{
		return myAnswerMap;
	}

	public boolean isShowResultPW()
	{
		return showResultPW;
	}

	public void setShowResultPW(boolean showResultPW)
	{
		this.showResultPW = showResultPW;
	}

	public int getRightContinueCount()
	{
		return rightContinueCount;
	}

	public void setRightContinueCount(int rightContinueCount)
	{
		this.rightContinueCount = rightContinueCount;
	}

	public int getTotalScore()
	{
		return totalScore;
	}

	public void setTotalScore(int totalScore)
	{
		this.totalScore = totalScore;
	}

	public boolean isBackWhenDismiss()
	{
		return backWhenDismiss;
	}

	public void setBackWhenDismiss(boolean backWhenDismiss)
	{
		this.backWhenDismiss = backWhenDismiss;
	}

	public long getTimeEnd()
	{
		return timeEnd;
	}

	public void setTimeEnd(long timeEnd)
	{
		this.timeEnd = timeEnd;
	}

	public long getTimeBegin()
	{
		return timeBegin;
	}

	public void setShowRightsLayout(boolean showRightsLayout)
	{
		this.showRightsLayout = showRightsLayout;
	}
}
