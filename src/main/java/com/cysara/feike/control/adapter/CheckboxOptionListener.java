/*
 * Mirrors a checkbox's checked state into one questionnaire option, so the option bean holds the
 * answer that bindView later restores with setChecked.
 */
package com.cysara.feike.control.adapter;

import android.widget.CompoundButton;

import com.cysara.feike.domain.PaperParserBean.PaperContentParserBean.QuestionParserBean.QuestionOptionParserBean;

class CheckboxOptionListener implements CompoundButton.OnCheckedChangeListener {
	private final QuestionOptionParserBean option;
	final QuestionnaireItemRenderer adapter;

	CheckboxOptionListener(QuestionnaireItemRenderer adapter, QuestionOptionParserBean option) {
		this.adapter = adapter;
		this.option = option;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every change is written here, including changes made by setChecked during binding.
		option.setCheck(isChecked);
	}
}
