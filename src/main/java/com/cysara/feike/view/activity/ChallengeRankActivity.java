/*
 * Shows a challenge's ranking as a paged pull-to-refresh list, using the KEY_NAME, KEY_NUM and
 * KEY_ID extras from the caller. initData requests page 1; pulling up asks for the page after the
 * one the adapter's page info holds, and pulling down does nothing. ChallengeRankListCallback
 * handles ranking replies. loadUserInfo is package-visible and fetches the user's own challenge
 * info with a loading indicator, handled by UserInfoCallback. currentText, listView, adapter and
 * rankItems are left package-visible, within reach of the callback objects built with this
 * activity.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.control.adapter.ChallengeRankAdapter;
import com.cysara.feike.domain.ChallengeInfoParserBean;
import com.cysara.feike.domain.ChallengeRankParserBean;
import com.cysara.feike.domain.ChallengeRankParserBean.ChallengeRankContentParserBean;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class ChallengeRankActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private LinearLayout contentLayout;
	private TextView numText;
	private Button fireButton;
	TextView currentText;
	PullToRefreshListView listView;

	ChallengeRankAdapter adapter;
	List<ChallengeRankContentParserBean> rankItems = new ArrayList<ChallengeRankParserBean.ChallengeRankContentParserBean>();

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_challenge_rank);
		contentLayout = (LinearLayout) findViewById(R.id.challenge_rank_content_layout);
		numText = (TextView) findViewById(R.id.challenge_rank_num);
		fireButton = (Button) findViewById(R.id.challenge_rank_fire);
		currentText = (TextView) findViewById(R.id.challenge_rank_current);
		listView = (PullToRefreshListView) findViewById(R.id.challenge_rank_lv);
		fireButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setDoubleTitle(getIntent().getStringExtra("KEY_NAME"), "排行榜");
		setBackButton();
		httpHelper.setCallback(new ActivityCallback(this));
		// The adapter starts with no items; its page info later sets which page onPullUpToRefresh
		// requests.
		adapter = new ChallengeRankAdapter(this, null, 6);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		// The member count comes from the caller and shows 0 when the extra is absent.
		numText.setText(String.valueOf(getIntent().getIntExtra("KEY_NUM", 0)));
		loadRanking(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.challenge_rank_fire:
			startActivity(new Intent(this, ChallengeStartActivity.class).putExtra("KEY_ID",
					getIntent().getStringExtra("KEY_ID")));
			break;
		}
	}

	private void loadRanking(int page) {
		try {
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("challengeId", getIntent().getStringExtra("KEY_ID"));
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			// Paging goes as a JSON string inside the form parameters, e.g. page 2 gives pageNo 2
			// and countPerPage 20; a JSONException from put is caught below and only logged.
			JSONObject pageinfo =new JSONObject();
			pageinfo.put("pageNo", page);
			pageinfo.put("countPerPage", 20);
			params.put("pageInfo", pageinfo.toString());
			requestBuilder.setParams(params);
			requestBuilder.setContext(this);
			requestBuilder.setUrl("challenge/ranking-list-for-challenge.php");
			requestBuilder.setParserClass(ChallengeRankParserBean.class);
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);

			// The third argument is false, so no loading indicator is shown, unlike loadUserInfo.
			httpHelper.execute(requestBuilder, new ChallengeRankListCallback(this), false);

		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	final void loadUserInfo() {
		try {
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			params.put("challengeId", getIntent().getStringExtra("KEY_ID"));
			requestBuilder.setParams(params);
			requestBuilder.setContext(this);
			requestBuilder.setUrl("challenge/user-info.php");
			requestBuilder.setParserClass(ChallengeInfoParserBean.class);
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);

			httpHelper.execute(requestBuilder, new UserInfoCallback(this), true);

		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pulling down does not reload the list
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page is the adapter's current page plus one, e.g. 2 after page 1, so the
		// callback must have updated the adapter's page info first.
		loadRanking(adapter.getPageInfo().getPageNo() + 1);
	}
}
