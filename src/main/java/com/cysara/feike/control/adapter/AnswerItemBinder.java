/*
 * Builds and fills one row of a question list. createView inflates the row, and bindView writes
 * the asker's avatar, nickname, question text, answer count, time and resolved icon into it. The
 * avatar loads through the ImageLoader into a callback that holds this binder and the avatar view.
 * Tapping the avatar's frame passes the item to a click listener. Question text wider than the
 * space beside the avatar is split across two text views.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AnswerListParserBean.AnswerQuestionParserBean;
import com.ui.helper.ImageLoader;
import com.winnovo.feiclass.chj.R;

/**
 * 后台问题，问题回答列表项绑定控件
 * 
 * 
 */
public class AnswerItemBinder implements ItemViewFactory<AnswerQuestionParserBean> {
	Context context;
	private ImageLoader imageLoader;

	public AnswerItemBinder(Context context) {
		this.context = context;
		this.imageLoader = new ImageLoader(context);
	}

	@Override
	public View createView(LayoutInflater inflater, AnswerQuestionParserBean item, int position) {
		return inflater.inflate(R.layout.answer_item, null);
	}

	@Override
	public void bindView(View view, AnswerQuestionParserBean item, int position) {
		ImageView answerItemHeadBg = (ImageView) view.findViewById(R.id.answer_item_head_bg);
		ImageView answerItemHeadIv = (ImageView) view.findViewById(R.id.answer_item_head_iv);
		TextView answerItemFrom = (TextView) view.findViewById(R.id.answer_item_from);
		TextView answerItemText = (TextView) view.findViewById(R.id.answer_item_text);
		TextView answerItemTextNext = (TextView) view.findViewById(R.id.answer_item_text_next);
		TextView answerItemNum = (TextView) view.findViewById(R.id.answer_item_num);
		TextView answerItemTime = (TextView) view.findViewById(R.id.answer_item_time);
		ImageView answerItemResolved = (ImageView) view.findViewById(R.id.answer_item_resolved);

		// 设置头像背景大小
		AppUtils.setViewSizeScaled(context, answerItemHeadBg, 93, 93);

		// 添加头像点击跳转到用户信息页
		((FrameLayout) answerItemHeadIv.getParent()).setOnClickListener(null);
		// Together with the listener reset above, this clears any picture and click target left
		// from an earlier binding when the new item has no user or no head URL.
		answerItemHeadIv.setImageDrawable(null);
		if (item.getUser() != null) {
			((FrameLayout) answerItemHeadIv.getParent()).setOnClickListener(new AnswerUserClickListener(this,item));
			if (AppUtils.hasText(item.getUser().getHeadUrl())) {
				imageLoader.loadImage(item.getUser().getHeadUrl(), "/CHJ/img/", new AnswerHeadImageCallback(this,answerItemHeadIv));
			}
		}
		answerItemFrom.setText(item.getUser() != null ? item.getUser().getNickName() : "");

		// 内容超出一行宽度时，把剩余部分放到下一行的控件中
		String content = item.getContent();
		float f = AppUtils.measureTextWidth(answerItemText, content);
		// This is the width available for one line: the screen width, less a fixed 73 dp, less the
		// scaled 93-unit size that is also applied to the avatar background.
		int width = AppUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 73.0F) - AppUtils.scaleForScreen(context, 93);
		if (f <= width) {
			answerItemText.setText(content);
			answerItemTextNext.setVisibility(View.GONE);
		} else {
			// The prefix grows from five characters until it no longer fits. For example, if 12
			// characters fit and 13 do not, i reaches 13: the first view gets characters 0 to 11
			// and the second view gets the rest.
			for (int i = 5; i <= content.length(); i++) {
				float contentWidth = AppUtils.measureTextWidth(answerItemText, content.substring(0, i));
				if (contentWidth > width) {
					answerItemText.setText(content.substring(0, i - 1));
					answerItemTextNext.setText(content.substring(i - 1));
					answerItemTextNext.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
		answerItemNum.setText(item.getAnswersCount() + "人回答");
		answerItemTime.setText(AppUtils.formatTime(item.getTime()));
		answerItemResolved.setImageResource(item.isResolved() ? R.drawable.icon_resolved : R.drawable.icon_not_resolved);
	}
}
