/*
 * Collects feedback text with an optional email and phone and posts them to feedback.php.
 * onClickSubmit reads the three fields and passes them to submitFeedback, which checks only that
 * the content is non-empty before building the request. Touches that reach the activity hide the
 * soft keyboard.
 */
package com.cysara.feike.view.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

public class FeedbackActivity extends BaseActivity {

	private EditText contentEdit, mailEdit, phoneEdit;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_feedback);
		contentEdit = (EditText) findViewById(R.id.et_content);
		mailEdit = (EditText) findViewById(R.id.et_mail);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
	}

	@Override
	protected void initData() {
		setTitle("反馈建议");
		setBackButton();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Takes a View so it can serve as a click handler; the fields are read in email, phone,
	 * content order to match the parameters.
	 */
	public void onClickSubmit(View v) {
		submitFeedback(mailEdit.getText().toString(), phoneEdit.getText()
				.toString(), contentEdit.getText().toString());
	}

	// feedback.php
	private void submitFeedback(String email, String phone, String content) {
		// Only the content is required; email and phone are sent as typed, even when empty.
		if (AppUtils.isEmptyText(content)) {
			showToast("请输入反馈内容!");
		} else {
			try {
				RequestBuilder b = new RequestBuilder();
				LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

				map.put("userId", AppUtils.getAccount(this).getUserId());
				map.put("token", AppUtils.getAccount(this).getToken());
				map.put("email", email);
				map.put("phoneNumber", phone);
				map.put("content", content);
				b.setParams(map);

				b.setContext(this);
				b.setUrl("feedback.php");
				b.setParserClass(BaseParserBean.class);
				b.setCacheEnabled(false);
				b.setRequestType(4);
				httpHelper.execute(b, new FeedbackSubmitCallback(this), false);
			} catch (Exception e) {
				// Failures while building the request are only logged; the user gets no toast.
				Logger.error(logTag, e);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideKeyboard(event);
		return super.onTouchEvent(event);
	}

	// 隐藏软键盘
	private void hideKeyboard(MotionEvent event) {
		// Acts only on ACTION_DOWN, and needs a focused view with a window token to hide the
		// keyboard from.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
