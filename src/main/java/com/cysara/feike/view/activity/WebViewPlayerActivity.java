/*
 * Plays a micro-class resource in a WebView. The page URL is built from the API base with the user
 * id, token, the resource id from KEY_ID, and a flag for whether the com.adobe.flashplayer package
 * is absent. The page gets JavaScript, DOM storage and a bridge object named android. A gesture
 * detector with a DoubleTapListener sees every touch before the views do. Each time the title bar
 * is shown, a HideRunnable is posted to run five seconds later.
 */
package com.cysara.feike.view.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;
import com.winnovo.feiclass.chj.R;

import java.util.List;

/**
 * 
 * WebView播放器界面
 * 
 */
public class WebViewPlayerActivity extends BaseActivity {

    static final String TAG = WebViewPlayerActivity.class.getName();

    private View titleLayout;

    private TextView titleText;

    private GestureDetectorCompat gestureDetector;

    private Handler handler = new Handler();

    @SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_web_view_player);

        // 顶部标题
        titleLayout = (View) this.findViewById(R.id.dark_transparent_title_layout);
        titleLayout.findViewById(R.id.dark_transparent_back).setOnClickListener(this);
        titleText = (TextView) titleLayout.findViewById(R.id.dark_transparent_title);

        gestureDetector = new GestureDetectorCompat(this, new DoubleTapListener(this));

        WebView webView = (WebView) this.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();

        // Other settings
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setBuiltInZoomControls(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Page scripts can reach the PlayerRefHolder's exposed methods through the JavaScript name
        // android.
        webView.addJavascriptInterface(new PlayerRefHolder(this), "android");
        webView.setWebChromeClient(new WebViewProgressClient(this));
        webView.setWebViewClient(new PlayerWebViewClient(this));

        // The placeholders are, in order: user id, token, resource id, resource type, and whether
        // the player is not installed. For example, a null user id with no player installed gives
        // userId=0 and androidFlashPlayNotInstalled=true.
        String playUrl = AppUtils.getApiUrl(this) + "micro-class/study.php?userId=%1$s&token=%2$s&resId=%3$s&resType=%4$s&androidFlashPlayNotInstalled=%5$s";
        String userId = AppUtils.getUserId(this);
        webView.loadUrl(String.format(playUrl, userId == null ? "0" : userId, 
        		AppUtils.getToken(this), getIntent().getStringExtra("KEY_ID"), "MICRO-CLASS", String.valueOf(!isFlashPlayerInstalled())));
    }

    @Override
    protected void initData() {
        // initData runs after initLayout, so titleText is already bound; the screen opens with the
        // title bar shown.
        titleText.setText(getIntent().getStringExtra("KEY_TITLE"));
        showTitleLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dark_transparent_back:
                goBack();
                break;
        }
    }

    /**
     * 检查Android系统中是否安装了Flash Player
     * 
     */
    private boolean isFlashPlayerInstalled() {
        boolean isFlashPlayerInstalled = false;
        // Every installed package is checked by name. GET_SERVICES only adds service details; only
        // the package name is compared.
        List<PackageInfo> packageInfoList = this.getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
        for (PackageInfo packageInfo : packageInfoList) {
            if ("com.adobe.flashplayer".equals(packageInfo.packageName)) {
                isFlashPlayerInstalled = true;
                break;
            }
        }

        return isFlashPlayerInstalled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.debug(TAG, "onTouchEvent...");
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored and the event is always passed on, so the WebView still
        // receives every touch.
        gestureDetector.onTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    final void toggleTitleLayout() {
        int visible = titleLayout.getVisibility();
        // Any state other than VISIBLE counts as hidden, so the bar is shown.
        if (visible == View.VISIBLE) {
            hideTitleLayout();
        }
        else {
            showTitleLayout();
        }
    }

    private void showTitleLayout() {
        titleLayout.setVisibility(View.VISIBLE);
        // Posts a HideRunnable to run 5000 ms later on this activity's main-thread handler.
        handler.postDelayed(new HideRunnable(this), 5000);
    }

    final void hideTitleLayout() {
        titleLayout.setVisibility(View.GONE);
    }

}
