/*
 * Opens UserInfoActivity through the owning binder's context, passing the captured user's id under
 * "KEY_ID". A new listener is made for each bound avatar, so a click opens that row's user.
 */
package com.cysara.feike.control.adapter;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.UserParserBean;
import com.cysara.feike.view.activity.UserInfoActivity;

class TaskWorkUserClickListener implements View.OnClickListener
{
    final TaskWorkItemBinder owner;
    private final UserParserBean user;
    
    TaskWorkUserClickListener(TaskWorkItemBinder binder, UserParserBean user)
    {
        this.owner = binder;
        this.user = user;
    }
    
    @Override
    public void onClick(View v)
    {
        // 跳转用户页
        owner.context.startActivity(new Intent(owner.context, UserInfoActivity.class).putExtra("KEY_ID", user.getId()));
    }
}
