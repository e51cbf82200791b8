/*
 * Runs a timed exam: it fetches a paper from the server, shows its questions in an editable list,
 * and submits the answers with a locally computed score. initData reads the plan and exam ids from
 * the launching Intent, attaches the adapter and starts the paper request, which
 * PaperRequestCallback handles. Submission happens either from the submit button, after the
 * required answers pass validation, or from onCountdownTick once the time limit is reached. The
 * paper, startTime and the adapter's answer state are shared by validation, answer building,
 * scoring and the countdown.
 */
package com.cysara.feike.view.activity.exam;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.BaseListAdapter;
import com.cysara.feike.control.adapter.QuestionnaireAdapter;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.PaperParserBean.PaperContentParserBean;
import com.cysara.feike.domain.PaperParserBean.PaperContentParserBean.QuestionParserBean;
import com.cysara.feike.domain.PaperParserBean.PaperContentParserBean.QuestionParserBean.QuestionOptionParserBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.winnovo.feiclass.chj.R;

import com.base.lib.net.RequestBuilder;
import com.framework.lib.util.HashUtils;
import com.ui.helper.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class ExamPaperQuestionActivity extends BaseActivity {
	ListView questionListView;
	private Button nextButton;
	TextView questionCountView;
	ProgressBar countdownProgress;
	private TextView countdownText;

	BaseListAdapter<QuestionParserBean> questionAdapter;

	private String planId;
	private String examId;

	/**
	 * Null until a paper has been loaded; onClick checks it before submitting, while submitPaper
	 * and onCountdownTick use it without a check.
	 */
	PaperContentParserBean paper;

	CountdownTimer countdownTimer;

	/**
	 * Epoch milliseconds that the countdown measures from and that is sent as timeBegin; it stays
	 * 0 until something assigns it.
	 */
	long startTime = 0;

	@Override
	protected void initLayout() {
		setContentView(R.layout.exam_paper_layout);
		setBackButton();

		questionListView = (ListView)findViewById(R.id.questionnaire_list_view);
		nextButton = (Button)findViewById(R.id.questionnaire_action_next);
		questionCountView = (TextView)findViewById(R.id.exam_paper_info_question_count);
		countdownProgress = (ProgressBar)findViewById(R.id.exam_paper_countdown_progress);
		countdownText = (TextView)findViewById(R.id.exam_paper_countdown_text);

		nextButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The timer is created before the paper request so that onDestroy can stop it even if no
		// paper ever arrives.
		countdownTimer = new CountdownTimer(this);

		Intent intent = getIntent();
		planId = intent.getStringExtra("KEY_PLAN_ID");
		examId = intent.getStringExtra("KEY_ID");
		String name = intent.getStringExtra("KEY_NAME");
		setTitle(name);

		nextButton.setText(R.string.exam_paper_submit);

		// Editable mode lets the user check options and type answers, and those choices are what
		// buildAnswers, calculateScore and validateAnswers read back from the question beans.
		questionAdapter = new BaseListAdapter<QuestionParserBean>(this, new QuestionnaireAdapter(this));
		questionAdapter.setEditable(true);
		questionListView.setAdapter(questionAdapter);

		requestPaper();
	}

	private void requestPaper() {
		try {
			RequestBuilder builder = new RequestBuilder();
			builder.setContext(this);
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getUserId(this));
			params.put("token", AppUtils.getToken(this));
			params.put("planId", planId);
			params.put("examId", examId);
			builder.setParams(params);
			builder.setUrl("micro-exam/paper.php");
			builder.setParserClass(PaperContentParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			// 执行请求
			httpHelper.execute(builder, new PaperRequestCallback(this), false);
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage(), e);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.questionnaire_action_next:
			// Without a loaded paper there is nothing to submit.
			if (paper != null && validateAnswers()) {
				submitPaper();
			}
			break;
		}
	}

	private void submitPaper() {
		JsonArray answersArray = buildAnswers();
		int score = calculateScore();

		RequestBuilder builder = new RequestBuilder();
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", AppUtils.getUserId(this));
		params.put("token", AppUtils.getToken(this));
		params.put("planId", planId);
		params.put("examId", examId);
		params.put("paperId", paper.getPaperId());
		params.put("timeBegin", startTime);
		params.put("timeEnd", System.currentTimeMillis());
		params.put("myAnswers", new GsonBuilder().create().toJson(answersArray));
		params.put("score", score);
		// A score equal to the passline counts as a pass.
		params.put("isPass", score >= paper.getPassline());
		builder.setParams(params);
		builder.setContext(this);
		builder.setUrl("micro-exam/paper-submit.php");
		builder.setParserClass(BaseParserBean.class);
		builder.setCacheEnabled(false);
		builder.setRequestType(4);
		// 执行请求
		httpHelper.execute(builder, new SubmitRequestCallback(this, this), true);
	}

	/**
	 * Every question gets an entry, even an unanswered one, whose myAnswer array may be empty.
	 * Types 0 to 2 list the ids of the checked options, type 3 holds a single string (empty if
	 * nothing was typed), and any other type leaves the array empty.
	 */
	private JsonArray buildAnswers() {
		JsonArray answersArray = new JsonArray();
		List<QuestionParserBean> questions = paper.getQuestions();
		for (QuestionParserBean question : questions) {
			JsonObject answerObject = new JsonObject();
			JsonArray arrayMyAnswer = new JsonArray();
			answerObject.addProperty("questionId", question.getQuestionId());
			answerObject.add("myAnswer", arrayMyAnswer);

			switch (question.getType()) {
			case 0:
			case 1:
			case 2: {
				for (QuestionOptionParserBean option : question.getOptions()) {
					if (option.isCheck()) {
						arrayMyAnswer.add(new JsonPrimitive(option.getId()));
					}
				}
				break;
			}
			case 3:
				arrayMyAnswer.add(new JsonPrimitive(question.getInputedAnswer() == null ? "" : question.getInputedAnswer()));
				break;
			}
			answersArray.add(answerObject);
		}
		return answersArray;
	}

	/**
	 * Only types 0 to 2 can score, because myAnswers stays empty for every other type. The checked
	 * option ids are parsed as integers, so a non-numeric id throws, then sorted and joined with
	 * "||". For example, checked ids 3 and 1 give "1||3". The digest of that text is compared,
	 * ignoring case, with the question's encrypted answer, and a match adds the question's full
	 * score.
	 */
	private int calculateScore() {
		List<QuestionParserBean> questions = paper.getQuestions();

		List<Integer> myAnswers = new ArrayList<Integer>();
		StringBuffer sb = new StringBuffer();
		int score = 0;
		for (QuestionParserBean question : questions) {
			myAnswers.clear();
			switch (question.getType()) {
			case 0:
			case 1:
			case 2: {
				for (QuestionOptionParserBean option : question.getOptions()) {
					if (option.isCheck()) {
						myAnswers.add(Integer.parseInt(option.getId()));
					}
				}
				break;
			}
			}

			if (myAnswers.size() > 0) {
				Collections.sort(myAnswers);
				sb.setLength(0);
				for (Integer option : myAnswers) {
					sb.append(option).append("||");
				}
				// This drops the trailing "||" after the last id.
				sb.setLength(sb.length() - 2);
				if (HashUtils.digest(sb.toString()).equalsIgnoreCase(question.getAnswersEncrypted())) {
					score += question.getScore();
				}
			}
		}
		return score;
	}

	/**
	 * 校验必答题，非法或者不完整时返回 false
	 */
	private boolean validateAnswers() {
		// The loop stops at the first required question that is incomplete, shows a toast that
		// counts questions from 1 and scrolls that question to the top of the list.
		for (int i = 0; i < questionAdapter.getCount(); i++) {
			QuestionParserBean question = questionAdapter.getItem(i);
			if (question.isRequired()) {
				switch (question.getType()) {
				case 0:
				case 1:
				case 2:{
					// This flag stays true only when none of the options is checked. Type 0 gets a
					// different message from types 1 and 2.
					boolean checked = true;
					for (QuestionOptionParserBean option : question.getOptions()) {
						if (option.isCheck()) {
							checked = false;
							break;
						}
					}
					if (checked) {
						if (question.getType() == 0) {
							Toast.makeText(this, "第" + (i + 1) + "题必须选择一项", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(this, "第" + (i + 1) + "题至少选择一项", Toast.LENGTH_SHORT).show();
						}
						questionListView.setSelectionFromTop(i, 0);
						return false;
					}
					break;
				}
				case 3:
					// An answer made only of whitespace counts as empty.
					if (question.getInputedAnswer() == null || question.getInputedAnswer().trim().equals("")) {
						Toast.makeText(this, "第" + (i + 1) + "不能为空", Toast.LENGTH_SHORT).show();
						questionListView.setSelectionFromTop(i, 0);
						return false;
					}
					break;
				default:
					break;
				}
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideSoftKeyboard(event);
		return super.onTouchEvent(event);
	}

	private void hideSoftKeyboard(MotionEvent event) {
		// The keyboard is hidden only on ACTION_DOWN and only when a focused view still has a
		// window token.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null){
				InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Elapsed whole seconds are compared with the paper time, taken as minutes. For example, a
	 * 10-minute paper gives a limit of 600; at 125 s elapsed, 475 is shown as the remaining time
	 * and set as the progress. Once the limit is reached, the paper is submitted without
	 * validation and no further tick is scheduled.
	 */
	final void onCountdownTick() {
		long current = System.currentTimeMillis();
		long duration = (current - startTime) / 1000;
		long limitDuration = paper.getTime() * 60;
		if (duration >= limitDuration) {
			// 时间到了
			Toast.makeText(this, "时间到了!", Toast.LENGTH_SHORT).show();
			submitPaper();
		} else {
			countdownText.setText(AppUtils.formatDurationText(paper.getTime() * 60 - duration));
			countdownProgress.setProgress((int)(limitDuration - duration));
			countdownTimer.scheduleNext();
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer keeps ticks from calling submitPaper or updating views after the
		// activity is gone.
		if (countdownTimer != null) {
			countdownTimer.stop();
		}
		super.onDestroy();
	}
}
