/*
 * A list of face-to-face sessions. Each entry carries an id, a title, a long start time, teacher
 * info, an address, a VideoConferenceApp, a user and a nested status block of four flags about
 * signing up and asking for leave.
 */
package com.cysara.feike.domain;

import java.util.List;

public class FaceToFaceParserBean
{
	private List<FaceToFaceContentParserBean> content;

	public List<FaceToFaceContentParserBean> getContent()
	{
		return content;
	}

	public static class FaceToFaceContentParserBean
	{
		private FaceToFaceContentParserBean.UserStatusParserBean userStatus;
		private String id;
		private String title;
		private VideoConferenceApp videoConferenceApp;
		private long timeBegin;
		/**
		 * Typed AccountParserBean, unlike most beans in this package, which use UserParserBean for
		 * people.
		 */
		private AccountParserBean user;
		private String teacherInfo;
		private String address;

		public FaceToFaceContentParserBean.UserStatusParserBean getUserStatus()
		{
			return userStatus;
		}

		public String getId()
		{
			return id;
		}

		public String getTitle()
		{
			return title;
		}

		public VideoConferenceApp getVideoConferenceApp()
		{
			return videoConferenceApp;
		}

		public long getTimeBegin()
		{
			return timeBegin;
		}

		public AccountParserBean getUser()
		{
			return user;
		}

		public String getTeacherInfo()
		{
			return teacherInfo;
		}

		public String getAddress()
		{
			return address;
		}

		/**
		 * Four independent booleans. Nothing here stops, for example, hasSignedUp and
		 * hasAskedForLeave both being true, so callers must decide how combinations are handled.
		 */
		public static class UserStatusParserBean
		{
			private boolean canSignUp;
			private boolean hasSignedUp;
			private boolean canAskForLeave;
			private boolean hasAskedForLeave;

			public boolean isCanSignUp()
			{
				return canSignUp;
			}

			public boolean isHasSignedUp()
			{
				return hasSignedUp;
			}

			public boolean isCanAskForLeave()
			{
				return canAskForLeave;
			}

			public boolean isHasAskedForLeave()
			{
				return hasAskedForLeave;
			}
		}
	}
}
