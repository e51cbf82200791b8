/*
 * Row click handler for the question list: opens AnswerDetailActivity with the bound question's id
 * as the KEY_ID extra, using the owning binder's context.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.MyQuestionParserBean;

class QuestionClickListener implements View.OnClickListener {
	private final MyQuestionParserBean.QuestionParserBean bean;
	final QuestionItemBinder owner;
	
	QuestionClickListener(QuestionItemBinder owner, MyQuestionParserBean.QuestionParserBean bean) {
		this.owner = owner;
		this.bean = bean;
	}
	
	@Override
	public void onClick(View v) {
		// A new listener is set on every bind, so a recycled row opens the question it was last
		// bound to.
		owner.context.startActivity(new Intent(owner.context, AnswerDetailActivity.class)
				.putExtra("KEY_ID", bean.getQuestionId()));
	}
}
