/*
 * Sign-in screen offering phone-and-password login and third-party login through ShareSDK.
 * Password login checks that both fields are non-empty, then posts the phone number, password and
 * device id to micro-class/login.php. A third-party button sets thirdPartyPending, shows a wait
 * dialog and starts the platform's authorize. onComplete turns the platform's stored user data
 * into thirdPartyParams and sends message codeFirst to mHandler. doThirdPartyLogin then posts
 * those params to profile/third-part-login.php. thirdPartyPending is kept in the instance state
 * and checked in onResume, so the wait dialog reappears if the activity returns while
 * authorization is pending.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.LoginParseBean;
import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.winnovo.feiclass.chj.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class LoginActivity extends BaseActivity implements PlatformActionListener {

    final String TAG = LoginActivity.class.getSimpleName();


    /**
     * Message code sent to mHandler when third-party authorization has completed and
     * thirdPartyParams is ready.
     */
    private final int codeFirst = 0;

    private final int codeSecond = 1;

    LinearLayout mobileLayout;
    LinearLayout passwordLayout;
    EditText mobileInput;
    EditText passwordInput;
    ImageButton mobileClearButton;
    ImageButton passwordClearButton;
    private ImageButton seeButton;
    private Button registerButton;
    private Button loginButton;

    /**
     * 第三方登录按钮
     */
    private FrameLayout tencentLayout;
    private FrameLayout sinaLayout;
    private FrameLayout qqLayout;
    private FrameLayout wechatLayout;

    /**
     * 第三方登录处理的标志
     */
    private boolean thirdPartyPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is restored before super.onCreate, so it is already in place while the base
        // class runs its creation steps.
        if (savedInstanceState != null && savedInstanceState.containsKey("KEY_FLAG")) {
            thirdPartyPending = savedInstanceState.getBoolean("KEY_FLAG");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_login);

        mobileLayout = (LinearLayout) findViewById(R.id.login_mobile_layout);
        passwordLayout = (LinearLayout) findViewById(R.id.login_password_layout);
        mobileInput = (EditText) findViewById(R.id.login_input_mobile);
        passwordInput = (EditText) findViewById(R.id.login_input_password);
        mobileClearButton = (ImageButton) findViewById(R.id.login_input_mobile_del);
        passwordClearButton = (ImageButton) findViewById(R.id.login_input_password_del);
        seeButton = (ImageButton) findViewById(R.id.login_input_see);
        registerButton = (Button) findViewById(R.id.login_btn_res);
        loginButton = (Button) findViewById(R.id.login_btn_log);
        tencentLayout = (FrameLayout) findViewById(R.id.login_btn_tencent);
        sinaLayout = (FrameLayout) findViewById(R.id.login_btn_sina);
        qqLayout = (FrameLayout) findViewById(R.id.login_btn_qq);
        wechatLayout = (FrameLayout) findViewById(R.id.login_btn_wechat);

        mobileClearButton.setOnClickListener(this);
        passwordClearButton.setOnClickListener(this);
        seeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        tencentLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A KEY_FROM extra of 10 suppresses the back button. A missing extra reads as -1 and keeps
        // it.
        if (getIntent().getIntExtra("KEY_FROM", -1) != 10) {
            setBackButton();
        }
        setTitle(getString(R.string.login_title));

        // The saved username is prefilled with the cursor at its end. An absent or empty value
        // leaves the field empty.
        String username = AppUtils.getStringPref(this, "SP_MAIN_USERNAME");
        if (AppUtils.hasText(username)) {
            mobileInput.setText(username);
            mobileInput.setSelection(username.length());
        }

        mobileInput.setOnFocusChangeListener(new UsernameFocusListener(this));
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
        mobileInput.addTextChangedListener(new UsernameTextWatcher(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

        // The tag records password visibility: 0 means hidden and 1 means shown. onClick casts it
        // to Integer, so it must be set before any click on seeButton.
        seeButton.setTag(0);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.login_input_mobile_del:
                    mobileInput.setText("");

                    break;
                case R.id.login_input_password_del:
                    passwordInput.setText("");

                    break;
                case R.id.login_input_see:
                    // Toggles between the two states. For example, tag 0 becomes 1, the open-eye
                    // icon, and plain text.
                    if ((Integer) seeButton.getTag() > 0) {
                        seeButton.setTag(0);
                        seeButton.setBackgroundResource(R.drawable.icon_see);
                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        seeButton.setTag(1);
                        seeButton.setBackgroundResource(R.drawable.icon_see_sel);
                        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }

                    // Changing the transformation method can move the cursor, so it is put back at
                    // the end of the password.
                    passwordInput.setSelection(passwordInput.getText().length());

                    break;
                case R.id.login_btn_res:
                    // Request code 0 is matched in onActivityResult to close this screen once
                    // registration succeeds.
                    startActivityForResult(new Intent(this, RegisterActivity.class), 0);

                    break;
                case R.id.login_btn_log:
                    if (validateInput()) {
                        doLogin();
                    }

                    break;
                case R.id.login_btn_tencent:
                    // All three third-party branches follow the same order: flag, then dialog,
                    // then authorize. The flag must be set before authorize so that onResume can
                    // restore the dialog if the activity is recreated during authorization.
                    thirdPartyPending = true;
                    showProgressDialog("请稍候...");

                    Platform tencent = ShareSDK.getPlatform(this, "Renren");
                    tencent.setPlatformActionListener(this);
                    tencent.authorize();

                    break;
                case R.id.login_btn_sina:
                    thirdPartyPending = true;
                    showProgressDialog("请稍候...");

                    Platform sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                    sina.setPlatformActionListener(this);
                    sina.authorize();

                    break;
                case R.id.login_btn_qq:
                    thirdPartyPending = true;
                    showProgressDialog("请稍候...");

                    Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);
                    qzone.setPlatformActionListener(this);
                    qzone.authorize();

                    break;
                // Any other clickable view, including wechatLayout, falls here and does nothing.
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Pairs with the read in onCreate so that a pending third-party login is not forgotten
        // after recreation.
        outState.putBoolean("KEY_FLAG", thirdPartyPending);
    }

    private boolean validateInput() {
        // Reports only the first missing field. The username is checked before the password.
        boolean ret = false;

        if (AppUtils.isEmptyText(mobileInput.getText().toString())) {
            showToast("请输入用户名");
        } else if (AppUtils.isEmptyText(passwordInput.getText().toString())) {
            showToast("请输入密码");
        } else {
            ret = true;
        }

        return ret;
    }

    /**
     * 登录
     */
    private void doLogin() {
        try {
            RequestBuilder builder = new RequestBuilder();

            // LinkedHashMap keeps the parameters in insertion order: phoneNumber, password,
            // deviceId.
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("phoneNumber", mobileInput.getText().toString());
            params.put("password", passwordInput.getText().toString());
            params.put("deviceId", AppUtils.getDeviceId(this));

            builder.setParams(params);
            builder.setContext(this);
            builder.setUrl("micro-class/login.php");
            builder.setParserClass(LoginParseBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);

            httpHelper.execute(builder, new LoginSuccessCallback(this), false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * 第三方登录
     */
    final void doThirdPartyLogin() {
        try {
            RequestBuilder builder = new RequestBuilder();
            // thirdPartyParams is filled only by onComplete. Calling this earlier passes null
            // params.
            builder.setParams(thirdPartyParams);
            builder.setContext(this);
            builder.setUrl("profile/third-part-login.php");
            builder.setParserClass(LoginParseBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);

            httpHelper.execute(builder, new ClearCredentialsCallback(this), false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * 第三方登录请求参数
     */
    private LinkedHashMap thirdPartyParams;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the register screen (request 0) ends login. Other results leave
        // this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    setResult(RESULT_OK);
                    goBack();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Logger.debug(TAG, "onCancel " + platform.getName());

        // Clearing the flag keeps onResume from reopening the dialog after the user backs out of
        // authorization.
        thirdPartyPending = false;
        dismissProgressDialog();
    }

    @Override
    public void onComplete(Platform platform, int i, final HashMap<String, Object> hashMap) {
        Logger.debug(TAG, "onComplete " + platform.getName());

        // A fresh map on each completion, so values from an earlier platform do not carry over.
        thirdPartyParams = new LinkedHashMap();

        if (AppUtils.hasText(platform.getDb().getUserId())) thirdPartyParams.put("snsUserId", platform.getDb().getUserId());
        if (AppUtils.hasText(platform.getDb().getToken())) thirdPartyParams.put("snsToken", platform.getDb().getToken());
        thirdPartyParams.put("platform", platform.getName());
        if (AppUtils.hasText(platform.getDb().getUserName())) thirdPartyParams.put("nickName", platform.getDb().getUserName());
        if (AppUtils.hasText(platform.getDb().getUserIcon())) {
            String icon = platform.getDb().getUserIcon();
            // For QZone only, an icon URL ending in "/40" is rewritten to end in "/100". For
            // example, ".../abc/40" becomes ".../abc/100". Other URLs pass unchanged.
            if (platform.getName().equals(QZone.NAME) && icon.endsWith("/40"))
                icon = icon.substring(0, icon.length() - "/40".length()) + "/100";

            thirdPartyParams.put("headUrl", icon);
        }
        // Exact matches of m, M, man, Man or 男 give sex 0. Any other non-empty value gives 1, so
        // "male" or "Male" gives 1. No gender means no sex key.
        if (AppUtils.hasText(platform.getDb().getUserGender()))
            thirdPartyParams.put("sex", platform.getDb().getUserGender().equals("m") || platform.getDb().getUserGender().equals("M")
                    || platform.getDb().getUserGender().equals("man") || platform.getDb().getUserGender().equals("Man") || platform.getDb().getUserGender().equals("男") ? 0 : 1);

        // The work continues through mHandler instead of inside this callback.
        mHandler.sendEmptyMessage(codeFirst);
    }

    Handler mHandler = new LoginHandler(this);

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Logger.debug(TAG, "onError " + platform.getName());

        // Same cleanup as onCancel. The error is only logged at debug level and not shown to the
        // user.
        thirdPartyPending = false;
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Shows the wait dialog again when returning with an authorization still pending. The flag
        // is cleared first, so this happens only once per pending login.
        if (thirdPartyPending) {
            thirdPartyPending = false;

            // The dialog is not stacked if one is already showing.
            if (progressDialog == null || !progressDialog.isShowing()) {
                showProgressDialog("请稍候...");
            }
        }
    }
}
