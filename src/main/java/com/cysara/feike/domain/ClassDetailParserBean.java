/*
 * Aggregates everything for one class: its info, related classes, labels, classmates, a
 * questionnaire, a question, comments, check-ins and a textbook. Nested types model each part.
 * ClassInfoParserBean is also reused as the item type of ClassParserBean. CheckInSettingParserBean
 * is the only nested type marked Serializable. None of these types has setters, so any part that
 * is absent stays null.
 */
package com.cysara.feike.domain;

import java.io.Serializable;
import java.util.List;

public class ClassDetailParserBean
{
	private List<ClassInfoParserBean> relatedClasses;
	private ClassInfoParserBean classInfo;
	private QuestionnaireParseBean questionnaire;
	/**
	 * Spelled lable in both the field and getLable, unlike label in ClassInfoParserBean; both hold
	 * LabelParserBean lists.
	 */
	private List<LabelParserBean> lable;
	private ClassMatesParserBean classMates;
	/**
	 * Reuses the nested question type of AnswerListParserBean instead of defining its own.
	 */
	private AnswerListParserBean.AnswerQuestionParserBean question;
	private CommentsParserBean comments;
	private CheckInsParserBean checkIns;
	private ReadContentParserBean textbook;

	public List<ClassInfoParserBean> getRelatedClasses()
	{
		return relatedClasses;
	}

	public ClassInfoParserBean getClassInfo()
	{
		return classInfo;
	}

	public QuestionnaireParseBean getQuestionnaire()
	{
		return questionnaire;
	}

	public List<LabelParserBean> getLable()
	{
		return lable;
	}

	public ClassMatesParserBean getClassMates()
	{
		return classMates;
	}

	public AnswerListParserBean.AnswerQuestionParserBean getQuestion()
	{
		return question;
	}

	public CommentsParserBean getComments()
	{
		return comments;
	}

	public CheckInsParserBean getCheckIns()
	{
		return checkIns;
	}

	public ReadContentParserBean getTextbook()
	{
		return textbook;
	}

	/**
	 * Check-in summary for a class: a total, one check-in entry and the check-in setting.
	 */
	public static class CheckInsParserBean
	{
		/**
		 * This total is a String, as in CommentsParserBean, while ClassMatesParserBean keeps its
		 * total as an int, so parse it before doing arithmetic.
		 */
		private String total;
		private CheckInsParserBean.CheckInParserBean checkIn;
		private CheckInsParserBean.CheckInSettingParserBean setting;

		public String getTotal()
		{
			return total;
		}

		public CheckInsParserBean.CheckInParserBean getCheckIn()
		{
			return checkIn;
		}

		public CheckInsParserBean.CheckInSettingParserBean getSetting()
		{
			return setting;
		}

		public static class CheckInParserBean
		{
			private UserParserBean user;
			private String content;
			private long time;
			/**
			 * Null when unset. getPictures returns this array itself, so element changes are seen
			 * by every holder.
			 */
			private String[] pictures;

			public UserParserBean getUser()
			{
				return user;
			}

			public String getContent()
			{
				return content;
			}

			public long getTime()
			{
				return time;
			}

			public String[] getPictures()
			{
				return pictures;
			}
		}

		/**
		 * All its fields are primitives, so Java serialization of it needs no other class to be
		 * Serializable.
		 */
		public static class CheckInSettingParserBean implements Serializable
		{
			private double latitude;
			private double longitude;
			/**
			 * No unit or range is enforced on offset, latitude or longitude; they are stored as
			 * given.
			 */
			private double offset;
			private boolean checkInAviable;
			/**
			 * A plain int; this class defines no constants for its values.
			 */
			private int type;

			public double getLatitude()
			{
				return latitude;
			}

			public double getLongitude()
			{
				return longitude;
			}

			public double getOffset()
			{
				return offset;
			}

			public boolean isCheckInAviable()
			{
				return checkInAviable;
			}

			public int getType()
			{
				return type;
			}
		}
	}

	/**
	 * Core fields of one class; ClassParserBean also uses this type as its list item.
	 */
	public static class ClassInfoParserBean
	{
		/**
		 * Expected values of coursewareType. The field is a plain int, so other values are not
		 * rejected.
		 */
		public static final int COURSEWARE_TYPE_VIDEO = 1;
		public static final int COURSEWARE_TYPE_IMAGE = 2;
		public static final int COURSEWARE_TYPE_WEBVIEW = 3;
		private boolean free;
		private boolean faceToFace;
		private boolean innerClass;
		private boolean certified;
		private String title;
		private int hotIndex;
		private String imageUrl;
		private List<LabelParserBean> label;
		private int rate;
		private String id;
		/**
		 * Kept in its encrypted form; nothing in this type decrypts it.
		 */
		private String encryptedDownloadUrl;
		private boolean scorm;
		private boolean allowDownload;
		/**
		 * A long, so sizes beyond the int range, such as 3000000000 bytes, still fit.
		 */
		private long fileSize;
		private boolean hasExam;
		private String[] imageUrls;
		/**
		 * An int with no unit fixed by this class.
		 */
		private int videoLength;
		private String description;
		private VideoConferenceApp videoConferenceApp;
		/**
		 * Compare against the COURSEWARE_TYPE constants: for example, 3 matches
		 * COURSEWARE_TYPE_WEBVIEW, while the default 0 matches none of them.
		 */
		private int coursewareType;
		private String onlinePlayUrl;

		public boolean isFree()
		{
			return free;
		}

		public boolean isFaceToFace()
		{
			return faceToFace;
		}

		public boolean isInnerClass()
		{
			return innerClass;
		}

		public boolean isCertified()
		{
			return certified;
		}

		public String getTitle()
		{
			return title;
		}

		public int getHotIndex()
		{
			return hotIndex;
		}

		public String getImageUrl()
		{
			return imageUrl;
		}

		public List<LabelParserBean> getLabel()
		{
			return label;
		}

		public int getRate()
		{
			return rate;
		}

		public String getId()
		{
			return id;
		}

		public String getEncryptedDownloadUrl()
		{
			return encryptedDownloadUrl;
		}

		public boolean isScorm()
		{
			return scorm;
		}

		public boolean isAllowDownload()
		{
			return allowDownload;
		}

		public long getFileSize()
		{
			return fileSize;
		}

		public boolean isHasExam()
		{
			return hasExam;
		}

		public String[] getImageUrls()
		{
			return imageUrls;
		}

		public int getVideoLength()
		{
			return videoLength;
		}

		public String getDescription()
		{
			return description;
		}

		public VideoConferenceApp getVideoConferenceApp()
		{
			return videoConferenceApp;
		}

		public int getCoursewareType()
		{
			return coursewareType;
		}

		public String getOnlinePlayUrl()
		{
			return onlinePlayUrl;
		}
	}

	/**
	 * Classmates of the class: an int total and a list of users. Nothing here ties users.size() to
	 * total.
	 */
	public static class ClassMatesParserBean
	{
		private int total;
		private List<UserParserBean> users;

		public int getTotal()
		{
			return total;
		}

		public List<UserParserBean> getUsers()
		{
			return users;
		}
	}

	/**
	 * Comment summary: a String total and a single comment that reuses the entry type of
	 * CommentParserBean.
	 */
	public static class CommentsParserBean
	{
		private String total;
		private CommentParserBean.CommentContentParserBean comment;

		public String getTotal()
		{
			return total;
		}

		public CommentParserBean.CommentContentParserBean getComment()
		{
			return comment;
		}
	}

	/**
	 * Questionnaire attached to the class, with its id, its title and a finished flag read through
	 * isHaveIFinishedIt.
	 */
	public static class QuestionnaireParseBean
	{
		private String questionnaireId;
		private String title;
		private boolean haveIFinishedIt;

		public String getQuestionnaireId()
		{
			return questionnaireId;
		}

		public String getTitle()
		{
			return title;
		}

		public boolean isHaveIFinishedIt()
		{
			return haveIFinishedIt;
		}
	}
}
