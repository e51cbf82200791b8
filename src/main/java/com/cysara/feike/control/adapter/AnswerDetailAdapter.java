/*
 * Builds and fills list rows for the answers to a question. createView inflates the row, and
 * bindView shows the answerer's avatar and nickname, the answer text split over two lines when it
 * is too wide, a relative time, an adopted mark and an adopt button. setCanAdopt, setClosed and
 * setAdoptListener store state that later bindView calls read. Avatar and adopt clicks go to
 * listener objects built from this adapter and the row's item.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AnswerDetailParserBean.AnswerInfoParserBean.AnswerDetailItemParserBean;
import com.cysara.feike.domain.UserParserBean;
import com.ui.helper.ImageLoader;
import com.winnovo.feiclass.chj.R;

public class AnswerDetailAdapter implements ItemViewFactory<AnswerDetailItemParserBean> {
	private static final String TAG = AnswerDetailAdapter.class.getName();
	Context context;
	private ImageLoader imageLoader;
	AdoptListener adoptListener;
	private boolean canAdopt;
	private boolean closed;

	public AnswerDetailAdapter(Context context) {
		this.context = context;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public View createView(LayoutInflater inflater, AnswerDetailItemParserBean item, int position) {
		return inflater.inflate(R.layout.group_join_request_list_item, null);
	}

	public void setCanAdopt(boolean canAdopt) {
		this.canAdopt = canAdopt;
	}
	
	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public void setAdoptListener(AdoptListener adoptListener) {
		this.adoptListener = adoptListener;
	}

	@Override
	public void bindView(View view, AnswerDetailItemParserBean item, int position) {
		ImageView headBg = (ImageView) view.findViewById(R.id.answer_detail_item_head_bg);
		ImageView headIv = (ImageView) view.findViewById(R.id.answer_detail_item_head_iv);
		TextView from = (TextView) view.findViewById(R.id.answer_detail_item_from);
		TextView text = (TextView) view.findViewById(R.id.answer_detail_item_text);
		TextView textNext = (TextView) view.findViewById(R.id.answer_detail_item_text_next);
		TextView textNextLong = (TextView) view.findViewById(R.id.answer_detail_item_text_next_long);
		TextView time = (TextView) view.findViewById(R.id.answer_detail_item_time);
		ImageView caina = (ImageView) view.findViewById(R.id.answer_detail_item_caina);
		View actionAdopt = view.findViewById(R.id.answer_detail_item_action_adopt);

		// The first row gets 17dp of top padding and every other row gets 5dp. Left, right and
		// bottom padding are 8, 10 and 5dp for all rows.
		if (0 == position) {
			view.setPadding(AppUtils.dpToPx(context, 8.0F), AppUtils.dpToPx(context, 17.0F), AppUtils.dpToPx(context, 10.0F),
					AppUtils.dpToPx(context, 5.0F));
		} else {
			view.setPadding(AppUtils.dpToPx(context, 8.0F), AppUtils.dpToPx(context, 5.0F), AppUtils.dpToPx(context, 10.0F),
					AppUtils.dpToPx(context, 5.0F));
		}

		AppUtils.setViewSizeScaled(context, headBg, 93, 93);

		((FrameLayout) headIv.getParent()).setOnClickListener(null);
		// Clearing the picture keeps a reused row blank when this item has no user or no head URL.
		headIv.setImageDrawable(null);
		if (item.getUser() != null) {
			((FrameLayout) headIv.getParent()).setOnClickListener(new UserClickListener(this, item));
			if (AppUtils.hasText(item.getUser().getHeadUrl())) {
				imageLoader.loadImage(item.getUser().getHeadUrl(), "/CHJ/img/", new AvatarLoadCallback(this, headIv));
			}
		}

		from.setText(item.getUser() != null ? item.getUser().getNickName() : "");
		String txt = item.getContent();
		float width = AppUtils.measureTextWidth(text, txt);
		// The one-line width left for the text is the screen width minus 73dp and minus the
		// screen-scaled 93 that also sizes the avatar background. At 2px per dp on a 720px screen,
		// that is 720 - 146 = 574px before the scaled avatar is taken off.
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
					// i is the first prefix length that is too wide, so i - 1 characters fit. If
					// 12 characters fit and 13 do not, text shows indices 0-11 and both follow-on
					// views start at index 12.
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

		// self is true only when the answer's user has a non-null id equal to the logged-in user's
		// id. A missing user or id counts as someone else.
		boolean self = false;
		UserParserBean user = item.getUser();
		if (user != null) {
			String userId = user.getId();
			if (userId != null && userId.equals(AppUtils.getUserId(context))) {
				self = true;
			}
		}
		
		// The button shows only when adopting is allowed, the question is not closed and the
		// answer is not the user's own. A click listener is attached only if one was given through
		// setAdoptListener.
		actionAdopt.setVisibility((canAdopt && !closed && !self) ? View.VISIBLE : View.GONE);
		if (actionAdopt.getVisibility() == View.VISIBLE && adoptListener != null) {
			actionAdopt.setOnClickListener(new AdoptClickListener(this, item));
		}
	}
}
