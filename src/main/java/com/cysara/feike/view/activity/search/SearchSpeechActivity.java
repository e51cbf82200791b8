/*
 * Shows paged speech search results in a pull-to-refresh list. onKeywordSearch stores the keyword,
 * resets the adapter and requests page 1, and each pull-up requests the page after the one the
 * adapter reports. SearchSpeechCallback applies every response to this activity's fields. Tapping
 * a row opens the speech detail screen with the item's id.
 */
package com.cysara.feike.view.activity.search;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Adapter;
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
import com.cysara.feike.control.adapter.SpeechItemRenderer;
import com.cysara.feike.domain.SpeechListParserBean;
import com.cysara.feike.domain.SpeechListParserBean.SpeechItemtParserBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.SpeechDetailActivity;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchSpeechActivity extends BaseActivity
		implements
			OnItemClickListener,
			OnRefreshListener2<ListView>,
			Searchable {

	TextView descriptionView;
	PullToRefreshListView listView;

	PagedListAdapter<SpeechItemtParserBean> resultAdapter;

	@Override
	protected void initLayout() {
		setContentView(R.layout.search_result_layout);
		descriptionView = (TextView) findViewById(R.id.search_result_description);
		listView = (PullToRefreshListView) this
				.findViewById(R.id.search_result_list_view);
		ListView lv = listView.getRefreshableView();
		// The renderer's own divider is switched off below, so this 1-pixel light grey line is the
		// only separator between rows.
		lv.setDivider(new ColorDrawable(0xffc0c0c0));
		lv.setDividerHeight(1);
		SpeechItemRenderer renderer = new SpeechItemRenderer(this);
		renderer.setShowPlayButton(false);
		renderer.setShowDivider(false);
		resultAdapter = new PagedListAdapter<SpeechItemtParserBean>(this, renderer);
		this.listView.setAdapter(resultAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);

	}

	@Override
	protected void initData() {
		// Installs the activity-level callback on the shared HTTP helper; each search request also
		// passes its own SearchSpeechCallback.
		httpHelper.setCallback(new ActivityCallback(this));
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Holds the items SearchSpeechCallback keeps from final results. The adapter is refilled from
	 * this list when a non-final result arrives.
	 */
	List<SpeechItemtParserBean> results = new ArrayList<SpeechItemtParserBean>();
	private String keyword;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The item is read through the adapter of the clicked view rather than resultAdapter, so
		// the position is used as given, with no header offset.
		Object objPRListView = parent.getAdapter();
		Adapter dataAdapter = (Adapter) objPRListView;
		Object obj = dataAdapter.getItem(position);
		SpeechItemtParserBean speechBean = (SpeechItemtParserBean) obj;
		Intent intent = new Intent(this, SpeechDetailActivity.class);
		intent.putExtra("KEY_ID", speechBean.getId());
		startActivity(intent);

	}

	@Override
	public void onKeywordSearch(String keyword) {
		// The keyword is kept in a field because later pull-up loads reuse it.
		this.keyword = keyword;
		this.resultAdapter.reset();
		this.loadPage(1);
	}

	/**
	 * Builds the search request. The page number and a page size of 15 go into a JSON string under
	 * pageInfo, alongside the current keyword. Caching is off and the reply is parsed into
	 * SpeechListParserBean. Any exception while building or sending is logged, not thrown.
	 */
	private void loadPage(int pageNo) {
		try {

			RequestBuilder reqBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> parasMap = new LinkedHashMap<String, Object>();
			JSONObject pageInfoMap = new JSONObject();
			pageInfoMap.put("pageNo", pageNo);
			pageInfoMap.put("countPerPage", 15);

			parasMap.put("pageInfo", pageInfoMap.toString());
			parasMap.put("keywords", keyword);
			reqBuilder.setParams(parasMap);
			reqBuilder.setContext(this);
			reqBuilder.setUrl("micro-speech/search.php");
			reqBuilder.setParserClass(SpeechListParserBean.class);
			boolean save = false;
			reqBuilder.setCacheEnabled(save);
			reqBuilder.setRequestType(4);

			httpHelper.execute(reqBuilder, new SearchSpeechCallback(this), false);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the page after the adapter's current one; for example, page 2 shown leads to a
		// request for page 3.
		this.loadPage(resultAdapter.getPageNo() + 1);
	}

}
