/*
 * Builds and binds rows for the list of followed users and sends follow toggles. bindView fills in
 * the name and level, loads the avatar into a circle and makes the head open the user's profile.
 * It also gives the follow button a view tagged with the follow state and the bound user.
 * toggleFollow posts that state to the server, and FollowResultCallback updates the row and list
 * on the reply.
 */
package com.cysara.feike.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.ItemViewFactory;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.UserParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

class FollowingAdapter implements ItemViewFactory<UserParserBean> {
    Context context;
    private ImageLoader imageLoader;

    final MyFollowingActivity activity;

    public FollowingAdapter(MyFollowingActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.imageLoader = new ImageLoader(context);
    }

    @Override
    public View createView(LayoutInflater inflater, UserParserBean data,
                               int position) {
        View v = inflater.inflate(R.layout.view_fans_item, null);
        return v;
    }

    @Override
    public void bindView(View view, UserParserBean data, int position) {
        if (view != null && data != null) {
            TextView nameTv = (TextView) view.findViewById(R.id.friends_item_from);
            // The avatar's parent must be a FrameLayout. Its tag receives the user id that
            // FollowingHeadClickListener reads back on a tap.
            ImageView iv = (ImageView) view.findViewById(R.id.friends_item_head_iv);
            TextView tv_level = (TextView) view.findViewById(R.id.tv_level);
            nameTv.setText(data.getNickName());
            tv_level.setText(data.getLevel());
            ((FrameLayout) iv.getParent()).setTag(data.getId());
            ((FrameLayout) iv.getParent()).setOnClickListener(new FollowingHeadClickListener(this));

            String avatarUrl = data.getHeadUrl();
            // Nothing is loaded for an empty URL, so the image view stays empty.
            iv.setImageDrawable(null);
            if (AppUtils.hasText(avatarUrl)) {
                imageLoader.loadImage(avatarUrl,
                        "/CHJ/img/", new AvatarImageCallback(this, iv));
            }
            String userId = data.getId();
            // Every bound row starts in the followed state, with cancel showing and add hidden.
            view.findViewById(R.id.friends_item_btn_add).setVisibility(View.GONE);
            view.findViewById(R.id.friends_item_btn_cancel).setVisibility(View.VISIBLE);
            View clickView = view.findViewById(R.id.ll_click);
            // The plain tag false is what toggleFollow sends as isFollow on the first tap. The
            // keyed tag holds the user that FollowResultCallback removes after an unfollow. So a
            // first tap sends isFollow false, and on result code 1 the row shows add and the user
            // leaves the list.
            clickView.setTag(false);
            clickView.setTag(R.id.ll_click, data);
            clickView.setOnClickListener(new FollowButtonClickListener(this, userId));
        }
    }


    /**
     * Reads the Boolean tag from the view and builds a non-cached request to "profile/follow.php".
     * The request carries the signed-in account's user id and token, the target id and that
     * Boolean, and runs through the activity's HTTP helper. A missing or non-Boolean tag throws
     * inside the try and is only logged.
     */
    final void toggleFollow(String userId, View clickView) {
        try {
            boolean isFollow = (Boolean) clickView.getTag();
            RequestBuilder rb = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("userId", AppUtils.getAccount(context).getUserId());
            params.put("token", AppUtils.getAccount(context).getToken());
            params.put("followedUserId", userId);
            params.put("isFollow", isFollow);
            rb.setParams(params);
            rb.setContext(context);
            rb.setUrl("profile/follow.php");
            rb.setParserClass(BaseParserBean.class);
            rb.setCacheEnabled(false);
            rb.setRequestType(4);
            activity.httpHelper.execute(rb, new FollowResultCallback(this, isFollow, clickView), false);
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }

}
