/*
 * Shows a class's check-in records in a pull-to-refresh list and starts a new check-in from the
 * title bar's right button. Records are fetched from micro-class/checkInList.php twelve at a time:
 * pulling up asks for the adapter's next page, and reloadData starts again at page 1. A new
 * check-in follows the setting's type: type 0 opens SignAddActivity, and types 1 and 2 hand off to
 * a helper under request codes 112 and 113. The string that helper returns is posted to
 * micro-class/checkInForQR.php. Login (request 22), SignAddActivity (30) and the helper (112/113)
 * all report back through onActivityResult, which acts only on RESULT_OK.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.image.loader.core.display.ImageDisplayer;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.control.adapter.SignItemView;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.ClassDetailParserBean.CheckInsParserBean.CheckInSettingParserBean;
import com.cysara.feike.domain.SignParserBean;
import com.winnovo.feiclass.chj.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class SignActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private ImageDisplayer titleBarHelper;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_sign);
		checkInListView = (PullToRefreshListView) findViewById(R.id.class_checkin_list_view);
	}

	PullToRefreshListView checkInListView;

	@Override
	protected void initData() {
		setTitle("签到");
		checkInAdapter = new PagedListAdapter<SignParserBean.SignContentParserBean>(
				this, new SignItemView(this));
		checkInListView.setAdapter(checkInAdapter);
		checkInListView.setOnRefreshListener(this);
		checkInSetting = (CheckInSettingParserBean) getIntent()
				.getSerializableExtra("KEY_SETTING");
		planId = getIntent().getStringExtra("KEY_PLAN_ID");
		titleBarHelper = ImageDisplayer.create(this, R.drawable.ic_launcher);
		titleBarHelper.setErrorImage(R.drawable.ic_launcher);

		setBackButton();
		// The right button appears only when a setting came in the intent and reports check-in as
		// available; otherwise this screen offers no way to start a check-in.
		if (checkInSetting != null && checkInSetting.isCheckInAviable()) {
			setRightButtonBackground(R.drawable.btn_sign_bg_selector, this);
		}

		// The first page is requested as soon as the screen is set up.
		loadCheckInList(1);
	}

	// ClickListener

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_btn_right:
			onClickCheckIn();
			break;
		}
	}

	private void onClickCheckIn() {
		// Without an account the user is sent to login with request 22. onActivityResult then
		// starts the check-in again, following the setting's type.
		if (AppUtils.getAccount(this) != null) {
			if (checkInSetting != null) {
				// A null setting, or a type other than 0, 1 or 2, makes the click do nothing.
				switch (checkInSetting.getType()) {
				case 0:
					openSignAdd(false);
					break;
				case 1:
					startScanSign112();
					break;
				case 2:
					startScanSign113();
					break;
				}
			}
		} else {
			showToast("您尚未登录");
			startActivityForResult(new Intent(this,
					MyApplication.loginActivityClass), 22);
		}
	}

	private void startScanSign113() {
		// The request code given here must match a case in onActivityResult, where both 112 and
		// 113 read their result back through the same qrScanner field.
		qrScanner = new com.google.zxing.d.a.a_2(this, 113);
		qrScanner.a();
	}

	private void startScanSign112() {
		qrScanner = new com.google.zxing.d.a.a_2(this, 112);
		qrScanner.a();
	}

	/**
	 * The flag travels as KEY_FLAG; when it is true, SignAddActivity shows its verified line and
	 * skips all of checkInputValid. The result comes back under request 30.
	 */
	void openSignAdd(boolean isQrVerified) {
		Intent intent = new Intent(this, SignAddActivity.class);
		intent.putExtra("KEY_MESSAGE", getIntent().getStringExtra("KEY_MESSAGE"));
		intent.putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID"));
		intent.putExtra("KEY_FLAG", isQrVerified);
		if (checkInSetting != null) {
			intent.putExtra("KEY_SETTING", checkInSetting);
		}
		startActivityForResult(intent, 30);
	}

	// init and refresh methods

	PagedListAdapter<SignParserBean.SignContentParserBean> checkInAdapter;
	Handler handler = new Handler();

	private void loadCheckInList(int pageNo) {
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("classId", getIntent().getStringExtra("KEY_ID"));

			JSONObject page = new JSONObject();
			// pageInfo is sent as a JSON string, e.g. page 2 becomes
			// {"pageNo":2,"countPerPage":12}.
			page.put("pageNo", pageNo);
			page.put("countPerPage", 12);
			map.put("pageInfo", page.toString());

			builder.setParams(map);
			builder.setContext(this);
			builder.setUrl("micro-class/checkInList.php");
			builder.setParserClass(SignParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			httpHelper.execute(builder, new SignListCallback(this), false);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	// methods from parent class

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 22:
				// After a successful login, the same check-in flow runs again from the top.
				onClickCheckIn();
				break;
			case 30:
				// Passes RESULT_OK on to whoever opened this screen, then reloads the list from
				// page 1 so the new record shows up.
				setResult(RESULT_OK);
				reloadData();
				break;

			case 112:
			case 113:
				com.google.zxing.d.a.b scanResult = qrScanner.a(requestCode, resultCode,
						data);
				if (scanResult != null) {
					Logger.debug(logTag, "scanResult = " + scanResult);
					String qrCode = scanResult.a();
					// A null result is dropped silently, while an empty string gets a toast. Only
					// a non-empty code reaches the server.
					if (!TextUtils.isEmpty(qrCode)) {
						checkInByQr(qrCode, requestCode);
					} else {
						Toast.makeText(this, "扫描到空的QR", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	}

	private void checkInByQr(String qrCode, int requestCode) {
		try {
			RequestBuilder builder = new RequestBuilder();
			builder.setContext(this);
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// The same user, token, class and code go both into the params map and, through
			// buildCheckInQuery, into the URL itself.
			map.put("userId", AppUtils.getUserId(this));
			map.put("token", AppUtils.getToken(this));
			map.put("classId", getIntent().getStringExtra("KEY_ID"));
			map.put("qrCode", qrCode);
			String android_id = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			map.put("deviceId", android_id);
			if (planId != null) {
				map.put("planId", planId);
			}
			builder.setParams(map);

			String query = buildCheckInQuery(qrCode);
			builder.setUrl("micro-class/checkInForQR.php" + query);
			builder.setParserClass(BaseParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			// The request code is handed to the callback, so it knows which scan type produced
			// this check-in.
			httpHelper.execute(builder, new QrCheckInCallback(this, requestCode), false);
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage(), e);
		}
	}

	/**
	 * Needs a logged-in account, because getAccount is dereferenced twice; onClickCheckIn only
	 * starts a scan after that check. Only qrCode is URL-encoded, and checkInType is 1 for both
	 * 112 and 113. If UTF-8 encoding fails, the error is logged and the query ends in an empty
	 * "&qrCode=".
	 */
	private String buildCheckInQuery(String qrCode) {
		StringBuffer sb = new StringBuffer();
		sb.append("?userId=");
		sb.append(AppUtils.getAccount(this).getUserId());
		sb.append("&token=");
		sb.append(AppUtils.getAccount(this).getToken());
		sb.append("&classId=");
		sb.append(getIntent().getStringExtra("KEY_ID"));
		sb.append("&checkInType=1");
		sb.append("&qrCode=");
		try {
			sb.append(URLEncoder.encode(qrCode, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Logger.error(logTag, e);
		}
		return sb.toString();
	}

	// implemented interface methods

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pull-down does not reload; the list only grows on pull-up
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the page after the adapter's current one, e.g. page 3 once the adapter reports
		// 2.
		loadCheckInList(checkInAdapter.getPageNo() + 1);
	}

	@Override
	protected void reloadData() {
		// Clears the local list and resets the adapter before requesting page 1, so old pages are
		// not mixed with the new ones.
		checkInList.clear();
		checkInAdapter.reset();
		loadCheckInList(1);
	}

	List<SignParserBean.SignContentParserBean> checkInList = new ArrayList<SignParserBean.SignContentParserBean>();
	private com.google.zxing.d.a.a_2 qrScanner;
	private String planId;
	private CheckInSettingParserBean checkInSetting;
}
