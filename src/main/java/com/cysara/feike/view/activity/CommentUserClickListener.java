/*
 * Opens the profile of a comment's author when a view in that comment's row is tapped.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.CommentParserBean;

class CommentUserClickListener implements View.OnClickListener {
    final CommentActivity activity;

    CommentUserClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold the comment's Integer index in activity.comments. That index
        // picks the comment whose user id goes under KEY_ID.
        int position = ((Integer) v.getTag()).intValue();
        activity.startActivity(new Intent(activity, UserInfoActivity.class).putExtra(
                "KEY_ID", ((CommentParserBean.CommentContentParserBean) activity.comments.get(position)).getUser()
                        .getId()));
    }
}
