/*
 * Nickname form for the logged-in account. It shows the account name, prefills any existing
 * nickname with the cursor at its end, and attaches focus and text listeners to the input. The
 * clear button empties the input. Commit rejects empty text, then posts userId, token and the
 * nickname, and the response is parsed as AccountParserBean and handled by NicknameSubmitCallback.
 * Leaving through goBack always reports RESULT_OK to the caller.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AccountParserBean;
import com.winnovo.feiclass.chj.R;
import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;

import java.util.LinkedHashMap;

public class EditNicknameActivity extends BaseActivity{

	private TextView fromView;
	
	LinearLayout inputLayout;
	
	private EditText nicknameInput;
	
	ImageButton clearButton;
	
	private Button commitButton;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_edit_nickname);
		fromView = (TextView)findViewById(R.id.edit_nickname_from);
		inputLayout = (LinearLayout)findViewById(R.id.edit_nickname_input_layout);
		nicknameInput = (EditText)findViewById(R.id.edit_nickname_input);
		clearButton = (ImageButton)findViewById(R.id.edit_nickname_input_del);
		commitButton = (Button)findViewById(R.id.edit_nickname_commit);
		clearButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setBackButton();
		setTitle("填写昵称");
		// The account is used without a null check, so this screen expects a stored account when
		// it opens.
		fromView.setText("登录账号：" + AppUtils.getAccount(this).getUserName());
		nicknameInput.setOnFocusChangeListener(new NicknameFocusListener(this));
		nicknameInput.addTextChangedListener(new NicknameTextWatcher(this));
		if (AppUtils.hasText(AppUtils.getAccount(this).getNickname())) {
			nicknameInput.setText(AppUtils.getAccount(this).getNickname());
			// Puts the cursor after the last character. For example, "Tom" gives selection 3.
			nicknameInput.setSelection(AppUtils.getAccount(this).getNickname().length());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_nickname_input_del:
			// Clearing through setText also notifies the attached NicknameTextWatcher.
			nicknameInput.setText("");
			break;
			
		case R.id.edit_nickname_commit:
			if(checkNickname()) {
				submitNickname();
			}
			break;
		}
	}

	private boolean checkNickname(){
		
		// A blank nickname shows a prompt and stops the submit.
		if (AppUtils.isEmptyText(nicknameInput.getText().toString())) {
			showToast("请输入昵称");
			return false;
		}
		
		return true;
	}
	
	private void submitNickname() {
		try {
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			params.put("nickname", nicknameInput.getText().toString());

			requestBuilder.setParams(params);
			requestBuilder.setContext(EditNicknameActivity.this);
			requestBuilder.setUrl("micro-class/register/setNickname.php");
			requestBuilder.setParserClass(AccountParserBean.class);
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);
			httpHelper.execute(requestBuilder, new NicknameSubmitCallback(this), false);
		} catch (Exception e) {
			// Any exception while building the request is logged, and no request is sent.
			Logger.error(logTag, e);
		}	
	}
	
	@Override
	public void goBack() {
		// RESULT_OK is set whether or not a nickname was submitted.
		setResult(RESULT_OK);
		super.goBack();
	}
}
