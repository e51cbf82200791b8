/*
 * Version data: download address, file size, version name and release notes. Parcelable lets it
 * cross Android components, and the private Parcel constructor and writeToParcel must keep one
 * field order.
 */
package com.cysara.feike.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionParseBean implements Parcelable
{
	private String downloadUrl;
	private long fileSize;
	private String versionName;
	private String whatIsNew;

	public String getDownloadUrl()
	{
		return downloadUrl;
	}

	public long getFileSize()
	{
		return fileSize;
	}

	public String getVersionName()
	{
		return versionName;
	}

	public String getWhatIsNew()
	{
		return whatIsNew;
	}

	/**
	 * Leaves every field at its default, null or 0, until something outside fills it.
	 */
	public VersionParseBean()
	{
	}

	/**
	 * Reads in the exact order writeToParcel writes: string, long, string, string. Swapping any
	 * two reads would shift every later value, for example reading the file size bytes as the
	 * version name.
	 */
	private VersionParseBean(Parcel in)
	{
		downloadUrl = in.readString();
		fileSize = in.readLong();
		versionName = in.readString();
		whatIsNew = in.readString();
	}

	@Override
	public int describeContents()
	{
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(downloadUrl);
		dest.writeLong(fileSize);
		dest.writeString(versionName);
		dest.writeString(whatIsNew);
	}

	/**
	 * Android finds this public static field by the name CREATOR to rebuild objects.
	 * createFromParcel goes through the private constructor, and newArray only allocates a
	 * null-filled array of the given size.
	 */
	public static final Parcelable.Creator<VersionParseBean> CREATOR = new Parcelable.Creator<VersionParseBean>()
	{
		@Override
		public VersionParseBean createFromParcel(Parcel in)
		{
			return new VersionParseBean(in);
		}

		@Override
		public VersionParseBean[] newArray(int size)
		{
			return new VersionParseBean[size];
		}
	};
}
