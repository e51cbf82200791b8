/*
 * Builds and fills rows for a list of the user's own comments: createView inflates an empty row
 * and bindView writes the comment's title, time, text and rating into it. bindView expects a view
 * made by createView, since it looks up children by ids from that layout.
 */
package com.cysara.feike.view.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.ItemViewFactory;
import com.cysara.feike.domain.MyCommentsParserBean.CommentParserBean;
import com.winnovo.feiclass.chj.R;

class CommentItemView implements ItemViewFactory<CommentParserBean> {
    final BaseActivity activity;

    CommentItemView(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createView(LayoutInflater inflater, CommentParserBean data, int position) {
        // Inflated without a parent, so the root layout parameters from the XML are not applied at
        // this point.
        View convertView = inflater.inflate(R.layout.view_my_comments_item, null);
        return convertView;
    }

    @Override
    public void bindView(View convertView, CommentParserBean data, int position) {
        // A missing row or bean skips binding and leaves the row as it was.
        if (convertView == null || data == null) return;
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
        TextView bodyView = (TextView) convertView.findViewById(R.id.tv_content);
        TextView timeView = (TextView) convertView.findViewById(R.id.tv_time);

        titleView.setText(data.getTitle());
        timeView.setText(data.getTimeText());
        bodyView.setText(data.getContent());
        AppUtils.showRatingBar(convertView, 2, data.getRate());
    }
}
