/*
 * Shows a paged list of micro classes and opens a class's detail page when its row is tapped.
 * initLayout sets up a pull-to-refresh list backed by a PagedListAdapter with class rows whose
 * play control is off, and initData sets the title, the back button and a ClassOptionsPopup.
 * Pulling up calls loadPage with the page after the adapter's current one, and ClassPageCallback
 * receives the response with that page number. The right title button opens search limited to
 * micro classes, and back presses go to the popup first.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.ClassItemView;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.control.filter.ClassOptionsPopup;
import com.cysara.feike.domain.ClassDetailParserBean;
import com.cysara.feike.domain.ClassParserBean;
import com.cysara.feike.view.activity.search.SearchActivity;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class ClassActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	static final String TAG = ClassActivity.class.getName();
	LinkedHashMap<String, Object> requestParams;
	PullToRefreshListView listView;
	PagedListAdapter<ClassDetailParserBean.ClassInfoParserBean> adapter;
	List<ClassDetailParserBean.ClassInfoParserBean> items = new ArrayList<ClassDetailParserBean.ClassInfoParserBean>();
	int currentPage;
	Handler handler = new Handler();
	private ClassOptionsPopup controller;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_class);
		// Callers can hide the whole title bar with this extra, for example when the list is shown
		// inside another screen.
		if(getIntent().getBooleanExtra("key_hide_title_bar",false)){
			findViewById(R.id.common_title_bar_layout).setVisibility(View.GONE);
		}
		listView = (PullToRefreshListView) findViewById(R.id.class_list_view);
		ClassItemView itemView = new ClassItemView(this);
		itemView.setPlayEnabled(false);
		adapter = new PagedListAdapter<ClassDetailParserBean.ClassInfoParserBean>(this, itemView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
	}
	
	@Override
	protected void initData() {
		setTitle(getString(R.string.class_list_title));
		// The back button is shown unless the caller passes KEY_FLAG as false.
		if (getIntent().getBooleanExtra("KEY_FLAG", true)) setBackButton();
		setRightButtonListener(this);
		httpHelper.setCallback(new ActivityCallback(this));
		controller = new ClassOptionsPopup(this, new ClassMapCallback(this), 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_title_btn_right:
				Intent it = new Intent(this, SearchActivity.class);
				it.putExtra("resType", "MICRO-CLASS");
				startActivity(it);
				break;
		}
	}
	
	/**
	 * Requests one page of 12 classes, writing the paging JSON, user id and department id into
	 * requestParams alongside any entries already there.
	 */
	void loadPage(int page) {
		try {
			RequestBuilder builder = new RequestBuilder();
			JSONObject jo = new JSONObject();
			jo.put("pageNo", page);
			jo.put("countPerPage", 12);
			requestParams.put("pageInfo", jo.toString());
			requestParams.put("userId", AppUtils.getUserId(this));
			requestParams.put("departmentId", AppUtils.getDepartmentId(this));
			builder.setParams(requestParams);
			builder.setContext(this);
			builder.setUrl("micro-class/list.php");
			builder.setParserClass(ClassParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			// The last flag is false for the first page and true for later pages.
			httpHelper.execute(builder, new ClassPageCallback(this, page), page <= 1 ? false : true);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}
	
	@Override
	public void goBack() {
		// The activity closes only when the popup reports the back press was not used to close
		// itself.
		if (controller.handleBackPressed()) super.goBack();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions include header views, so the header count is subtracted; with one header,
		// position 3 maps to adapter item 2.
		ClassDetailParserBean.ClassInfoParserBean item = adapter.getItem(position - ((ListView)listView.getRefreshableView()).getHeaderViewsCount());
		startActivity(new Intent(this, ClassDetailActivity.class).putExtra("KEY_ID", item.getId()));
	}

	/* (non-Javadoc)
	 * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/* (non-Javadoc)
	 * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page number comes from the adapter's current page, so page 2 is requested after
		// page 1 is shown.
		loadPage(adapter.getPageNo()+1);
	}
}
