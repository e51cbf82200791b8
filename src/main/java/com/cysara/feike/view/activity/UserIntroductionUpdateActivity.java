/*
 * Edits the signed-in user's self-introduction. initData pre-fills the text from the
 * "introduction" extra, and onClickModify validates it and sends it to profile/update.php, with
 * tipTv showing any validation message.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

public class UserIntroductionUpdateActivity extends BaseActivity {

    EditText introductionEt;
    private TextView tipTv;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_user_introduction_update);
        
        tipTv = (TextView) findViewById(R.id.tv_tip);
        introductionEt = (EditText) findViewById(R.id.user_introduction_update_value);
    }

    @Override
    protected void initData() {
        setTitle("修改个人介绍");
        introductionEt.setText(getIntent().getStringExtra("introduction"));
        // Places the cursor at the end, so typing continues after the pre-filled text.
        introductionEt.setSelection(introductionEt.getText().length());
        setBackButton();
    }

    @Override
    public void onClick(View v) {
    }

    private boolean validateIntroduction() {
        boolean valid = true;
        // Only an empty field fails, so text made only of spaces passes. On failure the tip names
        // the missing field and focus returns to the input.
        if (introductionEt.getText().toString().length() <= 0) {
            valid = false;
            showTip("请输入" + getString(R.string.user_introduce) + "！");
            introductionEt.requestFocus();
        }
        return valid;
    }

    /**
     * Public and taking a single View, which is the form Android needs for a method named in a
     * layout's android:onClick attribute.
     */
    public void onClickModify(View v) {
        if (validateIntroduction()) {
            // A tip left from an earlier failure is hidden before a valid submit.
            tipTv.setVisibility(View.GONE);
            requestUpdateIntroduction(introductionEt.getText().toString());
        }
    }

    final void showTip(String msg) {
        tipTv.setText(msg);
        tipTv.setVisibility(View.VISIBLE);
    }

    private void requestUpdateIntroduction(String introduction) {

        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            // The value is read from the input again when the request is built.
            params.put("introduction", introductionEt.getText().toString());
            requestBuilder.setParams(params);
            requestBuilder.setContext(this);
            requestBuilder.setUrl("profile/update.php");
            requestBuilder.setParserClass(BaseParserBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);
            httpHelper.execute(requestBuilder, new IntroductionUpdateCallback(this), false);
        } catch (Exception e) {
            // Failures, including a null account, are logged, and nothing is sent.
            Logger.error(logTag, e);
        }
    }
}
