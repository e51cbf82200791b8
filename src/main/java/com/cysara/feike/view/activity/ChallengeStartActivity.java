/*
 * Shows a challenge start screen: the user's remaining hearts and gold, a paged ranking list, and
 * a popup for sharing the challenge to social platforms or by SMS. On start, initData wires the
 * HTTP callback and adapter, then requests the first ranking page and the user's challenge info;
 * callback classes receive the parsed results. challengeInfo stays null until that info arrives,
 * so every action that needs it first checks for null and shows a toast. Sharing results from the
 * SDK listener are posted to handler as messages rather than handled in place. Returning from
 * PaperActivity with RESULT_OK reloads both the info and the first ranking page.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.ChallengeStartRankAdapter;
import com.cysara.feike.control.share.ShareHelper;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.ChallengeInfoParserBean;
import com.cysara.feike.domain.ChallengeRankParserBean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class ChallengeStartActivity extends BaseActivity implements PlatformActionListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    PullToRefreshListView rankListView;
    private Button doButton, shareButton;
    private TextView heartNumText, coinNumText;
    private ImageView addHeartButton, coinButton, addCoinButton;

    /**
     * Created and registered in initData; shareToWeChat sends its requests through it.
     */
    private IWXAPI wxApi;

    /**
     * Null until the user-info request completes; the start button, SMS and all share paths depend
     * on it.
     */
    ChallengeInfoParserBean challengeInfo;
    List<ChallengeRankParserBean.ChallengeRankContentParserBean> rankContents
        = new ArrayList<ChallengeRankParserBean.ChallengeRankContentParserBean>();
    ChallengeStartRankAdapter rankAdapter;

    /**
     * Receives share outcomes: what 11 on completion, what 12 on error or when the QQ platform is
     * not valid.
     */
    Handler handler = new ChallengeStartHandler(this);
    /**
     * Replaced on every showSharePopup call; the popup option cases in onClick dismiss it, and
     * those option views exist only inside the popup.
     */
    PopupWindow popupWindow;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_challenge_start);

        rankListView = (PullToRefreshListView)findViewById(R.id.challenge_start_lv);
        doButton = (Button)findViewById(R.id.challenge_start_btn_do);
        shareButton = (Button)findViewById(R.id.challenge_start_btn_share);
        heartNumText = (TextView)findViewById(R.id.challenge_start_heart_num);
        addHeartButton = (ImageView)findViewById(R.id.challenge_start_btn_add_heart);
        coinButton = (ImageView)findViewById(R.id.challenge_start_btn_coin);
        coinNumText = (TextView)findViewById(R.id.challenge_start_coin_num);
        addCoinButton = (ImageView)findViewById(R.id.challenge_start_btn_add_coin);

        // Every button routes to this activity's onClick, which switches on the view id.
        doButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        addHeartButton.setOnClickListener(this);
        coinButton.setOnClickListener(this);
        addCoinButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both calls use the same app id string, so changing it means changing both.
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        // Shows an empty rating before user info arrives; updateCounts redraws it with the real
        // heart count.
        AppUtils.showRatingBar(this, 6, 0);

        setBackButton();

        // Set before either request below is issued, so their responses reach this activity's
        // callback.
        httpHelper.setCallback(new ActivityCallback(this));

        // Starts without data; the ranking callback supplies rows, and RankItemListener gives the
        // rows a route back to this activity.
        rankAdapter = new ChallengeStartRankAdapter(this, null,
                new RankItemListener(this));
        rankListView.setAdapter(rankAdapter);
        rankListView.setOnRefreshListener(this);

        // First page without a mask, while loadUserInfo passes true, so only the user-info load
        // masks the screen.
        loadRankList(false, 1);
        loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.challenge_start_btn_do:
                // A second tap while info is still loading only repeats the toast; no challenge
                // starts until the count is known to be positive.
                if (challengeInfo == null) {
                    showToast("信息加载中，请稍候...");
                } else if (challengeInfo.getDailyHeartCount() <= 0) {
                    showToast("没剩余心数了，等会再来挑战吧");
                } else {
                    // Request code 0 is the one onActivityResult checks to reload data; the
                    // challenge id is forwarded unchanged under the same key.
                    startActivityForResult(new Intent(ChallengeStartActivity.this, PaperActivity.class)
                            .putExtra( "KEY_ID", getIntent().
                                    getStringExtra("KEY_ID") ), 0);

                }
                break;
            case R.id.challenge_start_btn_share:
                showSharePopup();
                break;
            // The popup cases below close the popup first, so it is gone even when sharing then
            // stops on a null challengeInfo.
            case R.id.challenge_share_pw_wechat:
                popupWindow.dismiss();
                shareToWeChat(false);
                break;
            case R.id.challenge_share_pw_friends:
                popupWindow.dismiss();
                shareToWeChat(true);
                break;
            case R.id.challenge_share_pw_sina:
                popupWindow.dismiss();
                shareToPlatform(SinaWeibo.NAME);
                break;
            case R.id.challenge_share_pw_qq:
                popupWindow.dismiss();
                shareToPlatform(QQ.NAME);
                break;
            case R.id.challenge_share_pw_tencent:
                popupWindow.dismiss();
                shareToPlatform(TencentWeibo.NAME);
                break;
            case R.id.challenge_share_pw_qzone:
                popupWindow.dismiss();
                shareToPlatform(QZone.NAME);
                break;
            case R.id.challenge_share_pw_renren:
                popupWindow.dismiss();
                shareToPlatform(Renren.NAME);
                break;
            // Passes null as the recipient and the server-provided share text as the body.
            case R.id.challenge_share_pw_sms:
                popupWindow.dismiss();
                if(challengeInfo==null){
                    showToast("数据加载中，请稍候...");
                }else{
                    AppUtils.sendSms(ChallengeStartActivity.this, null,
                            challengeInfo.getShareContent());
                }
                break;
            default:
                break;
        }
    }
    /**
     * Builds a full-screen popup, since -1 is MATCH_PARENT for both sizes, and attaches its eight
     * share options to this activity's onClick.
     */
    @SuppressWarnings("deprecation")
    private void showSharePopup() {
        try {
            RelativeLayout shareLayout = (RelativeLayout)View.inflate(
                    ChallengeStartActivity.this, R.layout.challenge_share_pw, null);
            TextView wechat = (TextView)shareLayout.findViewById(R.id.challenge_share_pw_wechat);
            TextView friends = (TextView)shareLayout.findViewById(R.id.challenge_share_pw_friends);
            TextView sina = (TextView)shareLayout.findViewById(R.id.challenge_share_pw_sina);
            TextView qq = (TextView)shareLayout.findViewById(R.id.challenge_share_pw_qq);
            TextView tencent = (TextView)shareLayout.findViewById(R.id.challenge_share_pw_tencent);
            TextView qzone = (TextView)shareLayout.findViewById(R.id.challenge_share_pw_qzone);
            TextView renren = (TextView)shareLayout.findViewById(R.id.challenge_share_pw_renren);
            TextView sms = (TextView)shareLayout.findViewById(R.id.challenge_share_pw_sms);
            wechat.setOnClickListener(this);
            friends.setOnClickListener(this);
            sina.setOnClickListener(this);
            qq.setOnClickListener(this);
            tencent.setOnClickListener(this);
            qzone.setOnClickListener(this);
            renren.setOnClickListener(this);
            sms.setOnClickListener(this);
            // The first child and the root layout get their own listeners, so a tap inside the
            // content panel is told apart from a tap on the surrounding area.
            shareLayout.getChildAt(0).setOnClickListener(new SharePopupChildClickListener(this));
            shareLayout.setOnClickListener(new SharePopupDismissListener(this));
            popupWindow = new PopupWindow(shareLayout, -1, -1, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            // Gives the popup a non-null background drawable.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation((View) this.findViewById(R.id.challenge_start_main_layout), 0, 0, 0);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     *
     * @param platformName 平台名，如QQ.NAME、SinaWeibo.NAME、Renren.NAME
     */
    @SuppressWarnings("unchecked")
    private void shareToPlatform(String platformName) {
        if(challengeInfo==null){
            showToast("数据加载中，请稍候...");
            return;
        }
        String url = challengeInfo.getShareUrl();
        if(!AppUtils.hasText(challengeInfo.getShareUrl())){
            url = "http://www.challenge.example/";
        }
        String txt = challengeInfo.getShareContent();
        HashMap<String, Object> data=new HashMap<String, Object>();
        data.put("title", "示例课堂微挑战");//标题
        data.put("titleUrl", url);//标题网址
        data.put("text", txt);// 描述
        data.put("site", "示例课堂");//网站
        data.put("siteUrl", url);//网站地址
        data.put("shareType", Platform.SHARE_TEXT);
        data.put("platform", platformName);
        data.put("url",url);//链接地址
        data.put("comment", "分享");
        data.put("venueName", "示例课堂");
        data.put("venueDescription", "示例课堂微挑战");
        Platform platform= ShareSDK.getPlatform(this, platformName);
        // For QQ, a platform whose isValid returns false gets a what-12 message with the SDK's
        // client-unavailable string, and nothing is shared.
        if(QQ.NAME.equals(platformName) && !platform.isValid()){
            Message msg = new Message();
            msg.what = 12;
            msg.obj = getString(cn.sharesdk.framework.utils.R.getStringRes(ChallengeStartActivity.this,
                    "qq_client_inavailable"));
            handler.sendMessage(msg);
        }else{
            // SSO is turned off, and this activity becomes the listener, so onComplete and onError
            // report the outcome.
            platform.SSOSetting(false);
            platform.setPlatformActionListener(this);
            new ShareHelper().share(platform, data);
        }
    }
    /**
     * Sends a webpage message through the WeChat API with the app launcher icon as its thumbnail;
     * true picks the timeline scene and false a chat session.
     */
    @SuppressWarnings("unchecked")
    private void shareToWeChat(boolean toFriends){
        if(challengeInfo==null){
            showToast("数据加载中，请稍候...");
            return;
        }
        String txt=challengeInfo.getShareContent();
        String url = "http://www.challenge.example/";
        // The reverse of shareToPlatform's check: start from the default URL and replace it only
        // when the server's URL has text.
        if(AppUtils.hasText(challengeInfo.getShareUrl())){
            url = challengeInfo.getShareUrl();
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        Logger.debug(logTag, webpage.webpageUrl);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The title carries the share text and the description carries a fixed caption, the
        // opposite of shareToPlatform's title and text fields.
        msg.title = txt;
        msg.description = "示例课堂微挑战";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        msg.thumbData = AppUtils.bitmapToPng(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = toFriends ? SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }
    /**
     * Builds a transaction id by appending the current millisecond time to the type, so a call at
     * time 1234 with "webpage" yields "webpage1234"; a null type yields just the time.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Maps an SDK platform name to its Chinese display label; any other name, for example one not
     * sent through shareToPlatform, yields an empty string and an incomplete toast text.
     */
    private String getPlatformLabel(Platform platform) {
        String platformLable = "";
        if (platform.getName().equals(SinaWeibo.NAME)) {
            platformLable = "新浪微博";

        } else if (platform.getName().equals(QQ.NAME)) {
            platformLable = "QQ";

        } else if (platform.getName().equals(TencentWeibo.NAME)) {
            platformLable = "腾讯微博";

        } else if (platform.getName().equals(QZone.NAME)) {
            platformLable = "QQ空间";

        } else if (platform.getName().equals(Renren.NAME)) {
            platformLable = "人人网";

        }
        return platformLable;
    }


    /**
     * Builds the success text here and leaves the display to handler.
     */
    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        Message msg = handler.obtainMessage();
        msg.what = 11;
        msg.obj = "分享到"+getPlatformLabel(plat)+"成功！";
        handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        Message msg = handler.obtainMessage();
        msg.what = 12;
        msg.obj = "分享到"+getPlatformLabel(plat)+"失败！";
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform plat, int action) {

    }

    /**
     * Needs challengeInfo to be non-null. Draws two stars per remaining heart, capped at 10: 3
     * hearts give 6 stars, while 7 hearts give 14, which is cut to 10.
     */
    final void updateCounts(){
        int stars = challengeInfo.getDailyHeartCount() * 2;
        AppUtils.showRatingBar(this, 6,
                stars <= 10 ? stars : 10);
        heartNumText.setText(String.valueOf(challengeInfo.getDailyHeartCount()));
        coinNumText.setText(String.valueOf(challengeInfo.getGold()));
    }

    /**
     * Posts user id, token and challenge id without caching; the response is parsed as
     * ChallengeInfoParserBean and handed to UserInfoCallback.
     */
    void loadUserInfo(){
        try{
            RequestBuilder b=new RequestBuilder();
            LinkedHashMap<String, Object> pst = new LinkedHashMap<String, Object>();
            pst.put("userId", AppUtils.getAccount(this).getUserId());
            pst.put("token", AppUtils.getAccount(this).getToken());
            pst.put("challengeId", getIntent().getStringExtra("KEY_ID"));
            b.setParams(pst);
            b.setContext(this);
            b.setUrl("challenge/user-info.php");
            b.setParserClass(ChallengeInfoParserBean.class);
            b.setCacheEnabled(false);
            b.setRequestType(4);

            // true here shows the mask, unlike the other requests in this activity.
            httpHelper.execute(b, new UserInfoCallback(this), true);
        }catch(Exception e){
            Logger.error(logTag, e);
        }
    }

    /**
     * Requests one ranking page for this challenge; showMask is passed straight to execute.
     */
    void loadRankList(boolean showMask, int pageNo){
        try{
            RequestBuilder b=new RequestBuilder();
            LinkedHashMap<String, Object> pst = new LinkedHashMap<String, Object>();
            pst.put("challengeId", getIntent().getStringExtra("KEY_ID"));
            pst.put("userId", AppUtils.getAccount(this).getUserId());
            pst.put("token", AppUtils.getAccount(this).getToken());
            // Paging is sent as a JSON string in a single pageInfo parameter with 20 rows per
            // page, so pageNo 2 asks for rows 21 to 40.
            JSONObject jo = new JSONObject();
            jo.put("pageNo", pageNo);
            jo.put("countPerPage", 20);
            pst.put("pageInfo", jo.toString());
            b.setParams(pst);
            b.setContext(this);
            b.setUrl("challenge/ranking-list-for-challenge.php");
            b.setParserClass(ChallengeRankParserBean.class);
            b.setCacheEnabled(false);
            b.setRequestType(4);

            httpHelper.execute(b, new ChallengeStartRankCallback(this), showMask);
        }catch(Exception e){
            Logger.error(logTag, e);
        }
    }

    /**
     * Gives a heart to the user in the ranking row at viewHolderPosition; the same position goes
     * to GiveHeartCallback so the response can be matched to that row.
     */
    void giveHeart(final int viewHolderPosition){
        try{
            RequestBuilder b=new RequestBuilder();
            LinkedHashMap<String, Object> pst = new LinkedHashMap<String, Object>();
            pst.put("challengeId", getIntent().getStringExtra("KEY_ID"));
            pst.put("userId", AppUtils.getAccount(this).getUserId());
            pst.put("token", AppUtils.getAccount(this).getToken());
            // Reads the target user from the adapter, so the position must still be valid in the
            // adapter's current data.
            pst.put("toUserId", rankAdapter.getItemAt(viewHolderPosition).getUser().getId());
            b.setParams(pst);
            b.setContext(this);
            b.setUrl("challenge/give-heart.php");
            b.setParserClass(BaseParserBean.class);
            b.setCacheEnabled(false);
            b.setRequestType(4);

            httpHelper.execute(b, new GiveHeartCallback(this, viewHolderPosition), false);
        }catch(Exception e){
            Logger.error(logTag, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing; only request code 0 with RESULT_OK reloads.
        if(resultCode == RESULT_OK){
            switch(requestCode){
                case 0:
                    loadUserInfo();
                    // Reloads from page 1, not the page last shown.
                    loadRankList(false, 1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    /**
     * Asks for the page after the adapter's current page number, so page 2 follows page 1.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadRankList(false, rankAdapter.getPageInfo().getPageNo() + 1);
    }
}
