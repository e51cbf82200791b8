/*
 * Opens SpeechDetailActivity for one of the "you may like" items on the speech guess screen,
 * taking the item from the clicked view's tag.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

class GuessSpeechClickListener implements View.OnClickListener {
	final SpeechGuessActivity activity;

	GuessSpeechClickListener(SpeechGuessActivity speechGuessActivity) {
		this.activity=speechGuessActivity;
	}

	@Override
	public void onClick(View v) {
		// The view's Integer tag indexes youMayLikeItems. That item's id goes to the detail screen
		// as KEY_ID.
		int position = (Integer) v.getTag();
		activity.startActivity(new Intent(activity, SpeechDetailActivity.class)
				.putExtra("KEY_ID",
						activity.youMayLikeItems.get(position).getId()));
	}

}
