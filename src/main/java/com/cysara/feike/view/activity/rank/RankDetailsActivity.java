/*
 * Shows one ranking list, whose kind comes from the resType extra set by RankTabActivity. The list
 * loads 20 rows per page and fetches the next page on pull-up. Each response goes to
 * RankResultCallback, which fills the adapter, stores the page info used for the next page number
 * and shows the user's own rank. Tapping a row opens UserInfoActivity for that row's user.
 */
package com.cysara.feike.view.activity.rank;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.ChallengeRankAdapter;
import com.cysara.feike.domain.ChallengeRankParserBean;
import com.cysara.feike.domain.ChallengeRankParserBean.ChallengeRankContentParserBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.UserInfoActivity;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class RankDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	TextView descriptionText;
	PullToRefreshListView pullListView;
	ChallengeRankAdapter rankAdapter;
	List<ChallengeRankContentParserBean> rankItems = new ArrayList<ChallengeRankContentParserBean>();
	private String resType;

	@Override
	protected void initLayout() {
		setContentView(R.layout.rank_detials_layout);
		descriptionText = (TextView) findViewById(R.id.rank_details_description);
		pullListView = (PullToRefreshListView) findViewById(R.id.rank_details_list_view);
		rankAdapter = new ChallengeRankAdapter(this);
		pullListView.setAdapter(rankAdapter);
		pullListView.setOnRefreshListener(this);
		pullListView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		httpHelper.setCallback(new ActivityCallback(this));
		resType = getIntent().getStringExtra("resType");
		loadPage(1);
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Loads one 1-based page, with the page request sent as a JSON object string holding pageNo
	 * and countPerPage; JSONObject.put can throw JSONException, which is caught and only logged,
	 * leaving the list unchanged.
	 */
	private void loadPage(int pageNo) {
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			// user info
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			JSONObject jo = new JSONObject();
			jo.put("pageNo", pageNo);
			jo.put("countPerPage", 20);
			params.put("pageInfo", jo.toString());
			params.put("resType", resType);
			builder.setParams(params);
			builder.setContext(this);
			builder.setUrl("micro-all/ranking.php");
			builder.setParserClass(ChallengeRankParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			httpHelper.execute(builder, new RankResultCallback(this), false);
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage(), e);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page number comes from the page info the callback stored with the last
		// response, e.g. after page 1 this asks for page 2.
		loadPage(rankAdapter.getPageInfo().getPageNo() + 1);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		// ListView positions count header views, so the header count is subtracted to index the
		// adapter; with one header, tapping the first rank row turns position 1 into 0.
		position = position - ((ListView) pullListView.getRefreshableView()).getHeaderViewsCount();
		ChallengeRankContentParserBean rank = rankAdapter.getRankItem(position);
		Intent intent = new Intent(this, UserInfoActivity.class);
		intent.putExtra("KEY_ID", rank.getUser().getId());
		startActivity(intent);
	}

}
