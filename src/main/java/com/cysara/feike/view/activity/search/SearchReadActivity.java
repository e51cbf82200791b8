/*
 * Lists reading-material results for the search keyword as a list that loads more on pull-up,
 * inside a search tab. Each new keyword resets the paged adapter, lets the list load only from its
 * end, and requests page 1 of 15 items from micro-read/search.php, adding the user id when signed
 * in. Pulling up fetches the next page. SearchReadCallback receives the ReadParserBean response,
 * and a tapped item opens the read detail screen by id.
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
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.ReadParserBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.ReadDetailActivity;
import com.cysara.feike.view.activity.study.ReadItemAdapter;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索阅读
 */
public class SearchReadActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener2<ListView>, Searchable {


    TextView descriptionView;
    List<ReadContentParserBean> readList = new ArrayList<ReadContentParserBean>();
    PullToRefreshListView resultListView;
    PagedListAdapter<ReadContentParserBean> readAdapter;

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.search_result_layout);
        this.descriptionView = (TextView) this.findViewById(R.id.search_result_description);
        this.resultListView = (PullToRefreshListView) this.findViewById(R.id.search_result_list_view);

        // ReadItemAdapter serves as the row binder that the generic paged adapter uses for each
        // item.
        this.readAdapter = new PagedListAdapter<ReadContentParserBean>(this, new ReadItemAdapter(this));
        this.resultListView.setAdapter(this.readAdapter);
        this.resultListView.setOnItemClickListener(this);
        this.resultListView.setOnRefreshListener(this);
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
        // The item comes from the clicked list's own adapter, so position matches the tapped view.
        // Only its id goes to the detail screen.
        startActivity(new Intent(this, ReadDetailActivity.class).putExtra("KEY_ID", ((ReadContentParserBean)listAdapter.getItem(position)).getId()));
    }

    ///////////////////////////////////////////////////////////////////////////
    // Searchable
    ///////////////////////////////////////////////////////////////////////////
    private String keyword;

    @Override
    public void onKeywordSearch(String keyword) {
        this.keyword = keyword;
        this.readAdapter.reset();
        // The mode is set to PULL_FROM_END on every search rather than restored, so a new keyword
        // always loads further pages only by pulling up at the end.
        this.resultListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.requestSearchPage(1);
    }

    private void requestSearchPage(int pageNo) {
        try {
            final RequestBuilder rb = new RequestBuilder();
            final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            JSONObject object = new JSONObject();
            // Example: page 3 sends pageInfo {"pageNo":3,"countPerPage":15} along with the
            // keyword.
            object.put("pageNo", pageNo);
            object.put("countPerPage", 15);
            params.put("pageInfo", object.toString());
            params.put("keywords", this.keyword);
            // userId is sent only when an account is signed in; otherwise the search runs without
            // it.
            if(AppUtils.getAccount(this) != null){
                params.put("userId", AppUtils.getUserId(this));
            }
            rb.setParams(params);
            rb.setContext(this);
            rb.setUrl("micro-read/search.php");
            rb.setParserClass(ReadParserBean.class);
            rb.setCacheEnabled(false);
            rb.setRequestType(4);
            this.httpHelper.execute(rb, new SearchReadCallback(this), false);
        } catch (final Exception e) {
            // A JSONException or any other failure while building or sending the request is only
            // logged, so that page is not requested.
            Logger.error(this.logTag, e);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // refresh
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the page after the adapter's current one; for example, page 2 after page 1.
        // Pulling down does nothing.
        this.requestSearchPage(this.readAdapter.getPageNo() + 1);
    }


}
