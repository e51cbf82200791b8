/*
 * Creates and fills rows for the user's own task list through ItemViewFactory. createView inflates
 * an empty row, and bindView fills the title, status and reward each time the row is bound. Status
 * text comes from the task_status_name string array, read once in the constructor, except for
 * status 1, which shows the formatted time left. setStatusStyle is static and is also called by
 * TaskWorkItemBinder, so each status gets the same color and icon in both lists.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.task.TaskBean;
import com.winnovo.feiclass.chj.R;

public class MyTaskItemBinder implements ItemViewFactory<TaskBean>
{
    private Context context;
    /**
     * Status names are indexed by status code and loaded once per binder.
     */
    private String[] statusNames;
    public MyTaskItemBinder(Context context)
    {
        this.context = context;
        statusNames = context.getResources().getStringArray(R.array.task_status_name);
    }

    @Override
    public View createView(LayoutInflater inflater, TaskBean item, int position)
    {
        return inflater.inflate(R.layout.taking_job_main_my_task_list_view_item, null);
    }

    @Override
    public void bindView(View view, TaskBean item, int position)
    {
        TextView title = (TextView) view.findViewById(R.id.taking_job_main_my_task_list_view_title);
        TextView state = (TextView) view.findViewById(R.id.taking_job_main_my_task_list_view_state);
        TextView score = (TextView) view.findViewById(R.id.taking_job_main_my_task_list_view_score);
        
        title.setText(item.getTitle());

        // 任务状态
        if(item.getUserTaskStatus() == 1)
        {
            // Status 1 shows the remaining time. Other codes from 0 up to length-1 show the array entry.
            // Codes out of range leave the text as it was.
            state.setText(AppUtils.formatDurationText(item.getTimeLeft()));
        }
        else if(item.getUserTaskStatus() >= 0 
            && item.getUserTaskStatus() < statusNames.length)
        {
            state.setText(statusNames[item.getUserTaskStatus()]);
        }
        // The style is applied for every code. Codes without a case in setStatusStyle change
        // nothing, so a recycled view keeps its previous color and icon.
        setStatusStyle(context, state, item.getUserTaskStatus());
        
        // 任务奖励
        score.setText("+" + item.getCompetencyScore());
        // The bean chooses the background resource for the reward badge.
        score.setBackgroundResource(item.getScoreBackgroudResId());
    }

    /**
     * Sets text color and left icon by status: 0 is black with no icon, 1 and 2 are orange with a
     * timer or approval icon, 3 and 4 are gray, and 5 is green. Any other code falls to the
     * default case and leaves the view unchanged.
     */
    public static void setStatusStyle(Context context, TextView textView, int userTaskStatus)
    {
        Resources res = context.getResources();
        switch (userTaskStatus)
        {
        case 0:
            textView.setTextColor(res.getColor(R.color.black));
            // Status 0 clears the drawables because the other styles set a left icon, which a
            // recycled view would otherwise keep.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            break;
        case 1:
            textView.setTextColor(res.getColor(R.color.orange_e));
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_timer_highlight, 0, 0, 0);
            break;
        case 2:
            textView.setTextColor(res.getColor(R.color.orange_e));
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_task_status_in_approve, 0, 0, 0);
            break;
        case 3:
        // Codes 3 and 4 share the gray style.
        case 4:
            textView.setTextColor(res.getColor(R.color.gray));
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_face_gray, 0, 0, 0);
            break;
        case 5:
            textView.setTextColor(res.getColor(R.color.green571));
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_face_green, 0, 0, 0);
            break;
        default:
            break;
        }
    }
}
