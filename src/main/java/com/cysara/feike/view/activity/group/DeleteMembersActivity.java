/*
 * Local-only variant of the user picker. loadData makes no network call: on every call it rebuilds
 * users from the intent extra and keeps only the members that match the current search text.
 */
package com.cysara.feike.view.activity.group;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.domain.SelectableUserParserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the members to remove from a group. The members come in the "users" extra; the search box
 * narrows them by nickname. The picked ones go back in the "users" extra.
 */
public class DeleteMembersActivity extends SelectUsersActivity {

	@Override
	protected CharSequence getTitleText() {
		return "删除成员";
	}

	@Override
	protected void loadData() {
		List<SelectableUserParserBean> members = (ArrayList<SelectableUserParserBean>) getIntent()
				.getSerializableExtra("users");
		String keywords = searchInput.getText().toString().trim();
		// Clearing first makes each call replace the list instead of appending to it.
		users.clear();
		if (members != null) {
			for (SelectableUserParserBean member : members) {
				// Empty keywords keep everyone. Otherwise the match is a case-sensitive substring
				// test, and members with no nickname are dropped; for example "an" keeps "Dan" but
				// not "ANNA".
				if (keywords.length() == 0 || (member.getNickname() != null && member.getNickname().contains(keywords))) {
					users.add(member);
				}
			}
		}
		adapter.setItems(users, true);
		listView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// All members are shown at once; there is no further page.
		listView.onRefreshComplete();
	}
}
