/*
 * Lists oral exercises in a pull-to-refresh list, 12 per page, and opens OralDetailsActivity with
 * the tapped item's id. loadPage sends a request whose response ListResponseCallback handles.
 * Pulling up asks for the page after the adapter's current page number; pull-down does nothing.
 */
package com.cysara.feike.view.activity.discover.kingoforal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.OralItemRenderer;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.domain.OralListItemParserBean;
import com.cysara.feike.domain.OralListParserBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class OralListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Keeps the loaded items and the page number used to compute the next page.
     */
    PagedListAdapter<OralListItemParserBean> listAdapter;
    PullToRefreshListView listView;

    @Override
    protected void initLayout() {

        setContentView(R.layout.activity_my_pull_to_refresh_list);

        listView = (PullToRefreshListView) findViewById(R.id.lv_content);

    }

    @Override
    protected void initData() {

        setTitle("口语王");

        listAdapter = new PagedListAdapter<OralListItemParserBean>(this, new OralItemRenderer(this));
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        setBackButton();

        // The first page is 1.
        loadPage(1);

    }

    private void loadPage(final int pageNo) {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            LinkedHashMap<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("userId", AppUtils.getUserId(this));
            parameters.put("token", AppUtils.getToken(this));

            JSONObject pageInfo = new JSONObject();
            pageInfo.put("pageNo", pageNo);
            pageInfo.put("countPerPage", 12);
            // Page info travels as a JSON string inside the form parameters; page 2 gives
            // {"pageNo":2,"countPerPage":12}.
            parameters.put("pageInfo", pageInfo.toString());

            requestBuilder.setParams(parameters);
            requestBuilder.setContext(this);
            requestBuilder.setUrl("king-of-oral/lists.php");
            requestBuilder.setParserClass(OralListParserBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);
            // ListResponseCallback receives this activity and handles the parsed
            // OralListParserBean.
            httpHelper.execute(requestBuilder, new ListResponseCallback(this), false);
        } catch (Exception e) {
            // A failure is only logged and the list keeps what it already shows.
            Logger.error(this.logTag, e);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, OralDetailsActivity.class);
        // Positions include the list's header views, so they are subtracted first; with one
        // header, position 1 maps to adapter item 0.
        intent.putExtra("KEY_ID", listAdapter.getItem(position - ((ListView) parent).getHeaderViewsCount()).getId());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Each pull-up requests the page after the last one the adapter has; if the adapter
        // reports page 3, page 4 is asked for.
        loadPage(listAdapter.getPageNo() + 1);
    }

}
