/*
 * Shows the paginated ranking for one exam inside ExamDetailsActivity. newInstance stores the exam
 * id in the arguments, onCreate reads it back, and onCreateView builds the list and requests page
 * 1. ExamRankCallback fills the adapter and turns on pull-up loading while more pages exist.
 * onPullUpToRefresh then asks for the page after the adapter's current one. refresh clears the
 * list and starts again at page 1, and tapping a row opens that user's profile.
 */
package com.cysara.feike.view.activity.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.ChallengeRankAdapter;
import com.cysara.feike.domain.ChallengeRankParserBean;
import com.cysara.feike.domain.ChallengeRankParserBean.ChallengeRankContentParserBean;
import com.cysara.feike.view.activity.BaseFragment;
import com.cysara.feike.view.activity.UserInfoActivity;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;

public class ExamRankFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Log tag, also used by ExamRankCallback.
	 */
	static final String TAG = ExamRankFragment.class.getName();

	PullToRefreshListView rankListView;
	TextView descriptionView;

	private String examId;

	ChallengeRankAdapter rankAdapter;

	/**
	 * Shared with ExamRankCallback, which appends cached pages here and removes these entries from
	 * the adapter on fresh responses.
	 */
	List<ChallengeRankParserBean.ChallengeRankContentParserBean> rankItems = new ArrayList<ChallengeRankParserBean.ChallengeRankContentParserBean>();

	/**
	 * Passing the id through the arguments Bundle lets it survive the fragment being recreated by
	 * the system.
	 */
	public static ExamRankFragment newInstance(String examId) {
		ExamRankFragment fragment = new ExamRankFragment();
		Bundle args = new Bundle();
		args.putString("examId", examId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		examId = getArguments().getString("examId");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		httpHelper.setCallback(new ActivityCallback(getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.rank_detials_layout, container, false);
		descriptionView = (TextView)rootView.findViewById(R.id.rank_details_description);

		rankListView = (PullToRefreshListView)rootView.findViewById(R.id.rank_details_list_view);
		rankAdapter = new ChallengeRankAdapter(getActivity());
		rankListView.setAdapter(rankAdapter);
		rankListView.setOnRefreshListener(this);
		rankListView.setOnItemClickListener(this);
		// Pulling stays disabled until the first response shows whether more pages exist.
		rankListView.setMode(PullToRefreshBase.Mode.DISABLED);
		loadRankPage(1);
		return rootView;
	}

	private void loadRankPage(int pageNo) {
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getAccount(getActivity()).getUserId());
			params.put("token", AppUtils.getAccount(getActivity()).getToken());
			// Page info is sent as a JSON string, such as {"pageNo":2,"countPerPage":20} for the
			// second page of 20 rows.
			JSONObject pageJson = new JSONObject();
			pageJson.put("pageNo", pageNo);
			pageJson.put("countPerPage", 20);
			params.put("pageInfo", pageJson.toString());
			params.put("resType", "MICRO-EXAM");
			params.put("examId", examId);
			// planId is read from the host activity's Intent and sent only when it has text.
			if (AppUtils.hasText(getActivity().getIntent().getStringExtra("KEY_PLAN_ID"))) {
				params.put("planId", getActivity().getIntent().getStringExtra("KEY_PLAN_ID"));
			}
			builder.setParams(params);
			builder.setContext(getActivity());
			builder.setUrl("micro-exam/ranking-list.php");
			builder.setParserClass(ChallengeRankParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			// 执行请求
			httpHelper.execute(builder, new ExamRankCallback(this), false);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Left empty because the list only ever uses DISABLED or PULL_FROM_END, so a pull-down refresh
	 * never starts.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page number comes from the page info ExamRankCallback stored in the adapter, so
		// after page 1 this requests page 2.
		loadRankPage(rankAdapter.getPageInfo().getPageNo() + 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions from the pull-to-refresh list count its header views, so those are subtracted.
		// With one header, position 3 maps to rank item 2.
		int index = position - ((ListView)rankListView.getRefreshableView()).getHeaderViewsCount();
		ChallengeRankContentParserBean rank = rankAdapter.getRankItem(index);
		Intent intent = new Intent(getActivity(), UserInfoActivity.class);
		intent.putExtra("KEY_ID", rank.getUser().getId());
		startActivity(intent);
	}

	/**
	 * Called by ExamDetailsCallback after the details reload. It empties the adapter and requests
	 * page 1 again.
	 */
	public void refresh() {
		rankAdapter.clearItems(false);
		loadRankPage(1);
	}
}
