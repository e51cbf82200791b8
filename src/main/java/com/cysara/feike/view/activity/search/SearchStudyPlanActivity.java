/*
 * Shows paged study-plan search results in a pull-to-refresh list. A keyword search resets the
 * adapter and loads page 1, each pull-up loads the next page, and SearchStudyPlanCallback writes
 * every response into this activity's fields. Tapping a row opens the plan detail screen with the
 * plan's name and id.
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
import com.cysara.feike.control.adapter.StudyPlanItemBinder;
import com.cysara.feike.domain.StudyPlanItemParserBean;
import com.cysara.feike.domain.StudyPlanListParserBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.study.PlanDetailActivity;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchStudyPlanActivity extends BaseActivity
		implements
			OnItemClickListener,
			OnRefreshListener2<ListView>,
			Searchable {

	/**
	 * Holds the study plans SearchStudyPlanCallback keeps from final results; the adapter is
	 * refilled from this list for non-final ones.
	 */
	List<StudyPlanItemParserBean> results = new ArrayList<StudyPlanItemParserBean>();

	TextView descriptionView;
	PullToRefreshListView listView;

	PagedListAdapter<StudyPlanItemParserBean> resultAdapter;

	@Override
	protected void initLayout() {
		setContentView(R.layout.search_result_layout);
		descriptionView = (TextView) findViewById(R.id.search_result_description);
		listView = (PullToRefreshListView) this
				.findViewById(R.id.search_result_list_view);
		resultAdapter = new PagedListAdapter<StudyPlanItemParserBean>(this,
				new StudyPlanItemBinder(this));
		this.listView.setAdapter(resultAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);

	}

	@Override
	protected void initData() {
		// Sets the shared helper's activity-level callback; each search also passes its own
		// SearchStudyPlanCallback.
		httpHelper.setCallback(new ActivityCallback(this));
	}

	@Override
	public void onClick(View v) {
	}

	private String keyword;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position counts the list's header views, so they are subtracted to get the
		// adapter index; with one header, position 3 maps to item 2.
		StudyPlanItemParserBean item = this.resultAdapter.getItem(position - this.listView.getRefreshableView().getHeaderViewsCount());
		Intent intent = new Intent(this, PlanDetailActivity.class);
		intent.putExtra("KEY_NAME", item.getName());
		intent.putExtra("KEY_ID", item.getId());
		startActivity(intent);

	}

	@Override
	public void onKeywordSearch(String keyword) {
		// The keyword is stored first because loadPage and every later pull-up read it from this
		// field.
		this.keyword = keyword;
		this.resultAdapter.reset();
		this.loadPage(1);

	}

	/**
	 * Sends a search for the stored keyword. pageInfo carries the page number and a page size of
	 * 15 as a JSON string, caching is off and replies parse into StudyPlanListParserBean. Any
	 * exception is logged instead of thrown.
	 */
	private void loadPage(int pageNo) {
		try {
			Logger.debug(logTag, "performSearchSdutyPlan: " + this.keyword);
			RequestBuilder reqBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> parasMap = new LinkedHashMap<String, Object>();
			JSONObject pageInfoMap = new JSONObject();
			pageInfoMap.put("pageNo", pageNo);
			pageInfoMap.put("countPerPage", 15);
			parasMap.put("pageInfo", pageInfoMap.toString());
			parasMap.put("keywords", keyword);
			reqBuilder.setParams(parasMap);
			reqBuilder.setContext(this);
			reqBuilder.setUrl("micro-plan/search.php");
			reqBuilder.setParserClass(StudyPlanListParserBean.class);
			boolean save = false;
			reqBuilder.setCacheEnabled(save);
			reqBuilder.setRequestType(4);
			httpHelper.execute(reqBuilder,
					new SearchStudyPlanCallback(this), false);

		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down only logs; new results come from a keyword search or a pull-up.
		Logger.debug(logTag, "onPullDownToRefresh");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		Logger.debug(logTag, "onPullUpToRefresh");
		// Asks for the page after the adapter's current page number, e.g. page 4 after page 3.
		this.loadPage(resultAdapter.getPageNo() + 1);

	}

}
