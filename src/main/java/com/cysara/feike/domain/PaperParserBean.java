/*
 * Holds one paper: its id, pass line, time and question list, and for each question its options.
 * The nesting follows one path, PaperParserBean to PaperContentParserBean to QuestionParserBean to
 * QuestionOptionParserBean, and each level is reached only through the getter of the level above.
 * Most fields have only getters. Once the objects are filled, the setters are the only way to
 * change them, and they cover just the question list, a question's options, its typed-in answer
 * and each option's checked flag.
 */
package com.cysara.feike.domain;

import java.util.List;

public class PaperParserBean
{
	private PaperContentParserBean paper;

	public PaperContentParserBean getPaper()
	{
		return paper;
	}

	/**
	 * This type is also used directly as the paper of QuestionnaireParserBean, so a change here
	 * affects both replies.
	 */
	public static class PaperContentParserBean
	{
		private String paperId;
		private int passline;
		private List<PaperContentParserBean.QuestionParserBean> questions;
		private int time;

		public String getPaperId()
		{
			return paperId;
		}

		public int getPassline()
		{
			return passline;
		}

		public List<PaperContentParserBean.QuestionParserBean> getQuestions()
		{
			return questions;
		}

		/**
		 * Replaces the whole list reference; the old list is not touched and is not copied.
		 */
		public void setQuestions(List<PaperContentParserBean.QuestionParserBean> questions)
		{
			this.questions = questions;
		}

		public int getTime()
		{
			return time;
		}

		/**
		 * This is a different type from the top-level QuestionParserBean in the same package,
		 * which keeps answers as one String and has no option check flag; the qualified names used
		 * here pick out this nested type.
		 */
		public static class QuestionParserBean
		{
			private String question;
			private List<PaperContentParserBean.QuestionParserBean.QuestionOptionParserBean> options;
			private int type;
			private int maxSelectionCount;
			/**
			 * The only String field of a question with a setter, so it is the one place a typed
			 * answer can be stored after loading.
			 */
			private String inputedAnswer;
			private boolean required;
			private String questionId;
			private String answersEncrypted;
			private int score;
			/**
			 * An array, not a List, and never set within this class; getAnswers returns this same
			 * array.
			 */
			private String[] answers;

			public String getQuestion()
			{
				return question;
			}

			public List<PaperContentParserBean.QuestionParserBean.QuestionOptionParserBean> getOptions()
			{
				return options;
			}

			public void setOptions(List<PaperContentParserBean.QuestionParserBean.QuestionOptionParserBean> options)
			{
				this.options = options;
			}

			public int getType()
			{
				return type;
			}

			public int getMaxSelectionCount()
			{
				return maxSelectionCount;
			}

			public String getInputedAnswer()
			{
				return inputedAnswer;
			}

			public void setInputedAnswer(String inputedAnswer)
			{
				this.inputedAnswer = inputedAnswer;
			}

			public boolean isRequired()
			{
				return required;
			}

			public String getQuestionId()
			{
				return questionId;
			}

			public String getAnswersEncrypted()
			{
				return answersEncrypted;
			}

			public int getScore()
			{
				return score;
			}

			public String[] getAnswers()
			{
				return answers;
			}

			/**
			 * Three fields per option; only check can change after loading, through setCheck.
			 */
			public static class QuestionOptionParserBean
			{
				private String content;
				private boolean check;
				private String id;

				public String getContent()
				{
					return content;
				}

				public boolean isCheck()
				{
					return check;
				}

				public void setCheck(boolean check)
				{
					this.check = check;
				}

				public String getId()
				{
					return id;
				}
			}
		}
	}
}
