/*
 * Builds and fills fan-list rows with the user's nickname, level, last learning time, avatar, and
 * an add or cancel button, and sends follow changes to the server. bindView stores, as the tag of
 * the click area, the follow state that a click should request. toggleFollow reads a Boolean tag
 * from the view it is given, posts that state with the account's id and token, and passes the
 * reply to a FollowCallback that updates the same view. Both steps share this adapter's context
 * and ApiClient.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.FriendsParserBean.FriendsContentParserBean;
import com.cysara.feike.domain.UserParserBean;
import com.base.lib.http.ApiClient;
import com.base.lib.net.RequestBuilder;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

public class FansAdapter implements ItemViewFactory<FriendsContentParserBean> {
	static final String TAG = FansAdapter.class.getName();

	private ImageLoader imageLoader;
	Context context;
	private ApiClient httpClient;

	public FansAdapter(Context context, ApiClient httpClient) {
		this.context = context;
		imageLoader = new ImageLoader(context);
		this.httpClient = httpClient;
	}

	@Override
	public View createView(LayoutInflater inflater, FriendsContentParserBean Item, int position) {
		return inflater.inflate(R.layout.view_fans_item, null);
	}

	@Override
	public void bindView(View view, FriendsContentParserBean Item, int position) {
		// A null view or item leaves the row unchanged.
		if (view == null) {
			return;
		}

		FriendsContentParserBean item = Item;
		if (item == null) {
			return;
		}

		TextView from = (TextView) view.findViewById(R.id.friends_item_from);
		ImageView headIv = (ImageView) view.findViewById(R.id.friends_item_head_iv);
		TextView levelTextView = (TextView) view.findViewById(R.id.tv_level);
		TextView lastLearnTime = (TextView) view.findViewById(R.id.friends_item_lates_learn_time);

		UserParserBean user = item.getUser();

		from.setText(user.getNickName());
		levelTextView.setText(user.getLevel());

		// A last-learn date of 0 means no date is known, so the line is hidden.
		if (item.getLastLearnDate() == 0) {
			lastLearnTime.setVisibility(View.GONE);
		} else {
			lastLearnTime.setVisibility(View.VISIBLE);
			lastLearnTime.setText(context.getString(R.string.friends_item_latest_learn_time, AppUtils.formatDateMinute(item.getLastLearnDate())));
		}

		((FrameLayout) headIv.getParent()).setTag(user.getId());
		((FrameLayout) headIv.getParent()).setOnClickListener(new ProfileClickListener(this));

		String headUrl = user.getHeadUrl();
		// The old image is cleared first, so a reused row with no head URL shows nothing.
		headIv.setImageDrawable(null);
		if (AppUtils.hasText(headUrl)) {
			imageLoader.loadImage(headUrl, "/CHJ/img/", new FansAvatarCallback(this, headIv));
		}

		final String userId = user.getId();
		View addBtn = view.findViewById(R.id.friends_item_btn_add);
		View cancelBtn = view.findViewById(R.id.friends_item_btn_cancel);
		View ll_click = view.findViewById(R.id.ll_click);

		// the tag holds the follow state a click will request
		ll_click.setTag(!item.isFollow());

		ll_click.setOnClickListener(new FollowClickListener(this, userId));
		// Both buttons start hidden. On the current user's own row they stay hidden. On any other
		// row, cancel shows for a followed user and add shows for an unfollowed one.
		addBtn.setVisibility(View.GONE);
		cancelBtn.setVisibility(View.GONE);
		if (!userId.equals(AppUtils.getUserId(context))) {
			if (item.isFollow()) {
				cancelBtn.setVisibility(View.VISIBLE);
			} else {
				addBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	final void toggleFollow(String userIdPerformed, View itemView) {
		try {
			// The tag must be a Boolean, as bindView and FollowCallback set it. Any other value,
			// like any failure while building or sending the request, ends in the catch and is
			// only logged.
			boolean follow = (Boolean) itemView.getTag();
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getAccount(context).getUserId());
			params.put("token", AppUtils.getAccount(context).getToken());
			params.put("followedUserId", userIdPerformed);
			// true asks to follow userIdPerformed, and false asks to stop following.
			params.put("isFollow", follow);
			requestBuilder.setParams(params);
			requestBuilder.setContext(context);
			requestBuilder.setUrl("profile/follow.php");
			requestBuilder.setParserClass(BaseParserBean.class);
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);
			// The requested state and the view go to the callback, so it can flip the tag and the
			// buttons once the server answers.
			httpClient.execute(requestBuilder, new FollowCallback(this, follow, itemView), false);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}
}
