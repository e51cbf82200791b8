/*
 * Screen that shows the user's competency score and, in three tabs, the score history for each
 * competency type. initLayout builds the tab host, and onActivityReady then finds the score views
 * and requests the overview. Each tab hosts an EarnScoreHistoryFragment whose "type" argument is
 * the tab index, 0 to 2.
 */
package com.cysara.feike.view.activity.task;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.TabHelper;
import com.cysara.feike.domain.task.CompetencyScore;
import com.cysara.feike.view.activity.BaseActivity;
import com.todddavies.components.progressbar.ProgressWheel;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

public class CompetencyMainActivity extends BaseActivity {
    private TabHost tabHost;
    private TabHelper tabHelper;
    /**
     * These score views are package-private and are assigned in onActivityReady.
     */
    ProgressWheel totalWheel;
    ProgressWheel typeZeroWheel;
    ProgressWheel typeOneWheel;
    ProgressWheel typeTwoWheel;
    TextView scoreText;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the selected tab tag ("Tab0" to "Tab2") under the key "tab".
        outState.putString("tab", tabHost.getCurrentTabTag()); // 保存选项卡的状态
    }


    @Override
    protected final void initLayout() {
        setContentView(R.layout.competency_main);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must run before any tab is added, because the helper adds specs to this host.
        tabHost.setup();
        tabHelper = new TabHelper(this, tabHost, R.id.realtabcontent);
        setupTabs(tabHelper, tabHost);
        setBackButton();
        setTitle(getString(R.string.competency_title));
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        // The views are looked up before loadScore, so they are assigned before the overview
        // request is sent.
        scoreText = (TextView) findViewById(R.id.comprtency_score_text);
        Typeface typeFace = AppUtils.getMfLangQianTypeface(this);
        scoreText.setTypeface(typeFace);
        totalWheel = (ProgressWheel) findViewById(R.id.comprtency_total);
        typeZeroWheel = (ProgressWheel) findViewById(R.id.comprtency_type_0);
        typeOneWheel = (ProgressWheel) findViewById(R.id.comprtency_type_1);
        typeTwoWheel = (ProgressWheel) findViewById(R.id.comprtency_type_2);
        // Loads the score before super.onActivityReady runs.
        loadScore();
        super.onActivityReady(savedInstanceState);
    }

    private void setupTabs(TabHelper tabHelper, TabHost tabHost) {
        // The array needs at least three entries; a shorter array throws
        // ArrayIndexOutOfBoundsException in the loop.
        String[] subNames = getResources().getStringArray(R.array.task_competency_sub_names);
        for (int i = 0; i < 3; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            // For example, i = 1 gives the tag "Tab1", labelled subNames[1], with a fragment whose
            // "type" argument is 1.
            tabHelper.addTab(tabHost.newTabSpec("Tab" + i).setIndicator(subNames[i]), EarnScoreHistoryFragment.class, bundle);
        }
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initData() {

    }

    private void loadScore() {
        try {
            RequestBuilder b = new RequestBuilder();
            b.setContext(this);
            // Posts the user id and token with caching disabled, and passes a
            // CompetencyScoreCallback holding this activity. Any exception while building the
            // request is logged, and no score is shown.
            b.setUrl("micro-task/competency-score-overview.php");
            LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("userId", AppUtils.getUserId(this));
            data.put("token", AppUtils.getToken(this));
            b.setParams(data);
            b.setParserClass(CompetencyScore.class);
            b.setCacheEnabled(false);
            b.setRequestType(4);
            httpHelper.execute(b, new CompetencyScoreCallback(this), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

}
