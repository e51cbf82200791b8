/*
 * Applies each section response to QuestionnaireActivity. It updates the title, section label and
 * progress from the section info, appends the section to the activity's list and replaces the
 * shown questions with its questions. It switches the button text to submit on the last section
 * and scrolls to the top. A null result shows a toast, and exceptions are logged.
 */
package com.cysara.feike.view.activity.questionnaire;

import com.ui.helper.Logger;
import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.QuestionnaireParserBean;
import com.cysara.feike.domain.QuestionnaireParserBean.SectionInfo;
import com.winnovo.feiclass.chj.R;

class QuestionnaireResultCallback implements ResponseCallback<QuestionnaireParserBean> {

	final QuestionnaireActivity activity;

	QuestionnaireResultCallback(QuestionnaireActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(QuestionnaireParserBean result, String content, boolean isCache) {
		try {
			if (result != null) {
				SectionInfo si = result.getSectionInfo();
				if (si != null) {
					activity.titleText.setText(si.getTitle());
					activity.sectionIndexText.setText(activity.getString(
							R.string.questionnaire_section_index, si.getCurrentIndex()));
					activity.progressBar.setMax(si.getTotal());
					activity.progressBar.setProgress(si.getCurrentIndex());
					// Integer percentage: section 2 of 5 gives 2*100/5 = 40%, and 1 of 3 truncates
					// to 33%.
					activity.progressLabel.setText(String.valueOf(si
							.getCurrentIndex() * 100 / si.getTotal()) + "%");
				}
				// Appending must come before isLastSection, which reads the last element of this
				// list.
				activity.sections.add(result);
				activity.questionAdapter.clear();
				activity.questionAdapter.addItems(result.getPaper().getQuestions());

				if (activity.isLastSection()) {
					activity.nextButton.setText(R.string.questionnaire_action_submit);
				}
				activity.questionListView.setSelectionFromTop(0, 0);
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
			Logger.error(activity.logTag, e.getMessage(), e);
		}
	}
}
