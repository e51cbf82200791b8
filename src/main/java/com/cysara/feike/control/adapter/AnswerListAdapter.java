/*
 * Backs a list of answers in which each row shows the answer text, a label for its adoption status
 * and its time. getItem and getView both read through getAnswer, which indexes the list passed to
 * the constructor. The adapter keeps a reference to that list, not a copy. A row layout is
 * inflated only when the list supplies no recycled view, and every field is then set again on each
 * call.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysara.feike.domain.MyAnswerParserBean.AnswerParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.List;

public class AnswerListAdapter extends BaseAdapter
{
    private List<AnswerParserBean> answers;
    private Context context;

    @Override
    public Object getItem(int position)
    {
        return getAnswer(position);
    }

    public AnswerListAdapter(Context context,
            List<AnswerParserBean> answers)
    {
        super();
        this.context = context;
        this.answers = answers;
    }

    @Override
    public int getCount()
    {
        return answers.size();
    }

    public AnswerParserBean getAnswer(int position)
    {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.user_info_answer_item,
                    null);
        }
        TextView text_content = (TextView) convertView
                .findViewById(R.id.user_info_answer_item_text);
        TextView text_status = (TextView) convertView
                .findViewById(R.id.user_info_answer_item_title);
        TextView date = (TextView) convertView
                .findViewById(R.id.user_info_answer_item_time);
        AnswerParserBean answer = getAnswer(position);
        text_content.setText(answer.getContent());
        // Adoption codes other than the three matched below leave the label blank. Setting the
        // label on every bind stops a recycled row from keeping another answer's status.
        String text = "";
        if(answer.getAdoptStatus().equals("ADOPTED")){
            text = "被采纳";
        }else if(answer.getAdoptStatus().equals("TOBE-ADOPTED")){
            text = "待采纳";
        }else if(answer.getAdoptStatus().equals("NOT-ADOPTED")){
            text = "未采纳";
        }
        text_status.setText(text);
        date.setText(answer.getTime());

        return convertView;
    }

}
