/*
 * Lets the signed-in user change their sex. initData checks the radio button that matches the
 * account's stored value, and a click on the commit button sends the choice to profile/update.php.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.base.lib.net.RequestBuilder;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

public class UserSexUpdateActivity extends BaseActivity {
    RadioButton manRb;
    private RadioButton womanRb;
    private Button commitBtn;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_user_sex_update);

        manRb = (RadioButton) findViewById(R.id.user_sex_update_man);
        womanRb = (RadioButton) findViewById(R.id.user_sex_update_woman);

        commitBtn = (Button) findViewById(R.id.user_sex_update_commit);
        commitBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle("修改性别");
        setBackButton();
        // A stored 0 checks the man button, and any other value checks the woman button.
        // getAccount must return an account here, because its result is used directly.
        if (AppUtils.getAccount(this).getSex() == 0) {
            manRb.setChecked(true);
        } else {
            womanRb.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_sex_update_commit:
                requestUpdateSex();
                break;
        }
    }

    private void requestUpdateSex() {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            // Uses the same mapping as initData: 0 for man, otherwise 1.
            params.put("sex", manRb.isChecked() ? 0 : 1);
            requestBuilder.setParams(params);
            requestBuilder.setContext(this);
            requestBuilder.setUrl("profile/update.php");
            requestBuilder.setParserClass(BaseParserBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);
            httpHelper.execute(requestBuilder, new SexUpdateCallback(this), false);
        } catch (Exception e) {
            // Any exception is logged, and no update is sent.
            Logger.error(logTag, e);
        }
    }
}
