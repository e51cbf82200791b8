/*
 * Describes a group: icon, name, member total, latest activity time, id, introduction and member
 * list. It implements Parcelable so it can be passed between Android components. writeToParcel and
 * the private Parcel constructor must handle the fields in the same order and with the same types,
 * or values land in the wrong fields; CREATOR connects the two. Only name and id have setters.
 */
package com.cysara.feike.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GroupInfoParseBean implements Parcelable
{
	private String icon;
	private String name;
	private int membersCountAll;
	private long latestActivityTime;
	private String id;
	private String introduction;
	private List<SelectableUserParserBean> members;

	public String getIcon()
	{
		return icon;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getMembersCountAll()
	{
		return membersCountAll;
	}

	public long getLatestActivityTime()
	{
		return latestActivityTime;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getIntroduction()
	{
		return introduction;
	}

	public List<SelectableUserParserBean> getMembers()
	{
		return members;
	}

	/**
	 * A public no-arg constructor, kept alongside the private Parcel constructor, which is reached
	 * only through CREATOR.
	 */
	public GroupInfoParseBean()
	{
	}

	private GroupInfoParseBean(Parcel in)
	{
		icon = in.readString();
		name = in.readString();
		membersCountAll = in.readInt();
		latestActivityTime = in.readLong();
		id = in.readString();
		introduction = in.readString();
		// readArrayList needs the element type's class loader to rebuild the
		// SelectableUserParserBean items.
		members = in.readArrayList(SelectableUserParserBean.class.getClassLoader());
	}

	@Override
	public int describeContents()
	{
		// 0 declares that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(icon);
		dest.writeString(name);
		dest.writeInt(membersCountAll);
		dest.writeLong(latestActivityTime);
		dest.writeString(id);
		dest.writeString(introduction);
		dest.writeList(members);
	}

	public static final Parcelable.Creator<GroupInfoParseBean> CREATOR = new Parcelable.Creator<GroupInfoParseBean>()
	{
		@Override
		public GroupInfoParseBean createFromParcel(Parcel in)
		{
			return new GroupInfoParseBean(in);
		}

		@Override
		public GroupInfoParseBean[] newArray(int size)
		{
			return new GroupInfoParseBean[size];
		}
	};
}
