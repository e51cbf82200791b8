/*
 * Shows the resources of one learning plan, whose title and id come from the launch intent, in a
 * pull-to-refresh list that loads 12 items per page. Every onResume clears the adapter and
 * requests page 1. Pulling up requests the page after the adapter's current one, and
 * PlanResourceCallback receives each response. Tapping an item opens a class, questionnaire or
 * read detail screen chosen by its resource type, passing along the plan id.
 */
package com.cysara.feike.view.activity.study;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.ClassPlanAdapter;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.domain.ClassInPlanParserBean;
import com.cysara.feike.domain.ClassesInPlanParseBean;
import com.cysara.feike.view.activity.ClassDetailActivity;
import com.cysara.feike.view.activity.ReadDetailActivity;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.questionnaire.QuestionnaireActivity;
import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 计划内资源
 */
public class ClassesInPlanActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    PullToRefreshListView listView;
    PagedListAdapter<ClassInPlanParserBean> adapter;
    private String planId;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_pull_to_refresh_list);
        listView = (PullToRefreshListView) findViewById(R.id.lv_content);
    }

    @Override
    protected void initData() {
        //获取标题
        setTitle(getIntent().getStringExtra("KEY_NAME"));
        // Stored for every page request and passed as KEY_PLAN_ID to each detail screen.
        planId = getIntent().getStringExtra("KEY_ID");

        adapter = new PagedListAdapter<>(this, new ClassPlanAdapter(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        setBackButton();
    }

    private void loadPage(int page) {
        try {
            RequestBuilder req = new RequestBuilder();
            // LinkedHashMap keeps the parameters in insertion order.
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("userId", AppUtils.getUserId(this));
            params.put("token", AppUtils.getToken(this));
            params.put("planId", planId);

            // Paging goes as one JSON string, e.g. page 2 gives {"pageNo":2,"countPerPage":12}.
            JSONObject pageInfo = new JSONObject();
            pageInfo.put("pageNo", page);
            pageInfo.put("countPerPage", 12);
            params.put("pageInfo", pageInfo.toString());

            req.setParams(params);
            req.setContext(this);
            req.setUrl("learn-plan/resources-in-plan.php");
            req.setParserClass(ClassesInPlanParseBean.class);
            req.setCacheEnabled(false);
            req.setRequestType(4);
            httpHelper.execute(req, new PlanResourceCallback(this), false);

        } catch (Exception e) {
            // A failure while building the request is only logged, and the list keeps its current
            // contents.
            Logger.error(this.logTag, e);
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's header views count in position, so with one header, position 3 maps to
        // adapter item 2.
        int headCount = ((ListView) parent).getHeaderViewsCount();
        ClassInPlanParserBean c = adapter.getItem(position - headCount);
        Intent intent;
        String type = c.getResType();
        // A null or unrecognized resource type makes the tap do nothing.
        if (type != null) {
            if (type.equals("MICRO-CLASS")) {
                intent = new Intent(this, ClassDetailActivity.class);
                intent.putExtra("KEY_ID", c.getResId());
                intent.putExtra("KEY_PLAN_ID", planId);
                startActivity(intent);

            } else if (type.equals("MICRO-QUESTIONNAIRE")) {
                intent = new Intent(this, QuestionnaireActivity.class);
                intent.putExtra("KEY_ID", c.getResId());
                intent.putExtra("KEY_NAME", c.getName());
                intent.putExtra("KEY_PLAN_ID", planId);
                startActivity(intent);
            } else if (type.equals("MICRO-READ")) {
                intent = new Intent(this, ReadDetailActivity.class);
                intent.putExtra("KEY_ID", c.getResId());
                intent.putExtra("KEY_NAME", c.getName());
                intent.putExtra("KEY_PLAN_ID", planId);
                startActivity(intent);
            }
        }
    }

    /**
     * Pull-down does nothing; the list is reloaded from page 1 in onResume instead.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the page after the one the adapter reports, e.g. 2 after page 1 has loaded.
        loadPage(adapter.getPageNo() + 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including coming back from a detail screen, so
        // paging always restarts at page 1.
        reload();
    }

    private void reload() {
        // The adapter is reset before page 1 is requested, so old rows are cleared before the new
        // page arrives.
        adapter.reset();
        loadPage(1);
    }
}
