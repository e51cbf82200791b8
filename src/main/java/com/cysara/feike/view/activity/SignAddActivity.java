/*
 * Collects a check-in (a text note, the device location, a rating and optional photos) and sends
 * every value in the URL query of micro-class/checkIn.php. Location fixes come from the app-wide
 * location client through onReceiveLocation, POI search results can replace the list of candidate
 * places, and selectedIndex picks which entry is sent. onResume starts locating and a repeating
 * timer, and onStop cancels both. onDestroy also unregisters the listener and frees the POI
 * search. Commit first runs checkInputValid, which a QR-verified check-in skips, then either
 * uploads the chosen photos on a background thread along with the query or submits it directly.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.adapter.LocateSpinnerAdapter;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.ClassDetailParserBean.CheckInsParserBean.CheckInSettingParserBean;
import com.cysara.feike.domain.LocateBean;
import com.cysara.feike.view.custom.PhotoChooseView;
import com.cysara.feike.view.custom.VoiceRecordView;
import com.umeng.analytics.MobclickAgent;
import com.winnovo.feiclass.chj.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class SignAddActivity extends BaseInputActivity implements
        BDLocationListener, OnGetPoiSearchResultListener {

    final String tag = SignAddActivity.class.getSimpleName();

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_sign_add);
        locationView = (TextView) findViewById(R.id.sign_add_location);
        inputEdit = (EditText) findViewById(R.id.sign_add_input);
        countView = (TextView) findViewById(R.id.sign_add_num);
        voiceRecordView = (VoiceRecordView) findViewById(R.id.sign_add_voice_record);
        photoChooseView = (PhotoChooseView) findViewById(R.id.sign_add_photo_choose);
        commitButton = (Button) findViewById(R.id.sign_add_commit);

        locationView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    TextView locationView;

    TextView countView;

    Button commitButton;

    @Override
    protected void initData() {

        // KEY_MESSAGE and KEY_ID are forwarded by SignActivity.openSignAdd.
        setDoubleTitle(getIntent().getStringExtra("KEY_MESSAGE"), "签到");
        setBackButton();

        // The application sets up its location client before this activity registers as a listener
        // on it.
        MyApplication.getInstance().initLocation();
        registerLocationListener();

        planId = getIntent().getStringExtra("KEY_PLAN_ID");
        checkInSetting = (CheckInSettingParserBean) getIntent()
                .getSerializableExtra("KEY_SETTING");

        // Commit starts disabled whenever the setting limits check-in to an area.
        if (hasLocationSetting()) {
            commitButton.setEnabled(false);
        }

        qrVerified = getIntent().getBooleanExtra("KEY_FLAG", false);
        TextView qrGotView = (TextView) findViewById(R.id.sign_add_qr_got);
        qrGotView.setVisibility(qrVerified ? View.VISIBLE : View.GONE);
        qrGotView.setText(Html.fromHtml("二维码扫描 <font color=\"#74be00\">验证成功</font>"));

        inputEdit.addTextChangedListener(new SignAddWordCountWatcher(this));
        // Needs a logged-in account. The hint, e.g. "<nickname>到此一游", becomes the content when the
        // field is left empty.
        inputEdit.setHint(AppUtils.getAccount(this).getNickname() + "到此一游");

        AppUtils.showRatingBar(this, 8, 0);

        initInputViews();

        initPoiSearch();
    }

    List<LocateBean> locateList = new ArrayList<LocateBean>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_add_location:

                // The place list opens only once a fix with an address exists and locateList has
                // at least one entry; before that, the user gets a waiting toast.
                if (currentLocation != null
                        && AppUtils.hasText(currentLocation.getAddrStr())) {

                    if (locateList.size() > 0) {

                        LocateSpinnerAdapter adapter = new LocateSpinnerAdapter(
                                this, locateList);

                        popupWindow = AppUtils.showListPopup(this, locationView, 0, 0,
                                adapter, new SignAddLocationItemClickListener(
                                        this));

                    } else {
                        showToast("正在获取附近地址，请稍候");
                    }

                } else {
                    // Locating restarts only when the view shows exactly this failure text. Any
                    // other text means a fix is still pending.
                    if (((TextView) v).getText().toString()
                            .equals("定位失败，请点击重新获取")) {
                        startLocating();
                    } else {
                        showToast("正在获取当前位置...");
                    }
                }
                break;
            case R.id.sign_add_commit:
                if (checkInputValid()) {
                    List<String> paths = photoChooseView.getFilePaths();
                    // With photos, SignUploadThread receives the same query string that
                    // submitCheckIn would use; without photos, the check-in is sent at once.
                    if (paths != null && paths.size() > 0) {
                        uploadImages(paths, buildCheckInParams());
                    } else {
                        submitCheckIn();
                    }
                }
                break;
        }
    }

    private boolean checkInputValid() {
        // A QR-verified check-in passes with no text, location or area checks.
        if (!qrVerified) {
            if (AppUtils.isEmptyText(inputEdit.getText().toString())) {
                showToast("请输入学习感受");
                return false;
            }

            if (currentLocation == null) {
                showToast("定位尚未成功");
                startLocating();
                return false;
            }

            // An empty address only warns. The method then still returns true, and the area check
            // is skipped.
            if (AppUtils.isEmptyText(currentLocation.getAddrStr())) {
                Logger.debug(tag, "location.getAddrStr() = "
                        + currentLocation.getAddrStr());
                showToast("定位成功，但地址为空");

            } else {
                // Each axis is compared with offset on its own, in degrees. With setting latitude
                // 30.00 and offset 0.01, a fix at 30.005 passes (0.005) and one at 30.02 is
                // rejected (0.02).
                if (checkInSetting != null
                        && checkInSetting.getLatitude() != 0
                        && checkInSetting.getLongitude() != 0
                        && checkInSetting.getOffset() != 0) {
                    double offsetX = Math.abs(currentLocation.getLatitude()
                            - checkInSetting.getLatitude());
                    double offsetY = Math.abs(currentLocation.getLongitude()
                            - checkInSetting.getLongitude());
                    if ((offsetX > checkInSetting.getOffset())
                            || (offsetY > checkInSetting.getOffset())) {
                        showToast("您所在位置不在指定区域");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private String buildCheckInParams() {
        StringBuffer sb = new StringBuffer();
        sb.append("?userId=");
        sb.append(AppUtils.getAccount(this).getUserId());
        sb.append("&token=");
        sb.append(AppUtils.getAccount(this).getToken());
        sb.append("&planId=").append(planId);
        sb.append("&classId=");
        sb.append(getIntent().getStringExtra("KEY_ID"));
        sb.append("&content=");
        // Content falls back to the hint when the field has no text.
        String content = (AppUtils.hasText(inputEdit.getText().toString()) ? inputEdit
                .getText().toString() : inputEdit.getHint().toString());
        sb.append(URLEncoder.encode(content));
        // selectedIndex defaults to 0, so the first entry in locateList is sent. An empty list
        // fails the range check, and latitude, longitude and address are then left out.
        if (selectedIndex >= 0 && selectedIndex < locateList.size()) {
            sb.append("&latitude=");
            sb.append(locateList.get(selectedIndex).getLat());
            sb.append("&longitude=");
            sb.append(locateList.get(selectedIndex).getLon());
            sb.append("&address=");
            sb.append(URLEncoder.encode(locateList.get(selectedIndex).getAddr() != null
                    ? locateList.get(selectedIndex).getAddr() : ""));
        }
        // The rating comes from the bar set up in initData, and the device's ANDROID_ID is sent as
        // deviceId.
        sb.append("&rate=").append(AppUtils.getRatingBarValue(this));
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        sb.append("&deviceId=").append(android_id);
        return sb.toString();
    }

    // request & callback methods

    private void submitCheckIn() {

        try {
            RequestBuilder builder = new RequestBuilder();
            builder.setContext(this);

            String params = buildCheckInParams();
            builder.setUrl("micro-class/checkIn.php" + params);
            builder.setParserClass(BaseParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            httpHelper.execute(builder, new SignAddCallback(this), false);
        } catch (Exception e) {
            // Errors are only logged; no request goes out and the user gets no message.
            Logger.error(tag, e);
            Logger.error(tag, e.getMessage(), e);
        }
    }

    private void uploadImages(List<String> paths, String params) {
        // The progress dialog is shown before the thread starts, so the upload runs behind it.
        showProgressDialog("上传中，请稍候...");
        new SignUploadThread(this, params, paths).start();
    }

    // implemented interface methods

    @Override
    public void onReceiveLocation(BDLocation location) {
        Log.i(tag, "onReceiveLocation+ " + location.toString());
        // A fix without an address is reported to analytics with its coordinates but is still
        // handled below.
        if (TextUtils.isEmpty(location.getAddrStr())) {
            MobclickAgent.reportError(this,
                    "Empty Address! location.getLatitude() = "
                            + location.getLatitude()
                            + ", location.getLongitude() = "
                            + location.getLongitude());
        }

        // keep a location that has an address unless the new one has one too
        if (currentLocation == null) {
            currentLocation = location;
        } else {
            if (TextUtils.isEmpty(currentLocation.getAddrStr())) {
                currentLocation = location;
            } else {
                if (!TextUtils.isEmpty(location.getAddrStr())) {
                    currentLocation = location;
                }
            }
        }

        // Message 0 goes to this activity's SignAddHandler after every fix.
        handler.sendEmptyMessage(0);

        // Each fix resets locateList to a single entry for the kept location, replacing any POI
        // entries, so index 0 points at it.
        locateList.clear();

        LocateBean locateBean = new LocateBean(currentLocation.getAddrStr(),
                currentLocation.getLatitude(), currentLocation.getLongitude());

        locateList.add(locateBean);
    }

    /**
     * Returns true when there is no setting and false for a null location. Otherwise it applies
     * the same per-axis test as checkInputValid, with the bound included: a difference equal to
     * offset still counts as inside.
     */
    boolean isInSettingArea(BDLocation location) {

        if (checkInSetting != null) {
            if (location == null) {
                return false;
            }

            double offsetX = Math.abs(location.getLatitude()
                    - checkInSetting.getLatitude());
            double offsetY = Math.abs(location.getLongitude()
                    - checkInSetting.getLongitude());

            boolean assertion = (offsetX <= checkInSetting.getOffset())
                    && (offsetY <= checkInSetting.getOffset());

            Log.i(tag, "setting.getLatitude() = "
                    + checkInSetting.getLatitude()
                    + "; setting.getLongitude() = "
                    + checkInSetting.getLongitude());
            Log.i(tag, "location.getLatitude() = " + location.getLatitude()
                    + "; location.getLongitude() = " + location.getLongitude());

            Log.i(tag, "offsetX = " + offsetX + "; offsetY = " + offsetY
                    + "; setting.getOffset() = " + checkInSetting.getOffset());

            return assertion;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        startLocating();

        // Cancels the previous timer first so that returning to the screen never leaves two timers
        // running.
        if (locationTimer != null) {
            locationTimer.cancel();
        }
        locationTimer = new Timer();
        // SignAddLocationStartTask runs every 10 ms, starting 10 ms from now, until onStop cancels
        // it.
        locationTimer.schedule(new SignAddLocationStartTask(this), 10L, 10L);

    }

    @Override
    protected void onStop() {
        // locationTimer is always set by onResume, which runs before any onStop.
        locationTimer.cancel();
        stopLocating();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        stopLocating();
        unregisterLocationListener();
        destroyPoiSearch();
        super.onDestroy();
    }

    private void registerLocationListener() {
        MyApplication.getInstance().getLocationClient()
                .registerLocationListener(this);
    }

    private void unregisterLocationListener() {
        MyApplication.getInstance().getLocationClient()
                .unRegisterLocationListener(this);
    }

    private void startLocating() {
        MyApplication.getInstance().getLocationClient().start();
    }

    private void stopLocating() {
        MyApplication.getInstance().getLocationClient().stop();
    }

    BDLocation currentLocation = null;

    private void initPoiSearch() {
        // The map SDK is initialised with the application context before the search instance is
        // created and given this listener.
        SDKInitializer.initialize(getApplicationContext());

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    private void destroyPoiSearch() {
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        Log.i(tag, "onGetPoiDetailResult: " + result);
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        Log.i(tag, "onGetPoiResult: " + result);
        // A null POI list leaves locateList unchanged; otherwise each POI's address and
        // coordinates replace the current entries.
        List<PoiInfo> allPoi = result.getAllPoi();
        if (allPoi != null) {
            locateList.clear();
            for (PoiInfo info : allPoi) {
                locateList.add(new LocateBean(info.address, info.location.latitude,
                        info.location.longitude));
            }
        }
    }

    // true when the setting restricts check-in to an area
    final boolean hasLocationSetting() {
        // A latitude, longitude or offset of exactly 0.0 is treated as unset, which turns the area
        // limit off.
        return checkInSetting != null && checkInSetting.getLatitude() != 0.0
                && checkInSetting.getLongitude() != 0.0 && checkInSetting.getOffset() != 0.0;
    }

    Handler handler = new SignAddHandler(this);

    // Instance fields

    private Timer locationTimer;

    private final int statusNone = 0;

    private final int statusLocating = 1;

    private final int statusFound = 2;

    private final int statusFailed = 3;

    /**
     * Copied from KEY_FLAG in initData; it decides whether checkInputValid runs its checks at all.
     */
    private boolean qrVerified = false;

    private CheckInSettingParserBean checkInSetting;

    /**
     * Index into locateList used by buildCheckInParams; values out of range leave the location
     * fields out.
     */
    int selectedIndex = 0;

    private PoiSearch mPoiSearch;

    private String planId;

}
