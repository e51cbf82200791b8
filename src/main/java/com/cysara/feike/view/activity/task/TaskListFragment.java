/*
 * Shows a paged list of tasks filtered by an integer type from the fragment arguments, with the
 * user's level and competency score above it. The first creation of the view builds a
 * PagedListAdapter and requests page 1. TaskListCallback fills the adapter and header texts, and
 * each pull-up requests the next page. The adapter and the last list bean live on the fragment, so
 * a recreated view reattaches them without reloading. Tapping a task opens TaskDetailActivity only
 * when the user's level reaches the task's minimum level.
 */
package com.cysara.feike.view.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.control.adapter.TaskListItemBinder;
import com.cysara.feike.domain.task.TaskBean;
import com.cysara.feike.domain.task.TaskListBean;
import com.cysara.feike.view.activity.BaseFragment;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class TaskListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	static final String TAG = TaskListFragment.class.getSimpleName();

	PullToRefreshListView listView;
	PagedListAdapter<TaskBean> adapter;
	TextView myLevelView, competencyView;

	List<TaskBean> taskItems = new LinkedList<TaskBean>();
	TaskListBean taskListBean;
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null) {
			// Without arguments, or without a type key, type stays 0.
			type = bundle.getInt("type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.task_list, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		myLevelView = (TextView) getView().findViewById(R.id.task_list_my_level);
		competencyView = (TextView) getView().findViewById(R.id.task_list_sub_competency_score);
		// On a recreated view the last loaded bean refills the header at once, before any new
		// response arrives.
		if(taskListBean != null) {
			myLevelView.setText(getString(R.string.task_my_level, taskListBean.getMyLevel()));
			competencyView.setText(getString(R.string.task_sub_competency_score, taskListBean.getMyCompetencyScore()));
		}

		listView = (PullToRefreshListView) getView().findViewById(
				R.id.task_list_list_view);

		// Only a fresh adapter triggers loading page 1; a retained adapter already holds the pages
		// loaded so far.
		if (adapter == null) {
			adapter = new PagedListAdapter<TaskBean>(getActivity(),
					new TaskListItemBinder(getActivity()));
			listView.setAdapter(adapter);
			loadPage(1);
		} else {
			listView.setAdapter(adapter);
		}
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Posts the user id, token, type and a JSON pageInfo string (page number, 12 items per page)
	 * to the task list endpoint with caching off; the response goes to TaskListCallback. Errors
	 * while building or sending are logged, not thrown.
	 */
	private void loadPage(int pageNo) {
		try {
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			// 用户Id
			params.put("userId", AppUtils.getUserId(getActivity()));
			// Token
			params.put("token", AppUtils.getToken(getActivity()));
			params.put("type", type);
			// 分页信息
			JSONObject pageInfo = new JSONObject();
			pageInfo.put("pageNo", pageNo);
			pageInfo.put("countPerPage", 12);
			params.put("pageInfo", pageInfo.toString());

			requestBuilder.setParams(params);
			requestBuilder.setContext(getActivity());
			requestBuilder.setUrl("micro-task/task-list.php");

			requestBuilder.setParserClass(TaskListBean.class);
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);

			httpHelper.execute(requestBuilder, new TaskListCallback(this), false);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("myLevel", myLevelView.getText().toString());
		outState.putString("subCompetencyScore", competencyView.getText().toString());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the page after the one the adapter reports, e.g. page 3 when it reports 2.
		loadPage(adapter.getPageNo() + 1);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions include header rows, so the header count is subtracted; with one header,
		// position 3 maps to adapter item 2.
		int startIndex = ((ListView)listView.getRefreshableView()).getHeaderViewsCount();
		TaskBean taskBean = adapter.getItem(position - startIndex);
		// A tap on a task above the user's level does nothing.
		if(taskListBean.getMyLevel() >= taskBean.getMiniLevel()) {
			Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
			intent.putExtra("KEY_ID", taskBean.getId());
			startActivity(intent);
		}
	}
}
