/*
 * Shows the signed-in user's followers in a pull-to-refresh list, 12 per page, with FansAdapter
 * rows wrapped by a PagedListAdapter. initLayout attaches the adapter and initData requests page
 * 1. Pulling up requests the page after the adapter's current page, and pulling down does nothing.
 * FansAdapter receives the activity's httpHelper, and responses go to FansListCallback.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.FansAdapter;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.domain.FriendsParserBean;
import com.cysara.feike.domain.FriendsParserBean.FriendsContentParserBean;
import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的粉丝
 */
public class MyFansActivity extends BaseActivity implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>  {

	PagedListAdapter<FriendsContentParserBean> adapter;
	PullToRefreshListView listView;
	List<FriendsContentParserBean> fansList = new LinkedList<FriendsContentParserBean>();
	
	@Override
	protected void initLayout() {	
		setContentView(R.layout.activity_my_pull_to_refresh_list);
		listView = (PullToRefreshListView) findViewById(R.id.lv_content);
		// The row adapter shares the activity's httpHelper, and the paged adapter exists before
		// any request so onPullUpToRefresh can read its page.
		adapter = new PagedListAdapter<FriendsContentParserBean>(this, new FansAdapter(this,httpHelper));
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
	}
	
	@Override
	protected void initData() {
		setTitle("粉丝");
		setBackButton();
		requestFans(1);
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Sends userId, token and a pageInfo JSON string such as {"pageNo":2,"countPerPage":12} to
	 * profile/followers.php. Any exception, including a null account or JSONException, is only
	 * logged under logTag.
	 */
	private void requestFans(int pageNo) {
		try {
			RequestBuilder request = new RequestBuilder();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			paramsMap.put("userId", AppUtils.getAccount(this).getUserId());
			paramsMap.put("token", AppUtils.getAccount(this).getToken());
			JSONObject pageInfo = new JSONObject();
			pageInfo.put("pageNo", pageNo);
			pageInfo.put("countPerPage", 12);
			paramsMap.put("pageInfo", pageInfo.toString());
			request.setParams(paramsMap);
			request.setContext(this);
			request.setUrl("profile/followers.php");
			request.setParserClass(FriendsParserBean.class);
			request.setCacheEnabled(false);
			request.setRequestType(4);
			httpHelper.execute(request, new FansListCallback(this), false);
		} catch (Exception e) {
			Logger.error(this.logTag, e);
		}
	}

	/**
	 * Ignored, so pulling down never reloads the first page.
	 */
	@Override
	public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		
	}

	// 加载下一页
	@Override
	public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		// For example, if getPageNo() returns 1, page 2 is requested.
		requestFans(adapter.getPageNo() + 1);
	}
	
}
