/*
 * Click handler that starts PictureShowActivity with the picture URL fixed at construction under
 * KEY_PIC_URL, using the SignItemView's context.
 */
package com.cysara.feike.control.adapter;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.view.activity.PictureShowActivity;

/**
 * Photo of a check-in row: shows the picture full screen.
 */
class SignPhotoClickListener implements View.OnClickListener {

	final SignItemView adapter;

	private final String pictureUrl;

	SignPhotoClickListener(SignItemView adapter, String pictureUrl) {
		this.adapter = adapter;
		this.pictureUrl = pictureUrl;
	}

	@Override
	public void onClick(View v) {
		// The URL is captured when the listener is made, so a reused row needs a new listener for
		// its new picture.
		adapter.context.startActivity(new Intent(adapter.context, PictureShowActivity.class).putExtra(
				"KEY_PIC_URL", pictureUrl));
	}
}
