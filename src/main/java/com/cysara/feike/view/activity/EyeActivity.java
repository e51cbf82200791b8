/*
 * An Android screen for one reading item: a header built from intent extras, content loading
 * started on a ContentLoadThread, text-to-speech playback with a seek bar, a left slide panel of
 * recommendations, and favorite handling over HTTP. initLayout looks up the views and wires click
 * and seek listeners, so it must run before initData, which uses those views to build the speech,
 * image and HTTP helpers and start the loads. A single Handler, idleHandler, is sent message 2
 * sixty seconds after each reset. resetIdleTimer, onResume, onPause and recordLearnAction share
 * that timer. Speech callbacks and seek bar events meet in updateSpeechProgress and
 * onStopTrackingTouch.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.common.SpeechHelper;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.FavoriteStatusParserBean;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.ReadParserBean;
import com.cysara.feike.view.custom.CustomScrollView;
import com.cysara.feike.view.custom.LeftSliderLayout;
import com.cysara.feike.view.custom.SlideScrollListener;
import com.base.lib.net.RequestBuilder;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * 美读-浏览
 *
 */
public class EyeActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, SynthesizerListener, SlideScrollListener {

    /**
     * Tag passed to every Logger call in this class.
     */
    final String logTag = EyeActivity.class.getSimpleName();

    private CustomScrollView scrollView;
    private ImageView shadowView;
    LeftSliderLayout sliderLayout;
    private RelativeLayout slideMenu;

    // 左滑层，用于监听滑动事件
    LinearLayout guessLayout;
    LinearLayout contentLayout;
    private LinearLayout changeButtonLayout;

    LinearLayout topPopLayout;
    LinearLayout fontPopLayout;

    private ImageButton backButton;
    private ImageButton fontButton;
    private ImageButton favoriteButton;
    private LinearLayout addButton;

    private TextView titleView;
    private TextView numView;
    private TextView sizeView;

    TextView textView;

    /**
     * Recommendation items shown in the slide panel. onClick and refreshSlideItems call size() on
     * it without a null check, so it must be set before the change button or the panel is used.
     */
    List<ReadContentParserBean> contentList;
    private ImageLoader imageLoader;

    /**
     * 语音合成组件
     */
    private SpeechHelper speechHelper;
    private TextView speakButton;

    /**
     * Path handed to the speech helper and checked by onResume before restarting the idle timer.
     * No method in this class assigns it.
     */
    String filePath;

    /**
     * Index in contentList of the item shown in the first slide slot. The wrap in onClick keeps it
     * in the range 0 to size-1.
     */
    int pageOffset = 0;
    /**
     * Number of slide slots filled per page. contentLayout needs at least this many children,
     * because each getChildAt result is dereferenced.
     */
    private final int pageSize = 8;

    /**
     * Starts false, so a user who is not logged in always sees the empty icon. It drives
     * updateFavoriteIcon and the inverted flag sent by toggleFavorite.
     */
    boolean isFavorite = false;

    /** 阅读进度 */
    private SeekBar speechSeekBar;

    /** 阅读百分比 */
    private TextView speechPercentView;
    /**
     * Always two decimals and at least one integer digit, e.g. 5.5 becomes "5.50" and 0.3 becomes
     * "0.30".
     */
    private DecimalFormat percentFormat = new DecimalFormat("##0.00");

    @Override
    protected void initLayout() {
        // The content view must be set before any findViewById call below, or the lookups return
        // null.
        setContentView(R.layout.activity_eye);

        scrollView = (CustomScrollView) findViewById(R.id.eye_csv);
        shadowView = (ImageView) findViewById(R.id.eye_shadow);

        sliderLayout = (LeftSliderLayout) findViewById(R.id.eye_slide_layout);
        slideMenu = (RelativeLayout) findViewById(R.id.eye_slide_menu);
        guessLayout = (LinearLayout) findViewById(R.id.eye_slide_view_btn_guess);
        contentLayout = (LinearLayout) findViewById(R.id.eye_slide_view_content);
        changeButtonLayout = (LinearLayout) findViewById(R.id.eye_slide_view_btn_change);

        topPopLayout = (LinearLayout) findViewById(R.id.eye_pop_top_layout);
        fontPopLayout = (LinearLayout) findViewById(R.id.eye_font_pop_layout);

        backButton = (ImageButton) findViewById(R.id.eye_btn_back);
        fontButton = (ImageButton) findViewById(R.id.eye_btn_font);
        favoriteButton = (ImageButton) findViewById(R.id.eye_btn_favorite);
        addButton = (LinearLayout) findViewById(R.id.eye_btn_add);

        titleView = (TextView) findViewById(R.id.eye_title);
        numView = (TextView) findViewById(R.id.eye_num);
        sizeView = (TextView) findViewById(R.id.eye_size);

        textView = (TextView) findViewById(R.id.eye_text);

        speakButton = (TextView) findViewById(R.id.eye_btn_speak);


        // 阅读进度条
        speechSeekBar = (SeekBar) findViewById(R.id.eye_speech_seekbar);
        speechPercentView = (TextView) findViewById(R.id.eye_speech_tv_percent);


        // The activity itself handles these clicks and dispatches them by view id in onClick. Font
        // options and slide items get their own listener objects instead.
        changeButtonLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        speakButton.setOnClickListener(this);

        // 进度条监听器
        speechSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void initData() {
        /**
         * 语音合成组件
         */
        speechHelper = new SpeechHelper(this);
        // Synthesizer events come back to the on* callbacks below, which switch the speak button
        // label and update progress.
        speechHelper.setListener(this);

        imageLoader = new ImageLoader(this);

        httpHelper.setCallback(new ActivityCallback(this));

        // The slider closes without animation by default. onBackPressed turns animation on only
        // for its own close.
        sliderLayout.setAnimated(false);
        sliderLayout.setOnLeftSliderLayoutListener(this);

        guessLayout.setOnTouchListener(new EyeTouchListener(this));

        scrollView.setGestureDetector(new GestureDetector(new EyeTapListener(this)));

        // Header values come from intent extras. A missing KEY_NUM gives 0, shown as "0人阅读".
        titleView.setText(getIntent().getStringExtra("KEY_MESSAGE"));
        numView.setText(getIntent().getIntExtra("KEY_NUM", 0) + "人阅读");
        sizeView.setText(AppUtils.formatFileSize(getIntent().getLongExtra("KEY_SIZE", 0)));

        // Font options are bound before any load starts. loadContent shows a progress dialog and
        // starts the thread, and loadFavoriteStatus sends a request only when an account exists.
        bindFontOptions();
        initPlaceholder();
        loadContent();
        loadFavoriteStatus();
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            // 返回
            case R.id.eye_btn_back:
                onBackPressed();
                break;
            case R.id.eye_btn_font: {
                // The font button toggles the font popup between VISIBLE and GONE.
                if (fontPopLayout.getVisibility() == View.VISIBLE) {
                    fontPopLayout.setVisibility(View.GONE);
                } else {
                    fontPopLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.eye_btn_favorite:
                // The favorite and add buttons both close the font popup first.
                fontPopLayout.setVisibility(View.GONE);
                // With no account, the login screen opens with request code 21, and
                // onActivityResult reloads the favorite status when it returns RESULT_OK.
                if (AppUtils.getAccount(this) == null) {
                    showToast("您尚未登录");
                    startActivityForResult(new Intent(this, MyApplication.loginActivityClass), 21);
                } else {
                    toggleFavorite();
                }
                break;
            case R.id.eye_btn_add:
                fontPopLayout.setVisibility(View.GONE);
                break;
            case R.id.eye_btn_speak:
                // The speak button works through three states: speaking leads to pause, paused
                // leads to resume, and otherwise reading starts from filePath. On a fresh start
                // the label is set later by onSpeakBegin.
                if (speechHelper.isSpeaking()) {
                    // 是否正在语音合成
                    speechHelper.pauseSpeaking();
                    speakButton.setText("继续");
                } else if (speechHelper.isPaused()) {
                    // 是否暂停了语音合成
                    speechHelper.resumeSpeaking();
                    speakButton.setText("暂停");
                } else {
                    // 开始播放阅读内容 - 语音合成读文章内容
                    speechHelper.startSpeaking(this.filePath);
                }

                break;
            case R.id.eye_slide_view_btn_change:
                // Paging only happens with more than 8 items, and one subtraction wraps the
                // offset. With 12 items the offset goes 0, then 8, then 16-12=4, then 12-12=0.
                if (contentList.size() > pageSize) {
                    pageOffset += pageSize;
                    if (pageOffset >= contentList.size()) {
                        pageOffset -=contentList.size();
                    }
                    refreshSlideItems();
                }
                break;
            default:
                break;
        }
    }

    private void loadContent() {
        showProgressDialog("加载中，请稍候...");
        new ContentLoadThread(this).start();
    }

    /**
     * 重新设置空闲计时器
     */
    private void resetIdleTimer() {
        // Removing before sending leaves at most one pending idle message. It fires after 60*1000
        // = 60000 ms.
        idleHandler.removeMessages(2);
        idleHandler.sendEmptyMessageDelayed(2, 60 * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The idle timer restarts only once a file path with text exists.
        if (AppUtils.hasText(this.filePath)) {
            resetIdleTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 清除空闲计时器
        idleHandler.removeMessages(2);
    }

    /**
     * 读取文件内容
     * @param filePath 文件位置
     */
    public String readFileText(String filePath) {
        // Returns "" if any exception is thrown. Otherwise it reads the number of bytes reported
        // by available() and decodes them as GBK.
        String res = "";
        try{
            FileInputStream fin = new FileInputStream(filePath);
            int length = fin.available();
            byte [] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "gbk");
            fin.close();
        } catch(Exception e){
            e.printStackTrace();
        }
        return res;
    }


    @Override
    public void setShadowVisible(boolean visible) {
        if (visible) {
            shadowView.setVisibility(View.VISIBLE);
        } else {
            shadowView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onGestureTouch(MotionEvent event) {
        // Always false, so gesture touches are never consumed here.
        return false;
    }

    @Override
    public void setGuessBackground() {
        guessLayout.setBackgroundResource(R.drawable.btn_guess_bg);
    }

    private void bindFontOptions() {
        // 为字号选项设置点击监听
        for (int i = 0; i < fontPopLayout.getChildCount(); i++) {
            if (i % 2 == 0) {
                View item = fontPopLayout.getChildAt(i);
                item.setTag(i);
                item.setOnClickListener(new FontSizeClickListener(this));
            }
        }
    }

    private void initPlaceholder() {
    }

    final void refreshSlideItems() {
        // 从当前偏移开始循环显示推荐阅读内容
        for (int i = 0; i < pageSize; i++) {
            View view = contentLayout.getChildAt(i);

            FrameLayout headLayout = (FrameLayout) view.findViewById(R.id.eye_slide_item_head_layout);

            ImageView headImage = (ImageView) view.findViewById(R.id.eye_slide_item_head_bg);
            ImageView iv = (ImageView) view.findViewById(R.id.eye_slide_item_head);

            TextView tvName = (TextView) view.findViewById(R.id.eye_slide_item_title);
            ImageView tvType = (ImageView) view.findViewById(R.id.eye_slide_item_type);
            TextView tvNum = (TextView) view.findViewById(R.id.eye_slide_item_num);
            TextView tvAttr = (TextView) view.findViewById(R.id.eye_slide_item_attr);

            // With fewer than 8 items, the slots past the end are hidden. For example, 5 items
            // leave slots 5 to 7 invisible. Exactly 8 or more fills every slot.
            if (contentList.size() < pageSize) {
                if (i >= contentList.size()) {
                    view.setVisibility(View.INVISIBLE);
                    continue;
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                view.setVisibility(View.VISIBLE);
            }

            // Wraps around the list: with 12 items and offset 8, slots 0 to 3 show items 8 to 11
            // and slots 4 to 7 show items 0 to 3. One subtraction is enough because the offset is
            // below size and i is below 8.
            int theIndex = i + pageOffset;
            if (theIndex >= contentList.size()) {
                theIndex -= contentList.size();
            }

            ReadContentParserBean item = contentList.get(theIndex);

            // The tag holds the contentList index, not the slot number, so ReadItemClickListener
            // can find the right item.
            view.setTag(theIndex);
            view.setOnClickListener(new ReadItemClickListener(this));

            // The frame is scaled from 119x158 and the image from 111x150, through AppUtils.
            AppUtils.setViewSizeScaled(this, headImage, 119, 158);
            AppUtils.setViewSizeScaled(this, iv, 111, 150);
            // Clearing the bitmap stops a reused slot from showing the previous page's image while
            // the new one loads. The load is keyed by slot index i.
            iv.setImageBitmap(null);

            if (AppUtils.hasText(item.getImageUrl())) {
                // 加载图片
                imageLoader.loadImage(i, item.getImageUrl(), "/CHJ/img/", new SlideImageLoadCallback(this));
            }

            tvName.setText(item.getTitle());
            tvType.setImageResource(AppUtils.getFileIconRes(item.getType()));
            // The rating is drawn into this slot's view, with 2 passed along with the item's rate.
            AppUtils.showRatingBar(view, 2, item.getRate());

            tvNum.setText(item.getReadPersonCount() + "人已阅读");

            tvAttr.setText("共" + item.getPageCount() + "页　" + AppUtils.formatFileSize(item.getFileSize()));
        }
    }

    /**
     * Requests page 1 of 12 "you may like" items and hands the response to ReadContentCallback.
     * With 8 slots, 12 items gives a first page of 8 and wrapped pages after it.
     */
    final void loadRecommendations() {
        try {
            RequestBuilder builder = new RequestBuilder();

            LinkedHashMap<String, Object> urlParams = new LinkedHashMap<String, Object>();
            // A user who is not logged in is sent as userId "0".
            urlParams.put("microReadId", getIntent().getStringExtra("KEY_ID"));
            // 未登录则传0
            urlParams.put("userId", AppUtils.getAccount(this) == null ? "0" : AppUtils.getAccount(this).getUserId());

            JSONObject param = new JSONObject();
            param.put("pageNo", 1);
            param.put("countPerPage", 12);
            // pageInfo is sent as a JSON string, e.g. {"pageNo":1,"countPerPage":12}.
            urlParams.put("pageInfo", param.toString());

            builder.setParams(urlParams);
            builder.setContext(this);
            builder.setUrl("micro-read/youMayLike.php");
            builder.setParserClass(ReadParserBean.class);

            builder.setCacheEnabled(false);
            builder.setRequestType(4);

            httpHelper.execute(builder, new ReadContentCallback(this), false);
        } catch (Exception ex) {
            Logger.error(logTag, ex);
        }
    }

    /**
     * 记录阅读学习访问行为
     *
     */
    final void recordLearnAction(String resourceID) {
        try {
            // Returns early when there is no account. The finally block still resets the idle
            // timer in that case.
            if (AppUtils.getAccount(this) == null) {
                return;
            }

            RequestBuilder builder = new RequestBuilder();

            LinkedHashMap<String, Object> urlParams = new LinkedHashMap<String, Object>();
            urlParams.put("userId", AppUtils.getAccount(this).getUserId());
            urlParams.put("token", AppUtils.getAccount(this).getToken());
            urlParams.put("resId", resourceID);
            // 固定值“MICRO-READ”
            urlParams.put("resType", "MICRO-READ");
            // 学习计划ID
            if (AppUtils.hasText(getIntent().getStringExtra("KEY_PLAN_ID"))) {
                urlParams.put("planId", getIntent().getStringExtra("KEY_PLAN_ID"));
            }

            builder.setParams(urlParams);
            builder.setContext(this);
            builder.setUrl("micro-all/record-learn-action.php");
            builder.setParserClass(BaseParserBean.class);

            builder.setCacheEnabled(false);
            builder.setRequestType(4);

            httpHelper.execute(builder, new ReadRecordCallback(this), true);
        } catch (Exception ex) {
            Logger.error(logTag, ex);
        } finally {
            // 重置空闲计时器
            resetIdleTimer();
        }
    }

    /**
     * 加载是否收藏状态.
     * 仅当已登录时才会加载.
     */
    private void loadFavoriteStatus() {
        try {
            // 若未登录，则默认显示为未收藏
            if (AppUtils.getAccount(this) != null) {
                RequestBuilder builder = new RequestBuilder();

                LinkedHashMap<String, Object> urlParams = new LinkedHashMap<String, Object>();
                urlParams.put("userId", AppUtils.getAccount(this).getUserId());
                urlParams.put("token", AppUtils.getAccount(this).getToken());

                // 资源ID
                urlParams.put("resId", getIntent().getStringExtra("KEY_ID"));

                // 收藏资源类型
                urlParams.put("resType", "MICRO-READ");

                builder.setParams(urlParams);
                builder.setContext(this);
                builder.setUrl("micro-all/isFavorite.php");
                builder.setParserClass(FavoriteStatusParserBean.class);

                builder.setCacheEnabled(false);
                builder.setRequestType(4);

                httpHelper.execute(builder, new EyeFavoriteStatusCallback(this), true);
            }
        } catch (Exception ex) {
            Logger.error(logTag, ex);
        }
    }

    /**
     * 更新收藏图标
     */
    final void updateFavoriteIcon() {
        // Only the background resource changes. The caller sets isFavorite first.
        if (isFavorite) {
            // 如果已收藏
            favoriteButton.setBackgroundResource(R.drawable.icon_eye_favorite_already);
        } else {
            favoriteButton.setBackgroundResource(R.drawable.icon_eye_favorite);
        }
    }

    private void toggleFavorite() {
        try {
            RequestBuilder builder = new RequestBuilder();

            LinkedHashMap<String, Object> urlParams = new LinkedHashMap<String, Object>();
            // getAccount is dereferenced without a check. onClick calls this method only after
            // confirming an account exists.
            urlParams.put("userId", AppUtils.getAccount(this).getUserId());
            urlParams.put("token", AppUtils.getAccount(this).getToken());

            // 如已收藏，则表示要取消收藏
            urlParams.put("isFavorite", !isFavorite);

            // 资源ID
            urlParams.put("resId", getIntent().getStringExtra("KEY_ID"));

            // 收藏资源类型
            urlParams.put("resType", "MICRO-READ");

            builder.setParams(urlParams);
            builder.setContext(this);
            builder.setUrl("micro-all/makeFavorite.php");
            builder.setParserClass(BaseParserBean.class);

            builder.setCacheEnabled(false);
            builder.setRequestType(4);

            httpHelper.execute(builder, new EyeFavoriteToggleCallback(this), false);
        } catch (Exception ex) {
            Logger.error(logTag, ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful login under request code 21 reloads the favorite state. A cancelled
        // login leaves the icon as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 登录完成
                case 21:
                    // 加载收藏图标状态
                    loadFavoriteStatus();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set on every back press, before any branch, using the incoming intent.
        setResult(RESULT_OK, getIntent());

        // Back closes the open slider first, then the font popup, and finishes the screen only
        // when neither is showing.
        if (sliderLayout.isOpened()) {
            sliderLayout.setAnimated(true);
            sliderLayout.closeSlide();
            sliderLayout.setAnimated(false);
        }
        else if (fontPopLayout.getVisibility() == View.VISIBLE) {
            fontPopLayout.setVisibility(View.GONE);
        }
        else  {
            super.onBackPressed();
        }
    }

    @Override
    public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {

    }

    @Override
    public void onCompleted(SpeechError arg0) {
        // On completion the label goes back to "朗读" and the final progress from the helper is
        // shown.
        speakButton.setText("朗读");
        updateSpeechProgress(speechHelper.getProgress());
    }

    @Override
    public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {

    }

    @Override
    public void onSpeakBegin() {
        speakButton.setText("暂停");
    }

    @Override
    public void onSpeakPaused() {
        speakButton.setText("继续");
    }

    @Override
    public void onSpeakProgress(int arg0, int arg1, int arg2) {
        // 显示已读百分比
        float percent = speechHelper.computePercent(arg0, arg1, arg2);
        Logger.debug(logTag, "onSpeakProgress: percent = " + percent);
        updateSpeechProgress(percent);
    }

    /**
     * 更新阅读进度显示
     * @param percent 已读百分比
     */
    private void updateSpeechProgress(float percent) {
        // The bar is not moved while the user is pressing it, so a drag is not overwritten, but
        // the text always updates. 45.67 gives bar position 45 and the label "45.67%".
        if (!speechSeekBar.isPressed()) {
            speechSeekBar.setProgress((int) percent);
        }
        speechPercentView.setText(percentFormat.format(percent) + "%");
    }

    @Override
    public void onSpeakResumed() {
        speakButton.setText("暂停");
    }

    @Override
    protected void onDestroy() {
        // The speech helper is released before the superclass teardown.
        speechHelper.destroy();
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int stoppedProgress = seekBar.getProgress();
        Logger.debug(logTag, "onStopTrackingTouch progress = " + stoppedProgress);
        // Playback jumps to the position where the user released the bar. Dragging alone does
        // nothing.
        speechHelper.seekTo(stoppedProgress);
    }

    /**
     * Created during instance construction and used by resetIdleTimer and onPause, always with
     * message code 2.
     */
    Handler idleHandler = new EyeHandler(this);
}
