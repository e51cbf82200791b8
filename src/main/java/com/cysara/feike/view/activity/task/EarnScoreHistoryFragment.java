/*
 * Paged list of the competency points a user earned for one task type, shown as one tab of the
 * competency screen. The type comes from the fragment arguments and is sent with each page
 * request. CompetencyEarnScoreCallback writes the response into this fragment's package-private
 * fields. Pull-up asks for the next page, a row tap opens that task's detail, and the plus button
 * opens the task list on the same type.
 */
package com.cysara.feike.view.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.control.adapter.ScoreHistoryItemBinder;
import com.cysara.feike.domain.task.CompetencyEarnScore;
import com.cysara.feike.domain.task.CompetencyEarnScoreList;
import com.cysara.feike.view.activity.BaseFragment;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class EarnScoreHistoryFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Shared with CompetencyEarnScoreCallback so its errors are logged under this fragment's name.
     */
    static final String TAG = EarnScoreHistoryFragment.class.getSimpleName();
    private int type;
    PullToRefreshListView listView;
    PagedListAdapter<CompetencyEarnScore> adapter;
    TextView totalScoreText;
    CompetencyEarnScoreList scoreList;
    /**
     * Only the callback's fromCache branch adds to this list.
     */
    List<CompetencyEarnScore> items = new LinkedList<CompetencyEarnScore>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments, type stays 0, the first tab's type.
            type = args.getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_earn_score_history_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        totalScoreText = (TextView) getView().findViewById(R.id.task_earn_score_list_total_score);
        // scoreList survives view recreation, so the total can be shown again without a new
        // request.
        if (scoreList != null) {
            totalScoreText.setText(getString(R.string.task_sub_competency_score, scoreList.getMyCompetencyScore()));
        }
        listView = (PullToRefreshListView) getView().findViewById(R.id.task_earn_score_list_view);
        // The adapter is kept across view rebuilds. Page 1 is fetched only the first time; after
        // that the existing rows are reattached.
        if (adapter == null) {
            adapter = new PagedListAdapter<CompetencyEarnScore>(getActivity(), new ScoreHistoryItemBinder(getActivity()));
            listView.setAdapter(adapter);
            loadScores(1);
        } else {
            listView.setAdapter(adapter);
        }
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        ImageView addTask = (ImageView) getView().findViewById(R.id.task_earn_score_list_add_task);
        addTask.setOnClickListener(this);
        // Types other than 0 to 2 keep the image set in the layout.
        switch (type) {
            case 0:
                addTask.setImageResource(R.drawable.icon_plus_green);
                break;
            case 1:
                addTask.setImageResource(R.drawable.icon_plus_cyan);
                break;
            case 2:
                addTask.setImageResource(R.drawable.icon_plus_blue);
                break;
        }
    }

    private void loadScores(int pageNo) {
        try {
            RequestBuilder b = new RequestBuilder();
            LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("userId", AppUtils.getUserId(getActivity()));
            data.put("token", AppUtils.getToken(getActivity()));
            data.put("type", type);
            JSONObject pageInfo = new JSONObject();
            pageInfo.put("pageNo", pageNo);
            // The page request is sent as a JSON string. With 12 per page, pageNo 2 asks for the
            // second group of 12 rows.
            pageInfo.put("countPerPage", 12);
            data.put("pageInfo", pageInfo.toString());
            b.setParams(data);
            b.setContext(getActivity());
            b.setUrl("micro-task/competency-earn-score-history-list.php");
            b.setParserClass(CompetencyEarnScoreList.class);
            b.setCacheEnabled(false);
            b.setRequestType(4);
            httpHelper.execute(b, new CompetencyEarnScoreCallback(this), false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position counts the refreshable view's header views. For example, with one
        // header, position 1 maps to adapter item 0.
        CompetencyEarnScore score = adapter.getItem(position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount());
        Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
        intent.putExtra("KEY_ID", score.getId());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the page after the last one the adapter recorded; pull-down does nothing.
        loadScores(adapter.getPageNo() + 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.task_earn_score_list_add_task:
                openAddTask();
                break;
        }
    }

    private void openAddTask() {
        Intent intent = new Intent(getActivity(), TaskListActivity.class);
        // Passes the same type, so TaskListActivity opens on the matching tab.
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
