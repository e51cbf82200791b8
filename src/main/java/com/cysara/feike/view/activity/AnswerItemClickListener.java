/*
 * Row click handler for the answer list that opens AnswerDetailActivity for the row's question.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.MyAnswerParserBean;

class AnswerItemClickListener implements View.OnClickListener {
    final AnswerListAdapter adapter;
    private final MyAnswerParserBean.AnswerParserBean bean;

    AnswerItemClickListener(AnswerListAdapter adapter, MyAnswerParserBean.AnswerParserBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // KEY_ID carries the question id, not an answer id, and the adapter's context starts the
        // page.
        adapter.context.startActivity(new Intent(adapter.context, AnswerDetailActivity.class)
                .putExtra("KEY_ID", bean.getQuestionId()));
    }
}
