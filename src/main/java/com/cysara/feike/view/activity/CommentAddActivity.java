/*
 * Form for adding a comment to the "KEY_ID" resource. On start it requests the quick-comment
 * labels and the user's current rating of the resource; addTagViews places up to eight labels in
 * two rows. Text can be typed or dictated, and each voice result is appended to the input. Commit
 * requires non-empty text, then posts the content, the rating-bar value, the resource id and a
 * resType mapped from "KEY_FROM" with 0, 3 and 4, as CommentActivity does. The three requests
 * share httpHelper, and each has its own callback class.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.SpeechResultParser;
import com.cysara.feike.common.VoiceInputHelper;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.LabelParserBean;
import com.cysara.feike.domain.RateParserBean;
import com.winnovo.feiclass.chj.R;
import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;

import java.util.LinkedHashMap;
import java.util.List;

public class CommentAddActivity extends BaseInputActivity implements RecognizerDialogListener{

	EditText inputEdit;
	
	private TextView tagText;
	
	/**
	 * The first row holds labels 0 to 3 and the second holds labels 4 to 7.
	 */
	LinearLayout tagLayout1, tagLayout2;
	
	private Button commitButton;

	View tagContainer;
	
	private VoiceInputHelper voiceHelper;
	
	final String TAG = CommentAddActivity.class.getSimpleName();
	
	/**
	 * 0 by default and when the extra is absent, which maps to MICRO-CLASS.
	 */
	private int from = 0;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_comment_add);
		inputEdit = (EditText)findViewById(R.id.comment_add_input);
		tagText = (TextView)findViewById(R.id.comment_add_tag_text);
		tagLayout1 = (LinearLayout)findViewById(R.id.comment_add_tag_layout_1);
		tagLayout2 = (LinearLayout)findViewById(R.id.comment_add_tag_layout_2);
		tagContainer = findViewById(R.id.comment_add_tag_container);
		commitButton = (Button)findViewById(R.id.comment_add_commit);

		commitButton.setOnClickListener(this);
		findViewById(R.id.comment_add_voice_input).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("添加评论");
		setBackButton();
		from = getIntent().getIntExtra("KEY_FROM", 0);
		// The helper must exist before the voice button can be used, because startVoiceInput calls
		// it without a check.
		voiceHelper = new VoiceInputHelper(this);
		// The two requests are independent, and their answers may arrive in either order.
		loadQuickComments();
		loadUserRate();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_add_voice_input:
			startVoiceInput();
			break;
			
		case R.id.comment_add_commit:
			if(checkContent()){
				submitComment();
			}
			break;
		}
	}

	private void startVoiceInput(){
		//语音识别
		voiceHelper.startListening(this);
	}
	
	/**
	 * Shows a prompt and blocks the submit when AppUtils judges the input empty.
	 */
	private boolean checkContent(){
		if(AppUtils.isEmptyText(inputEdit.getText().toString())){
			showToast("请输入评论内容");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Labels go four per row, and the first label in each row (i = 0 and i = 4) gets no left
	 * margin. For example, with 10 labels, 0–3 fill row one, 4–7 fill row two and 8–9 are not
	 * shown. A row becomes visible only when it receives a label, so an empty list leaves both
	 * rows unchanged.
	 */
	void addTagViews(List<LabelParserBean> labelList){
		
		for (int i = 0; i < labelList.size(); i++) {
			TextView tagView = (TextView) View.inflate(this, R.layout.comment_micro_item, null);
			tagView.setText(labelList.get(i).getName());
			tagView.setOnClickListener(new CommentLabelClickListener(this));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i != 0 && i != 4) {
				params.leftMargin = AppUtils.dpToPx(this, 12.0F);
			}
			
			if (i < 4) {
				tagLayout1.addView(tagView, params);
				tagLayout1.setVisibility(View.VISIBLE);
			}else if(i < 8){
				tagLayout2.addView(tagView, params);
				tagLayout2.setVisibility(View.VISIBLE);
			}
		}
	}

	private void submitComment() {
		try {
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("content", inputEdit.getText().toString());
			// The rating comes from the rating bar that AppUtils reads from this screen.
			params.put("rate", AppUtils.getRatingBarValue(this));
			params.put("resId", getIntent().getStringExtra("KEY_ID"));
			
			switch (from) {
			case 0:
				params.put("resType", "MICRO-CLASS");
				break;
			case 3:
				params.put("resType", "MICRO-SPEECH");
				break;
			case 4:
				params.put("resType", "MICRO-READ");
				break;
			default:
				break;
			}
			requestBuilder.setParams(params);
			requestBuilder.setContext(CommentAddActivity.this);
			requestBuilder.setUrl("micro-all/commentNew.php");
			requestBuilder.setParserClass(BaseParserBean.class);
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);
			httpHelper.execute(requestBuilder, new AddCommentCallback(this), false);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}	
	}
	
	private void loadUserRate(){
		try {
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			params.put("resId", getIntent().getStringExtra("KEY_ID"));
			switch (from) {
			case 0:
				params.put("resType", "MICRO-CLASS");
				break;
			case 3:
				params.put("resType", "MICRO-SPEECH");
				break;
			case 4:
				params.put("resType", "MICRO-READ");
				break;
			default:
				break;
			}
			requestBuilder.setParams(params);
			requestBuilder.setContext(CommentAddActivity.this);
			requestBuilder.setUrl("micro-all/queryUserRateToResource.php");
			requestBuilder.setParserClass(RateParserBean.class);
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);
			httpHelper.execute(requestBuilder, new RateCallback(this), true);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}
	
	private void loadQuickComments() {
		try {
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			params.put("resId", getIntent().getStringExtra("KEY_ID"));
			requestBuilder.setParams(params);
			requestBuilder.setContext(CommentAddActivity.this);
			requestBuilder.setUrl("micro-all/quick-comments.php");
			// The response is parsed into a list of LabelParserBean. A type token supplies that
			// generic list type, which a plain class literal cannot express.
			requestBuilder.setParserClass(new LabelListTypeToken(CommentAddActivity.this).getType());
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);
			httpHelper.execute(requestBuilder, new LabelListCallback(this), true);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	public void onError(SpeechError error) {
		// The SDK's error description is both logged and shown to the user.
		Logger.error(TAG, error.getErrorDescription(), error);
		Toast.makeText(this, error.getErrorDescription(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResult(RecognizerResult results, boolean isLast) {
		// Each result is parsed to text and appended, so successive partial results build up in
		// the input. isLast is not used.
		String text = SpeechResultParser.parse(results.getResultString());
		inputEdit.append(text);
	}
}
