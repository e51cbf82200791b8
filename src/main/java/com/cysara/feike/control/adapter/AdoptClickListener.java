/*
 * Binds one answer item to a click: pressing the view calls the AdoptListener held by
 * AnswerDetailAdapter with that item. adoptListener is read at click time, so it has to be set
 * before the button is pressed.
 */
package com.cysara.feike.control.adapter;

import android.view.View;

import com.cysara.feike.domain.AnswerDetailParserBean.AnswerInfoParserBean.AnswerDetailItemParserBean;

/**
 * Adopt button of an answer row: hands the answer to the adapter's adopt listener.
 */
class AdoptClickListener implements View.OnClickListener {

	final AnswerDetailAdapter adapter;

	private final AnswerDetailItemParserBean item;

	AdoptClickListener(AnswerDetailAdapter adapter, AnswerDetailItemParserBean item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.adoptListener.onAdopt(item);
	}
}
