/*
 * Checkbox listener that copies each checked change into the option given at construction, so the
 * option's check flag follows its box.
 */
package com.cysara.feike.control.adapter;

import android.widget.CompoundButton;

import com.cysara.feike.domain.PaperParserBean.PaperContentParserBean.QuestionParserBean.QuestionOptionParserBean;

/**
 * Writes the checkbox's state into its own option.
 */
class MultipleChoiceListener implements CompoundButton.OnCheckedChangeListener {
	private final QuestionOptionParserBean option;
	final QuestionnaireAdapter adapter;

	MultipleChoiceListener(QuestionnaireAdapter adapter, QuestionOptionParserBean option) {
		this.adapter = adapter;
		this.option = option;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Sibling options are not touched, so several options of one question may be checked at
		// once.
		option.setCheck(isChecked);
	}
}
