/*
 * Shows the signed-in user's favorites in three tabs (classes, reads and speeches) that share one
 * ListView. Choosing a tab, or resuming the screen, marks that tab selected, clears all three
 * adapters and the count, and requests the first page of up to 12 favorites of that kind. The
 * matching callback fills the list only if its tab is still the selected one, so a reply for a tab
 * the user has already left is dropped. selectedView is the shared state behind this. Item taps
 * choose the detail screen from whichever adapter the list holds at that moment.
 */
package com.cysara.feike.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.BaseListAdapter;
import com.cysara.feike.control.adapter.ClassItemView;
import com.cysara.feike.control.adapter.SpeechItemRenderer;
import com.cysara.feike.domain.ClassDetailParserBean;
import com.cysara.feike.domain.ClassParserBean;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.ReadParserBean;
import com.cysara.feike.domain.SpeechListParserBean;
import com.cysara.feike.view.activity.study.ReadItemAdapter;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * @description 我的收藏
 */
public class MyFavsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The one list on screen; its adapter is swapped to the class, read or speech adapter each
     * time a reply is shown.
     */
    private ListView listView;
    private TextView countText;

    /**
     * The tab view that is currently selected, or null before the first onResume. The load
     * callbacks compare against it to discard replies for tabs that are no longer shown.
     */
    private View selectedView;

    private View favClassView, favReadView, favSpeechView;

    /**
     * The three adapters are built once in initData and kept for the activity's lifetime.
     * Switching tabs resets them rather than creating new ones, and onItemClick tells them apart
     * by identity.
     */
    private BaseListAdapter<ClassDetailParserBean.ClassInfoParserBean> classAdapter;
    private BaseListAdapter<ReadContentParserBean> readAdapter;
    private BaseListAdapter<SpeechListParserBean.SpeechItemtParserBean> speechAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_favs);

        listView = (ListView) findViewById(R.id.lv_content);
        countText = (TextView) findViewById(R.id.tv_count);

        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // A default callback is installed here, although each request below also passes its own
        // callback to execute.
        httpHelper.setCallback(new ActivityCallback(this));

        setTitle("我的收藏");
        setBackButton();
        // Each adapter gets its own item renderer, so the same ListView can draw classes, reads or
        // speeches depending on which adapter is attached.
        classAdapter = new BaseListAdapter<ClassDetailParserBean.ClassInfoParserBean>(
                this, new ClassItemView(this));
        readAdapter = new BaseListAdapter<ReadContentParserBean>(this,
                new ReadItemAdapter(this));
        speechAdapter = new BaseListAdapter<SpeechListParserBean.SpeechItemtParserBean>(
                this, new SpeechItemRenderer(this));
        favClassView = findViewById(R.id.my_favorite_class);
        favReadView = findViewById(R.id.my_favorite_read);
        favSpeechView = findViewById(R.id.my_favorite_speech);
    }

    /**
     * On the first resume no tab is chosen yet, so the class tab is selected. Each later resume
     * re-requests the tab already chosen, so its list is fetched again whenever the screen comes
     * back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 默认选中课堂
        if (selectedView == null) {
            this.onClickClass(favClassView);
        }
        // 回现刷新已经选中的tab
        else if (selectedView == favClassView) {
            this.onClickClass(favClassView);
        } else if (selectedView == favReadView) {
            this.onClickRead(favReadView);
        } else if (selectedView == favSpeechView) {
            this.onClickSpeech(favSpeechView);
        }
    }

    /**
     * Clears all three adapters, not only the visible one, and shows a count of 0 until the new
     * reply arrives. Without this, the previous tab's rows would stay visible during the request.
     */
    private void resetAdapters() {
        showCount(0);
        classAdapter.reset();
        readAdapter.reset();
        speechAdapter.reset();
    }

    /**
     * For example, a count of 5 is shown as "共有5条记录".
     */
    private void showCount(int count) {
        countText.setText("共有" + count + "条记录");
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Clears the highlight on the previous tab so that only one tab is ever selected, then records
     * the new one. The callbacks read selectedView to decide whether to show a reply.
     */
    private void selectTab(View v) {
        if (this.selectedView != null) {
            this.selectedView.setSelected(false);
        }
        v.setSelected(true);
        this.selectedView = v;
    }

    /**
     * The order matters: the tab is recorded before the request is sent, so the reply's check
     * against selectedView passes. Resetting before the request keeps stale rows from showing
     * while it is in flight.
     */
    public void onClickClass(View v) {
        this.selectTab(v);

        this.resetAdapters();

        this.requestClassFavs();
    }

    public void onClickRead(View v) {
        this.selectTab(v);

        this.resetAdapters();

        this.requestReadFavs();
    }

    public void onClickSpeech(View v) {
        this.selectTab(v);

        this.resetAdapters();

        this.requestSpeechFavs();
    }

    /**
     * Always asks for page 1 with 12 items and has no paging, so at most one page of favorites is
     * shown. pageInfo travels as a JSON string inside the form parameters, and caching is off so
     * every call hits the server. If getAccount returns null, the getUserId call throws, and the
     * catch only logs the error, so no request is sent.
     */
    private void requestClassFavs() {
        try {
            RequestBuilder builder = new RequestBuilder();

            LinkedHashMap<String, Object> parameters = new LinkedHashMap<String, Object>();

            parameters.put("userId", AppUtils.getAccount(this).getUserId());
            parameters.put("token", AppUtils.getAccount(this).getToken());

            JSONObject json = new JSONObject();
            json.put("pageNo", 1);
            json.put("countPerPage", 12);
            parameters.put("pageInfo", json.toString());

            builder.setParams(parameters);
            builder.setContext(this);
            builder.setUrl("micro-class/list-favorited.php");
            builder.setParserClass(ClassParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            httpHelper
                    .execute(builder, new FavsClassCallback(this), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Handles the reply for favorited classes.
     */
    class FavsClassCallback extends ActivityCallback {

        public FavsClassCallback(Context context) {
            super(context);
        }

        @Override
        public void onLoadSuccess(Object result) {
            // The reply is ignored unless it parsed as a ClassParserBean and the class tab is
            // still selected. For example, if the user taps the read tab before the class reply
            // arrives, selectedView is favReadView and the class rows are never shown.
            if (result instanceof ClassParserBean && selectedView == favClassView) {
                ClassParserBean bean = (ClassParserBean) result;
                showClasses(bean);
            }
        }
    }

    /**
     * Same request shape as requestClassFavs (page 1, 12 items, no cache), aimed at favorited
     * reads and parsed as ReadParserBean.
     */
    private void requestReadFavs() {
        try {
            RequestBuilder builder = new RequestBuilder();

            LinkedHashMap<String, Object> parameters = new LinkedHashMap<String, Object>();

            parameters.put("userId", AppUtils.getAccount(this).getUserId());
            parameters.put("token", AppUtils.getAccount(this).getToken());

            JSONObject json = new JSONObject();
            json.put("pageNo", 1);
            json.put("countPerPage", 12);
            parameters.put("pageInfo", json.toString());

            builder.setParams(parameters);
            builder.setContext(this);
            builder.setUrl("micro-read/list-favorited.php");
            builder.setParserClass(ReadParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            httpHelper.execute(
                    builder, new FavsReadCallback(this), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    class FavsReadCallback extends ActivityCallback {

        public FavsReadCallback(Context context) {
            super(context);
        }

        @Override
        public void onLoadSuccess(Object result) {
            // Shown only if the read tab is still selected when the reply arrives.
            if (result instanceof ReadParserBean && selectedView == favReadView) {
                ReadParserBean bean = (ReadParserBean) result;
                showReads(bean);
            }
        }

    }

    /**
     * Same request shape as the other two, for favorited speeches, parsed as SpeechListParserBean.
     */
    private void requestSpeechFavs() {
        try {
            RequestBuilder builder = new RequestBuilder();

            LinkedHashMap<String, Object> parameters = new LinkedHashMap<String, Object>();

            parameters.put("userId", AppUtils.getAccount(this).getUserId());
            parameters.put("token", AppUtils.getAccount(this).getToken());

            JSONObject json = new JSONObject();
            json.put("pageNo", 1);
            json.put("countPerPage", 12);
            parameters.put("pageInfo", json.toString());

            builder.setParams(parameters);
            builder.setContext(this);
            builder.setUrl("micro-speech/list-favorited.php");
            builder.setParserClass(SpeechListParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            httpHelper.execute(
                    builder, new FavsSpeechCallback(this),
                    false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    class FavsSpeechCallback extends ActivityCallback {

        public FavsSpeechCallback(Context context) {
            super(context);
        }

        @Override
        public void onLoadSuccess(Object result) {
            // Dropped if the user has moved to another tab since the request was sent.
            if (result instanceof SpeechListParserBean && selectedView == favSpeechView) {
                SpeechListParserBean bean = (SpeechListParserBean) result;
                showSpeeches(bean);
            }
        }
    }

    /**
     * A null bean shows a count of 0 and passes null items to the adapter. The count is taken from
     * the same list that is handed to the adapter, so the two agree.
     */
    void showClasses(ClassParserBean bean) {
        this.showCount(bean == null ? 0 : bean.getContent().size());

        // The adapter is attached on every reply, because the tab just left may have had a
        // different one attached. onItemClick depends on the attached adapter.
        listView.setAdapter(classAdapter);
        listView.setDivider(null);
        classAdapter.setItems(bean == null ? null : bean.getContent());
    }

    void showReads(ReadParserBean bean) {
        // Same pattern as showClasses, for reads: count, attach readAdapter, no divider, then
        // items.
        this.showCount(bean == null ? 0 : bean.getContent().size());

        listView.setAdapter(readAdapter);
        listView.setDivider(null);
        readAdapter.setItems(bean == null ? null : bean.getContent());
    }

    void showSpeeches(SpeechListParserBean bean) {
        this.showCount(bean == null ? 0 : bean.getSpeeches().size());

        listView.setAdapter(speechAdapter);
        // Only the speech list draws a 1-pixel grey divider. setDivider takes the divider height
        // from the drawable, so the height is set explicitly afterward.
        listView.setDivider(new ColorDrawable(0xffc0c0c0));
        listView.setDividerHeight(1);
        speechAdapter
                .setItems(bean == null ? null : bean.getSpeeches());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The adapter attached to the list decides which detail screen opens. Each branch passes
        // the tapped item's id under "KEY_ID".
        Adapter adapter = parent.getAdapter();
        if (adapter == classAdapter) {
            ClassDetailParserBean.ClassInfoParserBean model = classAdapter
                    .getItem(position);
            startActivity(new Intent(this, ClassDetailActivity.class)
                    .putExtra("KEY_ID", model.getId()));
        } else if (adapter == readAdapter) {
            ReadContentParserBean model = readAdapter.getItem(position);
            startActivity(new Intent(this, ReadDetailActivity.class).putExtra(
                    "KEY_ID", model.getId()));
        } else if (adapter == speechAdapter) {
            SpeechListParserBean.SpeechItemtParserBean model = speechAdapter.getItem(position);
            startActivity(new Intent(this, SpeechDetailActivity.class).putExtra(
                    "KEY_ID", model.getId()));
        }
    }
}
