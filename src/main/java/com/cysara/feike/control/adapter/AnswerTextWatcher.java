/*
 * Copies an essay field's text into a question bean after each edit; setBean repoints the one
 * watcher a field keeps, and before setBean, or after setBean(null), edits are not stored.
 */
package com.cysara.feike.control.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.cysara.feike.domain.PaperParserBean.PaperContentParserBean.QuestionParserBean;

/**
 * Kept in the essay field's tag and pointed at the question the row shows; the typed text is the
 * question's answer.
 */
class AnswerTextWatcher implements TextWatcher {

	private QuestionParserBean bean;

	void setBean(QuestionParserBean bean) {
		this.bean = bean;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// setText while rebinding also fires this, so setBean has to come before the field's text
		// is set, or the old question receives the new row's text.
		if (bean != null) {
			bean.setInputedAnswer(s.toString());
		}
	}
}
