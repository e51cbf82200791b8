/*
 * Shows a paged news list that loads more items on pull-up and opens NewsDetailActivity for a
 * tapped item. initLayout builds the list, its adapter and listeners, and hides the banner header.
 * initData sets the title and an ActivityCallback, then loads page 1. Each pull-up asks for the
 * page after the adapter's current one, and responses go to NewsListCallback.
 */
package com.cysara.feike.view.activity.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.NewsItemRenderer;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.domain.news.NewListParseBean;
import com.cysara.feike.domain.news.NewsBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class NewsListActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener2<ListView> {
    PullToRefreshListView newsListView;
    PagedListAdapter<NewsBean> newsAdapter;
    List<NewsBean> newsList = new LinkedList<NewsBean>();

    @Override
    protected void initLayout() {
        setContentView(R.layout.news_list);
        newsListView = (PullToRefreshListView) this.findViewById(R.id.new_list_view);

        newsAdapter = new PagedListAdapter(this, new NewsItemRenderer(this));
        newsListView.setAdapter(newsAdapter);

        newsListView.setOnItemClickListener(this);
        newsListView.setOnRefreshListener(this);

        this.findViewById(R.id.news_list_title_image).setOnClickListener(this);

        // The banner header is hidden at start, which also pushes the list down with a fixed 50dp
        // top margin.
        this.setHeaderHidden(true);
    }

    /**
     * Shows or hides the banner background, the title image and its link together. Only hiding
     * changes the list's margins, setting a 50dp top margin; showing the header again leaves that
     * margin in place.
     */
    private void setHeaderHidden(boolean hidden) {
        int visibility = hidden ? View.GONE : View.VISIBLE;

        findViewById(R.id.news_list_top_bg).setVisibility(visibility);
        findViewById(R.id.news_list_title_image).setVisibility(visibility);
        findViewById(R.id.news_list_title_image_link).setVisibility(visibility);

        if (hidden) {
            // The cast requires the list's parent to be a RelativeLayout; with any other parent it
            // throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) newsListView.getLayoutParams();
            params.setMargins(0, AppUtils.dpToPx(this, 50f), 0, 0);
            newsListView.setLayoutParams(params);
        }
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.news_list_title));
        setBackButton();

        httpHelper.setCallback(new ActivityCallback(this));
        this.loadNewsPage(1);
    }

    /**
     * Requests one page of 15 news items, sending only the page info and no user id or token. An
     * exception while building the request is logged, and then no request goes out.
     */
    private void loadNewsPage(int pageNo) {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

            JSONObject pageInfo = new JSONObject();
            pageInfo.put("pageNo", pageNo);
            pageInfo.put("countPerPage", 15);
            params.put("pageInfo", pageInfo.toString());
            requestBuilder.setParams(params);
            requestBuilder.setContext(this);
            requestBuilder.setUrl("news/list.php");
            requestBuilder.setParserClass(NewListParseBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);

            httpHelper.execute(requestBuilder, new NewsListCallback(this), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.news_list_title_image:
            this.openNewsLink();
            break;
        }
    }

    private void openNewsLink() {
        // Opens the link held in the news_title_link string resource in a browser.
        AppUtils.openBrowser(this, this.getString(R.string.news_title_link));
    }

    @Override
    public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        // nothing to do on pull-down
    }

    @Override
    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        // Asks for the page after the one the adapter reports, so if the adapter holds page 1 this
        // loads page 2.
        int nextPage = newsAdapter.getPageNo() + 1;
        this.loadNewsPage(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view counts its header rows in position, so they are subtracted to get the
        // adapter index: with one header, position 1 maps to item 0.
        NewsBean news = newsAdapter.getItem(position - newsListView.getRefreshableView().getHeaderViewsCount());
        Intent intent = new Intent(this, NewsDetailActivity.class);
        // The whole NewsBean goes under KEY_OBJECT, so the detail screen can show it at once,
        // before its own request returns.
        intent.putExtra("KEY_OBJECT", news);
        this.startActivity(intent);
    }
}
