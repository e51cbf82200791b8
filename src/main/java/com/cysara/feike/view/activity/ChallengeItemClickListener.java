/*
 * Row click handler for the challenge list that opens ChallengeDetailActivity for the bound
 * challenge.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.MyChallengeParserBean;

class ChallengeItemClickListener implements View.OnClickListener {
    final ChallengeListAdapter adapter;
    private final MyChallengeParserBean.ChallengeContentParserBean bean;

    ChallengeItemClickListener(ChallengeListAdapter adapter, MyChallengeParserBean.ChallengeContentParserBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // The challenge id goes under KEY_ID, the same key the answer rows use, and the adapter's
        // context starts the page.
        adapter.context.startActivity(new Intent(adapter.context, ChallengeDetailActivity.class)
                .putExtra("KEY_ID", bean.getId()));
    }
}
