/*
 * Collects a verification message, typed or dictated, and sends it as a request to join the group
 * whose id arrives in the "KEY_ID" extra. The voice button starts VoiceInputHelper with this
 * activity as listener, so recognised text reaches the input through onResult. The send button
 * posts the current text together with the group id. Listening is cancelled in onStop, which needs
 * voiceInput to exist; initData creates it.
 */
package com.cysara.feike.view.activity.group;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.base.lib.net.RequestBuilder;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.SpeechResultParser;
import com.cysara.feike.common.VoiceInputHelper;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

public class GroupJoinRequestActivity extends BaseActivity implements RecognizerDialogListener {

	private VoiceInputHelper voiceInput;

	@Override
	protected void initLayout() {
		setContentView(R.layout.group_join_request);
		inputText = (EditText) findViewById(R.id.group_join_request_text);
		findViewById(R.id.group_join_request_voice).setOnClickListener(this);
		findViewById(R.id.group_join_request_action).setOnClickListener(this);
		setBackButton();
	}

	@Override
	protected void initData() {
		setTitle("验证信息");
		groupId = getIntent().getStringExtra("KEY_ID");
		voiceInput = new VoiceInputHelper(this);
	}

	@Override
	protected void onStop() {
		voiceInput.cancel();
		super.onStop();
	}

	@Override
	public void onError(SpeechError error) {
		Logger.error(logTag, error.getErrorDescription(), error);
		Toast.makeText(this, error.getErrorDescription(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResult(RecognizerResult results, boolean isLast) {
		// Each recognition result is parsed to plain text and appended rather than replacing the
		// field, so several results and any typed text add up; isLast is not consulted.
		String text = SpeechResultParser.parse(results.getResultString());
		inputText.append(text);
		int length = inputText.length();
		// Moving the cursor to the end lets the next append or typed input continue after the new
		// text.
		inputText.setSelection(length);
	}

	private String groupId;
	private EditText inputText;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_join_request_voice:
			startVoiceInput();
			break;
		case R.id.group_join_request_action:
			sendJoinRequest();
			break;
		default:
			break;
		}
	}

	private void startVoiceInput() {
		voiceInput.startListening(this);
	}

	private void sendJoinRequest() {
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("userId", AppUtils.getUserId(this));
			data.put("token", AppUtils.getToken(this));
			data.put("groupId", groupId);
			// The message is sent as currently typed; nothing checks it, so an empty field goes
			// out as an empty string.
			data.put("message", inputText.getText().toString());
			builder.setParams(data);
			builder.setContext(this);
			builder.setUrl("groups/request2join.php");
			builder.setParserClass(BaseParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			httpHelper.execute(builder, new JoinRequestCallback(this), false);
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage(), e);
		}

	}
}
