/*
 * Lists group verification messages in a pull-to-refresh list, 12 per page. initData wraps
 * GroupValidationAdapter in a PagedListAdapter, registers this activity as adopt and refresh
 * listener, and loads page 1. Pulling up asks for the page after the adapter's current page
 * number, and ValidationsListCallback receives each response.
 */
package com.cysara.feike.view.activity.group;

import android.view.View;
import android.widget.ListView;

import com.base.lib.net.RequestBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.GroupAdoptListener;
import com.cysara.feike.control.adapter.GroupValidationAdapter;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.domain.group.GroupValidation;
import com.cysara.feike.domain.group.GroupValidationsListParserBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class GroupJoinRequestsListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, GroupAdoptListener {

	@Override
	public void onClick(View v) {

	}

	private GroupValidationAdapter validationSource;
	/**
	 * Wraps validationSource and keeps the page number that onPullUpToRefresh continues from.
	 */
	PagedListAdapter<GroupValidation> validationAdapter;
	List<GroupValidation> validations;

	PullToRefreshListView listView;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_my_pull_to_refresh_list);
		listView = (PullToRefreshListView) findViewById(R.id.lv_content);
		setBackButton();
	}

	@Override
	protected void initData() {
		setTitle("验证信息");
		validationSource = new GroupValidationAdapter(this);
		validationSource.setAdoptListener(this);
		validationAdapter = new PagedListAdapter<GroupValidation>(this, validationSource);
		listView.setAdapter(validationAdapter);
		listView.setOnRefreshListener(this);
		loadValidations(1);
	}

	private void loadValidations(int pageIndexToLoad) {
		// Loading page 1 clears the adapter first, so a fresh load never mixes with earlier pages.
		if (pageIndexToLoad == 1) {
			validationAdapter.reset();
		}
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("userId", AppUtils.getAccount(this).getUserId());
			data.put("token", AppUtils.getAccount(this).getToken());
			// Paging travels as a JSON string holding pageNo and countPerPage inside the form
			// parameters.
			JSONObject pageInfo = new JSONObject();
			pageInfo.put("pageNo", pageIndexToLoad);
			pageInfo.put("countPerPage", 12);
			data.put("pageInfo", pageInfo.toString());
			builder.setParams(data);
			builder.setContext(this);
			builder.setUrl("groups/validation-messages-list.php");
			builder.setParserClass(GroupValidationsListParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			httpHelper.execute(builder, new ValidationsListCallback(this), false);
		} catch (Exception e) {
			// A JSONException from put is caught here as well and only logged.
			Logger.error(logTag, e);
		}
	}

	@Override
	public void onAdopt(GroupValidation validation) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// nothing
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, if the adapter reports page 2, pull-up requests page 3; the adapter is not
		// reset, since only page 1 resets it.
		int toPage = validationAdapter.getPageNo() + 1;
		loadValidations(toPage);
	}
}
