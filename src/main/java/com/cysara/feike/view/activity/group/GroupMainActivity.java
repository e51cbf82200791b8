/*
 * Hosts two GroupListActivity tabs, one limited to the user's groups and one showing all, switched
 * by a radio group. It also offers title-bar back and search, plus buttons to create a group and
 * to view join requests. Each tab's tag is its radio button id as a string, so onCheckedChanged
 * can select the tab directly from the checked id. Creating a group opens
 * SelectFromAllUsersActivity under request code 1; the returned users are posted as a new group
 * through the current tab's httpHelper, and that tab's list is then reloaded.
 */
package com.cysara.feike.view.activity.group;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.base.lib.net.RequestBuilder;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.SelectableUserParserBean;
import com.cysara.feike.view.activity.search.SearchActivity;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GroupMainActivity extends TabActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Log tag for this activity's messages.
	 */
	private static final String TAG_NAME_UNUSED = GroupMainActivity.class.getName();
	private RadioGroup radioGroup;
	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_main_activity);

		TextView titleText = (TextView) findViewById(R.id.common_title_text);
		titleText.setText(R.string.group_main_title);

		// The back button is shown unless the caller passes false under "KEY_FLAG"; the default is
		// true.
		boolean displayBack = getIntent().getBooleanExtra("KEY_FLAG", true);
		if (displayBack) {
			Button backButton = (Button) findViewById(R.id.common_title_btn_back);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);
		}
		// right button of title bar should always display
		Button rightButton = (Button) findViewById(R.id.common_title_btn_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		tabHost = getTabHost();
		addTab(R.id.group_main_radio_my);
		addTab(R.id.group_main_radio_all);

		radioGroup = (RadioGroup) findViewById(R.id.group_main_radio_group);
		radioGroup.setOnCheckedChangeListener(this);

		// Checking after the listener is registered lets onCheckedChanged select the matching tab.
		radioGroup.check(R.id.group_main_radio_my);

		findViewById(R.id.group_main_create_group).setOnClickListener(this);
		findViewById(R.id.group_main_confirm_message).setOnClickListener(this);
	}

	private void addTab(int radioId) {
		Intent intent = new Intent(this, GroupListActivity.class);
		// Only the own-groups radio gives true, so the other tab lists all groups.
		intent.putExtra("onlyMyGroup", (radioId == R.id.group_main_radio_my));
		// Tag and indicator both use the radio id string, and onCheckedChanged relies on the tag
		// matching.
		tabHost.addTab(tabHost.newTabSpec(String.valueOf(radioId)).setIndicator(String.valueOf(radioId))
				.setContent(intent));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		tabHost.setCurrentTabByTag(String.valueOf(checkedId));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_btn_back:
			onBackPressed();
			break;
		case R.id.common_title_btn_right:
			openSearch();
			break;
		case R.id.group_main_create_group:
			createGroup();
			break;
		case R.id.group_main_confirm_message:
			openJoinRequests();
			break;
		default:
			break;
		}
	}

	private void openSearch() {
		Intent intent = new Intent(this, SearchActivity.class);
		// The "resType" extra tells SearchActivity which kind of resource to search.
		intent.putExtra("resType", "MICRO-GROUP");
		startActivity(intent);
	}

	private void openJoinRequests() {
		startActivity(new Intent(this, GroupJoinRequestsListActivity.class));
	}

	private void createGroup() {
		Intent intent = new Intent(this, SelectFromAllUsersActivity.class);
		intent.putExtra("KEY_TITLE", "创建群组");
		// Request code 1 is the 0x01 case in onActivityResult.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug(TAG_NAME_UNUSED, "onActivityResult()");
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0x01:
				// The "users" extra is required here; refreshGroupList runs right after the
				// request is issued, without waiting for CreateGroupCallback.
				createGroupRequest((ArrayList<SelectableUserParserBean>) data.getSerializableExtra("users"));
				refreshGroupList();
				break;

			default:
				break;
			}
		}
	}

	private void createGroupRequest(ArrayList<SelectableUserParserBean> users) {
		// An empty selection shows a toast and sends no request, though the caller still refreshes
		// the list.
		if (users.size() == 0) {
			Toast.makeText(this, "请选中成员", Toast.LENGTH_SHORT).show();
			return;
		}
		// This TabActivity has no httpHelper of its own, so the current tab's is used. The
		// cast holds because both tabs are GroupListActivity.
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("userId", AppUtils.getAccount(this).getUserId());
			data.put("token", AppUtils.getAccount(this).getToken());
			// SelectUsersActivity.joinUserIds joins the member ids; no groupId is sent with this
			// request.
			data.put("members", SelectUsersActivity.joinUserIds(users));
			builder.setParams(data);
			builder.setContext(this);
			builder.setUrl("groups/create.php");
			builder.setParserClass(BaseParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			((GroupListActivity) getCurrentActivity()).httpHelper.execute(builder, new CreateGroupCallback(this),false);
		} catch (Exception e) {
			Logger.error(TAG_NAME_UNUSED, e);
		}

	}

	/**
	 * Reloads page 1 of whichever tab is showing, through GroupListActivity.refresh.
	 */
	final void refreshGroupList() {
		((GroupListActivity) getCurrentActivity()).refresh();
	}
}
