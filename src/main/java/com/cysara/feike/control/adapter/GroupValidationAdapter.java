/*
 * Builds and fills rows for group join requests. Each row shows the requester's avatar and
 * nickname, the request message split over two lines when it is too wide, a relative time, an
 * adopted mark and an action button. The layout and view ids match those of answer-detail rows.
 * Avatar and action clicks go to listener objects built from this adapter and the row's item.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.UserParserBean;
import com.cysara.feike.domain.group.GroupValidation;
import com.ui.helper.ImageLoader;
import com.winnovo.feiclass.chj.R;

public class GroupValidationAdapter implements ItemViewFactory<GroupValidation> {

	Context context;
	private ImageLoader imageLoader;
	GroupAdoptListener adoptListener;
	private boolean canAdopt;
	private boolean closed;

	public GroupValidationAdapter(Context context) {
		super();
		this.context = context;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public View createView(LayoutInflater inflater, GroupValidation item, int position) {
		return inflater.inflate(R.layout.answer_detail_item, null);
	}

	public void setAdoptListener(GroupAdoptListener adoptListener) {
		this.adoptListener = adoptListener;
	}

	@Override
	public void bindView(View view, GroupValidation item, int position) {
		ImageView headBg = (ImageView) view.findViewById(R.id.answer_detail_item_head_bg);
		ImageView headIv = (ImageView) view.findViewById(R.id.answer_detail_item_head_iv);
		TextView from = (TextView) view.findViewById(R.id.answer_detail_item_from);
		TextView text = (TextView) view.findViewById(R.id.answer_detail_item_text);
		TextView textNext = (TextView) view.findViewById(R.id.answer_detail_item_text_next);
		TextView textNextLong = (TextView) view.findViewById(R.id.answer_detail_item_text_next_long);
		TextView time = (TextView) view.findViewById(R.id.answer_detail_item_time);
		ImageView caina = (ImageView) view.findViewById(R.id.answer_detail_item_caina);
		View actionAdopt = view.findViewById(R.id.answer_detail_item_action_adopt);

		// The avatar background is set to a screen-scaled 93 by 93. The same scaled 93 is
		// subtracted from the text width below.
		AppUtils.setViewSizeScaled(context, headBg, 93, 93);

		((FrameLayout) headIv.getParent()).setOnClickListener(null);
		// Clearing the picture keeps a reused row blank when the request has no user or no head
		// URL.
		headIv.setImageDrawable(null);
		if (item.getUser() != null) {
			((FrameLayout) headIv.getParent()).setOnClickListener(new ValidationUserClickListener(this, item));
			if (AppUtils.hasText(item.getUser().getHeadUrl())) {
				imageLoader.loadImage(item.getUser().getHeadUrl(), "/CHJ/img/", new ValidationAvatarCallback(this, headIv));
			}
		}

		from.setText(item.getUser() != null ? item.getUser().getNickName() : "");
		String txt = item.getMessage();
		float width = AppUtils.measureTextWidth(text, txt);
		// The line width is the screen width minus 73dp and minus the scaled avatar. At 2px per dp
		// on a 720px screen, that leaves 574px before the avatar is subtracted.
		int maxWidth = AppUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 32 + 18 + 23) - AppUtils.scaleForScreen(context, 93);
		if (width <= maxWidth) {
			view.setOnClickListener(null);
			text.setText(txt);
			textNext.setVisibility(View.GONE);
		} else {
			// break the text at the first length that no longer fits on one line
			for (int i = 5; i <= txt.length(); i++) {
				String l = txt.substring(0, i);
				float lw = AppUtils.measureTextWidth(text, l);
				if (lw > maxWidth) {
					// The first i - 1 characters fit. If 20 characters fit and 21 do not, the
					// first view holds indices 0-19 and both follow-on views start at index 20.
					text.setText(txt.substring(0, i - 1));
					textNext.setText(txt.substring(i - 1));
					textNextLong.setText(txt.substring(i - 1));
					textNext.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
		time.setText(AppUtils.formatRelativeTime(item.getTime()));

		if (item.isAdopted()) {
			caina.setVisibility(View.VISIBLE);
		} else {
			caina.setVisibility(View.GONE);
		}

		// A request counts as the user's own only when its user id is non-null and equals the
		// logged-in id.
		boolean self = false;
		UserParserBean user = item.getUser();
		if (user != null) {
			String userId = user.getId();
			if (userId != null && userId.equals(AppUtils.getUserId(context))) {
				self = true;
			}
		}
		
		// The button shows only when adopting is allowed, the item is not closed and it is not the
		// user's own. Its listener is attached only if setAdoptListener has supplied one.
		actionAdopt.setVisibility((canAdopt && !closed && !self) ? View.VISIBLE : View.GONE);
		if (actionAdopt.getVisibility() == View.VISIBLE && adoptListener != null) {
			actionAdopt.setOnClickListener(new ValidationAdoptListener(this, item));
		}
	}

}
