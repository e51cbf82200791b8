/*
 * Holds the Android app info, a package name and a download address, reached through
 * getAndroidAppInfo.
 */
package com.cysara.feike.domain;

public class VideoConferenceApp
{
	private AndroidAppInfo androidAppInfo;

	public AndroidAppInfo getAndroidAppInfo()
	{
		return androidAppInfo;
	}

	public static class AndroidAppInfo
	{
		private String packageName;
		private String downloadUrl;

		public String getPackageName()
		{
			return packageName;
		}

		public String getDownloadUrl()
		{
			return downloadUrl;
		}
	}
}
