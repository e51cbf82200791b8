/*
 * Shows the signed-in user's profile summary above a single pull-to-refresh list that four tabs
 * share: joined challenges, not-joined challenges, medals and rankings. Each tab click marks that
 * tab selected and calls switchTab, which restyles the header and either attaches that tab's
 * adapter to the list or, while there is none yet, hides the list and sends the tab's network
 * request. All four requests send the account's userId and token plus a JSON pageInfo and are
 * handed to httpHelper with a per-tab callback. Only the rankings tab pages: pulling up from the
 * end loads the page after the rank adapter's current one.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.ChallengeJoinAdapter;
import com.cysara.feike.control.adapter.ChallengeMedalAdapter;
import com.cysara.feike.control.adapter.ChallengeRankAdapter;
import com.cysara.feike.domain.ChallengeListParserBean;
import com.cysara.feike.domain.ChallengeListParserBean.ChallengeListContentParserBean;
import com.cysara.feike.domain.ChallengeMedalParserBean;
import com.cysara.feike.domain.ChallengeMedalParserBean.ChallengeMedalContentParserBean;
import com.cysara.feike.domain.ChallengeRankParserBean;
import com.cysara.feike.domain.ChallengeRankParserBean.ChallengeRankContentParserBean;
import com.cysara.feike.view.activity.search.SearchActivity;
import com.winnovo.feiclass.chj.R;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The screen's controller; it handles view clicks in onClick (inherited through BaseActivity) and
 * list pull events through OnRefreshListener2.
 */
public class ChallengeActivity extends BaseActivity implements OnRefreshListener2<ListView>{

    private LinearLayout topLayout;
    private TextView nameText;
    private TextView levelText;
    private TextView goldNumText;
    private TextView silverNumText;
    private TextView copperNumText;
    private TextView coinNumText;
    private TextView textBar;
    private TextView redTextBar;
    private ImageView bottomShadow;
    private ImageView coinButton;
    private ImageView addCoinButton;
    private Button joinButton;
    private LinearLayout joinLayout;
    
    /**
     * Tab headers; their selected state records the current tab, and onClick uses it to ignore a
     * tap on a tab that is already showing.
     */
    TextView joinTab;
    TextView unjoinTab;
    TextView medalTab;
    TextView rankTab;
    
    ImageView headImage;
    
    private ImageLoader imageLoader;
    
    /**
     * One list view serves all four tabs; its tag holds the index (0 to 3) of the tab whose
     * adapter was last attached.
     */
    PullToRefreshListView listView;
    
    List<ChallengeListContentParserBean> joinedList;
    List<ChallengeListContentParserBean> unjoinedList;
    List<ChallengeMedalContentParserBean> medalList;
    List<ChallengeRankContentParserBean> rankList = new ArrayList<ChallengeRankContentParserBean>();
    
    /**
     * A null adapter means the tab's data has not been shown yet, so switchTab requests it instead
     * of displaying it.
     */
    ChallengeJoinAdapter joinedAdapter;
    ChallengeJoinAdapter unjoinedAdapter;
    ChallengeMedalAdapter medalAdapter;
    ChallengeRankAdapter rankAdapter;
    
    /**
     * -1 means the count is still unknown; tabs 0 to 2 then print "-" in its place, and the rank
     * tab shows the no-rank tip for any value not above zero.
     */
    int joinedCount = -1;
    int unjoinedCount = -1;
    int medalCount = -1;
    int rankCount = -1;
    
    @Override
    protected void initLayout() {
        // Every view is looked up here, so initData and switchTab may only run after this method.
        setContentView(R.layout.activity_challenge);
        
        topLayout = (LinearLayout)findViewById(R.id.challenge_top_layout);
        headImage = (ImageView)findViewById(R.id.challenge_head);
        nameText = (TextView)findViewById(R.id.challenge_name);
        levelText = (TextView)findViewById(R.id.tv_level);
        goldNumText = (TextView)findViewById(R.id.challenge_gold_num);
        silverNumText = (TextView)findViewById(R.id.challenge_silver_num);
        copperNumText = (TextView)findViewById(R.id.challenge_copper_num);
        coinButton = (ImageView)findViewById(R.id.challenge_btn_coin);
        coinNumText = (TextView)findViewById(R.id.challenge_coin_num);
        addCoinButton = (ImageView)findViewById(R.id.challenge_btn_add_coin);
        joinTab = (TextView)findViewById(R.id.challenge_tab_join);
        unjoinTab = (TextView)findViewById(R.id.challenge_tab_unjoin);
        medalTab = (TextView)findViewById(R.id.challenge_tab_medal);
        rankTab = (TextView)findViewById(R.id.challenge_tab_rank);
        textBar = (TextView)findViewById(R.id.challenge_text_bar);
        redTextBar = (TextView)findViewById(R.id.challenge_text_bar_red);
        bottomShadow = (ImageView)findViewById(R.id.challenge_bottom_shadow);
        listView = (PullToRefreshListView)findViewById(R.id.challenge_lv);
        joinLayout = (LinearLayout)findViewById(R.id.challenge_join_layout);
        joinButton = (Button)findViewById(R.id.challenge_btn_join);
        
        // onClick dispatches these taps by view id.
        coinButton.setOnClickListener(this);
        addCoinButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        joinTab.setOnClickListener(this);
        unjoinTab.setOnClickListener(this);
        medalTab.setOnClickListener(this);
        rankTab.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        
        setTitle("微挑战");
        setBackButton();
        setRightButtonListener(this);
        
        imageLoader = new ImageLoader(this);
        // Sets the callback on the shared HTTP helper before any load method can use it.
        httpHelper.setCallback(new ActivityCallback(this));
        
        // The avatar is requested only when the account has a non-empty head URL; otherwise the
        // layout's default image stays.
        if(AppUtils.hasText(AppUtils.getAccount(this).getHeadUrl())){
            imageLoader.loadImage(AppUtils.getAccount(this).getHeadUrl(), "/CHJ/img/", new HeadImageCallback(this));
        }
        
        nameText.setText(AppUtils.getAccount(this).getNickname());
        levelText.setText(String.valueOf(AppUtils.getAccount(this).getLevel()));
        
        // Medal counts are shown only for an array of exactly three, read in gold, silver, copper
        // order; any other shape leaves the layout's text unchanged.
        if(AppUtils.getAccount(this).getMedals() != null && AppUtils.getAccount(this).getMedals().length == 3){
            goldNumText.setText(String.valueOf(AppUtils.getAccount(this).getMedals()[0]));
            silverNumText.setText(String.valueOf(AppUtils.getAccount(this).getMedals()[1]));
            copperNumText.setText(String.valueOf(AppUtils.getAccount(this).getMedals()[2]));
        }
        
        coinNumText.setText(String.valueOf(AppUtils.getAccount(this).getGold()));
        
        listView.setOnItemClickListener(new ItemClickListener(this));
        
        // Created up front with no items, so the first visit to the rank tab finds getItems() null
        // and requests page 1.
        rankAdapter = new ChallengeRankAdapter(this, null, 5);
        
        listView.setOnRefreshListener(this);
        
        // Marks the joined tab selected before it is shown so that a later tap on it is ignored
        // like any other selected tab.
        joinTab.setSelected(true);
        switchTab(0);
    }

    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
        
            case R.id.challenge_tab_join://参与过的
                if(!joinTab.isSelected()){
                    
                    joinTab.setSelected(true);
                    unjoinTab.setSelected(false);
                    medalTab.setSelected(false);
                    rankTab.setSelected(false);
                    
                    switchTab(0);
                }
                break;
            case R.id.challenge_tab_unjoin://未参与过的
                if(!unjoinTab.isSelected()){
                    
                    joinTab.setSelected(false);
                    unjoinTab.setSelected(true);
                    medalTab.setSelected(false);
                    rankTab.setSelected(false);
                    
                    switchTab(1);
                }
                break;
            case R.id.challenge_tab_medal://勋章
                if(!medalTab.isSelected()){
                    
                    joinTab.setSelected(false);
                    unjoinTab.setSelected(false);
                    medalTab.setSelected(true);
                    rankTab.setSelected(false);
                    
                    switchTab(2);
                }
                break;
            case R.id.challenge_tab_rank://排名
                if(!rankTab.isSelected()){
                    
                    joinTab.setSelected(false);
                    unjoinTab.setSelected(false);
                    medalTab.setSelected(false);
                    rankTab.setSelected(true);
                    
                    switchTab(3);
                }
                break;
            case R.id.challenge_btn_join://立即参加挑战
                
                joinTab.setSelected(false);
                unjoinTab.setSelected(true);
                medalTab.setSelected(false);
                rankTab.setSelected(false);
                
                switchTab(1);
                
                break;
            
            case R.id.common_title_btn_right://搜索
                // The title bar's right button opens the search screen.
                Intent searchIntent = new Intent(this, SearchActivity.class);
                startActivity(searchIntent);
                break;

            default:
                break;
        }
        
    }
    
    /**
     * Applies the header style and status text for tab typePos (0 joined, 1 not joined, 2 medals,
     * 3 rankings), then shows the tab's cached adapter or starts its load; any other value does
     * nothing.
     */
    void switchTab(int typePos){
        
        switch (typePos) {
        case 0:
            // Tabs 0 to 2 load only one page, so pulling is turned off for them.
            listView.setMode(Mode.DISABLED);
            
            topLayout.setBackgroundResource(R.drawable.challenge_top_pic_bg_l);
            
            // For example, joinedCount 7 gives "共7条记录已参与", while the starting -1 gives "共-条记录已参与".
            textBar.setText("共" + (joinedCount >= 0 ? joinedCount : "-") + "条记录已参与");
            textBar.setVisibility(View.VISIBLE);
            redTextBar.setVisibility(View.GONE);
            bottomShadow.setVisibility(View.VISIBLE);
            
            if(joinedAdapter != null){
                // Only the joined tab has an empty state: once its adapter exists but the list is
                // null or empty, the join prompt replaces the list.
                if(joinedList == null || joinedList.size() <= 0){
                    listView.setVisibility(View.GONE);
                    joinLayout.setVisibility(View.VISIBLE);
                }else{
                    listView.setVisibility(View.VISIBLE);
                    joinLayout.setVisibility(View.GONE);
                    
                    listView.setAdapter(joinedAdapter);
                    listView.setTag(0);
                }
            }else{
                // Both the list and the join prompt stay hidden until the request's callback acts,
                // so no stale rows from another tab show meanwhile.
                listView.setVisibility(View.GONE);
                joinLayout.setVisibility(View.GONE);
                loadJoinedList();
            }
            
            break;

        case 1:
            
            listView.setMode(Mode.DISABLED);
            
            topLayout.setBackgroundResource(R.drawable.challenge_top_pic_bg_l);
            
            textBar.setText("共" + (unjoinedCount >= 0 ? unjoinedCount : "-") + "条记录未参与");
            textBar.setVisibility(View.VISIBLE);
            redTextBar.setVisibility(View.GONE);
            bottomShadow.setVisibility(View.VISIBLE);
            
            // Unlike tab 0, an existing adapter is shown even when its list is empty.
            if(unjoinedAdapter != null){
                listView.setVisibility(View.VISIBLE);
                joinLayout.setVisibility(View.GONE);
                
                listView.setAdapter(unjoinedAdapter);
                listView.setTag(1);
            }else{
                listView.setVisibility(View.GONE);
                joinLayout.setVisibility(View.GONE);
                loadUnjoinedList();
            }
            break;
            
        case 2:
            
            listView.setMode(Mode.DISABLED);
            
            topLayout.setBackgroundResource(R.drawable.challenge_top_pic_bg_l);
            
            textBar.setText("共" + (medalCount >= 0 ? medalCount : "-") + "个勋章");
            textBar.setVisibility(View.VISIBLE);
            redTextBar.setVisibility(View.GONE);
            bottomShadow.setVisibility(View.VISIBLE);
            
            if(medalAdapter != null){
                listView.setVisibility(View.VISIBLE);
                joinLayout.setVisibility(View.GONE);
                
                listView.setAdapter(medalAdapter);
                listView.setTag(2);
            }else{
                listView.setVisibility(View.GONE);
                joinLayout.setVisibility(View.GONE);
                loadMedalList();
            }
            break;

        case 3:
            
            // The rank tab uses the red header, the red text bar, and no bottom shadow.
            topLayout.setBackgroundResource(R.drawable.challenge_top_pic_bg_l_red);
            
            // my_rank_tip is formatted with rankCount, e.g. 12 gives the tip with 12; 0 and the
            // starting -1 both give my_rank_tip_null.
            if(rankCount > 0){
                redTextBar.setText(getString(R.string.my_rank_tip, rankCount));
            }else{
                redTextBar.setText(R.string.my_rank_tip_null);
            }
            
            textBar.setVisibility(View.GONE);
            redTextBar.setVisibility(View.VISIBLE);
            bottomShadow.setVisibility(View.GONE);
            
            // Checks getItems() as well as the adapter, because the adapter exists from initData
            // on but has no items before the first page arrives.
            if(rankAdapter != null && rankAdapter.getItems() != null){
                listView.setVisibility(View.VISIBLE);
                joinLayout.setVisibility(View.GONE);
                
                // only reset the adapter when the list is not already showing rankings
                if((Integer)listView.getTag() != 3){
                    // Re-attaching would rebuild the list and could lose its scroll position, so
                    // it is done only when another tab's adapter is attached.
                    listView.setAdapter(rankAdapter);
                    listView.setTag(3);
                }
               
                // Pull-up paging is enabled only while the page info reports more pages; on the
                // last page it is turned off so onPullUpToRefresh is not called.
                if(rankAdapter.getPageInfo().hasMore()){
                    listView.setMode(Mode.PULL_FROM_END);
                }else{
                    listView.setMode(Mode.DISABLED);
                }
            }else{
                listView.setVisibility(View.GONE);
                joinLayout.setVisibility(View.GONE);
                // Pulling stays off during the first load, so no second page request can start
                // before page 1 is in.
                listView.setMode(Mode.DISABLED);
                loadRankList(1);
            }
            break;

        default:
            break;
        }
        
    }
    
    /**
     * Requests the first 20 challenges with the JOINED filter and passes the result to
     * JoinedListCallback.
     */
    private void loadJoinedList(){
        try{
            RequestBuilder builder = new RequestBuilder();
            // A LinkedHashMap keeps the parameters in the order they are put.
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            
            
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            
            // pageInfo travels as one JSON string field, e.g. {"pageNo":1,"countPerPage":20}.
            JSONObject json = new JSONObject();
            json.put("pageNo", 1);
            json.put("countPerPage", 20);
            params.put("pageInfo", json.toString());
            
            params.put("filter", "JOINED");
            
            builder.setParams(params);
            builder.setContext(this);
            builder.setUrl("challenge/list.php");
            builder.setParserClass(ChallengeListParserBean.class);
            // Caching is off, so each call fetches fresh data.
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            
            httpHelper.execute(builder, new JoinedListCallback(this), false);        
        }catch (Exception e) {
            Logger.error(logTag, e);
        }
    }
    
    /**
     * Same request as loadJoinedList but with the NOT-JOINED filter and UnjoinedListCallback.
     */
    private void loadUnjoinedList(){
        try{
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            
            
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            
            JSONObject json = new JSONObject();
            json.put("pageNo", 1);
            json.put("countPerPage", 20);
            params.put("pageInfo", json.toString());
            
            params.put("filter", "NOT-JOINED");
            
            builder.setParams(params);
            builder.setContext(this);
            builder.setUrl("challenge/list.php");
            builder.setParserClass(ChallengeListParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            
            httpHelper.execute(builder, new UnjoinedListCallback(this), false);        
        }catch (Exception e) {
            Logger.error(logTag, e);
        }
    }
    
    /**
     * Requests the user's first 20 medals from my-medal.php with no filter, parsed as
     * ChallengeMedalParserBean.
     */
    private void loadMedalList(){
        try{
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            
            
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            
            JSONObject json = new JSONObject();
            json.put("pageNo", 1);
            json.put("countPerPage", 20);
            params.put("pageInfo", json.toString());
            
            builder.setParams(params);
            builder.setContext(this);
            builder.setUrl("challenge/my-medal.php");
            builder.setParserClass(ChallengeMedalParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            
            httpHelper.execute(builder, new MedalListCallback(this), false);            
        }catch (Exception e) {
            Logger.error(logTag, e);
        }
    }
    
    /**
     * Requests one page of 20 ranking entries restricted to the MICRO-CHALLENGE resource type;
     * pageNo starts at 1 from switchTab and rises from onPullUpToRefresh.
     */
    private void loadRankList(int pageNo){
        try{
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            
            
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            
            JSONObject json = new JSONObject();
            // Unlike the other loads, the page number comes from the caller.
            json.put("pageNo", pageNo);
            json.put("countPerPage", 20);
            params.put("pageInfo", json.toString());
            
            params.put("resType", "MICRO-CHALLENGE");
            
            builder.setParams(params);
            builder.setContext(this);
            builder.setUrl("micro-all/ranking.php");
            builder.setParserClass(ChallengeRankParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            
            httpHelper.execute(builder, new RankListCallback(this), false);            
        }catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadRankList(rankAdapter.getPageInfo().getPageNo()+1);
    }

}
