/*
 * Builds and fills a list row for a class: a cover image, a width-limited title, badges for free
 * or paid, face-to-face, inner and certified, a study-heat line, up to three tag labels, a rating
 * and an optional play button on the cover. Child views are found once and cached in a holder
 * stored as a view tag, so recycled rows skip the lookups. bindView uses the instance-wide
 * playEnabled flag, while bindViewWithPlay lets a caller override it per call. setExtraWidth
 * narrows the title for screens that need extra room. Both setters only affect rows bound after
 * they are called.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.core.display.ImageDisplayer;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.ClassDetailParserBean;
import com.cysara.feike.domain.LabelParserBean;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import java.util.List;

public class ClassItemView implements ItemViewFactory<ClassDetailParserBean.ClassInfoParserBean> {
	private static final String TAG = ClassItemView.class.getName();

	Context context;

	/**
	 * Play setting used by bindView; callers change it through setPlayEnabled.
	 */
	private boolean playEnabled = false;

	/**
	 * Extra width in dp taken from the title; zero or negative leaves the title width unchanged.
	 */
	private int extraWidth = 0;

	private ImageDisplayer displayOptions;

	public ClassItemView(Context context) {
		this.context = context;

		displayOptions = ImageDisplayer.create(context, R.drawable.ic_launcher);
		displayOptions.setErrorImage(R.drawable.ic_launcher);
	}

	@Override
	public View createView(LayoutInflater inflater, ClassDetailParserBean.ClassInfoParserBean item, int position) {
		return inflater.inflate(R.layout.class_item, null);
	}

	/**
	 * 使标题所占宽度减小 width dp
	 */
	public void setExtraWidth(int width) {
		this.extraWidth = width;
	}

	/**
	 * 如果bindView的时候不想用全局的playEnabled，请直接调用这个方法。
	 */
	public void bindViewWithPlay(View view, ClassDetailParserBean.ClassInfoParserBean item, boolean playEnabled) {
		// The row is marked with the hash of "MICRO-CLASS" under tag_first on every bind, whether
		// or not the holder already exists.
		view.setTag(R.id.tag_first, "MICRO-CLASS".hashCode());
		// The holder is cached under its own tag key, so the findViewById calls run only the first
		// time a given row view is bound.
		ClassItemViewHolder viewHolder = (ClassItemViewHolder) view.getTag(R.string.view_holder_key);
		if (viewHolder == null) {
			viewHolder = new ClassItemViewHolder();
			viewHolder.headView = (ImageView) view.findViewById(R.id.class_item_head_iv);

			viewHolder.titleView = (TextView) view.findViewById(R.id.class_item_text);
			viewHolder.freeView = view.findViewById(R.id.class_item_mian_green);


			viewHolder.faceToFaceView = view.findViewById(R.id.class_item_mian_red);
			viewHolder.moneyView = view.findViewById(R.id.class_item_money);
			viewHolder.innerView = view.findViewById(R.id.class_item_nei);
			viewHolder.certifiedView = view.findViewById(R.id.class_item_ren);
			viewHolder.studyHotView = (TextView) view.findViewById(R.id.class_item_study_hot);

			viewHolder.tagViews = new TextView[3];
			viewHolder.tagViews[0] = (TextView) view.findViewById(R.id.class_item_tag_1);
			viewHolder.tagViews[1] = (TextView) view.findViewById(R.id.class_item_tag_2);
			viewHolder.tagViews[2] = (TextView) view.findViewById(R.id.class_item_tag_3);

			view.setTag(R.string.view_holder_key, viewHolder);
		} else {
			Logger.debug(TAG, "viewHolder works!");
		}

		if (item.isFree()) {
			viewHolder.freeView.setVisibility(View.VISIBLE);
			viewHolder.moneyView.setVisibility(View.GONE);
		} else {
			viewHolder.freeView.setVisibility(View.GONE);
			viewHolder.moneyView.setVisibility(View.VISIBLE);
		}

		// Starts at 1 because exactly one of the free and money badges is always visible; each
		// other visible badge adds one.
		int iconCount = 1;
		if (item.isFaceToFace()) {
			viewHolder.faceToFaceView.setVisibility(View.VISIBLE);
			iconCount++;
		} else {
			viewHolder.faceToFaceView.setVisibility(View.GONE);
		}
		if (item.isInnerClass()) {
			viewHolder.innerView.setVisibility(View.VISIBLE);
			iconCount++;
		} else {
			viewHolder.innerView.setVisibility(View.GONE);
		}
		if (item.isCertified()) {
			viewHolder.certifiedView.setVisibility(View.VISIBLE);
			iconCount++;
		} else {
			viewHolder.certifiedView.setVisibility(View.GONE);
		}

		String title = item.getTitle();
		int headMargin = AppUtils.dpToPx(context, 114.0F);
		int padding = AppUtils.dpToPx(context, 48.0F);
		int iconWidth = AppUtils.dpToPx(context, 20.0F) * iconCount;
		// The title gets whatever screen width remains after the head area, padding and 20dp per
		// badge. On a 1080px screen at density 3 with three badges, that is 1080 - (342 + 144 +
		// 180) = 414px. An extraWidth of 10 then takes off 30px more, leaving 384px.
		int textTotalLength = AppUtils.getScreenWidth(context) - (headMargin + padding + iconWidth);
		if (extraWidth > 0) { // 附加宽度
			textTotalLength -= AppUtils.dpToPx(context, (float) extraWidth);
		}
		viewHolder.titleView.setMaxWidth(textTotalLength);
		viewHolder.titleView.setText(title);
		Logger.debug(TAG, "textTotalLength = " + textTotalLength + "; icon count = " + iconCount);

		viewHolder.studyHotView.setText("学习热度: " + item.getHotIndex());

		final String imageUrl = item.getImageUrl();
		final ImageView imageView = viewHolder.headView;
		// With no image URL the tag and drawable are cleared so a recycled row does not keep the
		// previous class's cover.
		if (AppUtils.hasText(imageUrl)) {
			imageView.setTag(displayOptions.newRequest(imageUrl, context));
			MyApplication.getImageLoader().getWorker().display(imageView);
		} else {
			imageView.setTag(null);
			imageView.setImageDrawable(null);
		}

		// Passing false hides the play icon and clears any click listener set on the head in an
		// earlier bind.
		if (playEnabled) {
			view.findViewById(R.id.class_item_head_play).setVisibility(View.VISIBLE);
			viewHolder.headView.setOnClickListener(new ClassPlayClickListener(this, item));
		} else {
			view.findViewById(R.id.class_item_head_play).setVisibility(View.GONE);
			viewHolder.headView.setOnClickListener(null);
		}

		// Shows at most three tags and stops adding more once the visible names total 10 or more
		// characters. For names "Math" (4), "Physics" (7) and "Art", the running total reaches 11
		// after the second name, so the third slot is hidden. Blank names are hidden and add
		// nothing to the total, and slots past the end of the list are hidden. A null list hides
		// all three.
		List<LabelParserBean> label = item.getLabel();
		if (label != null) {
			int textLength = 0;
			for (int i = 0; i < 3; i++) {
				if (i < label.size()) {
					if (textLength >= 10) {
						viewHolder.tagViews[i].setVisibility(View.GONE);
					} else {
						LabelParserBean labelParserBean = label.get(i);
						String labelParserBeanName = labelParserBean.getName();
						if (labelParserBeanName == null || labelParserBeanName.trim().equals("")) {
							viewHolder.tagViews[i].setVisibility(View.GONE);
						} else {
							viewHolder.tagViews[i].setText(labelParserBean.getName());
							viewHolder.tagViews[i].setVisibility(View.VISIBLE);
							textLength += labelParserBean.getName().length();
						}
					}
				} else {
					viewHolder.tagViews[i].setVisibility(View.GONE);
				}
			}
		} else {
			for (TextView tagView : viewHolder.tagViews) {
				tagView.setVisibility(View.GONE);
			}
		}

		AppUtils.showRatingBar(view, 2, item.getRate());

		// A new click listener bound to this item replaces the previous one on every bind, so a
		// recycled row always opens its current class.
		view.setOnClickListener(new ClassItemClickListener(this, item));
	}

	@Override
	public void bindView(View view, ClassDetailParserBean.ClassInfoParserBean item, int position) {
		bindViewWithPlay(view, item, playEnabled);
	}

	public void setPlayEnabled(boolean playEnabled) {
		this.playEnabled = playEnabled;
	}
}
