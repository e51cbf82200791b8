/*
 * Runs a questionnaire that the server hands out one section at a time. It shows the current
 * section's questions in an editable list and checks required answers before going on. Once the
 * last section is reached, it sends the answers from every section in one submit request. initData
 * reads the plan, class and questionnaire ids from the launching Intent and asks for section 1,
 * and QuestionnaireResultCallback appends each loaded section to sections and refills the adapter.
 * So sections holds every section seen, in load order, while the adapter holds only the current
 * one. The Next button uses sections.size() both to pick the next index and, through
 * isLastSection, to choose between loading and submitting.
 */
package com.cysara.feike.view.activity.questionnaire;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.BaseListAdapter;
import com.cysara.feike.control.adapter.QuestionnaireItemRenderer;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.PaperParserBean.PaperContentParserBean.QuestionParserBean;
import com.cysara.feike.domain.PaperParserBean.PaperContentParserBean.QuestionParserBean.QuestionOptionParserBean;
import com.cysara.feike.domain.QuestionnaireParserBean;
import com.cysara.feike.domain.QuestionnaireParserBean.SectionInfo;
import com.cysara.feike.view.activity.BaseActivity;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class QuestionnaireActivity extends BaseActivity {

	TextView titleText, sectionIndexText, progressLabel;
	ProgressBar progressBar;
	Button nextButton;
	ListView questionListView;
	/**
	 * Every section response loaded so far, in order; its size is the number of the section on
	 * screen, from which the next index and the last-section test are derived.
	 */
	List<QuestionnaireParserBean> sections = new ArrayList<QuestionnaireParserBean>();
	BaseListAdapter<QuestionParserBean> questionAdapter;
	private String planId, classId, questionnaireId;
	/**
	 * Wall-clock milliseconds taken when initData runs, later sent as timeBegin so the server sees
	 * how long the whole questionnaire took.
	 */
	private long startTime = 0;

	@Override
	protected void initLayout() {
		setContentView(R.layout.questionnaire_layout);
		setBackButton();
		titleText = (TextView) findViewById(R.id.questionnaire_title);
		sectionIndexText = (TextView) findViewById(R.id.questionnaire_section_index);
		progressBar = (ProgressBar) findViewById(R.id.questionnaire_progress_bar);
		progressLabel = (TextView) findViewById(R.id.questionnaire_progress_label);
		questionListView = (ListView) findViewById(R.id.questionnaire_list_view);
		nextButton = (Button) findViewById(R.id.questionnaire_action_next);
		nextButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		startTime = System.currentTimeMillis();
		Intent intent = getIntent();
		planId = intent.getStringExtra("KEY_PLAN_ID");
		classId = intent.getStringExtra("KEY_CLASS_ID");
		questionnaireId = intent.getStringExtra("KEY_ID");
		setDoubleTitle(intent.getStringExtra("KEY_NAME"), "调查问卷");
		// One adapter is reused for all sections: each loaded section replaces its items, and
		// submitAnswers reads answers from the question beans kept in sections, not from the
		// adapter.
		questionAdapter = new BaseListAdapter<QuestionParserBean>(this, new QuestionnaireItemRenderer(this));
		questionAdapter.setEditable(true);
		questionListView.setAdapter(questionAdapter);
		loadSection(1);
	}

	/**
	 * Requests one section by its 1-based index with the user's id and token, caching disabled;
	 * the response goes to QuestionnaireResultCallback. An exception while building the request is
	 * only logged, so no section appears and, for section 1, the Next button stays inert because
	 * sections remains empty.
	 */
	private void loadSection(int section) {
		try {
			RequestBuilder builder = new RequestBuilder();
			builder.setContext(this);
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			// user info
			params.put("userId", AppUtils.getUserId(this));
			params.put("token", AppUtils.getToken(this));
			// the questionnaire paper info
			params.put("planId", planId);
			params.put("questionnaireId", questionnaireId);
			params.put("sectionIndex", String.valueOf(section));
			builder.setParams(params);
			builder.setUrl("questionnaire/paper-by-section.php");
			builder.setParserClass(QuestionnaireParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			httpHelper.execute(builder, new QuestionnaireResultCallback(this), false);
		} catch (Exception e) {
			Logger.error(logTag, e);
			Logger.error(logTag, e.getMessage(), e);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.questionnaire_action_next:
			// Nothing to check or submit until the first section has loaded.
			if (sections.isEmpty()) {
				break;
			}
			// The current section must pass its required-answer checks first; on failure a toast
			// is shown and the list scrolls to the question, and nothing is loaded or sent.
			if (validateAnswers()) {
				// Decided from the most recently loaded section only; otherwise the next index is
				// one past the count, e.g. with sections 1 and 2 loaded, section 3 is requested.
				if (isLastSection()) {
					submitAnswers();
				} else {
					// section indexes start from 1
					loadSection(sections.size() + 1);
				}
			}
			break;
		}
	}

	/**
	 * Builds one entry per question across all sections in load order, each holding questionId and
	 * a myAnswer array. Types 0 and 1 list the ids of checked options, so a multi-choice question
	 * with two options ticked yields those two ids. Type 3 adds a single string, with null sent as
	 * "". Any other type keeps an empty array.
	 */
	private void submitAnswers() {
		JsonArray answerArray = new JsonArray();
		for (QuestionnaireParserBean s : sections) {
			for (QuestionParserBean q : s.getPaper().getQuestions()) {
				JsonObject item = new JsonObject();
				JsonArray myAnswer = new JsonArray();
				item.addProperty("questionId", q.getQuestionId());
				item.add("myAnswer", myAnswer);
				switch (q.getType()) {
				case 0:// single choice
				case 1:// multi choice
					for (QuestionOptionParserBean option : q.getOptions()) {
						if (option.isCheck()) {
							myAnswer.add(new JsonPrimitive(option.getId()));
						}
					}
					break;
				case 3:// Fill in the blank
					myAnswer.add(new JsonPrimitive(q.getInputedAnswer() == null ? "" : q.getInputedAnswer()));
					break;
				}
				answerArray.add(item);
			}
		}

		RequestBuilder builder = new RequestBuilder();
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		// user info
		params.put("userId", AppUtils.getUserId(this));
		params.put("token", AppUtils.getToken(this));
		// questionnaire data
		params.put("planId", planId);
		params.put("questionnaireId", questionnaireId);
		// The paper id comes from the first section; sections is non-empty here because onClick
		// returns early while it is empty.
		params.put("paperId", sections.get(0).getPaper().getPaperId());
		params.put("classId", classId);
		params.put("timeBegin", startTime);
		params.put("timeEnd", System.currentTimeMillis());
		GsonBuilder gsonBuilder = new GsonBuilder();
		// The answer array is serialised to one JSON string and sent as a single form parameter.
		String answers = gsonBuilder.create().toJson(answerArray);
		params.put("myAnswers", answers);
		builder.setParams(params);
		builder.setContext(this);
		builder.setUrl("questionnaire/submit.php");
		builder.setParserClass(BaseParserBean.class);
		builder.setCacheEnabled(false);
		builder.setRequestType(4);
		httpHelper.execute(builder, new SubmitResultCallback(this, this), true);
	}

	/**
	 * Checks only the questions now in the adapter, which is the current section; non-required
	 * questions are skipped. Types 0 and 1 need at least one checked option, type 3 needs text
	 * that is not blank after trimming, and other types always pass. The first failure stops the
	 * loop: e.g. a failing third row has i = 2, so the toast numbers it 3, counted within this
	 * section.
	 */
	private boolean validateAnswers() {
		for (int i = 0; i < questionAdapter.getCount(); i++) {
			QuestionParserBean q = questionAdapter.getItem(i);
			if (!q.isRequired()) {
				continue;
			}
			switch (q.getType()) {
			case 0:// single choice
			case 1:// multi choice
				boolean empty = true;
				for (QuestionOptionParserBean option : q.getOptions()) {
					if (option.isCheck()) {
						empty = false;
						break;
					}
				}
				if (empty) {
					if (q.getType() == 0) {
						Toast.makeText(this, "第" + (i + 1) + "题必须选择一项", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, "第" + (i + 1) + "题至少选择一项", Toast.LENGTH_SHORT).show();
					}
					questionListView.setSelectionFromTop(i, 0);
					return false;
				}
				break;
			case 3:// blank filling
				if (q.getInputedAnswer() == null || q.getInputedAnswer().trim().equals("")) {
					Toast.makeText(this, "第" + (i + 1) + "不能为空", Toast.LENGTH_SHORT).show();
					questionListView.setSelectionFromTop(i, 0);
					return false;
				}
				break;
			}
		}
		return true;
	}

	/**
	 * Compares the latest section's current index with its total: 2 of 3 gives false, 3 of 3 gives
	 * true. It also returns true when nothing is loaded or the section carries no section info, so
	 * in that case the next click submits.
	 */
	final boolean isLastSection() {
		if (sections != null && sections.size() > 0) {
			QuestionnaireParserBean last = sections.get(sections.size() - 1);
			SectionInfo si = last.getSectionInfo();
			if (si != null && si.getCurrentIndex() < si.getTotal()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed, so the keyboard is
		// hidden when the user taps an empty area.
		hideKeyboard(event);
		return super.onTouchEvent(event);
	}

	private void hideKeyboard(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
			// hideSoftInputFromWindow needs the focused view's window token, so nothing is done
			// until that view is attached.
			if (getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

}
