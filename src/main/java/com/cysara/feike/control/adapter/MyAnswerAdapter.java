/*
 * Lists the user's own answers; each row shows the trimmed answer text, a label for its adoption
 * state and its time string as given. Rows reuse convertView, and getAnswer returns the same typed
 * element that getItem returns.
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

/**
 * 用户的回答问题适配器
 * 
 */
public class MyAnswerAdapter extends BaseAdapter {

	private Context context;
	private List<AnswerParserBean> answers;

	public MyAnswerAdapter(Context context, List<AnswerParserBean> list) {
		this.context = context;
		this.answers = list;
	}

	@Override
	public int getCount() {
		return answers.size();
	}

	public AnswerParserBean getAnswer(int position) {
		return answers.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getAnswer(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.user_info_gx_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.user_info_gx_item_text);
		TextView title = (TextView) convertView.findViewById(R.id.user_info_gx_item_title);
		TextView time = (TextView) convertView.findViewById(R.id.user_info_gx_item_time);

		AnswerParserBean item = getAnswer(position);

		// Null content sets null text; otherwise surrounding whitespace is trimmed.
		text.setText(item.getContent() != null ? item.getContent().trim() : null);

		// Maps the three status values to labels for adopted, awaiting adoption and not adopted;
		// any other value leaves the title empty.
		String titleStr = "";
		// 采纳状态
		if (item.getAdoptStatus().equals("ADOPTED")) {
			titleStr = "被采纳";
		} else if (item.getAdoptStatus().equals("TOBE-ADOPTED")) {
			titleStr = "待采纳";
		} else if (item.getAdoptStatus().equals("NOT-ADOPTED")) {
			titleStr = "未采纳";
		}

		title.setText(titleStr);
		// The time is shown as delivered, with no formatting.
		time.setText(item.getTime());
		return convertView;
	}
}
