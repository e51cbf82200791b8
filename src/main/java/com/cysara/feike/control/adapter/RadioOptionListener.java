/*
 * Writes a radio button's checked state into one questionnaire option. When a new choice is
 * picked, the group unchecks the old one, so both the selected option and the deselected option
 * get updated.
 */
package com.cysara.feike.control.adapter;

import android.widget.CompoundButton;

import com.cysara.feike.domain.PaperParserBean.PaperContentParserBean.QuestionParserBean.QuestionOptionParserBean;

class RadioOptionListener implements CompoundButton.OnCheckedChangeListener {
	private final QuestionOptionParserBean option;
	final QuestionnaireItemRenderer adapter;

	RadioOptionListener(QuestionnaireItemRenderer adapter, QuestionOptionParserBean option) {
		this.adapter = adapter;
		this.option = option;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		option.setCheck(isChecked);
	}
}
