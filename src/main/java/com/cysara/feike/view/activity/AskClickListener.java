/*
 * Ask button handler on the answer page. With a stored account it opens AskAddActivity with
 * request code 1, passing KEY_FROM 1 and the category this page was started with. With no stored
 * account it opens the login page with request code 0.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;

class AskClickListener implements View.OnClickListener {
    final AnswerActivity activity;

    AskClickListener(AnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.getAccount(activity) != null) {
            activity.startActivityForResult(new Intent(activity, AskAddActivity.class)
                            .putExtra("KEY_FROM", 1)
                            .putExtra("KEY_CATEGORY", activity.getIntent().getStringExtra("KEY_CATEGORY")),
                    1);
        } else {
            // The request codes differ, 0 here and 1 above, so results from the two pages can be
            // told apart.
            activity.startActivityForResult(new Intent(activity, MyApplication.loginActivityClass), 0);
        }
    }
}
