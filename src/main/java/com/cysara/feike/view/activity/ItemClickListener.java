/*
 * Opens a detail screen for a tapped row on one of two screens, chosen by constructor. onClick
 * serves the you-may-like rows and reads the row index from the view tag. onItemClick serves the
 * challenge screen's pull-to-refresh list, whose own tag picks the backing list for the index.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cysara.feike.domain.ChallengeListParserBean.ChallengeListContentParserBean;

/**
 * 列表项点击：猜你喜欢的一行打开微读详情（tag 为 youMayLikeList 的下标）；微挑战列表的一项打开挑战详情，
 * 排名列表的一项打开用户信息
 */
class ItemClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

	final YouMayLikeActivity youMayLikeActivity;
	final ChallengeActivity challengeActivity;

	ItemClickListener(YouMayLikeActivity activity) {
		this.youMayLikeActivity = activity;
		this.challengeActivity = null;
	}

	ItemClickListener(ChallengeActivity activity) {
		this.youMayLikeActivity = null;
		this.challengeActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer index into youMayLikeList, or the cast throws.
		int index = (Integer) v.getTag();
		youMayLikeActivity.startActivity(new Intent(youMayLikeActivity, ReadDetailActivity.class)
				.putExtra("KEY_ID", youMayLikeActivity.youMayLikeList.get(index).getId()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChallengeActivity activity = challengeActivity;
		// The pull-to-refresh list puts its header before the rows.
		int index = position - activity.listView.getRefreshableView().getHeaderViewsCount();
		// A tap on the header gives a negative index and is ignored: position 0 with one header
		// gives -1.
		if (index < 0) {
			return;
		}
		// Tags 0 and 1 pick the joined or unjoined list for a challenge id, and 3 reads the rank
		// adapter for a user id. Any other tag does nothing.
		switch ((Integer) activity.listView.getTag()) {
		case 0:
		case 1:
			ChallengeListContentParserBean challenge = (Integer) activity.listView.getTag() == 0
					? activity.joinedList.get(index) : activity.unjoinedList.get(index);
			activity.startActivity(new Intent(activity, ChallengeDetailActivity.class).putExtra("KEY_ID", challenge.getId()));
			break;
		case 3:
			activity.startActivity(new Intent(activity, UserInfoActivity.class)
					.putExtra("KEY_ID", activity.rankAdapter.getRankItem(index).getUser().getId()));
			break;
		}
	}
}
