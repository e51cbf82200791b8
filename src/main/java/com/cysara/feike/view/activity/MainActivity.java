/*
 * Home screen hosting five tabs (guide, study, event, discovery, more) through BaseTabActivity.
 * selectTab decides, tab by tab, whether to open the tab, show NoNetworkActivity, or send the user
 * to the login activity first with a request code. onActivityResult opens the matching tab when
 * login or the no-network screen returns RESULT_OK. initData builds the API client and version
 * checker, opens the guide tab, logs stored micro-class downloads and starts or cancels the
 * reminder alarm. Each onResume asks the server whether the signed-in user is forbidden, then
 * checks the version. The latest instance is reachable statically through getInstance.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.common.VersionUpdateChecker;
import com.cysara.feike.control.PushReceiver;
import com.cysara.feike.control.download.DownloadTask;
import com.cysara.feike.db.DownloadDao;
import com.cysara.feike.domain.CheckForbiddenParserBean;
import com.cysara.feike.domain.ClassDetailParserBean;
import com.cysara.feike.view.activity.study.StudyActivity;
import com.ui.helper.ImageStorage;
import com.base.lib.util.NetworkUtils;
import com.base.lib.http.ApiClient;
import com.base.lib.net.RequestBuilder;
import com.ui.core.view.activity.BaseTabActivity;
import com.winnovo.feiclass.chj.R;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

public class MainActivity extends BaseTabActivity {
    static final String TAG = MainActivity.class.getName();


    /**
     * tab页面的父布局
     */
    private LinearLayout guideTab;
    private LinearLayout studyTab;
    private LinearLayout eventTab;
    private LinearLayout discoveryTab;
    private LinearLayout moreTab;

    /**
     * Holds the most recently created MainActivity and is set in initLayout. getInstance returns
     * null before that.
     */
    private static MainActivity instance;


    private ApiClient httpClient;
    private VersionUpdateChecker forbiddenChecker;
    /**
     * Controls whether the discovery tab requires an account. While it is false, discovery opens
     * without login.
     */
    private boolean needsLogin = false;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_main);
        // Assigned before any view lookup, so getInstance returns this activity from here on, even
        // while setup is still running.
        instance = this;

        contentLayout = (RelativeLayout) findViewById(R.id.main_content_layout);
        guideTab = (LinearLayout) findViewById(R.id.main_tab_guide);
        studyTab = (LinearLayout) findViewById(R.id.main_tab_study);
        eventTab = (LinearLayout) findViewById(R.id.main_tab_event);
        discoveryTab = (LinearLayout) findViewById(R.id.main_tab_discovery);
        moreTab = (LinearLayout) findViewById(R.id.main_tab_more);

        guideTab.setOnClickListener(this);
        studyTab.setOnClickListener(this);
        eventTab.setOnClickListener(this);
        discoveryTab.setOnClickListener(this);
        moreTab.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String userAgent = AppUtils.getApiUrl(this);
        // The client is built from the value returned by AppUtils.getApiUrl. It is shared by the
        // version checker, the forbidden check and the access statistics.
        httpClient = new ApiClient(this, userAgent, null, null);

        ShareSDK.initSDK(this);
        forbiddenChecker = new VersionUpdateChecker(this, httpClient);

        // The guide tab opens only after httpClient and forbiddenChecker exist, which onResume
        // relies on.
        selectTab(R.id.main_tab_guide);


        com.ui.helper.Logger.debug(TAG, "查询下载微视的Demo");
        DownloadDao dao = new DownloadDao(this);
        // Lists stored download tasks for category "MICRO-CLASS" for debug logging only. A null or
        // empty result just logs a warning.
        List<DownloadTask> tasks = dao.queryByCategory("MICRO-CLASS");
        if (tasks != null && tasks.size() != 0) {
            com.ui.helper.Logger.debug(TAG, "downloaded/downloading resources:");

            for (DownloadTask variable : tasks) {
                // Each task's data is cast to ClassInfoParserBean, so a task in this category
                // holding another type would throw here.
                ClassDetailParserBean.ClassInfoParserBean classInfo = (ClassDetailParserBean.ClassInfoParserBean) variable.getData();
                com.ui.helper.Logger.debug(TAG, "\t" + variable.getId() + " : " + variable.getTitle() + "; image : " + classInfo.getImageUrl());
            }
        } else {
            Log.w(TAG, "还没有下载过任何微视，请进微视详情下载");
        }


        // A missing preference defaults to 1, so reminders are on unless a value of 0 or less was
        // stored.
        boolean hasNotify = AppUtils.getIntPref(this, "SP_IS_REMIND", 0x1) > 0;
        if (hasNotify) {
            PushReceiver.startAlarm(this);
        } else {
            PushReceiver.cancelAlarm(this);
        }


        new File(ImageStorage.getStoragePath(this, "/Download/"));

        MyApplication app = (MyApplication) getApplication();
        MyApplication.reportAccessStatistics(this, httpClient);
    }

    @Override
    public void onClick(View v) {
        selectTab(v.getId());
    }

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void setTabSelected(int containerId, boolean flag) {
        findViewById(containerId).setSelected(flag);
    }

    /**
     * 显示导览主界面
     */
    public void showGuide() {
        openTab(R.id.main_tab_guide, GuideActivity.class);
    }

    /**
     * 显示学习界面
     */
    public void showStudy() {
        selectTab(R.id.main_tab_study);
    }

    /**
     * 选择一个tab
     */
    public void selectTab(int containerId) {
        // Selecting the tab that is already current does nothing.
        if (containerId != currentTab) {
            switch (containerId) {
                case R.id.main_tab_guide:
                    // Only the guide tab's no-network screen is started for a result (code 20), so
                    // the guide can open after it returns OK.
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        startActivityForResult(new Intent(this, NoNetworkActivity.class).putExtra("KEY_NAME", "导航"), 20);
                    } else {
                        openTab(containerId, GuideActivity.class);
                    }

                    break;
                case R.id.main_tab_study:
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        startActivity(new Intent(this, NoNetworkActivity.class).putExtra("KEY_NAME", "学习"));
                    } else {
                        if (AppUtils.getAccount(this) != null) {
                            openTab(containerId, StudyActivity.class);
                        } else {
                            // Request code 3: onActivityResult opens the study tab on an OK result.
                            startActivityForResult(new Intent(this, MyApplication.loginActivityClass), 3);
                        }
                    }

                    break;
                case R.id.main_tab_event:
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        startActivity(new Intent(this, NoNetworkActivity.class).putExtra("KEY_NAME", "活动"));
                    } else {
                        if (AppUtils.getAccount(this) != null) {
                            openTab(containerId, EventActivity.class);
                        } else {
                            // Request codes 1 and 2 (event and more) are not handled in
                            // onActivityResult, so after login those tabs are not opened
                            // automatically.
                            startActivityForResult(new Intent(this, MyApplication.loginActivityClass), 1);
                        }
                    }

                    break;
                case R.id.main_tab_discovery:
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        startActivity(new Intent(this, NoNetworkActivity.class).putExtra("KEY_NAME", "发现"));
                    } else {
                        if (needsLogin) {
                            if (AppUtils.getAccount(this) != null) {
                                openTab(containerId, DiscoveryActivity.class);
                            } else {
                                startActivityForResult(new Intent(this, MyApplication.loginActivityClass), 0);
                            }
                        } else {
                            openTab(containerId, DiscoveryActivity.class);
                        }
                    }

                    break;
                case R.id.main_tab_more:
                    // The more tab skips the network check and only requires an account.
                    if (AppUtils.getAccount(this) != null) {
                        openTab(containerId, MoreActivity.class);
                    } else {
                        startActivityForResult(new Intent(this, MyApplication.loginActivityClass), 2);
                    }

                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The forbidden check runs before the version check on every resume. It sends nothing when
        // no account is stored.
        checkForbidden();

        forbiddenChecker.checkVersion();
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    openTab(R.id.main_tab_discovery, DiscoveryActivity.class);

                    break;
                case 3:
                    openTab(R.id.main_tab_study, StudyActivity.class);

                    break;
                case 20:
                    // The guide opens after the no-network screen only when currentTab is
                    // negative, so an already open tab is not replaced.
                    if (currentTab < 0) openTab(R.id.main_tab_guide, GuideActivity.class);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 销毁已经创建过的某一个页面
     */
    private void destroyActivity(Class<? extends Activity> clazz) {
        String className = clazz.getName();
        // The class name is used as the LocalActivityManager id, and finishing is requested. This
        // matches only a tab started under that same id.
        getLocalActivityManager().destroyActivity(className, true);
    }

    /**
     * 销毁已经创建过的页面
     */
    public void destroyCachedActivities() {
        // Only the event and study tabs are destroyed. The guide, discovery and more tabs stay
        // cached.
        destroyActivity(EventActivity.class);
        destroyActivity(StudyActivity.class);
    }


    /**
     * 获取用户被禁言的状态
     */
    private void checkForbidden() {
        try {
            if (AppUtils.getAccount(this) != null) {
                RequestBuilder builder = new RequestBuilder();

                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                params.put("userId", AppUtils.getAccount(this).getUserId());
                params.put("token", AppUtils.getAccount(this).getToken());

                builder.setParams(params);
                builder.setContext(this);
                builder.setUrl("profile/is-forbidden.php");
                builder.setParserClass(CheckForbiddenParserBean.class);
                builder.setCacheEnabled(false);
                builder.setRequestType(4);

                // The callback receives the CheckForbiddenParserBean result. Exceptions while
                // building the request are caught and logged below.
                httpClient.execute(builder, new ForbiddenCheckCallback(this), true);
            }
        } catch (Exception e) {
            com.ui.helper.Logger.error(TAG, e);
        }
    }
}
