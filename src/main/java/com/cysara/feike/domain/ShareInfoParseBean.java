/*
 * Read-only share data: a QR code address, the share text and the share address.
 */
package com.cysara.feike.domain;

public class ShareInfoParseBean
{
	private String qrCodeUrl;
	private String shareContent;
	private String shareUrl;

	public String getQrCodeUrl()
	{
		return qrCodeUrl;
	}

	public String getShareContent()
	{
		return shareContent;
	}

	public String getShareUrl()
	{
		return shareUrl;
	}
}
