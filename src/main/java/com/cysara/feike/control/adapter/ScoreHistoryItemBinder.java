/*
 * Fills rows of a history of earned points, with a title, the points, a badge background and the
 * date. Layout inflation and data binding are separate steps, as in the other ItemViewFactory
 * binders.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.task.CompetencyEarnScore;
import com.cysara.feike.domain.task.TaskBean;
import com.winnovo.feiclass.chj.R;

/** 
 * Description: 获得积分流水线
 */
public class ScoreHistoryItemBinder implements ItemViewFactory<CompetencyEarnScore>
{
    private Context context;
    
    public ScoreHistoryItemBinder(Context context)
    {
        this.context = context;
    }
    
    @Override
    public View createView(LayoutInflater inflater, CompetencyEarnScore item, int position)
    {
        return inflater.inflate(R.layout.task_earn_score_history_list_view_item, null);
    }

    @Override
    public void bindView(View view, CompetencyEarnScore item, int position)
    {
        TextView scoreView = (TextView) view.findViewById(R.id.task_earn_score_history_item_score);
        TextView title = (TextView) view.findViewById(R.id.task_earn_score_history_item_title);
        TextView date = (TextView) view.findViewById(R.id.task_earn_score_history_item_date);
        
        title.setText(item.getTitle());
        // The points are formatted through the task_list_score string resource, the same format
        // the task list uses.
        scoreView.setText(context.getString(R.string.task_list_score, item.getScoreEarned()));
        // The badge background is chosen by the static TaskBean mapping from the record's type, so
        // earned-score rows match task rows of the same type.
        scoreView.setBackgroundResource(TaskBean.getScoreBackgroudResId(item.getType()));
        // A time of 0 shows a blank date instead of being formatted. Any other value goes to
        // AppUtils.formatDate.
        date.setText(item.getScoreEarnTime() == 0 ? "" : AppUtils.formatDate(item.getScoreEarnTime()));
    }
}
