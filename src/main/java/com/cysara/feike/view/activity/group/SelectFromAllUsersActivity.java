/*
 * User picker that searches all users by the typed keywords, 12 per page, through
 * users/search.php, handing results to SearchUsersCallback. A first load or search fetches page 1
 * after clearing the adapter. Pulling up fetches the page after the adapter's current one.
 */
package com.cysara.feike.view.activity.group;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.SearchUserParseBean;
import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class SelectFromAllUsersActivity extends SelectUsersActivity {

	private void loadPage(int pageNo) {
		// Page 1 means a new search, so earlier results are cleared first.
		if (pageNo == 1) {
			adapter.reset();
		}

		try {
			RequestBuilder request = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			params.put("keywords", searchInput.getText().toString());
			JSONObject page = new JSONObject();
			page.put("pageNo", pageNo);
			page.put("countPerPage", 12);
			// pageInfo is sent as a JSON string, e.g. {"pageNo":2,"countPerPage":12}.
			params.put("pageInfo", page.toString());
			request.setParams(params);
			request.setContext(this);
			request.setUrl("users/search.php");
			request.setParserClass(SearchUserParseBean.class);
			request.setCacheEnabled(false);
			request.setRequestType(4);
			httpHelper.execute(request,
					new SearchUsersCallback(this), false);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	@Override
	protected void loadData() {
		loadPage(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// If the adapter is on page 2, this loads page 3.
		loadPage(adapter.getPageNo() + 1);
	}
}
