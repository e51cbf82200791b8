/*
 * Shows the signed-in user's comments in a pull-to-refresh list, 12 per page. initLayout attaches
 * a PagedListAdapter before initData requests page 1. Pulling up requests the page after the
 * adapter's current page number, and pulling down does nothing. Responses go to
 * MyCommentsCallback, and request errors are only logged under TAG.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.domain.MyCommentsParserBean;
import com.cysara.feike.domain.MyCommentsParserBean.CommentParserBean;
import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 我的评论
 */
public class MyCommentsActivity extends BaseActivity implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>  {

	static final String TAG = MyCommentsActivity.class.getName();
	PullToRefreshListView listView;
	PagedListAdapter<CommentParserBean> adapter;
	
	@Override
	protected void initLayout() {	
		setContentView(R.layout.activity_my_pull_to_refresh_list);
		listView = (PullToRefreshListView) findViewById(R.id.lv_content);
		// Created here, before any request, so onPullUpToRefresh can always read its page number.
		adapter = new PagedListAdapter<CommentParserBean>(this, new CommentItemView(this));
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
	}
	
	@Override
	protected void initData() {
		setTitle("评论");
		setBackButton();
		requestComments(1);
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * pageNo is 1-based: initData passes 1 and onPullUpToRefresh passes the adapter's page plus
	 * one. Any exception, including a null account or JSONException, is logged and no request is
	 * sent.
	 */
	private void requestComments(int pageNo) {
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
			request.setUrl("micro-all/all-my-comments.php");
			request.setParserClass(MyCommentsParserBean.class);
			request.setCacheEnabled(false);
			request.setRequestType(4);
			httpHelper.execute(request, new MyCommentsCallback(this), false);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Pull-down is accepted but ignored, so the first page is never reloaded from here.
	 */
	@Override
	public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		
	}

	// 加载下一页
	@Override
	public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		// For example, if getPageNo() returns 2, page 3 is requested.
		requestComments(adapter.getPageNo() + 1);
	}
	
}
