/*
 * A picture pair: big and small addresses, both only read.
 */
package com.cysara.feike.domain.group;

public class PictureBean
{
	private String pictureBig;
	private String pictureSmall;

	public String getPictureBig()
	{
		return pictureBig;
	}

	public String getPictureSmall()
	{
		return pictureSmall;
	}
}
