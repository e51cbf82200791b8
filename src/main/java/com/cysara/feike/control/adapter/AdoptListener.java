/*
 * Implemented by whoever handles adoption; AdoptClickListener calls it with the answer of the
 * pressed row.
 */
package com.cysara.feike.control.adapter;

import com.cysara.feike.domain.AnswerDetailParserBean.AnswerInfoParserBean.AnswerDetailItemParserBean;

/**
 * Told when the adopt button of an answer row is pressed.
 */
public interface AdoptListener {

	void onAdopt(AnswerDetailItemParserBean item);
}
