/*
 * Opens the chat with the sender of the tapped message row, whose tag is its index into the
 * activity's messages list. The sender's id and nickname go under "KEY_ID" and "KEY_NAME".
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

class MyMsgItemClickListener implements View.OnClickListener {

    final MyMsgActivity activity;

    MyMsgItemClickListener(MyMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int tag = (Integer) v.getTag();
        // Only threads with unread messages are started for a result, with request code 0, so the
        // activity gets a result callback when that chat returns.
        if (activity.messages.get(tag).getUnreadMessagesCount() > 0) {
            activity.startActivityForResult(new Intent(activity, ChatActivity.class)
                    .putExtra("KEY_ID", activity.messages.get(tag).getUser().getId())
                    .putExtra("KEY_NAME", activity.messages.get(tag).getUser().getNickName()), 0);
        } else {
            activity.startActivity(new Intent(activity, ChatActivity.class)
                    .putExtra("KEY_ID", activity.messages.get(tag).getUser().getId())
                    .putExtra("KEY_NAME", activity.messages.get(tag).getUser().getNickName()));
        }
    }
}
