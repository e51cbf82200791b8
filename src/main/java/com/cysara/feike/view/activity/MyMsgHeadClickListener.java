/*
 * Opens the profile of the user whose id is the tapped view's tag, passed under "KEY_ID".
 * String.valueOf turns a non-String tag into text.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

class MyMsgHeadClickListener implements View.OnClickListener {

    final MyMsgActivity activity;

    MyMsgHeadClickListener(MyMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String userId = String.valueOf(view.getTag());
        activity.startActivity(new Intent(activity, UserInfoActivity.class).putExtra("KEY_ID", userId));
    }
}
