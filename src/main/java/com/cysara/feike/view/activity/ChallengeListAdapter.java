/*
 * Builds and fills rows for the user's challenge list through ItemViewFactory. createView inflates
 * the row layout. bindView sets a click handler, clears the row image and then loads it
 * asynchronously, and writes the name, member count and the user's rank. One ImageLoader, made in
 * the constructor, serves every row of this adapter.
 */
package com.cysara.feike.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ui.helper.ImageLoader;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.ItemViewFactory;
import com.cysara.feike.domain.MyChallengeParserBean;
import com.winnovo.feiclass.chj.R;

class ChallengeListAdapter implements ItemViewFactory<MyChallengeParserBean.ChallengeContentParserBean> {
    Context context;
    private ImageLoader imageLoader;

    public ChallengeListAdapter(Context context) {
        this.context = context;
        // The loader is made once per adapter, so all rows share it.
        imageLoader = new ImageLoader(context);
    }

    @Override
    public View createView(LayoutInflater inflater, MyChallengeParserBean.ChallengeContentParserBean object, int position) {
        return inflater.inflate(R.layout.view_my_challenge_item, null);
    }

    @Override
    public void bindView(View view, final MyChallengeParserBean.ChallengeContentParserBean object, int position) {
        // The listener is bound anew each time, so a recycled row opens the challenge it now
        // shows.
        view.setOnClickListener(new ChallengeItemClickListener(this, object));
        ImageView iv_challenge = (ImageView) view.findViewById(R.id.challenge_join_item_head_iv);
        TextView tv_challenge_name = (TextView) view.findViewById(R.id.challenge_join_item_text);
        TextView tv_challenge_join_num = (TextView) view.findViewById(R.id.challenge_join_item_num);
        TextView tv_my_rank = (TextView) view.findViewById(R.id.tv_my_rank);
        String imageUrl = object.getImageUrl();
        // No request is made for an empty URL, so the row's image stays empty.
        iv_challenge.setImageDrawable(null);
        if (AppUtils.hasText(imageUrl))
            imageLoader.loadImage(imageUrl, "/CHJ/img/", new ChallengeImageCallback(this, iv_challenge));
        tv_challenge_name.setText(object.getName());
        // The count sits inside a fixed phrase; for example, 12 members puts 12 between the two
        // text parts.
        tv_challenge_join_num.setText("已有" + object.getMembersCount() + "人参与");
        tv_my_rank.setText(object.getRank());
    }
}
