/*
 * Lists the users the signed-in account follows, in a pull-to-refresh list that loads 12 per page.
 * initData requests page 1. Each pull-up requests the page after the adapter's current page
 * number, and the users in the reply are added to the adapter. Pull-down does nothing.
 */
package com.cysara.feike.view.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.domain.FollowingParserBean;
import com.cysara.feike.domain.UserParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * @description 关注
 */
public class MyFollowingActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    PullToRefreshListView listView;
    List<UserParserBean> users = new LinkedList<UserParserBean>();
    /**
     * Built in initLayout, before initData sends the first request, so a reply always has an
     * adapter to add to.
     */
    PagedListAdapter<UserParserBean> userAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_pull_to_refresh_list);
        listView = ((PullToRefreshListView) findViewById(R.id.lv_content));

        // The paged adapter draws each user with FollowingAdapter.
        userAdapter = new PagedListAdapter<UserParserBean>(this,
                new FollowingAdapter(this, this));
        listView.setAdapter(userAdapter);

        listView.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        setTitle("关注");
        setBackButton();

        requestUsers(1);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * pageNo goes into the pageInfo JSON together with a fixed page size of 12. Caching is off.
     * Any exception while building the request, including a null account, is only logged.
     */
    private void requestUsers(int pageNo) {
        try {
            RequestBuilder builder = new RequestBuilder();

            LinkedHashMap<String, Object> parameters = new LinkedHashMap<String, Object>();

            parameters.put("userId", AppUtils.getAccount(this).getUserId());
            parameters.put("token", AppUtils.getAccount(this).getToken());

            JSONObject json = new JSONObject();
            json.put("pageNo", pageNo);
            json.put("countPerPage", 12);
            parameters.put("pageInfo", json.toString());

            builder.setParams(parameters);
            builder.setContext(this);
            builder.setUrl("profile/followed.php");
            builder.setParserClass(FollowingParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            httpHelper
                    .execute(builder,
                            new com.cysara.feike.view.activity.FollowingListCallback(this),
                            false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Adds the users from a FollowingParserBean reply to the adapter and ignores any other result
     * type.
     */
    class FollowingListCallback extends ActivityCallback {

        public FollowingListCallback(Context context) {
            super(context);
        }

        @Override
        public void onLoadSuccess(Object result) {
            if (result instanceof FollowingParserBean) {
                FollowingParserBean bean = (FollowingParserBean) result;
                userAdapter.addItems(bean.getContent());
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the page after the adapter's current page number; for example, when it reports
        // 1, page 2 is requested.
        requestUsers(userAdapter.getPageNo() + 1);
    }
}
