/*
 * Lists question-and-answer results for a keyword as a paged list that loads more on pull-up,
 * inside a search tab. onKeywordSearch stores the keyword, resets the paged adapter, restores the
 * pull mode captured at layout time and requests page 1 from micro-ask/search.php. Each pull-up
 * asks for the page after the adapter's current one. Responses go to SearchAskCallback, and
 * tapping an item opens the answer detail screen for that question.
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
import com.cysara.feike.control.adapter.AnswerItemBinder;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.domain.AnswerListParserBean;
import com.cysara.feike.domain.AnswerListParserBean.AnswerQuestionParserBean;
import com.cysara.feike.view.activity.AnswerDetailActivity;
import com.cysara.feike.view.activity.BaseActivity;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索问答
 */
public class SearchAskActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener2<ListView>, Searchable {

    TextView descriptionView;

    List<AnswerListParserBean.AnswerQuestionParserBean> answerList = new ArrayList<AnswerQuestionParserBean>();
    PullToRefreshListView resultListView;
    PagedListAdapter<AnswerQuestionParserBean> answerAdapter;
    /**
     * Captured before any search, so every new keyword starts from the layout's own pull mode,
     * whatever mode paging left behind.
     */
    PullToRefreshBase.Mode initialMode;


    @Override
    protected void initLayout() {
        this.setContentView(R.layout.search_result_layout);
        this.descriptionView = (TextView) this.findViewById(R.id.search_result_description);
        this.resultListView = (PullToRefreshListView) this.findViewById(R.id.search_result_list_view);
        this.initialMode = this.resultListView.getMode();

        this.answerAdapter = new PagedListAdapter<AnswerListParserBean.AnswerQuestionParserBean>(this, new AnswerItemBinder(this));
        this.resultListView.setAdapter(this.answerAdapter);
        this.resultListView.setOnItemClickListener(this);
        this.resultListView.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // Installs the callback on the httpHelper inherited from BaseActivity, which every search
        // request below goes through.
        this.httpHelper.setCallback(new ActivityCallback(this));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Reading the item through the clicked list's own adapter keeps position in the same
        // indexing as the tapped view.
        final Adapter listAdapter = parent.getAdapter();
        final AnswerListParserBean.AnswerQuestionParserBean answerItem = (AnswerQuestionParserBean) listAdapter.getItem(position);
        // The detail screen gets a title made of the asker's nickname followed by "的提问", plus the
        // question's askId.
        this.startActivity(new Intent(this, AnswerDetailActivity.class).putExtra("KEY_MESSAGE", answerItem.getUser().getNickName() + "的提问").putExtra("KEY_ID", answerItem.getAskId()));
    }

    ///////////////////////////////////////////////////////////////////////////
    // Searchable
    ///////////////////////////////////////////////////////////////////////////
    private String keyword;

    @Override
    public void onKeywordSearch(String keyword) {
        this.keyword = keyword;
        this.answerAdapter.reset();
        this.resultListView.setMode(this.initialMode);
        requestSearchPage(1);
    }

    private void requestSearchPage(int pageNo) {
        try {
            final RequestBuilder rb = new RequestBuilder();
            final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            // pageInfo is sent as a JSON string inside the form parameters, so page 3 becomes
            // {"pageNo":3,"countPerPage":12}. Apart from pageInfo, only the keyword is sent; no
            // account fields are added.
            JSONObject object = new JSONObject();
            object.put("pageNo", pageNo);
            object.put("countPerPage", 12);
            params.put("pageInfo", object.toString());
            params.put("keywords", this.keyword);
            rb.setParams(params);
            rb.setContext(this);
            rb.setUrl("micro-ask/search.php");
            rb.setParserClass(AnswerListParserBean.class);
            rb.setCacheEnabled(false);
            rb.setRequestType(4);
            httpHelper.execute(rb, new SearchAskCallback(this), false);
        } catch (final Exception e) {
            // A JSONException from put, or any other failure while building or sending the
            // request, is only logged, so no request goes out for that page.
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
        // Example: if the adapter reports page 2, a pull-up requests page 3. Pulling down does
        // nothing.
        this.requestSearchPage(this.answerAdapter.getPageNo() + 1);
    }
}
