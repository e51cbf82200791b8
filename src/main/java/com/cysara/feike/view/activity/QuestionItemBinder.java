/*
 * Item view factory for the question list. createView inflates a view_note_item row, and bindView
 * fills it from one question and attaches a click listener that opens its answer detail. The
 * context is kept so that listener can start activities.
 */
package com.cysara.feike.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysara.feike.control.adapter.ItemViewFactory;
import com.cysara.feike.domain.MyQuestionParserBean;
import com.winnovo.feiclass.chj.R;

class QuestionItemBinder implements ItemViewFactory<MyQuestionParserBean.QuestionParserBean> {
	Context context;
	
	public QuestionItemBinder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, MyQuestionParserBean.QuestionParserBean data, int position) {
		// Inflated without a parent, so the layout params of the XML root are not applied.
		return inflater.inflate(R.layout.view_note_item, null);
	}

	@Override
	public void bindView(View convertView, MyQuestionParserBean.QuestionParserBean data,
			int position) {
		// Replacing the listener on each bind keeps a recycled row tied to its current data.
		convertView.setOnClickListener(new QuestionClickListener(this, data));

		TextView contentView = (TextView) convertView.findViewById(R.id.tv_content);
		TextView valueView = (TextView) convertView.findViewById(R.id.tv_title);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_icon_content);
		ImageView valueIconView = (ImageView) convertView.findViewById(R.id.iv_icon_title);
		TextView updatedView = (TextView) convertView.findViewById(R.id.tv_time);

		contentView.setText(data.getContent());

		updatedView.setText(data.getTime());
		
		// The content icon is the same for every row.
		iconView.setImageResource(R.drawable.icon_ask_question);
		// Both branches set the text and the icon, so a recycled row never keeps the previous
		// row's status.
		if (data.isResolved()) {
			valueView.setText("已解决");
			valueIconView.setImageResource(R.drawable.icon_adopted);
		} else {
			valueView.setText("未解决");
			valueIconView.setImageResource(R.drawable.icon_tobe_adopted);
		}
	}
}
