/*
 * Hosts the study screen: a profile header and a single ListView whose adapter is swapped among
 * plan, class, favourite-class, downloaded-class, read and note lists. The class and read tabs
 * open drop-down menus whose entries load a list, while the plan and note tabs load directly.
 * selectTab and selectMenu track three views: the highlighted tab, the tab of the list being shown
 * (prevTabView), and the current list entry. This lets a menu that is closed without a choice
 * restore the earlier highlight. Each network loader sends a request carrying the account's userId
 * and token to its own callback class. initData creates the adapters, so the show and reset
 * methods depend on it having run.
 */
package com.cysara.feike.view.activity.study;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.BaseListAdapter;
import com.cysara.feike.control.adapter.ClassItemView;
import com.cysara.feike.control.adapter.StudyPlanItemBinder;
import com.cysara.feike.control.download.DownloadTask;
import com.cysara.feike.db.DownloadDao;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.ClassDetailParserBean;
import com.cysara.feike.domain.ClassDetailParserBean.ClassInfoParserBean;
import com.cysara.feike.domain.ClassParserBean;
import com.cysara.feike.domain.NoteParserBean;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.ReadParserBean;
import com.cysara.feike.domain.StudyPlanItemParserBean;
import com.cysara.feike.domain.StudyPlanListParserBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.UserInfoActivity;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class StudyActivity extends BaseActivity {

    /**
     * Row-kind tags taken from the hash codes of fixed strings; readTag and noteTag are
     * package-visible because ReadItemAdapter and NoteItemAdapter store them on each row under
     * R.id.tag_first.
     */
    private static final int classTag = "MICRO-CLASS".hashCode();
    static final int readTag = "MICRO-READ".hashCode();
    static final int noteTag = "MICRO-NOTE".hashCode();
    // 头像
    ImageView avatarView;
    // 姓名
    TextView nameView;
    // 等级
    TextView levelView;
    // 积分
    TextView scoreView;
    // 奖牌
    TextView[] medalViews;
    // 计数
    private TextView countView;
    // 菜单布局
    private View classMenu;
    private View readMenu;
    // 选定图片
    private View readSelection;
    // 内容列表
    private ListView listView;
    // 头像加载器
    ImageLoader imageLoader;
    // 基本适配器
    BaseListAdapter<ClassDetailParserBean.ClassInfoParserBean> classAdapter;
    /**
     * The adapters are created once in initData, and each show method reattaches its adapter to
     * listView; classAdapter also serves the downloaded list.
     */
    BaseListAdapter<StudyPlanItemParserBean> planAdapter;

    BaseListAdapter<ReadContentParserBean> readAdapter;
    // 笔记类的适配器
    private BaseListAdapter<NoteParserBean.NoteContentParserBean> noteAdapter;
    // 当前列表项
    private View currentView;
    // 上一个选择项
    private View prevTabView;
    // 当前选择项
    private View tabView;
    /**
     * Set only in onClickClassFav, so onResume can tell whether the favourite-class list is the
     * one showing.
     */
    private View favView;
    // 我的任务
    private View planHeader;
    /**
     * Backing lists handed to the adapters through setItems when a reply is shown as a fresh list
     * rather than as more items.
     */
    private List<ClassDetailParserBean.ClassInfoParserBean> classItems = new ArrayList<ClassDetailParserBean.ClassInfoParserBean>();
    private List<StudyPlanItemParserBean> planItems = new ArrayList<StudyPlanItemParserBean>();

    /**
     * Closes any open drop-down so that the screen does not come back with a menu covering the
     * list.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideMenus();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_study);
        listView = (ListView) findViewById(R.id.lv_content);
        listView.setOnItemClickListener(new ItemClickListener(this));
        planHeader = findViewById(R.id.study_head_my_plan);
        avatarView = (ImageView) findViewById(R.id.iv_thumbnail);
        nameView = (TextView) findViewById(R.id.tv_name);
        levelView = (TextView) findViewById(R.id.tv_level);
        scoreView = (TextView) findViewById(R.id.tv_score);
        countView = (TextView) findViewById(R.id.tv_count);
        // The index order gold, silver, copper is the order AccountCallback uses when writing
        // medal counts.
        medalViews = new TextView[3];
        medalViews[0] = (TextView) findViewById(R.id.tv_gold);
        medalViews[1] = (TextView) findViewById(R.id.tv_silver);
        medalViews[2] = (TextView) findViewById(R.id.tv_copper);
        classMenu = findViewById(R.id.view_menu_class);
        readMenu = findViewById(R.id.view_menu_read);
        readSelection = findViewById(R.id.iv_selection_read);
        classMenu.setOnClickListener(this);
        readMenu.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        httpHelper.setCallback(new ActivityCallback(this));
        setTitle("任务");
        setRightButtonListener(new RightButtonListener(this));
        imageLoader = new ImageLoader(this);
        planAdapter = new BaseListAdapter<StudyPlanItemParserBean>(this,
                new StudyPlanItemBinder(this));
        classAdapter = new BaseListAdapter<ClassDetailParserBean.ClassInfoParserBean>(
                this, new ClassItemView(this));
        readAdapter = new BaseListAdapter<ReadContentParserBean>(this,
                new ReadItemAdapter(this));
        noteAdapter = new BaseListAdapter<NoteParserBean.NoteContentParserBean>(
                this, new NoteItemAdapter(this, imageLoader));
        // Opens the screen on the plan list, with planHeader acting as both the selected tab and
        // the current entry.
        onClickMenuPlan(planHeader);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadProfile();
        // tabView may be a menu tab whose drop-down was opened without a choice, so the highlight
        // goes back to prevTabView, the tab whose list is showing.
        if (null != tabView) {
            tabView.setSelected(false);
        }
        if (null != prevTabView) {
            prevTabView.setSelected(true);
        }
        // Only the favourite-class and plan lists reload on resume. currentView is cleared first
        // because each click handler skips loading when its view is already current.
        if (currentView == favView) {
            currentView = null;
            onClickClassFav(favView);
        } else if (currentView == planHeader) {
            currentView = null;
            onClickMenuPlan(planHeader);
        }
    }

    // 加载个人资料
    private void loadProfile() {
        try {
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            builder.setParams(params);
            builder.setContext(this);
            builder.setUrl("profile/my.php");
            builder.setParserClass(AccountParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            httpHelper.execute(builder, new AccountCallback(this), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    private void loadPlans() {
        try {
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            // Asks for page 1 with 1000 entries per page, sent as a JSON string in pageInfo, so up
            // to 1000 entries come back in one reply. Any exception, including a JSONException
            // from building pageInfo, is logged and no request is sent.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageNo", 1);
            jsonObject.put("countPerPage", 1000);
            params.put("pageInfo", jsonObject.toString());
            builder.setParams(params);
            builder.setContext(this);
            builder.setUrl("learn-plan/my-plan.php");
            builder.setParserClass(StudyPlanListParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            httpHelper.execute(builder, new PlanListCallback(this), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    private void loadClasses() {
        try {
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageNo", 1);
            jsonObject.put("countPerPage", 1000);
            params.put("pageInfo", jsonObject.toString());
            builder.setParams(params);
            builder.setContext(this);
            builder.setUrl("micro-class/my.php");
            builder.setParserClass(ClassParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            httpHelper.execute(builder, new ClassListCallback(this), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    // 收藏的微演说列表
    private void loadFavClasses() {
        try {
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageNo", 1);
            jsonObject.put("countPerPage", 1000);
            params.put("pageInfo", jsonObject.toString());
            builder.setParams(params);
            builder.setContext(this);
            builder.setUrl("micro-class/list-favorited.php");
            builder.setParserClass(ClassParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            httpHelper.execute(builder, new FavClassCallback(this), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * The endpoint is passed in so that "my reads" and "favourite reads" share the same parser and
     * ReadListCallback.
     */
    private void loadReads(String url) {
        try {
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageNo", 1);
            jsonObject.put("countPerPage", 1000);
            params.put("pageInfo", jsonObject.toString());
            builder.setParams(params);
            builder.setContext(this);
            builder.setUrl(url);
            builder.setParserClass(ReadParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            httpHelper.execute(builder, new ReadListCallback(this), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    private void loadNotes() {
        try {
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageNo", 1);
            jsonObject.put("countPerPage", 1000);
            params.put("pageInfo", jsonObject.toString());
            builder.setParams(params);
            builder.setContext(this);
            builder.setUrl("micro-class/my-notes.php");
            builder.setParserClass(NoteParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            httpHelper.execute(builder, new NoteListCallback(this), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Package-visible for the list callbacks. The count line shows the reply's entry count, or 0
     * for a null reply, before the class adapter is reattached.
     */
    void showClasses(ClassParserBean result, boolean isLoadMore) {
        countView.setText("共有"
                + (null == result ? 0 : result.getContent().size()) + "条记录");
        listView.setAdapter(classAdapter);
        if (null != result) {
            List<ClassInfoParserBean> items = result.getContent();
            if (isLoadMore) {
                classItems.addAll(items);
            } else {
                // For a fresh list the adapter is pointed at classItems, which resetList has
                // already emptied, before the reply's items are added.
                classAdapter.setItems(classItems, false);
            }
            classAdapter.addItems(items);
        } else {
            classAdapter.addItems(null);
        }
    }

    /**
     * resetList does not touch planItems or planAdapter, so the fresh-list branch below empties
     * planItems itself before installing it.
     */
    void showPlans(StudyPlanListParserBean result, boolean isLoadMore) {
        countView.setText("共有"
                + (null == result ? 0 : result.getContent().size()) + "条记录");
        listView.setAdapter(planAdapter);
        if (null != result) {
            List<StudyPlanItemParserBean> items = result.getContent();
            if (isLoadMore) {
                planItems.addAll(items);
            } else {
                // The list loads on start and again on resume: the later reply replaces the first.
                planItems.clear();
                planAdapter.setItems(planItems, false);
            }
            planAdapter.addItems(items);
        } else {
            planAdapter.addItems(null);
        }
    }

    /**
     * No backing list is kept for reads or notes; the items go straight into the adapter that
     * resetList already cleared.
     */
    void showReads(ReadParserBean result) {
        countView.setText("共有"
                + (null == result ? 0 : result.getContent().size()) + "条记录");
        listView.setAdapter(readAdapter);
        readAdapter.addItems(null == result ? null : result.getContent());
    }

    void showNotes(NoteParserBean result) {
        countView.setText("共有"
                + (null == result ? 0 : result.getContent().size()) + "条记录");
        listView.setAdapter(noteAdapter);
        noteAdapter.addItems(null == result ? null : result.getContent());
    }

    /**
     * Download records are local DownloadTask rows, and the data of each one must be a
     * ClassInfoParserBean so the class adapter and its row binder can be reused.
     */
    private void showDownloads(List<DownloadTask> tasks) {
        countView.setText("共有"
                + (null == tasks ? 0 : tasks.size()) + "条记录");
        listView.setAdapter(classAdapter);
        if (null != tasks) {
            List<ClassInfoParserBean> items = new ArrayList<ClassInfoParserBean>(
                    tasks.size());
            for (DownloadTask task : tasks) {
                ClassInfoParserBean item = (ClassInfoParserBean) task.getData();
                items.add(item);
            }
            classAdapter.addItems(items);
        } else {
            classAdapter.clear();
        }
    }

    /**
     * Toggles the class drop-down. Opening it closes the read menu and its selection marker, and a
     * second click closes everything. The tab is highlighted unless it is already the tab of the
     * shown list.
     */
    public void onClickMenuClass(View v) {
        if (prevTabView != v) {
            selectTab(v);
        }
        if (classMenu.getVisibility() == View.GONE) {
            readMenu.setVisibility(View.GONE);
            readSelection.setVisibility(View.GONE);
            classMenu.setVisibility(View.VISIBLE);
        } else {
            readMenu.setVisibility(View.GONE);
            readSelection.setVisibility(View.GONE);
            classMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the highlight to v and clears it from the shown list's tab. prevTabView itself changes
     * only in selectMenu, which lets a menu closed without a choice restore it.
     */
    private void selectTab(View v) {
        if (null != tabView && tabView != v) {
            tabView.setSelected(false);
        }
        tabView = v;
        tabView.setSelected(true);
        if (null != prevTabView && prevTabView != v) {
            prevTabView.setSelected(false);
        }
    }

    /**
     * Mirror of onClickMenuClass for the read drop-down, which also shows readSelection while it
     * is open.
     */
    public void onClickMenuRead(View v) {
        if (prevTabView != v) {
            selectTab(v);
        }
        if (readMenu.getVisibility() == View.GONE) {
            classMenu.setVisibility(View.GONE);
            readMenu.setVisibility(View.VISIBLE);
            readSelection.setVisibility(View.VISIBLE);
        } else {
            classMenu.setVisibility(View.GONE);
            readMenu.setVisibility(View.GONE);
            readSelection.setVisibility(View.GONE);
        }
    }

    /**
     * The note and plan tabs have no drop-down. If the tab is not already current, it becomes the
     * current entry, the lists are cleared, the data is requested and any open menu is closed.
     */
    public void onClickMenuNote(View v) {
        if (prevTabView != v) {
            selectTab(v);
        }
        if (currentView != v) {
            selectMenu(v);
            resetList();
            loadNotes();
            hideMenus();
        }
    }

    public void onClickMenuPlan(View v) {
        if (prevTabView != v) {
            selectTab(v);
        }
        if (currentView != v) {
            selectMenu(v);
            resetList();
            loadPlans();
            hideMenus();
        }
    }

    /**
     * Menu entries do nothing on a repeat click of the current entry, so the same list is never
     * requested twice in a row.
     */
    public void onClickClass(View v) {
        if (currentView != v) {
            selectMenu(v);
            resetList();
            loadClasses();
            hideMenus();
        }
    }

    /**
     * favView is recorded before the check so that onResume can recognise and reload this list
     * even if the entry is already current.
     */
    public void onClickClassFav(View v) {
        favView = v;
        if (currentView != v) {
            selectMenu(v);
            resetList();
            loadFavClasses();
            hideMenus();
        }
    }

    /**
     * Downloads come from the local database by category rather than from the network.
     */
    public void onClickDownloaded(View v) {
        if (currentView != v) {
            selectMenu(v);
            resetList();
            hideMenus();
            DownloadDao dao = new DownloadDao(StudyActivity.this);
            List<DownloadTask> tasks = dao
                    .queryByCategory("MICRO-CLASS");
            // With no downloads, the list stays empty after resetList and only a log warning is
            // written.
            if (null != tasks && tasks.size() != 0) {
                showDownloads(tasks);
            } else {
                Log.w(logTag, "还没有下载过任何微演说，请进微演说详情下载");
            }
        }
    }

    public void onClickRead(View v) {
        if (currentView != v) {
            selectMenu(v);
            resetList();
            loadReads("micro-read/my.php");
            hideMenus();
        }
    }

    public void onClickReadFav(View v) {
        if (currentView != v) {
            selectMenu(v);
            resetList();
            loadReads("micro-read/list-favorited.php");
            hideMenus();
        }
    }

    /**
     * Zeroes the count and clears every list except the plan list, which showPlans clears itself.
     */
    private void resetList() {
        countView.setText("共有" + 0 + "条记录");
        classItems.clear();
        classAdapter.clear();
        readAdapter.clear();
        noteAdapter.clear();
    }

    /**
     * prevTabView becomes the tab that produced this entry, and the old prevTabView loses its
     * highlight if it differs. Example: on the plan list, opening the class tab and choosing an
     * entry turns off the planHeader highlight, makes the class tab prevTabView, and makes the
     * entry current.
     */
    private void selectMenu(View v) {
        if (null != v) {
            if (null != prevTabView && prevTabView != tabView) {
                prevTabView.setSelected(false);
            }
            prevTabView = tabView;
            if (null != currentView) {
                currentView.setSelected(false);
            }
            v.setSelected(true);
            currentView = v;
        }
    }

    /**
     * Returns whether a menu was open, so goBack can spend a back press on closing it.
     */
    private boolean hideMenus() {
        boolean isOpen = false;
        if (classMenu.getVisibility() == View.VISIBLE
                || readMenu.getVisibility() == View.VISIBLE) {
            isOpen = true;
            classMenu.setVisibility(View.GONE);
            readMenu.setVisibility(View.GONE);
            readSelection.setVisibility(View.GONE);
        }
        return isOpen;
    }

    /**
     * A click on either menu overlay closes the menus and puts the highlight back on prevTabView,
     * the tab of the list being shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_menu_class:
            case R.id.view_menu_read:
                hideMenus();
                if (prevTabView != null) {
                    prevTabView.setSelected(true);
                }
                if (tabView != null && tabView != prevTabView) {
                    tabView.setSelected(false);
                }
                break;
            case R.id.iv_thumbnail:
                startActivity(new Intent(this, UserInfoActivity.class).putExtra(
                        "KEY_ID", AppUtils.getUserId(this)));
                break;
        }
    }

    /**
     * Back first closes an open drop-down, and only leaves through BaseActivity when no menu was
     * open.
     */
    @Override
    public void goBack() {
        if (!hideMenus()) {
            super.goBack();
        }
    }

}
