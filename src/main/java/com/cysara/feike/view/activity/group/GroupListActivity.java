/*
 * Shows a paged list of groups, either all groups or only the user's own depending on the boolean
 * "onlyMyGroup" extra, and opens a chat or a group information screen on click. initData loads
 * page 1 of the list and separately fetches the ids of the user's groups through GroupApi.
 * isMyGroup checks a clicked group against myGroupIds to choose where to go. refresh resets the
 * adapter and reloads page 1; GroupMainActivity calls it on the current tab.
 */
package com.cysara.feike.view.activity.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.GroupApi;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.Refreshable;
import com.cysara.feike.control.adapter.GroupListAdapter;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.domain.GroupInfoParseBean;
import com.cysara.feike.domain.GroupListParseBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class GroupListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, Refreshable {
	static final String TAG = GroupListActivity.class.getName();

	TextView descriptionView;
	PullToRefreshListView listView;
	PagedListAdapter<GroupInfoParseBean> groupAdapter;
	/**
	 * Cleared by refresh along with the adapter.
	 */
	List<GroupInfoParseBean> groups = new ArrayList<GroupInfoParseBean>();
	/**
	 * Read once from the intent and sent with every page request as the string "true" or "false".
	 */
	private boolean onlyMyGroup;

	@Override
	protected void initLayout() {
		setContentView(R.layout.group_list_layout);
		
		descriptionView = (TextView) findViewById(R.id.group_list_description);

		listView = (PullToRefreshListView) findViewById(R.id.group_list_list_view);
		groupAdapter = new PagedListAdapter<GroupInfoParseBean>(this, new GroupListAdapter(this));
		listView.setAdapter(groupAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		// The callback is installed before the requests below are issued.
		httpHelper.setCallback(new ActivityCallback(this));
		onlyMyGroup = getIntent().getBooleanExtra("onlyMyGroup", false);
		loadGroups(1);
		loadContacts();
	}

	private void loadContacts() {
		GroupApi.fetchGroupIds(this, httpHelper, new MyGroupIdsCallback(this));
	}

	/**
	 * While this is null or empty, isMyGroup returns false for every group, so clicks open
	 * GroupInfomationActivity.
	 */
	ArrayList<String> myGroupIds;

	private void loadGroups(int pageIndexToLoad) {
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("userId", AppUtils.getUserId(this));
			data.put("token", AppUtils.getToken(this));
			JSONObject pageInfo = new JSONObject();
			pageInfo.put("pageNo", pageIndexToLoad);
			// Pages hold 8 groups each; for example, page 3 covers the 17th to 24th groups.
			pageInfo.put("countPerPage", 8);
			data.put("pageInfo", pageInfo.toString());
			data.put("onlyMyGroup", String.valueOf(onlyMyGroup));
			builder.setParams(data);
			builder.setContext(this);
			builder.setUrl("groups/list.php");
			builder.setParserClass(GroupListParseBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			httpHelper.execute(builder, new GroupListCallback(this), false);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// nothing
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Continues from the adapter's page number; for example, after page 1 it asks for page 2.
		int toPage = groupAdapter.getPageNo() + 1;
		loadGroups(toPage);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug(TAG, "onActivityResult()");
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void refresh() {
		// The reset comes before the reload so that page 1 replaces the old rows instead of being
		// appended to them.
		groupAdapter.reset();
		groups.clear();
		loadGroups(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the pull-to-refresh list counts its header as the first row
		GroupInfoParseBean item = groupAdapter.getItem(position-1);
		if (isMyGroup(item)) {
			Intent intent = new Intent(this, ChattingActivity.class);
			// Both destinations receive the group under "group"; GroupInfomationActivity reads it
			// back with getParcelableExtra.
			intent.putExtra("group", item);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, GroupInfomationActivity.class);
			intent.putExtra("group", item);
			startActivity(intent);
		}
	
	}

	
	private boolean isMyGroup(GroupInfoParseBean group) {
		
		if(myGroupIds == null || myGroupIds.size() == 0){
			return false;
		}
		
			return myGroupIds.contains(group.getId());
		
	}
}
