/*
 * Shows one exam's details and lets the user start it. initLayout binds the views and keeps the
 * start button disabled, and initData reads the exam and plan ids from the launching Intent and
 * requests the details. ExamDetailsCallback then fills the views and decides whether the button
 * becomes enabled. Starting the exam opens ExamPaperQuestionActivity with request code 4097. When
 * that screen returns RESULT_OK, the details are requested again so the attempt count and the
 * ranking are brought up to date.
 */
package com.cysara.feike.view.activity.exam;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.exam.ExamDetails;
import com.cysara.feike.view.activity.BaseActivity;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import com.base.lib.net.RequestBuilder;

import java.util.LinkedHashMap;

public class ExamDetailsActivity extends BaseActivity {
	/**
	 * Typeface that ExamDetailsCallback uses for the unlimited-attempts text. It is set in
	 * initData; the local of the same name in initLayout only styles the numeric fields.
	 */
	Typeface typeface;
	View actionView;
	TextView nameView;
	TextView descriptionView;
	TextView scoreTotalView;
	TextView scorePassView;
	TextView timeLimitView;
	TextView currentTimesView;
	TextView maxTimesView;

	ExamRankFragment rankFragment;

	private String examId;
	private String planId;

	@Override
	protected void initLayout() {
		setContentView(R.layout.exam_details);
		nameView = (TextView)findViewById(R.id.exam_details_name);
		descriptionView = (TextView)findViewById(R.id.exam_details_description);
		scoreTotalView = (TextView)findViewById(R.id.exam_details_info_score_total);
		scorePassView = (TextView)findViewById(R.id.exam_details_info_score_pass);
		timeLimitView = (TextView)findViewById(R.id.exam_details_info_time_limit);
		currentTimesView = (TextView)findViewById(R.id.exam_details_info_take_exam_times_limit_current);
		maxTimesView = (TextView)findViewById(R.id.exam_details_info_take_exam_times_limit_max);

		actionView = findViewById(R.id.exam_details_info_action);
		actionView.setOnClickListener(this);
		// Stays disabled until a details response arrives, because only ExamDetailsCallback knows
		// whether attempts remain.
		actionView.setEnabled(false);

		Typeface typeface = AppUtils.getErasBoldTypeface(this);
		scoreTotalView.setTypeface(typeface);
		scorePassView.setTypeface(typeface);
		timeLimitView.setTypeface(typeface);
		currentTimesView.setTypeface(typeface);
		maxTimesView.setTypeface(typeface);
	}

	@Override
	protected void initData() {
		typeface = AppUtils.getHzgbTypeface(this);

		Intent intent = getIntent();
		// Both ids are sent with every details request and forwarded to the paper screen, so they
		// must be read before requestDetails runs.
		examId = intent.getStringExtra("KEY_ID");
		planId = intent.getStringExtra("KEY_PLAN_ID");
		requestDetails();
		setTitle("考试详情");
		setBackButton();
	}

	private void requestDetails() {
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			// Sends the exam id, the current user's credentials and the plan id. The response is
			// parsed into ExamDetails and handed to ExamDetailsCallback, and an exception while
			// building the request is only logged.
			params.put("id", examId);
			params.put("userId", AppUtils.getUserId(this));
			params.put("token", AppUtils.getToken(this));
			params.put("planId", planId);
			builder.setParams(params);
			builder.setContext(this);
			builder.setUrl("micro-exam/details.php");
			builder.setParserClass(ExamDetails.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			// 执行请求
			httpHelper.execute(builder, new ExamDetailsCallback(this), true);
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage(), e);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 开始考试
		case R.id.exam_details_info_action: {
			startExam();
			break;
		}

		default:
			break;
		}
	}

	private void startExam() {
		Intent intent = new Intent(this, ExamPaperQuestionActivity.class);
		intent.putExtra("KEY_ID", examId);
		// The button is enabled only after a details response has filled the name view, so this
		// passes the exam title on as the paper screen's title.
		intent.putExtra("KEY_NAME", nameView.getText().toString());
		intent.putExtra("KEY_PLAN_ID", planId);
		// 4097 is the request code that onActivityResult matches to reload the details.
		startActivityForResult(intent, 4097);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as backing out of the paper, leaves the shown details unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4097:
				reloadDetails();
				break;

			default:
				break;
			}
		}
	}

	private void reloadDetails() {
		requestDetails();
	}
}
