/*
 * Shows one group's shared pictures in a pull-to-refresh grid that loads them from the server page
 * by page. The arguments give the group and a category. The first view creation builds the paged
 * adapter and fetches page 1, pulling up fetches the page after the adapter's current one, and
 * refresh() resets the adapter and starts again at page 1. Results go to LoadPageCallback, and
 * tapping a cell opens the large picture in PictureShowActivity.
 */
package com.cysara.feike.view.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.Refreshable;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.domain.GroupInfoParseBean;
import com.cysara.feike.domain.group.GroupPicturesParserBean;
import com.cysara.feike.domain.group.PictureBean;
import com.cysara.feike.view.activity.BaseFragment;
import com.cysara.feike.view.activity.PictureShowActivity;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class GroupPicturesFragment extends BaseFragment  implements AdapterView.OnItemClickListener, OnRefreshListener2<GridView> , Refreshable {
    static final String TAG = GroupPicturesFragment.class.getName();

    PullToRefreshGridView gridView;
    PagedListAdapter<PictureBean> adapter;
    List<PictureBean> pictures = new ArrayList<PictureBean>();
    private int category;
    private GroupInfoParseBean groupInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must carry a parcelable under "group" and an int under "category"; without
        // them getArguments() returns null and this line throws. A missing category reads as 0.
        groupInfo = this.getArguments().getParcelable("group");
        category = this.getArguments().getInt("category");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_pictures_activity, container, false);
        gridView = (PullToRefreshGridView) view.findViewById(R.id.group_pictures_grid);
        gridView.setOnRefreshListener(this);
        gridView.setOnItemClickListener(this);

        // The adapter outlives the view, so when the view is rebuilt the grid is reattached to the
        // pictures already loaded instead of fetching page 1 again.
        if(adapter == null) {
            adapter = new PagedListAdapter(this.getActivity(), new GroupPictureViewFactory(this.getActivity()));
            gridView.setAdapter(adapter);
            loadFirstPage();
        } else {
            gridView.setAdapter(adapter);
        }

        return view;
    }
    
    private void loadFirstPage() {
        loadPage(1);
    }

    /**
     * Requests one page of 28 pictures for the group and category, sending the user id and token,
     * with pageInfo sent as a JSON string. Any exception while building or sending the request,
     * such as one from JSONObject.put, is logged and the page is not requested.
     */
    private void loadPage(int pageNo) {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

            params.put("userId", AppUtils.getUserId(getActivity()));
            params.put("token", AppUtils.getToken(getActivity()));
            params.put("category", category);

            JSONObject pageInfo = new JSONObject();
            pageInfo.put("pageNo", pageNo);
            pageInfo.put("countPerPage", 28);
            params.put("pageInfo", pageInfo.toString());
            
            params.put("groupId", groupInfo.getId());
            requestBuilder.setParams(params);
            requestBuilder.setContext(getActivity());
            requestBuilder.setUrl("groups/shared-pictures.php");
            requestBuilder.setParserClass(GroupPicturesParserBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);

            httpHelper.execute(requestBuilder, new LoadPageCallback(this), false);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }
    @Override
    public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<GridView> refreshView) {
        // nothing to do on pull-down
    }

    @Override
    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<GridView> refreshView) {
        // Asks for the page after the one the adapter reports, so if the adapter holds page 2 this
        // loads page 3.
        int nextPage = adapter.getPageNo() + 1;
        loadPage(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PictureShowActivity.class);
        // The click position is used directly as the index into the adapter's items.
        PictureBean pictureBean = adapter.getItems().get(position);
        intent.putExtra("KEY_PIC_URL", pictureBean.getPictureBig());
        getActivity().startActivity(intent);
    }
    
    @Override
    public void refresh() {
        // The reset comes before the request, so the adapter's paging state is cleared before the
        // results for page 1 come back.
        adapter.reset();
        loadPage(1);
    }
}
