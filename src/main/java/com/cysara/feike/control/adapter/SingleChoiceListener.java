/*
 * Radio-button listener for QuestionnaireAdapter that copies each checked change into the option
 * given at construction.
 */
package com.cysara.feike.control.adapter;

import android.widget.CompoundButton;

import com.cysara.feike.domain.PaperParserBean.PaperContentParserBean.QuestionParserBean.QuestionOptionParserBean;

/**
 * Writes the radio button's state into its option; the group unchecking a sibling reports false to the sibling's listener.
 */
class SingleChoiceListener implements CompoundButton.OnCheckedChangeListener {
	private final QuestionOptionParserBean option;
	final QuestionnaireAdapter adapter;

	SingleChoiceListener(QuestionnaireAdapter adapter, QuestionOptionParserBean option) {
		this.adapter = adapter;
		this.option = option;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Because unchecking fires this too, picking option B after A writes false into A's option
		// and true into B's, leaving only B checked.
		option.setCheck(isChecked);
	}
}
