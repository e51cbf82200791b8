package com.cysara.feike.domain.group;

import java.io.Serializable;

/**
 * Serializable holder of only the big picture address.
 */
public class PictureSupportBean implements Serializable
{
	private String pictureBig;

	public String getPictureBig()
	{
		return pictureBig;
	}
}
