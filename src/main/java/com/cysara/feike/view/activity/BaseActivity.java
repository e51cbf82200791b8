/*
 * Base screen for the app's activities. It builds the ApiClient from the configured API URL with
 * the shared response and network-error callbacks, then registers a receiver that finishes the
 * screen on the cancel-login broadcast. onCreate calls initLayout first, then initData and
 * onActivityReady in that order, except in DownloadableActivity subclasses. The screen also offers
 * a reusable progress dialog and helpers that fill a common title bar, so the layout set in
 * initLayout has to contain those title views. Push and analytics agents are told of every pause
 * and resume.
 */
package com.cysara.feike.view.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.base.lib.http.ApiClient;
import com.base.lib.ui.activity.FrameworkActivity;
import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.winnovo.feiclass.chj.R;

public abstract class BaseActivity extends FrameworkActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before initLayout inflates any layout, so the views created there pick
        // it up.
        this.setTheme(R.style.AppTheme);
        String apiUrl = AppUtils.getApiUrl(this);
        // httpHelper exists before initLayout and initData run, so subclasses can issue requests
        // from either of them.
        this.httpHelper = new ApiClient(this, apiUrl, new ApiCallback(this), new NetErrorCallback(this));
        registerCancelLoginReceiver();
        // 初始化布局
        initLayout();
        // 初始化数据
        if (!(this instanceof DownloadableActivity)) {
            initData();
            // 界面已初始化完毕
            onActivityReady(savedInstanceState);
        }
    }

    /**
     * 显示等待对话框
     * 
     * @param msg
     * 
     */
    public void showProgressDialog(String msg) {
        try {
            // The dialog is built once and then reused; later calls only change its text and show
            // it again.
            if (!this.isFinishing() && progressDialog == null) {
                progressDialog = new Dialog(this, R.style.dialog_common);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.common_dialog_progress);
            }
            TextView tv = (TextView) progressDialog.findViewById(R.id.common_dialog_progress_msg);
            // A null or empty msg hides the text view, so the dialog shows no message.
            if (msg != null && msg.length() > 0) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(msg);
            }
            else {
                tv.setVisibility(View.GONE);
            }
            if (this != null && progressDialog != null) {
                progressDialog.show();
            }
        }
        catch (Exception e) {
            // Any failure while building or showing the dialog is logged and swallowed, so callers
            // never see an exception from this method.
            Logger.error(logTag, e);
        }
    }

    /**
     * 初始化界面
     * 
     */
    protected abstract void initLayout();

    /**
     * 初始化数据
     * 
     */
    @Deprecated
    protected abstract void initData();

    /**
     * 界面初始化完毕事件
     * 
     * @param savedInstanceState
     * 
     */
    protected void onActivityReady(Bundle savedInstanceState) {
    };

    /**
     * 设置标题
     * 
     * @param title
     * 
     */
    @Override
    public void setTitle(CharSequence title) {
        // The lookup depends on the layout from initLayout containing common_title_text; before
        // setContentView, findViewById returns null.
        TextView titleText = (TextView) findViewById(R.id.common_title_text);
        titleText.setText(title);
    }

    /**
     * 显示上｜下标题
     * 
     * @param topText
     * @param bottomText
     * 
     */
    public void setDoubleTitle(String topText, String bottomText) {
        TextView titleText = (TextView) findViewById(R.id.common_title_text);
        LinearLayout doubleLayout = (LinearLayout) findViewById(R.id.common_title_double_layout);
        TextView topView = (TextView) findViewById(R.id.common_title_top);
        TextView bottomView = (TextView) findViewById(R.id.common_title_bottom);
        topView.setText(topText);
        bottomView.setText(bottomText);
        // The single-line title is hidden and the two-line layout shown; nothing in this class
        // switches back.
        titleText.setVisibility(View.GONE);
        doubleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 返回按钮
     * 
     */
    public void setBackButton() {
        Button backBtn = (Button) findViewById(R.id.common_title_btn_back);
        backBtn.setOnClickListener(new BackClickListener(this));
        backBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右侧按钮点击事件
     * 
     * @param clickListener
     * 
     */
    public void setRightButtonListener(View.OnClickListener clickListener) {
        Button rightBtn = (Button) findViewById(R.id.common_title_btn_right);
        rightBtn.setOnClickListener(clickListener);
        rightBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 设置第二个右侧按钮
     * 
     * @param rightBg
     * @param clickListener
     * 
     */
    public void setSecondRightButton(int rightBg, View.OnClickListener clickListener) {
        Button rightSecondBtn = (Button) findViewById(R.id.common_title_btn_right1);
        rightSecondBtn.setOnClickListener(clickListener);
        rightSecondBtn.setBackgroundResource(rightBg);
        rightSecondBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右侧按钮图片背景
     * 
     * @param rightBg
     * @param clickListener
     * 
     */
    public void setRightButtonBackground(int rightBg, View.OnClickListener clickListener) {
        // Passing null text makes the right button show only its background image.
        setRightButton(null, rightBg, clickListener);
    }

    /**
     * 设置按钮标题
     * 
     * @param title
     * @param rightBg
     * @param clickListener
     * 
     */
    protected void setRightButton(String title, int rightBg, View.OnClickListener clickListener) {
        Button rightBtn = (Button) findViewById(R.id.common_title_btn_right);
        rightBtn.setText(title);
        rightBtn.setBackgroundResource(rightBg);
        rightBtn.setOnClickListener(clickListener);
        rightBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 设置两个右侧按钮
     * 
     * @param rightBg1
     * @param rightBg2
     * @param clickListener1
     * @param clickListener2
     * 
     */

    public void setRightButtons(int rightBg1, int rightBg2, View.OnClickListener clickListener1, View.OnClickListener clickListener2) {
        // The first background and listener go to common_title_btn_right1; the second pair goes to
        // common_title_btn_right, the same button that setRightButton and setRightButtonListener
        // use.
        Button rightBtn1 = (Button) findViewById(R.id.common_title_btn_right1);
        Button rightBtn2 = (Button) findViewById(R.id.common_title_btn_right);

        rightBtn1.setBackgroundResource(rightBg1);
        rightBtn2.setBackgroundResource(rightBg2);

        rightBtn1.setOnClickListener(clickListener1);
        rightBtn2.setOnClickListener(clickListener2);

        rightBtn1.setVisibility(View.VISIBLE);
        rightBtn2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause and resume is forwarded to both the JPush and MobclickAgent agents so their
        // session tracking matches this screen's visibility.
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    /**
     * Created with each instance, registered in onCreate and unregistered in onDestroy, so every
     * activity holds its own receiver.
     */
    private BroadcastReceiver cancelLoginReceiver = new CancelLoginReceiver(this);

    /**
     * 注册取消登录广播接收器
     * 
     */
    public void registerCancelLoginReceiver() {
        Log.i(logTag, "registerBroadcastReceiver");
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        // This action string has to match the one CancelLoginReceiver compares. A broadcast of it
        // finishes every BaseActivity whose receiver is still registered.
        intentFilter.addAction("com.winnovo.feiclass.chj.view.activity.main.cancellogin");
        this.registerReceiver(cancelLoginReceiver, intentFilter);
    }

    /**
     * 注销取消登录广播接收器
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        try {
            // The receiver is unregistered after super.onDestroy; any exception here, including a
            // failed unregistration, is only printed.
            super.onDestroy();
            Log.i(logTag, "onDestroy ===> unregisterReceiver");
            // 销毁在onCreate()中的广播
            if (cancelLoginReceiver != null) {
                this.unregisterReceiver(cancelLoginReceiver);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
