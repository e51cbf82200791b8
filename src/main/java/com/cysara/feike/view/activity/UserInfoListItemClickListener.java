/*
 * Opens the detail screen for a tapped row of UserInfoActivity's list. The adapter and target
 * screen depend on whether the user is flagged isExport and on which tab is selected. Answer and
 * question rows open AnswerDetailActivity with the tab label and question id. In the unflagged
 * view, the right tab opens ChallengeDetailActivity with the challenge id.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class UserInfoListItemClickListener implements AdapterView.OnItemClickListener {
	final UserInfoActivity activity;

	UserInfoListItemClickListener(UserInfoActivity userInfoActivity) {
		this.activity = userInfoActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// userInfo must already be set, as it is used here without a null check.
		if (activity.userInfo.getUser().isExport()) {
			// For isExport users only the middle and right tabs lead anywhere; a tap with the left
			// tab selected does nothing.
			if (activity.tabMid.isSelected()) {
				activity.startActivity(new Intent(activity,
						AnswerDetailActivity.class)
						.putExtra("KEY_MESSAGE",
								activity.tabMid.getText().toString())
						.putExtra(
								"KEY_ID",
								activity.microClassAdapter.getAnswer(position)
										.getQuestionId()));
			} else if (activity.tabRight.isSelected()) {
				activity.startActivity(new Intent(activity,
						AnswerDetailActivity.class)
						.putExtra("KEY_MESSAGE",
								activity.tabRight.getText().toString())
						.putExtra(
								"KEY_ID",
								activity.microAskAdapter.getAnswer(position)
										.getQuestionId()));
			}
		} else {
			// Unflagged users use three adapters: questions on the left, answers in the middle and
			// challenges on the right.
			if (activity.tabLeft.isSelected()) {
				activity.startActivity(new Intent(activity,
						AnswerDetailActivity.class)
						.putExtra("KEY_MESSAGE",
								activity.tabLeft.getText().toString())
						.putExtra(
								"KEY_ID",
								activity.questionAdapter.getQuestion(position)
										.getQuestionId()));
			} else if (activity.tabMid.isSelected()) {
				activity.startActivity(new Intent(activity,
						AnswerDetailActivity.class)
						.putExtra("KEY_MESSAGE",
								activity.tabMid.getText().toString())
						.putExtra(
								"KEY_ID",
								activity.answerAdapter.getAnswer(position)
										.getQuestionId()));
			} else if (activity.tabRight.isSelected()) {
				activity.startActivity(new Intent(activity,
						ChallengeDetailActivity.class)
				.putExtra(
						"KEY_ID",
						activity.challengeAdapter.getChallenge(position)
								.getId()));
			}
		}
	}
}
