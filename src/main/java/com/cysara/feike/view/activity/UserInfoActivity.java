/*
 * Shows another user's profile, identified by the "KEY_ID" intent extra, and lets the viewer page
 * through that user's activity in three tabs. initData needs a signed-in account; without one it
 * starts the login screen with request code 0, and onActivityResult calls loadUser after
 * RESULT_OK. loadUser requests the profile and, for anyone other than the viewer, the follow
 * status, using callbacks built with this activity, while bindUserInfo fills the header from
 * userInfo and picks the tab set. Experts get introduction, micro-class and micro-ask tabs, and
 * other users get questions, answers and challenges. onClick reuses a tab's adapter once its field
 * is non-null and requests data only while it is null.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.lib.net.RequestBuilder;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.FollowedParserBean;
import com.cysara.feike.domain.IntroParserBean;
import com.cysara.feike.domain.MyAnswerParserBean;
import com.cysara.feike.domain.MyChallengeParserBean;
import com.cysara.feike.domain.MyQuestionParserBean;
import com.cysara.feike.domain.UserInfoParserBean;
import com.cysara.feike.control.adapter.MyAnswerAdapter;
import com.cysara.feike.control.adapter.QuestionListAdapter;
import com.cysara.feike.control.adapter.AnswerListAdapter;
import com.cysara.feike.control.adapter.ChallengeListAdapter;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {

    static final String TAG = UserInfoActivity.class.getName();
    UserInfoParserBean userInfo;
    /**
     * Read by toggleFollow, which sends the opposite value, and false until something changes it.
     */
    boolean isFollowed = false;
    /**
     * Each adapter field stays null until its data is set. While it is null, onClick requests the
     * list; once it is set, onClick reuses it with no new request.
     */
    MyAnswerAdapter microClassAdapter;
    MyAnswerAdapter microAskAdapter;
    QuestionListAdapter questionAdapter;
    AnswerListAdapter answerAdapter;
    ChallengeListAdapter challengeAdapter;
    TextView introTv;
    ListView listView;
    TextView textBar;
    LinearLayout listLayout;
    TextView tabLeft, tabMid, tabRight;
    /**
     * Holds the introduction text; once it has text, the left tab shows it without requesting it
     * again.
     */
    String expertIntroduction;
    private ImageLoader imageLoader;
    private String queriedUserId;
    private ImageView headBgView;
    private LinearLayout tagLayout;
    private TextView nameTv;
    private LinearLayout contentLayout;
    private ScrollView introScrollView;
    private LinearLayout levelLayout;
    ImageView headIv;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_user_info);

        contentLayout = (LinearLayout) findViewById(R.id.user_info_content_layout);
        headBgView = (ImageView) findViewById(R.id.user_info_head_bg);
        headIv = (ImageView) findViewById(R.id.user_info_head_iv);
        nameTv = (TextView) findViewById(R.id.user_info_name);
        levelLayout = (LinearLayout) findViewById(R.id.view_level_layout);
        tagLayout = (LinearLayout) findViewById(R.id.user_info_tag_layout);
        tabLeft = (TextView) findViewById(R.id.user_info_tab_left);
        tabMid = (TextView) findViewById(R.id.user_info_tab_mid);
        tabRight = (TextView) findViewById(R.id.user_info_tab_right);
        listLayout = (LinearLayout) findViewById(R.id.user_info_list_layout);
        textBar = (TextView) findViewById(R.id.user_info_text_bar);
        listView = (ListView) findViewById(R.id.user_info_lv);
        introScrollView = (ScrollView) findViewById(R.id.user_info_intro_sv);
        introTv = (TextView) findViewById(R.id.user_info_intro_tv);

        // All three tabs share this activity's onClick, which tells them apart by view ID.
        tabLeft.setOnClickListener(this);
        tabMid.setOnClickListener(this);
        tabRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setBackButton();
        setTitle("用户信息");
        queriedUserId = getIntent().getStringExtra("KEY_ID");
        // Without an ID the activity shows a toast and backs out, and imageLoader and the list
        // item listener are never set.
        if (queriedUserId == null) {
            Toast.makeText(this, "无该用户ID", Toast.LENGTH_SHORT).show();
            onBackPressed();
        } else {
            imageLoader = new ImageLoader(this);
            listView.setOnItemClickListener(new UserInfoListItemClickListener(this));

            // Every request reads the account's userId and token, so loading starts only once an
            // account exists. Otherwise login is started with request code 0, which
            // onActivityResult matches.
            if (AppUtils.getAccount(this) != null) {
                loadUser();
            } else {
                startActivityForResult(new Intent(this, MyApplication.loginActivityClass), 0);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // Tab clicks that arrive before the profile are ignored, since every branch reads
        // userInfo.getUser().isExport().
        if (userInfo != null) {
            switch (v.getId()) {
                case R.id.user_info_tab_left:
                    // Clicking the tab that is already selected does nothing, so reselecting a tab
                    // never reloads it. Each case selects its own tab and deselects the other two.
                    if (!tabLeft.isSelected()) {
                        tabLeft.setSelected(true);
                        tabMid.setSelected(false);
                        tabRight.setSelected(false);
                        if (userInfo.getUser().isExport()) {
                            listLayout.setVisibility(View.GONE);
                            introScrollView.setVisibility(View.VISIBLE);
                            // An empty or null introduction causes a new request while the scroll
                            // view is already showing.
                            if (AppUtils.hasText(expertIntroduction))
                                introTv.setText(expertIntroduction);
                            else requestExpertIntroduction();
                        } else {
                            // With an adapter, the bar shows its count, so 12 records read
                            // "共有12条记录". Without one, the list stays hidden until the requested
                            // data arrives.
                            if (questionAdapter != null) {
                                textBar.setText("共有" + questionAdapter.getCount() + "条记录");
                                listView.setAdapter(questionAdapter);
                                listLayout.setVisibility(View.VISIBLE);
                            } else {
                                listLayout.setVisibility(View.GONE);
                                requestUserQuestions();
                            }
                        }
                    }
                    break;
                case R.id.user_info_tab_mid:
                    if (!tabMid.isSelected()) {
                        tabLeft.setSelected(false);
                        tabMid.setSelected(true);
                        tabRight.setSelected(false);
                        if (userInfo.getUser().isExport()) {
                            introScrollView.setVisibility(View.GONE);
                            if (microClassAdapter != null) {
                                textBar.setText("共有" + microClassAdapter.getCount() + "条记录");
                                listView.setAdapter(microClassAdapter);
                                listLayout.setVisibility(View.VISIBLE);
                            } else {
                                listLayout.setVisibility(View.GONE);
                                // Flag 1 selects micro-class records. requestMicroRecords treats
                                // any other flag as micro-ask, as with 2 on the right tab.
                                requestMicroRecords(1);
                            }
                        } else {
                            if (answerAdapter != null) {
                                textBar.setText("共有" + answerAdapter.getCount() + "条记录");
                                listView.setAdapter(answerAdapter);
                                listLayout.setVisibility(View.VISIBLE);
                            } else {
                                listLayout.setVisibility(View.GONE);
                                requestUserAnswers();
                            }
                        }
                    }
                    break;
                case R.id.user_info_tab_right:
                    if (!tabRight.isSelected()) {
                        tabLeft.setSelected(false);
                        tabMid.setSelected(false);
                        tabRight.setSelected(true);
                        if (userInfo.getUser().isExport()) {
                            introScrollView.setVisibility(View.GONE);
                            if (microAskAdapter != null) {
                                textBar.setText("共有" + microAskAdapter.getCount() + "条记录");
                                listView.setAdapter(microAskAdapter);
                                listLayout.setVisibility(View.VISIBLE);
                            } else {
                                listLayout.setVisibility(View.GONE);
                                requestMicroRecords(2);
                            }
                        } else {
                            if (challengeAdapter != null) {
                                textBar.setText("共有" + challengeAdapter.getCount() + "条记录");
                                listView.setAdapter(challengeAdapter);
                                listLayout.setVisibility(View.VISIBLE);
                            } else {
                                listLayout.setVisibility(View.GONE);
                                requestUserChallenges();
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void loadUser() {
        // On the viewer's own profile, the follow and chat buttons and the follow-status request
        // are skipped, but the profile is always requested. queriedUserId is non-null here,
        // because initData backs out when it is null and login is only started in the non-null
        // branch.
        if (!queriedUserId.equals(AppUtils.getUserId(this))) {
            setRightButtons(R.drawable.icon_title_add_selector, R.drawable.icon_title_msg_selector,
                    new UserInfoRefreshClickListener(this), new ChatButtonClickListener(this));
            requestFollowStatus();
        }
        requestUserProfile();
    }

    /**
     * Needs userInfo to be set, since every step reads userInfo.getUser(). It fills in the head
     * image, name and label tags, then picks the tab set and starts loading the first tab.
     */
    final void bindUserInfo() {
        if (AppUtils.hasText(userInfo.getUser().getHeadUrl()))
            imageLoader.loadImage(userInfo.getUser().getHeadUrl(),
                    "/CHJ/img/", new AvatarLoadCallback(this));
        nameTv.setText(userInfo.getUser().getNickname());
        // One tag is inflated per label and appended to tagLayout, which is not cleared first.
        if (userInfo.getUser().getLabels() != null && userInfo.getUser().getLabels().length > 0)
            for (int i = 0; i < userInfo.getUser().getLabels().length; i++) {
                View tagItemV = View.inflate(this, R.layout.user_info_tag_item,
                        null);
                TextView userInfoTagItemTv = (TextView) tagItemV
                        .findViewById(R.id.user_info_tag_item_tv);
                userInfoTagItemTv.setText(userInfo.getUser().getLabels()[i]);
                // Background colours repeat every five labels: index 6 gives 6 % 5 = 1, which is
                // purple, the same as index 1.
                switch (i % 5) {
                    case 0:
                        userInfoTagItemTv
                                .setBackgroundResource(R.drawable.tag_red);
                        break;
                    case 1:
                        userInfoTagItemTv
                                .setBackgroundResource(R.drawable.tag_purple);
                        break;
                    case 2:
                        userInfoTagItemTv
                                .setBackgroundResource(R.drawable.tag_green);
                        break;
                    case 3:
                        userInfoTagItemTv
                                .setBackgroundResource(R.drawable.tag_blue);
                        break;
                    case 4:
                        userInfoTagItemTv
                                .setBackgroundResource(R.drawable.tag_orange);
                        break;
                }
                // 8 dp of horizontal padding is converted to pixels for the current screen
                // density.
                userInfoTagItemTv.setPadding(AppUtils.dpToPx(this, 8.0F), 0, AppUtils.dpToPx(this, 8.0F), 0);
                tagLayout.addView(tagItemV, new LinearLayout.LayoutParams(-2, -2));
            }

        // The left tab starts selected, so onClick ignores clicks on it until another tab has been
        // chosen.
        tabLeft.setSelected(true);
        // Experts get the introduction panel with the level row hidden. Other users get their
        // level shown and their questions loaded, and the list stays hidden until that data
        // arrives.
        if (userInfo.getUser().isExport()) {
            listLayout.setVisibility(View.GONE);
            introScrollView.setVisibility(View.VISIBLE);
            tabLeft.setText("专家简介");
            tabMid.setText("微视贡献");
            tabRight.setText("微问答贡献");
            levelLayout.setVisibility(View.GONE);
            requestExpertIntroduction();
        } else {
            listLayout.setVisibility(View.GONE);
            introScrollView.setVisibility(View.GONE);
            tabLeft.setText("微问");
            tabMid.setText("微答");
            tabRight.setText("微挑战");
            AppUtils.setLevelText(this, String.valueOf(userInfo.getUser().getLevel()));
            levelLayout.setVisibility(View.VISIBLE);
            requestUserQuestions();
        }
        // The right tab is visible only for experts.
        tabRight.setVisibility(userInfo.getUser().isExport() ? View.VISIBLE
                : View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void requestUserProfile() {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            // LinkedHashMap keeps insertion order, so the parameters go out in the order they are
            // put. The queried ID is read from the intent extra, the same value as queriedUserId.
            params.put("queriedUserId", getIntent().getStringExtra("KEY_ID"));
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            requestBuilder.setParams(params);
            requestBuilder.setContext(this);
            requestBuilder.setUrl("profile/user-profile.php");
            requestBuilder.setParserClass(UserInfoParserBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);
            // The third argument is false here; requestFollowStatus is the only request that
            // passes true.
            httpHelper.execute(requestBuilder, new UserProfileCallback(this), false);
        } catch (Exception e) {
            // Any exception, including a NullPointerException if getAccount returns null, is
            // logged, and no request is sent.
            Logger.error(TAG, e);
        }
    }

    private void requestFollowStatus() {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("queriedUserId", getIntent()
                    .getStringExtra("KEY_ID"));
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            requestBuilder.setParams(params);
            requestBuilder.setContext(this);
            requestBuilder.setUrl("profile/is-user-followed-by-me.php");
            requestBuilder.setParserClass(FollowedParserBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);
            // This is the only request in the class that passes true as the third argument.
            httpHelper.execute(requestBuilder, new FollowStatusCallback(this), true);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the login started with code 0 loads the user; any other
        // result leaves the page unloaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    loadUser();
                    break;
            }
        }
    }

    /**
     * Sends the inverse of isFollowed as isFollow: with isFollowed false the request asks to
     * follow, and with true it asks to unfollow. isFollowed is read when the request is built, not
     * when the reply arrives.
     */
    final void toggleFollow() {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            params.put("followedUserId", getIntent().getStringExtra("KEY_ID"));
            params.put("isFollow", !isFollowed);
            requestBuilder.setParams(params);
            requestBuilder.setContext(this);
            requestBuilder.setUrl("profile/follow.php");
            requestBuilder.setParserClass(BaseParserBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);
            httpHelper.execute(requestBuilder, new FollowActionCallback(this), false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void requestExpertIntroduction() {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            params.put("expertUserId", getIntent().getStringExtra("KEY_ID"));
            requestBuilder.setParams(params);
            requestBuilder.setContext(this);
            requestBuilder.setUrl("profile/expert-introduce.php");
            requestBuilder.setParserClass(IntroParserBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);
            httpHelper.execute(requestBuilder, new IntroCallback(this), false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Flag 1 requests MICRO-CLASS records and any other value requests MICRO-ASK. The same flag is
     * also passed to the callback.
     */
    private void requestMicroRecords(int flag) {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            params.put("queriedUserId", getIntent().getStringExtra("KEY_ID"));
            params.put("resType", flag == 1 ? "MICRO-CLASS" : "MICRO-ASK");
            // Only the first page of up to 50 records is requested, and the page settings are sent
            // as one parameter holding JSON text.
            JSONObject pageInfo = new JSONObject();
            pageInfo.put("pageNo", 1);
            pageInfo.put("countPerPage", 50);
            params.put("pageInfo", pageInfo.toString());
            requestBuilder.setParams(params);
            requestBuilder.setContext(this);
            // Same endpoint and parser as requestUserAnswers, which sends no resType.
            requestBuilder.setUrl("micro-ask/user-answers.php");
            requestBuilder.setParserClass(MyAnswerParserBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);
            httpHelper.execute(requestBuilder, new MyAnswerTypeCallback(this, flag),
                    false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void requestUserQuestions() {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            params.put("queriedUserId", getIntent().getStringExtra("KEY_ID"));
            JSONObject pageInfo = new JSONObject();
            pageInfo.put("pageNo", 1);
            pageInfo.put("countPerPage", 50);
            params.put("pageInfo", pageInfo.toString());
            requestBuilder.setParams(params);
            requestBuilder.setContext(this);
            // Loads the non-expert left tab, and is called from both bindUserInfo and onClick.
            requestBuilder.setUrl("micro-ask/user-questions.php");
            requestBuilder.setParserClass(MyQuestionParserBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);
            httpHelper.execute(requestBuilder, new UserQuestionCallback(this),
                    false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void requestUserAnswers() {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            params.put("queriedUserId", getIntent().getStringExtra("KEY_ID"));
            JSONObject pageInfo = new JSONObject();
            pageInfo.put("pageNo", 1);
            pageInfo.put("countPerPage", 50);
            params.put("pageInfo", pageInfo.toString());
            requestBuilder.setParams(params);
            requestBuilder.setContext(this);
            requestBuilder.setUrl("micro-ask/user-answers.php");
            requestBuilder.setParserClass(MyAnswerParserBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);
            httpHelper.execute(requestBuilder, new UserAnswerCallback(this),
                    false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void requestUserChallenges() {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            params.put("queriedUserId", getIntent().getStringExtra("KEY_ID"));
            JSONObject pageInfo = new JSONObject();
            pageInfo.put("pageNo", 1);
            pageInfo.put("countPerPage", 50);
            params.put("pageInfo", pageInfo.toString());
            requestBuilder.setParams(params);
            requestBuilder.setContext(this);
            // Loads the non-expert right tab through UserChallengeCallback.
            requestBuilder.setUrl("challenge/user-challenges.php");
            requestBuilder.setParserClass(MyChallengeParserBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);
            httpHelper.execute(requestBuilder, new UserChallengeCallback(this),
                    false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

}
