/*
 * Runs the account sign-up screen: the user enters a phone number, password and SMS code, asks the
 * server for a code, then submits all three, or signs in through a social platform via ShareSDK.
 * Asking for a code starts a 60-second countdown on sendCodeView. That countdown resumes on
 * re-entry from a stored send time, and its tag says whether a new request is allowed. A social
 * sign-in sets thirdPartyPending and authorizes. onComplete then packs the platform's user data
 * into thirdPartyParams and signals timerHandler, and thirdPartyLogin sends those params. Server
 * replies go to separate callback objects built with this activity.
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
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.LoginParseBean;
import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.winnovo.feiclass.chj.R;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class RegisterActivity extends BaseActivity implements PlatformActionListener {
	// 倒计时选项
	private final static int MAIN_CODE_WAITING_TIME_1 = 60;

	// 上下文信息
	Handler timerHandler = new RegisterHandler(this);

	// 控件
	TextView noticeView;
	LinearLayout mobileLayout;
	LinearLayout passwordLayout;
	private LinearLayout codeLayout;
	EditText mobileInput;
	EditText passwordInput;
	private EditText codeInput;
	ImageButton mobileClearButton;
	ImageButton passwordClearButton;
	ImageButton codeClearButton;
	private ImageButton passwordToggleButton;
	TextView sendCodeView;
	private Button registerButton;
	private FrameLayout tencentButton;
	private FrameLayout sinaButton;
	private FrameLayout qqButton;
	private FrameLayout wechatButton;

	// 全局变量
	int countdownSeconds = MAIN_CODE_WAITING_TIME_1;
	/**
	 * Cleared by goBack together with the pending ticks on timerHandler.
	 */
	boolean counting = false;
	/**
	 * Used as the tick message's what value. goBack removes messages with what 0, so this must
	 * stay 0 or pending ticks survive finishing.
	 */
	private final int reserved = 0b0000;
	/**
	 * True from a social button click until the first onResume, a cancel or an error; it is kept
	 * in the saved state so a recreated activity still knows a sign-in was under way.
	 */
	private boolean thirdPartyPending = false;
	/**
	 * Built fresh by each onComplete; it stays null until the first successful authorization.
	 */
	private LinkedHashMap thirdPartyParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The flag is restored before super.onCreate so it is already in place when the base class
		// sets up the screen.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("KEY_FLAG")) {
				thirdPartyPending = savedInstanceState.getBoolean("KEY_FLAG");
			}
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_register);
		noticeView = (TextView) findViewById(R.id.register_notice);
		mobileLayout = (LinearLayout) findViewById(R.id.register_mobile_layout);
		passwordLayout = (LinearLayout) findViewById(R.id.register_password_layout);
		codeLayout = (LinearLayout) findViewById(R.id.register_code_layout);
		mobileInput = (EditText) findViewById(R.id.register_input_mobile);
		passwordInput = (EditText) findViewById(R.id.register_input_password);
		codeInput = (EditText) findViewById(R.id.register_input_code);
		mobileClearButton = (ImageButton) findViewById(R.id.register_input_mobile_del);
		passwordClearButton = (ImageButton) findViewById(R.id.register_input_password_del);
		codeClearButton = (ImageButton) findViewById(R.id.register_input_code_del);
		passwordToggleButton = (ImageButton) findViewById(R.id.register_input_see);
		sendCodeView = (TextView) findViewById(R.id.register_code_control);
		registerButton = (Button) findViewById(R.id.register_btn_reg);
		tencentButton = (FrameLayout) findViewById(R.id.register_btn_tencent);
		sinaButton = (FrameLayout) findViewById(R.id.register_btn_sina);
		qqButton = (FrameLayout) findViewById(R.id.register_btn_qq);
		wechatButton = (FrameLayout) findViewById(R.id.register_btn_wechat);

		mobileClearButton.setOnClickListener(this);
		passwordClearButton.setOnClickListener(this);
		codeClearButton.setOnClickListener(this);
		passwordToggleButton.setOnClickListener(this);
		sendCodeView.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		tencentButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setBackButton();
		setTitle("注册云帆课堂账号");

		// 验证码区域
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((AppUtils.getScreenWidth(this) - AppUtils.dpToPx(
				this, 36.0F)) * 7 / 12, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The code area takes 7/12 of the screen width less 36dp, in integer math: on a 1080px
		// screen at density 3, (1080 - 108) * 7 / 12 = 567px.
		codeLayout.setLayoutParams(params);

		String timeText = AppUtils.getStringPref(this, "SP_MAIN_CODE_TIME");
		if (AppUtils.hasText(timeText)) {
			// The stored value is a send time in milliseconds; sent 25 s ago gives 25000 ms, so
			// the countdown resumes at 60 - 25 = 35. A gap of zero or less, which happens when the
			// clock moved back, or one of 60 s or more leaves the button enabled with tag 0.
			long time = Long.parseLong(timeText);
			long curTime = new Date().getTime();
			// 上次发送验证码不足60秒时继续倒计时
			if (curTime - time > 0 && curTime - time < MAIN_CODE_WAITING_TIME_1 * 1000) {
				startCountdown(MAIN_CODE_WAITING_TIME_1 - (int) ((curTime - time) / 1000));
			} else {
				sendCodeView.setTag(0);
			}
		} else {
			sendCodeView.setTag(0);
		}

		mobileInput.setOnFocusChangeListener(new RegisterFirstFieldFocusListener(this));
		passwordInput.setOnFocusChangeListener(new RegisterSecondFieldFocusListener(this));
		mobileInput.addTextChangedListener(new RegisterPhoneTextWatcher(this));
		passwordInput.addTextChangedListener(new RegisterCodeTextWatcher(this));
		codeInput.addTextChangedListener(new RegisterInputWatcher(this));

		// Tag 0 means the password is masked and 1 means it is shown; onClick reads it as an
		// Integer, so it must be set before any click.
		passwordToggleButton.setTag(0);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.register_input_mobile_del:
				mobileInput.setText("");
				break;
			case R.id.register_input_password_del:
				passwordInput.setText("");
				break;
			case R.id.register_input_code_del:
				codeInput.setText("");
				break;
			case R.id.register_input_see: {
				// Flips between tag 0 with a masking transformation and tag 1 with a plain one,
				// swapping the icon to match.
				int tag = (Integer) passwordToggleButton.getTag();
				if (tag > 0) {
					passwordToggleButton.setTag(0);
					passwordToggleButton.setBackgroundResource(R.drawable.icon_see);
					passwordInput.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				} else {
					passwordToggleButton.setTag(1);
					passwordToggleButton.setBackgroundResource(R.drawable.icon_see_sel);
					passwordInput.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				}

				// Puts the cursor back at the end of the text after the transformation swap.
				passwordInput.setSelection(passwordInput.getText().length());
				break;
			}
			case R.id.register_code_control: {
				// Tag 1 is set by startCountdown; while it holds, a click only reports the
				// remaining countdownSeconds and sends nothing.
				if ((Integer) sendCodeView.getTag() > 0) {
					showToast("重新发送验证码还需等候" + countdownSeconds + "秒");
				} else {
					if (validateMobile()) {
						requestActivationCode();
					}
				}
				break;
			}
			case R.id.register_btn_reg:
				if (validateRegisterInput()) {
					submitRegister();
				}
				break;
			// All three social branches work alike: they mark the sign-in pending, show a progress
			// dialog and start authorization, with the result coming back through onComplete,
			// onCancel or onError on this activity.
			case R.id.register_btn_tencent: {
				thirdPartyPending = true;
				showProgressDialog("请稍候...");
				Platform weibo = ShareSDK.getPlatform(this, "Renren");
				weibo.setPlatformActionListener(this);
				weibo.authorize();
				break;
			}
			case R.id.register_btn_sina: {
				thirdPartyPending = true;
				showProgressDialog("请稍候...");
				Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
				weibo.setPlatformActionListener(this);
				weibo.authorize();
				break;
			}
			case R.id.register_btn_qq: {
				thirdPartyPending = true;
				showProgressDialog("请稍候...");
				Platform weibo = ShareSDK.getPlatform(this, QZone.NAME);
				weibo.setPlatformActionListener(this);
				weibo.authorize();
				break;
			}
			}
		} catch (Exception e) {
			// Any exception from a branch is logged and dropped, so a failed click leaves the
			// screen unchanged.
			Logger.error(logTag, e);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putBoolean("KEY_FLAG", thirdPartyPending);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the first resume after a social click re-shows the dialog, because the flag is
		// cleared here; a dialog already on screen is not opened twice.
		if (thirdPartyPending) {
			thirdPartyPending = false;
			if (progressDialog == null || !progressDialog.isShowing()) {
				showProgressDialog("请稍候...");
			}
		}
	}

	// 倒计时
	void startCountdown(int time) {
		// Sets tag 1 so onClick refuses new code requests, styles the button as waiting, and
		// queues the first tick one second ahead.
		counting = true;
		sendCodeView.setTag(1);
		countdownSeconds = time;
		sendCodeView.setBackgroundResource(R.drawable.btn_wait_code_bg);
		sendCodeView.setTextColor(getResources().getColor(R.color.weak_gray));
		sendCodeView.setText("重新发送 " + countdownSeconds);
		timerHandler.sendEmptyMessageDelayed(reserved, 1000);
	}

	// 验证手机号的合法性
	private boolean validateMobile() {
		// Only emptiness and an exact length of 11 are checked, not the characters, so a 10-digit
		// entry is rejected and any 11 characters pass.
		if (AppUtils.isEmptyText(mobileInput.getText().toString())) {
			showToast("请输入手机号");
		} else if (mobileInput.getText().toString().length() != 11) {
			showToast("无效手机号");
		} else {
			return true;
		}
		return false;
	}

	// 验证注册内容的合法性
	private boolean validateRegisterInput() {
		// Checks run in order of phone, password, then code, and only the first failure is shown
		// as a toast.
		if (validateMobile()) {
			if (AppUtils.isEmptyText(passwordInput.getText().toString())) {
				showToast("请输入密码");
			} else if (AppUtils.isEmptyText(codeInput.getText().toString())) {
				showToast("请输入验证码");
			} else {
				return true;
			}
		}
		return false;
	}

	// 发送验证码请求
	private void requestActivationCode() {
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			// Only the phone number is sent; the reply is parsed as BaseParserBean and handled by
			// RegisterSendCodeCallback.
			params.put("phoneNumber", mobileInput.getText().toString());
			// 设置参数
			builder.setParams(params);
			// 设置上下文
			builder.setContext(this);
			// 设置URL
			builder.setUrl("micro-class/register/activationCode.php");
			// 设置解析类
			builder.setParserClass(BaseParserBean.class);
			// 设置不显示
			builder.setCacheEnabled(false);
			// 设置次数
			builder.setRequestType(4);
			// 发送请求
			httpHelper.execute(builder, new RegisterSendCodeCallback(this), false);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	// 发起注册
	private void submitRegister() {
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			// The three values are sent as typed, untrimmed; the reply is parsed as
			// AccountParserBean and handed to RegisterSuccessCallback.
			params.put("phoneNumber", mobileInput.getText().toString());
			params.put("password", passwordInput.getText().toString());
			params.put("activationCode", codeInput.getText().toString());
			// 设置参数
			builder.setParams(params);
			// 设置上下文
			builder.setContext(this);
			// 设置URL
			builder.setUrl("micro-class/register/register.php");
			// 设置解析类
			builder.setParserClass(AccountParserBean.class);
			// 设置不显示
			builder.setCacheEnabled(false);
			// 设置次数
			builder.setRequestType(4);
			// 发送请求
			httpHelper.execute(builder, new RegisterSuccessCallback(this), false);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	// 第三方登录
	final void thirdPartyLogin() {
		try {
			RequestBuilder builder = new RequestBuilder();
			// 设置参数
			builder.setParams(thirdPartyParams);
			// 设置上下文
			builder.setContext(this);
			// 设置URL
			builder.setUrl("profile/third-part-login.php");
			// 设置解析类
			builder.setParserClass(LoginParseBean.class);
			// 设置不显示
			builder.setCacheEnabled(false);
			// 设置次数
			builder.setRequestType(4);
			// 发送请求
			httpHelper.execute(builder, new LoginCallback(this), false);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Logger.debug(logTag, "onCancel " + platform.getName());
		// Cancel and error both end the pending state and close the dialog, so the user can try
		// another button.
		thirdPartyPending = false;
		dismissProgressDialog();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
		Logger.debug(logTag, "onComplete " + platform.getName());
		// 初始化请求参数
		thirdPartyParams = new LinkedHashMap<String, Object>();
		// Only non-empty platform values become parameters; platform is the one key always sent.
		if (AppUtils.hasText(platform.getDb().getUserId())) {
			thirdPartyParams.put("snsUserId", platform.getDb().getUserId());
		}
		if (AppUtils.hasText(platform.getDb().getToken())) {
			thirdPartyParams.put("snsToken", platform.getDb().getToken());
		}
		thirdPartyParams.put("platform", platform.getName());
		if (AppUtils.hasText(platform.getDb().getUserName())) {
			thirdPartyParams.put("nickName", platform.getDb().getUserName());
		}

		// 判断性别等
		if (AppUtils.hasText(platform.getDb().getUserGender())) {
			// The match is exact and case-sensitive: "m", "M", "man", "Man" and "男" give sex 0,
			// while any other non-empty value such as "f" or "MAN" gives 1; with no gender at all,
			// no sex key is sent.
			if (platform.getDb().getUserGender().equals("m")
					|| platform.getDb().getUserGender().equals("M")
					|| platform.getDb().getUserGender().equals("man")
					|| platform.getDb().getUserGender().equals("Man")
					|| platform.getDb().getUserGender().equals("男")) {
				thirdPartyParams.put("sex", 0);
			} else {
				thirdPartyParams.put("sex", 1);
			}
		}
		// The follow-up goes through timerHandler's message queue with what 10 rather than running
		// inside this callback; since 10 is not 0, goBack's removeMessages(0) does not drop it.
		timerHandler.sendEmptyMessage(10);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Logger.debug(logTag, "onError " + platform.getName());
		thirdPartyPending = false;
		dismissProgressDialog();
	}

	@Override
	public void goBack() {
		counting = false;
		// Without this, a queued tick could still reach the handler after the screen is gone.
		timerHandler.removeMessages(0);
		super.goBack();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A screen started with request code 0 that returns OK closes this one too and passes
			// the OK result on to its caller.
			case 0:
				setResult(RESULT_OK);
				goBack();
				break;
			default:
				break;
			}
		}
	}

}
