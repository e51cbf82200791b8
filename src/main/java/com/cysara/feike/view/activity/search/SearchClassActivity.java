/*
 * Shows course results for the keyword handed in by the search screen, as a list loaded 15 per
 * page on pull-up. onKeywordSearch keeps the keyword, resets the paged adapter, restores the pull
 * mode saved in initLayout and asks micro-class/search.php for page 1. Later pages come from
 * pulling up. SearchClassCallback receives the result, parsed as ClassParserBean, and tapping a
 * course opens its detail screen by id.
 */
package com.cysara.feike.view.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.ClassItemView;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.domain.ClassDetailParserBean;
import com.cysara.feike.domain.ClassDetailParserBean.ClassInfoParserBean;
import com.cysara.feike.domain.ClassParserBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.ClassDetailActivity;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索课程
 */
public class SearchClassActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, OnRefreshListener2<ListView>, Searchable {
    TextView descriptionView;

    List<ClassDetailParserBean.ClassInfoParserBean> classList = new ArrayList<ClassDetailParserBean.ClassInfoParserBean>();
    PullToRefreshListView resultListView;
    PagedListAdapter<ClassInfoParserBean> classAdapter;
    private PullToRefreshBase.Mode initialPullMode;

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.search_result_layout);
        this.descriptionView = (TextView) this
                .findViewById(R.id.search_result_description);
        this.resultListView = (PullToRefreshListView) this
                .findViewById(R.id.search_result_list_view);

        final ClassItemView classItemView = new ClassItemView(this);
        classItemView.setPlayEnabled(false);
        // One ClassItemView binds every row for the paged adapter, and play is switched off on it
        // before the adapter takes it.
        this.classAdapter = new PagedListAdapter<ClassInfoParserBean>(this, classItemView);
        this.resultListView.setAdapter(this.classAdapter);
        this.resultListView.setOnItemClickListener(this);
        this.resultListView.setOnRefreshListener(this);
        // Saved after the listeners are attached but before any search, so each new keyword puts
        // the list back into this starting pull mode.
        this.initialPullMode = this.resultListView.getMode();
    }

    @Override
    protected void initData() {
        this.httpHelper.setCallback(new ActivityCallback(this));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        final Adapter listAdapter = parent.getAdapter();
        // The tapped item is taken from the clicked list's own adapter, so position is indexed the
        // same way as the view. Only the course id is passed on.
        startActivity(new Intent(this, ClassDetailActivity.class).putExtra("KEY_ID", ((ClassInfoParserBean)listAdapter.getItem(position)).getId()));
    }

    ///////////////////////////////////////////////////////////////////////////
    // Searchable
    ///////////////////////////////////////////////////////////////////////////
    private String keyword;

    @Override
    public void onKeywordSearch(String keyword) {
        this.keyword = keyword;
        this.classAdapter.reset();
        this.resultListView.setMode(this.initialPullMode);
        this.requestSearchPage(1);
    }

    private void requestSearchPage(int pageNo) {
        try {
            // Logs the keyword for every page requested, not just the first.
            Logger.debug(logTag, "performSearchClass: " + this.keyword);
            final RequestBuilder rb = new RequestBuilder();
            final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            JSONObject object = new JSONObject();
            object.put("pageNo", pageNo);
            // Example: page 2 sends pageInfo {"pageNo":2,"countPerPage":15}.
            object.put("countPerPage", 15);
            params.put("pageInfo", object.toString());
            params.put("keywords", this.keyword);
            // userId is added only for a signed-in account, so searches without one still go out
            // without it.
            if(AppUtils.getAccount(this) != null) {
                params.put("userId", AppUtils.getUserId(this));
            }
            rb.setParams(params);
            rb.setContext(this);
            rb.setUrl("micro-class/search.php");
            rb.setParserClass(ClassParserBean.class);
            rb.setCacheEnabled(false);
            rb.setRequestType(4);
            this.httpHelper.execute(rb, new SearchClassCallback(this), false);
        } catch (final Exception e) {
            // Any failure building or sending the request, JSONException included, is only logged,
            // and nothing is requested for that page.
            Logger.error(this.logTag, e);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // refresh
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // Pull-down only logs; it never reloads the results.
        Logger.debug(logTag, "onPullDownToRefresh");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Logger.debug(logTag, "onPullUpToRefresh");
        // Asks for the page after the one the adapter reports; for example, page 4 after page 3.
        this.requestSearchPage(this.classAdapter.getPageNo() + 1);
    }
}
