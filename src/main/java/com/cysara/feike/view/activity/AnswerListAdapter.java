/*
 * Builds and fills answer rows through ItemViewFactory. createView inflates a note-item layout.
 * bindView sets the click handler, the content, the time and a fixed content icon, plus a title
 * and icon chosen from the adoption status. AnswerItemClickListener reads the stored context to
 * start the detail page.
 */
package com.cysara.feike.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysara.feike.control.adapter.ItemViewFactory;
import com.cysara.feike.domain.MyAnswerParserBean;
import com.winnovo.feiclass.chj.R;

class AnswerListAdapter implements ItemViewFactory<MyAnswerParserBean.AnswerParserBean> {
    Context context;

    public AnswerListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, MyAnswerParserBean.AnswerParserBean object, int position) {
        // The layout is inflated with no parent view.
        return inflater.inflate(R.layout.view_note_item, null);
    }

    @Override
    public void bindView(View view, final MyAnswerParserBean.AnswerParserBean object, int position) {
        // A new listener is set on each bind, so a reused row opens the answer it now shows.
        view.setOnClickListener(new AnswerItemClickListener(this, object));
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageView iv_icon_content = (ImageView) view.findViewById(R.id.iv_icon_content);
        ImageView iv_icon_title = (ImageView) view.findViewById(R.id.iv_icon_title);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_content.setText(object.getContent());
        tv_time.setText(object.getTime());
        iv_icon_content.setImageResource(R.drawable.icon_gray_yin);
        String adoptStatus = object.getAdoptStatus();
        // Status is matched ignoring case: ADOPTED, TOBE-ADOPTED and NOT-ADOPTED each set their
        // own text and icon. Any other value leaves the title and icon as they were, which on a
        // reused row means the previous row's.
        if (adoptStatus.equalsIgnoreCase("ADOPTED")) {
            tv_title.setText("被采纳");
            iv_icon_title.setImageResource(R.drawable.icon_adopted);
        } else if (adoptStatus.equalsIgnoreCase("TOBE-ADOPTED")) {
            tv_title.setText("待采纳");
            iv_icon_title.setImageResource(R.drawable.icon_tobe_adopted);
        } else if (adoptStatus.equalsIgnoreCase("NOT-ADOPTED")) {
            tv_title.setText("未采纳");
            iv_icon_title.setImageResource(R.drawable.icon_not_adopted);
        }
    }
}
