/*
 * Shows paged task search results in a pull-to-refresh list. onKeywordSearch stores the keyword,
 * resets the adapter and loads page 1, and pull-up loads the next page. SearchTaskCallback fills
 * in the list, the count and taskList. Tapping a row opens the task detail only when the user's
 * level from the latest response reaches the task's minimum level.
 */
package com.cysara.feike.view.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.control.adapter.TaskListItemBinder;
import com.cysara.feike.domain.task.TaskBean;
import com.cysara.feike.domain.task.TaskListBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.task.TaskDetailActivity;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchTaskActivity extends BaseActivity
		implements
			OnItemClickListener,
			OnRefreshListener2<ListView>,
			Searchable {

	/**
	 * Holds the last response, set by SearchTaskCallback. onItemClick reads the user's level from
	 * it, so it is null until the first response arrives.
	 */
	TaskListBean taskList;
	/**
	 * Holds the tasks kept from final results; for other results the adapter is refilled from this
	 * list.
	 */
	List<TaskBean> results = new ArrayList<TaskBean>();

	TextView descriptionView;
	PullToRefreshListView listView;

	PagedListAdapter<TaskBean> resultAdapter;

	@Override
	protected void initLayout() {
		setContentView(R.layout.search_result_layout);
		descriptionView = (TextView) findViewById(R.id.search_result_description);
		listView = (PullToRefreshListView) this
				.findViewById(R.id.search_result_list_view);
		resultAdapter = new PagedListAdapter<TaskBean>(this,
				new TaskListItemBinder(this));
		this.listView.setAdapter(resultAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);

	}

	@Override
	protected void initData() {
		// Sets the shared helper's activity-level callback; each search also passes its own
		// SearchTaskCallback.
		httpHelper.setCallback(new ActivityCallback(this));
	}

	@Override
	public void onClick(View v) {
	}

	private String keyword;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// the click position includes the list's header views
		TaskBean itemData = this.resultAdapter.getItem(position
				- this.listView.getRefreshableView().getHeaderViewsCount());

		// A tap on a task above the user's level does nothing; for example, level 2 against a
		// minimum of 3 opens no screen.
		if (this.taskList.getMyLevel() >= itemData.getMiniLevel()) {

			Intent intent = new Intent(this, TaskDetailActivity.class);
			intent.putExtra("KEY_ID", itemData.getId());
			startActivity(intent);
		}
	}

	@Override
	public void onKeywordSearch(String keyword) {
		// The keyword is kept in a field because later pull-up loads reuse it.
		this.keyword = keyword;
		this.resultAdapter.reset();
		this.loadPage(1);

	}

	/**
	 * Sends a search for the stored keyword, with the page number and a page size of 15 packed as
	 * a JSON string under pageInfo. Replies are parsed into TaskListBean, caching is off, and any
	 * exception is logged rather than thrown.
	 */
	private void loadPage(int pageNo) {
		try {
			Logger.debug(logTag, "performSearchClass: " + this.keyword);
			RequestBuilder reqBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> parasMap = new LinkedHashMap<String, Object>();
			JSONObject pageInfoMap = new JSONObject();
			pageInfoMap.put("pageNo", pageNo);
			pageInfoMap.put("countPerPage", 15);
			parasMap.put("pageInfo", pageInfoMap.toString());
			parasMap.put("keywords", keyword);

			reqBuilder.setParams(parasMap);
			reqBuilder.setContext(this);
			reqBuilder.setUrl("micro-task/search.php");
			reqBuilder.setParserClass(TaskListBean.class);
			boolean save = false;
			reqBuilder.setCacheEnabled(save);
			reqBuilder.setRequestType(4);
			httpHelper.execute(reqBuilder, new SearchTaskCallback(this),
					false);

		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		Logger.debug(logTag, "onPullDownToRefresh");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		Logger.debug(logTag, "onPullUpToRefresh");
		// Loads the page after the adapter's current one, so page 1 shown leads to a request for
		// page 2.
		this.loadPage(resultAdapter.getPageNo() + 1);

	}

}
