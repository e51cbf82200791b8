/*
 * A change-password form. validateInputs checks the old, new and confirmation fields in order and
 * shows the first problem in tvTip. onClickModify then posts the change with the entered
 * verification code. onClickRequestCode asks the server to send a code to the account's user name
 * as phone number, disables the code button and starts a 60-step countdown through the handler. A
 * touch anywhere on the content view hides the soft keyboard.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

/**
 * 修改密码页面
 */
public class PasswordActivity extends BaseActivity implements View.OnTouchListener {
    Button btnCode;
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private TextView tvTip;
    private EditText etCode;
    /**
     * Remaining countdown steps, set to 60 when a code is requested.
     */
    int countdown;
    Handler handler = new CountdownHandler(this);

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_password);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        etOldPassword = (EditText) findViewById(R.id.et_old_password);
        etNewPassword = (EditText) findViewById(R.id.et_new_password);
        etConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
        etCode = (EditText) findViewById(R.id.et_code);
        btnCode = (Button) findViewById(R.id.btn_code);

        // Installs this activity as touch listener on the window's content view, so touches on
        // that view reach onTouch.
        getWindow().getDecorView().findViewById(android.R.id.content).setOnTouchListener(this);
    }

    @Override
    protected void initData() {
        setTitle("修改密码");
        setBackButton();
    }

    /**
     * Has an empty body; the form's actions are handled in onClickModify and onClickRequestCode.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 校验
     */
    private boolean validateInputs() {
        if (etOldPassword.getText().toString().length() <= 0) {
            showTip("请输入旧密码！");
            etOldPassword.requestFocus();
            return false;
        } else {
            String newPassword = etNewPassword.getText().toString();
            if (newPassword.length() <= 0) {
                showTip("请输入新密码！");
                etNewPassword.requestFocus();
                return false;
            } else {
                String confirmPassword = etConfirmPassword.getText().toString();
                if (confirmPassword.length() <= 0) {
                    showTip("请重复新密码！");
                    etConfirmPassword.requestFocus();
                    return false;
                } else {
                    // On a mismatch both new-password fields are cleared, so the user must type
                    // the pair again from the first field.
                    if (!confirmPassword.equals(newPassword)) {
                        showTip("两次输入的密码不一致！");
                        etNewPassword.setText("");
                        etConfirmPassword.setText("");
                        etNewPassword.requestFocus();
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
    }

    /**
     * Public with a single View parameter, the signature that layout-declared click handlers use.
     * The tip is hidden only after validation passes; on failure it keeps the new message.
     */
    public void onClickModify(View v) {
        if (validateInputs()) {
            tvTip.setVisibility(View.GONE);
            changePassword(etOldPassword.getText().toString(), etNewPassword.getText().toString(), etCode.getText().toString());
        }
    }

    /**
     * The button is disabled and the countdown set to 60 before the first message with what 1 is
     * sent with no delay. The code request itself is sent before these steps and does not wait for
     * the server reply.
     */
    public void onClickRequestCode(View v) {
        requestVerificationCode();
        btnCode.setEnabled(false);
        countdown = 60;
        handler.sendEmptyMessage(1);
    }

    final void showTip(String log) {
        tvTip.setText(log);
        tvTip.setVisibility(View.VISIBLE);
    }

    /**
     * Posts userId, token and the account's user name as phoneNumber to the verification-code
     * endpoint. The response is parsed as BaseParserBean and handed to PasswordResultCallback.
     */
    private void requestVerificationCode() {
        try {
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            params.put("phoneNumber", AppUtils.getAccount(this).getUserName());
            builder.setParams(params);
            builder.setContext(this);
            builder.setUrl("profile/update-password-sms-verification-code.php");
            builder.setParserClass(BaseParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            httpHelper.execute(builder, new PasswordResultCallback(this), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Empties all four fields, the verification code included.
     */
    final void clearInputs() {
        etOldPassword.setText("");
        etNewPassword.setText("");
        etConfirmPassword.setText("");
        etCode.setText("");
    }

    /**
     * 修改密码功能
     * 
     * @param oldPassword
     * @param newPassword
     * @param verifyCode
     */
    private void changePassword(String oldPassword, String newPassword, String verifyCode) {
        // The old and new passwords and the code are sent as given. The reply goes to
        // PasswordFinishCallback.
        try {
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            params.put("passwordOld", oldPassword);
            params.put("passwordNew", newPassword);
            params.put("verifyCode", verifyCode);
            builder.setParams(params);
            builder.setContext(this);
            builder.setUrl("profile/update-password.php");
            builder.setParserClass(BaseParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            httpHelper.execute(builder, new PasswordFinishCallback(this), false);
        } catch (final Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Returns false so the touch is not consumed and the views under it still receive it.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        hideKeyboard(view);
        return false;
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED.
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
