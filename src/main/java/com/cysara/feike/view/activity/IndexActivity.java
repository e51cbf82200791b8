/*
 * Main tab screen with five tab buttons, each of which goes through onTabSelected to its own open
 * method. Most tabs first check the network and show NoNetworkActivity with the tab name when
 * there is none. Study, group and rank also need a stored account and otherwise start the login
 * screen for a result. initData builds the API client, starts ShareSDK and a version check, opens
 * the taking-job tab, logs saved MICRO-CLASS downloads, starts or cancels the push alarm from a
 * preference and reports access statistics. initLayout stores the instance in a static field that
 * getInstance returns.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;

import com.base.lib.http.ApiClient;
import com.ui.core.view.activity.BaseTabActivity;
import com.ui.helper.Logger;
import com.base.lib.util.NetworkUtils;
import com.cysara.feike.db.DownloadDao;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.common.VersionUpdateChecker;
import com.cysara.feike.control.PushReceiver;
import com.cysara.feike.control.download.DownloadTask;
import com.cysara.feike.domain.ClassDetailParserBean;
import com.cysara.feike.view.activity.group.GroupMainActivity;
import com.cysara.feike.view.activity.rank.RankTabActivity;
import com.cysara.feike.view.activity.study.ClassAndReadActivity;
import com.cysara.feike.view.activity.takingjob.TakingJobActivity;
import com.winnovo.feiclass.chj.R;

import java.util.List;

/**
 * 类描述：首页
 */
public class IndexActivity extends BaseTabActivity {

    /**
     * Built in initData from the app's API URL and shared by the version checker and the
     * statistics report.
     */
    private ApiClient shareHelper;

    /**
     * 方法描述：加载布局
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.index);
        contentLayout = (RelativeLayout) findViewById(R.id.main_content_layout);

        findViewById(R.id.index_tab_taking_job).setOnClickListener(this);

        findViewById(R.id.index_tab_study).setOnClickListener(this);
        findViewById(R.id.index_tab_group).setOnClickListener(this);
        findViewById(R.id.index_tab_ask).setOnClickListener(this);
        findViewById(R.id.index_tab_rank).setOnClickListener(this);
        // getInstance returns null until initLayout has run.
        instance = this;
    }

    /**
     * 方法描述：加载数据
     */
    @Override
    protected void initData() {
        final String baseUrl = AppUtils.getApiUrl(this);
        shareHelper = new ApiClient(this, baseUrl, null, null);
        ShareSDK.initSDK(this);
        
        new VersionUpdateChecker(IndexActivity.this, shareHelper).checkVersion();
        
        // The taking-job tab is the one opened at startup.
        onTabSelected(R.id.index_tab_taking_job);

        //检查下载记录
        Logger.debug(logTag, "查询下载微视的Demo");
        DownloadDao downloadDao = new DownloadDao(this);
        final List<DownloadTask> savedTasks = downloadDao.queryByCategory("MICRO-CLASS");
        if (savedTasks == null || savedTasks.size() == 0) {
            Log.w(logTag, "还没有下载过任何微视，请进微视详情下载");
        } else {
            Logger.debug(logTag, "downloaded/downloading resources:");
            for (DownloadTask task : savedTasks) {
                // The cast expects every saved MICRO-CLASS task to carry a ClassInfoParserBean as
                // its data.
                ClassDetailParserBean.ClassInfoParserBean data = (ClassDetailParserBean.ClassInfoParserBean) task.getData();
                Logger.debug(logTag, "\t" + task.getId() + " : " + task.getTitle() + "; image : " + data.getImageUrl());
            }
        }
        
        // Reads the "SP_IS_REMIND" preference; a missing value counts as 1, so the push alarm
        // starts by default, and 0 or less cancels it.
        final boolean isLoggedIn = AppUtils.getIntPref(this, "SP_IS_REMIND", 1) > 0;
        if (isLoggedIn) {
            PushReceiver.startAlarm(this);
        } else {
            PushReceiver.cancelAlarm(this);
        }
        
        MyApplication application  = (MyApplication) getApplication();
        MyApplication.reportAccessStatistics(this, shareHelper);
    }
    private static IndexActivity instance;
    /**
     * Selecting the current tab again does nothing, and unknown ids fall through the switch
     * without effect.
     */
    public void onTabSelected(int id) {
    	
        if (id == currentTab) {
            return;
        }
        switch (id) {
        case R.id.index_tab_taking_job:
            openTakingJobTab(id);
            break;
        case R.id.index_tab_study:
            openStudyTab(id);
            break;
        case R.id.index_tab_group:
            openGroupTab(id);
            break;
        case R.id.index_tab_ask:
            openAskTab(id);
            break;
        case R.id.index_tab_rank:
            openRankTab(id);
            break;
        }
    	
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * With no network the placeholder screen is titled "更多". With an account the rank tab opens
     * with KEY_FLAG false; without one, login starts with request code 2.
     */
    private void openRankTab(int id) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, NoNetworkActivity.class).putExtra("KEY_NAME", "更多"));
        } else {
            if (AppUtils.getAccount(this) != null) {
                Bundle data1_1 = new Bundle();
                data1_1.putBoolean("KEY_FLAG", false);
                openTabWithExtras(id, RankTabActivity.class, data1_1);
            } else {
                startActivityForResult(new Intent(this, MyApplication.loginActivityClass), 2);
            }
        }
    }

    /**
     * The only tab that needs no account, just a network connection.
     */
    private void openAskTab(int id) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, NoNetworkActivity.class).putExtra("KEY_NAME", "微问答"));
        } else {
            Bundle data1 = new Bundle();
            data1.putBoolean("KEY_FLAG", false);
            openTabWithExtras(id, AnswerActivity.class, data1);
        }
    }

    /**
     * Login for this tab uses request code 1, the same code as the study tab.
     */
    private void openGroupTab(int id) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, NoNetworkActivity.class).putExtra("KEY_NAME", getString(R.string.tab_text_group)));
        } else {
            if (AppUtils.getAccount(this) != null) {
                Bundle data1_1 = new Bundle();
                data1_1.putBoolean("KEY_FLAG", false);
                openTabWithExtras(id, GroupMainActivity.class, data1_1);
            } else {
                startActivityForResult(new Intent(this, MyApplication.loginActivityClass), 1);
            }
        }
    }

    private void openStudyTab(int id) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, NoNetworkActivity.class).putExtra("KEY_NAME", getString(R.string.tab_text_study)));
        } else {
            if (AppUtils.getAccount(this) != null) {
                Bundle data1_1 = new Bundle();
                data1_1.putBoolean("KEY_FLAG", false);
                openTabWithExtras(id, ClassAndReadActivity.class, data1_1);
            } else {
                startActivityForResult(new Intent(this, MyApplication.loginActivityClass), 1);
            }
        }
    }

    /**
     * With no network the placeholder starts for a result with request code 20. With a network the
     * tab opens with no login check and no extras.
     */
    private void openTakingJobTab(int id) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            startActivityForResult(new Intent(this, NoNetworkActivity.class).putExtra("KEY_NAME", getString(R.string.tab_text_taking_job)), 20);
        } else {
            openTab(id, TakingJobActivity.class);
        }
    }

    @Override
    protected void setTabSelected(int id, boolean selected) {
        // Uses the tab id to find its button view and sets that view's selected state.
        findViewById(id).setSelected(selected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No request code gets handling here beyond what the superclass does.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            default:
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every view registered with this listener is a tab button, so its id is passed straight
        // through as the tab id.
        onTabSelected(v.getId());
    }

    public static IndexActivity getInstance() {
        return instance;
    }
}
