/*
 * Backs a list of the user's questions, with content, a resolved or unresolved label and the time
 * on each row. The adapter keeps the caller's list and reads it by index through getQuestion. A
 * layout is inflated only when no recycled view is supplied.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysara.feike.domain.MyQuestionParserBean.QuestionParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.List;

public class QuestionListAdapter extends BaseAdapter
{
    private List<QuestionParserBean> questions;
    private Context context;   
    @Override
    public Object getItem(int position)
    {
        return getQuestion(position);
    }
    public QuestionListAdapter(Context context, List<QuestionParserBean> questions)
    {
        super();
        this.context = context;
        this.questions = questions;
    }
    @Override
    public int getCount()
    {
        return questions.size();
    }
    public QuestionParserBean getQuestion(int position){
        return questions.get(position);
    }
    @Override
    public long getItemId(int position)
    {
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null){
            convertView = View.inflate(context, R.layout.user_info_ask_item, null);
        }
        TextView text_content = (TextView) convertView.findViewById(R.id.user_info_ask_item_text);
        TextView text_status = (TextView) convertView.findViewById(R.id.user_info_ask_item_title);
        TextView date = (TextView) convertView.findViewById(R.id.user_info_ask_item_time);
        QuestionParserBean question = getQuestion(position);
        text_content.setText(question.getContent());
        // The label is one of two fixed texts chosen by isResolved, so every bind replaces
        // whatever a recycled row showed.
        text_status.setText(question.isResolved() == true ? "已解决" : "未解决");
        date.setText(question.getTime());
        
        return convertView;
    }

}
