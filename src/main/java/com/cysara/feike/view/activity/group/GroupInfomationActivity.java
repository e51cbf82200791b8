/*
 * Shows one group's name, introduction and member grid, and lets the user quit, apply to join,
 * remove members or open a member's profile. initData reads the group passed in the "group" extra,
 * then issues the details and admin-status requests through httpHelper, each built the same way
 * with userId, token and groupId. checkMembership sets isMember from a member list and relabels
 * the action button, and onClick reads that flag to choose between quitting and starting
 * GroupJoinRequestActivity. Member removal takes two steps: the result of DeleteMembersActivity
 * under request code 0x10 carries the chosen users, and removeMembers then posts their ids.
 */
package com.cysara.feike.view.activity.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.lib.net.RequestBuilder;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.BaseListAdapter;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.GroupInfoParseBean;
import com.cysara.feike.domain.SelectableUserParserBean;
import com.cysara.feike.domain.group.IsGroupAdmin;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.UserInfoActivity;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GroupInfomationActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	static final String TAG = GroupInfomationActivity.class.getSimpleName();

	private GridView membersGrid;
	/**
	 * Backs the member grid; its items are both what onItemClick positions index and the list
	 * handed to DeleteMembersActivity.
	 */
	BaseListAdapter<SelectableUserParserBean> membersAdapter;

	private GroupInfoParseBean group;
	TextView nameView;
	TextView introductionView;
	GroupInfoParseBean groupDetails;
	private Button actionButton;
	View deleteMembersView;

	@Override
	protected void initLayout() {
		setContentView(R.layout.group_information_activity);
		membersGrid = (GridView) findViewById(R.id.group_infomation_members);
		membersAdapter = new BaseListAdapter<SelectableUserParserBean>(this, new UserItemFactory(this));
		membersGrid.setAdapter(membersAdapter);
		membersGrid.setOnItemClickListener(this);
		nameView = (TextView) findViewById(R.id.group_infomation_name);
		introductionView = (TextView) findViewById(R.id.group_infomation_introduction);
		actionButton = (Button) findViewById(R.id.group_infomation_action_quit_or_join);
		deleteMembersView = findViewById(R.id.group_infomation_action_delete_members);
		// Both buttons route to this activity's onClick, which tells them apart by view id.
		deleteMembersView.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		setBackButton();
	}

	@Override
	protected void initData() {
		// The caller must supply a parcelable "group" extra, which GroupListActivity puts there on
		// click; without it group is null and the next line throws. The views used here come from
		// initLayout, so that must have run first.
		group = getIntent().getParcelableExtra("group");
		nameView.setText(group.getName());
		introductionView.setText(group.getIntroduction());
		setTitle(getString(R.string.group_infomation_title));
		// ActivityCallback is given to the shared httpHelper before either request below is
		// issued.
		httpHelper.setCallback(new ActivityCallback(this));
		// Two independent requests; each gets its own callback object, so their responses are
		// handled separately.
		loadGroupDetails();
		loadGroupAdminStatus();
	}

	private void loadGroupAdminStatus() {
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("userId", AppUtils.getUserId(this));
			data.put("token", AppUtils.getToken(this));
			// group.getId() identifies the group for every request in this class; it comes from
			// the extra read in initData, which must have run first.
			data.put("groupId", group.getId());
			builder.setParams(data);
			builder.setContext(this);
			builder.setUrl("groups/is-group-admin.php");
			builder.setParserClass(IsGroupAdmin.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			// Exceptions while building or issuing the request are only logged, so the screen
			// keeps showing what came from the extra.
			httpHelper.execute(builder, new IsGroupAdminCallback(this), false);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	final void loadGroupDetails() {
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("userId", AppUtils.getUserId(this));
			data.put("token", AppUtils.getToken(this));
			data.put("groupId", group.getId());
			builder.setParams(data);
			builder.setContext(this);
			builder.setUrl("groups/details.php");
			builder.setParserClass(GroupInfoParseBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			httpHelper.execute(builder, new GroupDetailsCallback(this), false);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Resets isMember to false first, so a null or empty list, or an empty local user id, always
	 * ends as non-member. The loop stops at the first matching user id; for example, with members
	 * A and B and own id B, it matches on the second entry. The button label is updated in every
	 * case.
	 */
	void checkMembership(List<SelectableUserParserBean> members) {
		isMember = false;
		String myUseId = AppUtils.getUserId(this);
		if (!TextUtils.isEmpty(myUseId) && members != null && members.size() > 0) {
			Logger.debug(TAG, "members.size() = " + members.size());
			for (SelectableUserParserBean user : members) {
				Logger.debug(TAG, "myUseId = " + myUseId + "; user.getUserId() = " + user.getUserId());
				if (myUseId.equals(user.getUserId())) {
					isMember = true;
					break;
				}
			}
		}
		updateJoinButton();
	}

	/**
	 * Defaults to false, so before checkMembership runs, the action button acts as a join request.
	 */
	boolean isMember;

	final void updateJoinButton() {
		// The quit label when a member and the join-request label otherwise; only the text changes
		// here, and the click behaviour follows isMember in onClick.
		actionButton.setText(isMember ? "退出该群" : "申请加入");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_infomation_action_delete_members:
			deleteMembers();
			break;
		case R.id.group_infomation_action_quit_or_join:
			if (isMember) {
				quitGroup();
			} else {
				startJoinRequest();
			}
			break;
		default:
			break;
		}
	}

	private void startJoinRequest() {
		Intent intent = new Intent(this, GroupJoinRequestActivity.class);
		// GroupJoinRequestActivity reads this same "KEY_ID" extra as the group id it sends.
		intent.putExtra("KEY_ID", group.getId());
		// Request code 0x11 has no case in onActivityResult, so whatever this screen returns is
		// not acted on here.
		startActivityForResult(intent, 0x11);
	}

	/**
	 * Posts the same userId, token and groupId triple as the loaders; the reply is parsed as
	 * BaseParserBean and handled by QuitGroupCallback.
	 */
	private void quitGroup() {
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("userId", AppUtils.getUserId(this));
			data.put("token", AppUtils.getToken(this));
			data.put("groupId", group.getId());
			builder.setParams(data);
			builder.setContext(this);
			builder.setUrl("groups/quit.php");
			builder.setParserClass(BaseParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			httpHelper.execute(builder, new QuitGroupCallback(this), false);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}

	}

	private void deleteMembers() {
		// With an empty grid nothing opens, so DeleteMembersActivity always receives at least one
		// user.
		if (membersAdapter.getCount() > 0) {
			Intent intent = new Intent(this, DeleteMembersActivity.class);
			intent.putExtra("users", (ArrayList<SelectableUserParserBean>) membersAdapter.getItems());
			startActivityForResult(intent, 0x10);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// GridView has no header row, so position indexes the adapter directly, unlike the
		// pull-to-refresh list in GroupListActivity.
		SelectableUserParserBean user = membersAdapter.getItem(position);
		startActivity(new Intent(this, UserInfoActivity.class).putExtra("KEY_ID", user.getUserId()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result under 0x10 is handled; the "users" extra is then required, since it is
		// cast and passed on.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0x10:
				removeMembers((ArrayList<SelectableUserParserBean>) data.getSerializableExtra("users"));
				break;
			default:
				break;
			}

		}
	}

	private void removeMembers(ArrayList<SelectableUserParserBean> users) {
		// An empty selection shows a toast and sends nothing; users must not be null, because
		// size() is called on it.
		if (users.size() == 0) {
			Toast.makeText(this, "请选中成员", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			// Credentials come from the account object here rather than from AppUtils.getUserId
			// and getToken, which the other requests in this class use.
			data.put("userId", AppUtils.getAccount(this).getUserId());
			data.put("token", AppUtils.getAccount(this).getToken());
			data.put("groupId", group.getId());
			// SelectUsersActivity.joinUserIds combines the selected users' ids into a single
			// members value.
			data.put("members", SelectUsersActivity.joinUserIds(users));
			builder.setParams(data);
			builder.setContext(this);
			builder.setUrl("groups/delete-members.php");
			builder.setParserClass(BaseParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			httpHelper.execute(builder, new DeleteMembersCallback(this), false);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}

	}
}
