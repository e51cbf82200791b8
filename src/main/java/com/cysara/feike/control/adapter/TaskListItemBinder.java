/*
 * Fills rows of the task list by comparing the current account's level with each task's minimum
 * level. Below the minimum, the row hides its arrow and status badge, uses a different background
 * and shows a dark red level marker. Otherwise it shows both, uses the selectable background, and
 * picks the badge from the task's accepted, in-approval and completed flags. Title, level,
 * completed count, time limit and score are bound the same way in both cases.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.task.TaskBean;
import com.winnovo.feiclass.chj.R;

/** 
 * Description: 任务列表 Item
 */
public class TaskListItemBinder implements ItemViewFactory<TaskBean>
{
    private Context context;
    
    public TaskListItemBinder(Context context)
    {
        this.context = context;
    }
    
    @Override
    public View createView(LayoutInflater inflater, TaskBean item, int position)
    {
        return inflater.inflate(R.layout.task_list_view_item, null);
    }

    @Override
    public void bindView(View view, TaskBean item, int position)
    {
        // 查找UI对象
        View icon = view.findViewById(R.id.task_list_item_go);
        ImageView levelIcon = (ImageView) view.findViewById(R.id.task_list_item_status);
        TextView title = (TextView) view.findViewById(R.id.task_list_item_title);
        TextView level = (TextView) view.findViewById(R.id.task_list_item_level);
        TextView members = (TextView) view.findViewById(R.id.task_list_item_completed_count);
        TextView deadline = (TextView) view.findViewById(R.id.task_list_item_time_left);
        TextView scoreView = (TextView) view.findViewById(R.id.task_list_item_score);
        
        // 是否未达到任务等级
        int myLevel = 0;
        AccountParserBean user = AppUtils.getAccount(context);
        if (user != null)
        {
            myLevel = user.getLevel();
        }
        
        // For example, an account at level 2 and a task needing level 3 take the locked branch.
        // Equal levels count as reaching the minimum.
        if (myLevel < item.getMiniLevel())
        {
            // Both branches set visibility, background and level style so a recycled row never
            // keeps the other branch's look.
            levelIcon.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            
            view.setBackgroundResource(R.drawable.class_item_bg_sel);

            level.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_task_status_level_dismiss, 0, 0, 0);
            level.setTextColor(context.getResources().getColor(R.color.dark_red_b64));
        }
        else
        {
            levelIcon.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
            
            view.setBackgroundResource(R.drawable.class_item_bg_selector);

            level.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_level_highlight, 0, 0, 0);
            level.setTextColor(context.getResources().getColor(R.color.orange_e));

            // 是否被领取
            if (item.isAccepted())
            {
                // In-approval is checked before completed, so a task with both flags shows the
                // in-approval badge.
                if (item.isInApproval())
                {
                    levelIcon.setImageResource(R.drawable.icon_task_status_in_approve_right_top);
                }
                else if (item.isHasMyTaskCompleted())
                {
                    levelIcon.setImageResource(R.drawable.icon_task_status_done_right_top);
                }
                else
                {
                    levelIcon.setImageResource(R.drawable.icon_task_status_not_done_right_top);
                }
            }
            else
            {
                // An unaccepted task hides the badge after it was made visible above.
                levelIcon.setVisibility(View.GONE);
            }
        }
        
        // 绑定数据
        title.setText(item.getTitle());
        // The level text is built from a string resource with the task's minimum level.
        level.setText(context.getString(R.string.task_list_level, item.getMiniLevel()));
        members.setText(context.getString(R.string.task_list_completed_count, item.getCompletedUsersCount()));
        // The time limit is shown as a number of hours with a fixed suffix.
        deadline.setText(item.getTimeLimit() + "小时");
        scoreView.setText(context.getString(R.string.task_list_score, (item.getCompetencyScore())));
        scoreView.setBackgroundResource(item.getScoreBackgroudResId());
    }
}
