/*
 * Shows a paged list of classmates for the class given by the KEY_ID extra. initData wraps a
 * FansAdapter in a PagedListAdapter and loads page 1. Pulling up requests the page after the
 * adapter's current page number, while pulling down does nothing. Tapping a row opens
 * UserInfoActivity for that user, and a RESULT_OK result for request code 0 reloads from page 1.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.FansAdapter;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.domain.FriendsParserBean;
import com.cysara.feike.domain.FriendsParserBean.FriendsContentParserBean;
import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class FriendsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	PullToRefreshListView listView;
	PagedListAdapter<FriendsContentParserBean> adapter;
	List<FriendsContentParserBean> friends = new ArrayList<FriendsContentParserBean>();

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_friends);
		listView = (PullToRefreshListView) findViewById(R.id.user_list_view);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		setTitle("学友聚集地");
		setBackButton();

		httpHelper.setCallback(new ActivityCallback(this));
		adapter = new PagedListAdapter<>(this, new FansAdapter(this,
				httpHelper));
		listView.setAdapter(adapter);
		loadPage(1);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Sends pageNo with 12 per page to classmatesCluster.php. userId is added only when an account
	 * exists, so the request is still sent without one. Exceptions are logged and the page is not
	 * requested.
	 */
	private void loadPage(int pageNo) {
		try {
			RequestBuilder b = new RequestBuilder();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

			if (AppUtils.getAccount(this) != null) {
				map.put("userId", AppUtils.getAccount(this).getUserId());
			}
			map.put("classId", getIntent().getStringExtra("KEY_ID"));

			JSONObject pageInfo = new JSONObject();
			pageInfo.put("pageNo", pageNo);
			pageInfo.put("countPerPage", 12);
			map.put("pageInfo", pageInfo.toString());

			b.setParams(map);

			b.setContext(this);
			b.setUrl("micro-class/classmatesCluster.php");
			b.setParserClass(FriendsParserBean.class);
			b.setCacheEnabled(false);
			b.setRequestType(4);
			httpHelper.execute(b, new FriendsDataCallback(this), false);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case 0:
			loadPage(1);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// ListView positions count header views, so the header count is removed before indexing
		// the adapter; with one header, position 3 becomes item 2.
		int headerSize = ((ListView) listView.getRefreshableView())
				.getHeaderViewsCount();

		position -= headerSize;

		startActivity(new Intent(this, UserInfoActivity.class).putExtra(
				"KEY_ID", adapter.getItem(position).getUser().getId()));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Relies on the adapter's page number, so after page 2 it requests page 3.
		loadPage(adapter.getPageNo() + 1);
	}
}
