/*
 * Sends a sign-up (KEY_FROM 7, the default) or a leave request (KEY_FROM 8) for an item, with a
 * typed description and the device's location. That value picks the title, hint, button label and
 * endpoint. The shared location client is registered in initData, started in initData and
 * onResume, stopped in onStop and unregistered in onDestroy. Each fix is stored, appended to
 * locates and signalled to LocationHandler. submit takes the coordinates and address from locates
 * at selectedIndex, so it relies on at least one fix having arrived.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.adapter.LocateSpinnerAdapter;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.LocateBean;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ApplyActivity extends BaseInputActivity implements BDLocationListener {

    final String TAG = ApplyActivity.class.getSimpleName();

    TextView locationText;
    TextView numText;
    private Button commitButton;

    BDLocation location;
    /**
     * Grows by one entry per fix; selectedIndex, 0 by default, chooses which entry submit sends.
     */
    List<LocateBean> locates = new ArrayList<LocateBean>();
    int selectedIndex;

    int requestType = 7;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_apply);
        locationText = (TextView) findViewById(R.id.apply_location);
        inputEdit = (EditText) findViewById(R.id.apply_input);
        numText = (TextView) findViewById(R.id.apply_num);
        commitButton = (Button) findViewById(R.id.apply_commit);
        locationText.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        registerLocationListener();
        requestLocation();

        // Values other than 7 or 8 match neither switch below, leaving the layout's default title,
        // hint and button text.
        requestType = getIntent().getIntExtra("KEY_FROM", 7);

        switch (requestType) {
        case 7:
            setDoubleTitle(getIntent().getStringExtra("KEY_MESSAGE"), "报名");
            break;
        case 8:
            setDoubleTitle(getIntent().getStringExtra("KEY_MESSAGE"), "请假");
            break;
        }
        setBackButton();

        inputEdit.addTextChangedListener(new InputTextWatcher(this));

        switch (requestType) {
        case 7:
            inputEdit.setHint("请输入报名描述");
            commitButton.setText("报名");
            break;
        case 8:
            inputEdit.setHint("请输入请假原因");
            commitButton.setText("请假");
            break;
        }

        initInputViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.apply_location:
            // Until an address is known, a tap retries only when the label shows the "location
            // failed, tap to retry" text; otherwise it just reports that locating is in progress.
            if (location == null ||
                    !AppUtils.hasText(location.getAddrStr())) {
                if (locationText.getText().toString()
                        .equals("定位失败，请点击重新获取")) {
                    requestLocation();
                }
                else {
                    showToast("正在获取当前位置...");
                }
            }
            else if (locates.size() > 1) {
                popupWindow = AppUtils.showListPopup(this, locationText,
                                0, 0, new LocateSpinnerAdapter(this, locates),
                                new LocationItemClickListener(this));
            }
            else {
                showToast("正在获取附近地址，请稍候");
            }
            break;
        case R.id.apply_commit:
            if (checkInput()) {
                submit();
            }
            break;
        }
    }

    /**
     * An empty description shows the field's own hint as the warning. A location with an empty
     * address still passes, after a warning toast, so only a missing fix blocks submission.
     */
    private boolean checkInput() {
        if (AppUtils.isEmptyText(inputEdit.getText().toString())) {
            showToast(inputEdit.getHint().toString());
        }
        else if (location == null) {
            showToast("定位尚未成功");
        }
        else {
            if (AppUtils.isEmptyText(location.getAddrStr())) {
                Logger.debug(TAG, "location.getAddrStr() = " + location.getAddrStr());
                showToast("定位成功，但地址为空");
            }
            return true;
        }
        return false;
    }

    private void submit() {
        try {
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            
            params.put("token", AppUtils.getAccount(this).getToken());
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("classId", getIntent().getStringExtra("KEY_CLASS_ID"));
            params.put("face2faceDetailId", getIntent().getStringExtra("KEY_ID"));
            // Coordinates and address come from the selected locates entry, not from the latest
            // fix held in location.
            params.put("latitude", locates.get(selectedIndex).getLat());
            params.put("longitude", locates.get(selectedIndex).getLon());
            params.put("address", locates.get(selectedIndex).getAddr());
            params.put("description", inputEdit.getText().toString());
            
            builder.setParams(params);
            builder.setContext(this);
            
            switch (requestType) {
            case 7:
                builder.setUrl("micro-class/face2faceSignUp.php");
                break;
            case 8:
                builder.setUrl("micro-class/face2faceAsk4Leave.php");
                break;
            }
            
            builder.setParserClass(BaseParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(0x00000004);
            httpHelper.execute(builder, new ApplyCallback(this), false);
        }
        catch (Exception e) {
            Logger.error(TAG, e);
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * stateNone is the message each new fix sends to the handler.
     */
    private final int stateNone = 0, stateDone = 1;
    Handler handler = new LocationHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts locating whenever the screen returns, pairing with the stop in onStop.
        requestLocation();
    }

    @Override
    protected void onStop() {
        stopLocation();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        unregisterLocationListener();
        super.onDestroy();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Kept so checkInput and the location tap can test whether a fix and an address exist.
        this.location = location;

        // Every fix adds an entry, even one with an empty address.
        locates.add(new LocateBean(location.getAddrStr(), location.getLatitude(), location.getLongitude()));

        handler.sendEmptyMessage(stateNone);
    }

    private void registerLocationListener() {
        MyApplication.getInstance().getLocationClient().registerLocationListener(this);
    }

    private void unregisterLocationListener() {
        MyApplication.getInstance().getLocationClient().unRegisterLocationListener(this);
    }

    private void requestLocation() {
        MyApplication.getInstance().getLocationClient().start();
    }
    
    private void stopLocation() {
        MyApplication.getInstance().getLocationClient().stop();
    }
}
