/*
 * Turns the caller's map directly into ShareSDK share parameters and starts sharing on the given
 * platform; the method returns at once without a result.
 */
package com.cysara.feike.control.share;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * Shares to a platform: the map's entries (title, titleUrl, text, site, siteUrl, shareType, url,
 * comment, venueName, venueDescription) become the share parameters. The platform's action
 * listener hears the outcome.
 */
public class ShareHelper {

	public void share(Platform platform, HashMap<String, Object> data) {
		Platform.ShareParams params = new Platform.ShareParams(data);
		platform.share(params);
	}
}
