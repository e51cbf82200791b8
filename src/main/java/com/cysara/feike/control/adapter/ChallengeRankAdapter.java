/*
 * Shows a challenge leaderboard page by page. The list grows through addItems as pages arrive, and
 * getView draws each entry with a hat image for the top three, digit images for other ranks and
 * for the shown value, a round avatar and a nickname. The caller stores paging state with
 * setPageInfo and the viewer's own rank with setMyRank, while rankType picks whether the count or
 * the score is shown. Avatars come from the local cache when present, otherwise from the
 * ImageLoader keyed by row position. Tapping an avatar goes through a listener that reads the
 * position from the frame's tag.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.ChallengeRankParserBean.ChallengeRankContentParserBean;
import com.cysara.feike.domain.PageInfoParserBean;
import com.ui.helper.ImageLoader;
import com.ui.helper.ImageStorage;
import com.winnovo.feiclass.chj.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 话题挑战赛排行榜的适配器
public class ChallengeRankAdapter extends BaseAdapter {

	private PageInfoParserBean pageInfo;
	/**
	 * The viewer's 1-based rank. The default of 0 matches no row, so nothing is highlighted until
	 * it is set.
	 */
	private int myRank;
	Context context;
	List<ChallengeRankContentParserBean> items;
	/**
	 * A value of 5 shows each entry's count and 6 shows its score; any other value falls back to
	 * the count.
	 */
	private int rankType;
	private ImageLoader imageLoader;

	public ChallengeRankAdapter(Context context) {
		// Starts with no list, so getCount returns 0 until addItems supplies one, and uses rank
		// type 5.
		this(context, null, 5);
	}

	public ChallengeRankAdapter(Context context, List<ChallengeRankContentParserBean> items, int rankType) {
		this.context = context;
		this.items = items;
		this.rankType = rankType;
		this.imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRankItem(position);
	}

	public ChallengeRankContentParserBean getRankItem(int position) {
		return items.get(position);
	}

	/**
	 * Appends when both lists exist. Otherwise the given list becomes the backing list itself, so
	 * later appends change the caller's list, and a null argument drops the current items.
	 */
	public void addItems(List<ChallengeRankContentParserBean> items) {
		if (this.items != null && items != null) {
			this.items.addAll(items);
		} else {
			this.items = items;
		}
		this.notifyDataSetChanged();
	}

	public List<ChallengeRankContentParserBean> getItems() {
		return this.items;
	}

	public void removeItems(List<ChallengeRankContentParserBean> items, boolean isnotify) {
		// A missing list is replaced by an empty one so removeAll has a list to work on.
		this.items = this.items == null ? new ArrayList<ChallengeRankContentParserBean>() : this.items;
		this.items.removeAll(items);
		if (isnotify)
			this.notifyDataSetChanged();
	}

	public void clearItems(boolean notify) {
		if (items != null)
			this.items.clear();
		if (notify)
			this.notifyDataSetChanged();
	}

	/**
	 * @return 返回页信息对象
	 */
	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}

	/**
	 * @param pageInfo 页信息对象
	 */
	public void setPageInfo(PageInfoParserBean pageInfo) {
		this.pageInfo = pageInfo;
	}

	public void setMyRank(int myRank) {
		this.myRank = myRank;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.challenge_rank_item, null);
		}
		// Highlights the row whose 1-based position equals myRank. Resource 0 removes the
		// background, which a recycled row needs.
		convertView.setBackgroundResource(myRank == position + 1 ? R.drawable.challenge_rank_item_my_bg : 0);

		ImageView iv_hat = (ImageView) convertView.findViewById(R.id.challenge_rank_item_hat);
		LinearLayout ll_num = (LinearLayout) convertView.findViewById(R.id.challenge_rank_item_num_layout);
		ImageView num1 = (ImageView) convertView.findViewById(R.id.challenge_rank_item_num);
		ImageView num2 = (ImageView) convertView.findViewById(R.id.challenge_rank_item_num_right);
		ImageView num3 = (ImageView) convertView.findViewById(R.id.challenge_rank_item_num_end);
		ImageView iv_head = (ImageView) convertView.findViewById(R.id.challenge_rank_item_head_iv);
		TextView tv_name = (TextView) convertView.findViewById(R.id.challenge_rank_item_text);
		LinearLayout ll_score = (LinearLayout) convertView.findViewById(R.id.challenge_rank_item_score_layout);

		ChallengeRankContentParserBean item = items.get(position);

		// Ranks 1 to 3 show a medal hat instead of digits and set the name colour.
		if (item.getRank() <= 3) {
			iv_hat.setVisibility(View.VISIBLE);
			ll_num.setVisibility(View.GONE);

			switch (item.getRank()) {
			case 1:
				iv_hat.setImageResource(R.drawable.challenge_first);
				tv_name.setTextColor(context.getResources().getColor(R.color.challenge_green));
				break;
			case 2:
				iv_hat.setImageResource(R.drawable.challenge_second);
				tv_name.setTextColor(context.getResources().getColor(R.color.challenge_brown));
				break;
			case 3:
				iv_hat.setImageResource(R.drawable.challenge_third);
				tv_name.setTextColor(context.getResources().getColor(R.color.challenge_brown));
				break;
			}
		} else {
			// 名次用数字图片逐位显示
			iv_hat.setVisibility(View.INVISIBLE);
			ll_num.setVisibility(View.VISIBLE);
			// Splits the rank's decimal text into digit images: 7 fills num1 only, 27 fills num1
			// and num2, and 105 fills all three with 1, 0 and 5.
			if (item.getRank() < 10) {
				num1.setImageResource(AppUtils.getRankDigitResId(String.valueOf(item.getRank()).charAt(0)));
				num1.setVisibility(View.VISIBLE);
				num2.setVisibility(View.GONE);
			} else {
				num1.setImageResource(AppUtils.getRankDigitResId(String.valueOf(item.getRank()).charAt(0)));
				num2.setImageResource(AppUtils.getRankDigitResId(String.valueOf(item.getRank()).charAt(1)));
				num1.setVisibility(View.VISIBLE);
				num2.setVisibility(View.VISIBLE);
			}
			if (item.getRank() >= 100) {
				num3.setImageResource(AppUtils.getRankDigitResId(String.valueOf(item.getRank()).charAt(2)));
				num3.setVisibility(View.VISIBLE);
			} else {
				num3.setVisibility(View.GONE);
			}
			tv_name.setTextColor(context.getResources().getColor(R.color.challenge_gray));
		}

		// The position goes in the frame's tag for the click listener. A cached file is decoded,
		// scaled to 43 dp and cut to a circle; otherwise the loader fetches the image with the
		// position as task id.
		if (item.getUser() != null && AppUtils.hasText(item.getUser().getHeadUrl())) {
			// 添加头像点击跳转到用户信息页
			((FrameLayout) iv_head.getParent()).setTag(position);
			((FrameLayout) iv_head.getParent()).setOnClickListener(new RankUserClickListener(this));
			File file = ImageStorage.getCachedFile(item.getUser().getHeadUrl(), context, "/CHJ/img/");
			if (file != null && file.exists() && file.length() > 0) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				iv_head.setImageBitmap(AppUtils.toCircleBitmap(AppUtils.scaleBitmap(bitmap, AppUtils.dpToPx(context, 43.0F))));
			} else {
				imageLoader.loadImage(position, item.getUser().getHeadUrl(), "/CHJ/img/", new RankHeadImageCallback(this));
			}
		} else {
			((FrameLayout) iv_head.getParent()).setTag(null);
			((FrameLayout) iv_head.getParent()).setOnClickListener(null);
			// With no user or no head URL, this line and the two resets above leave a recycled row
			// with none of the previous entry's tag, click target or picture.
			iv_head.setImageDrawable(null);
		}

		tv_name.setText(item.getUser() != null ? item.getUser().getNickName() : "");

		// The count is the default. For example, with rankType 6 and a score of 305 the string
		// becomes "305", and three digit images are added below.
		String score = String.valueOf(item.getCount());
		switch (rankType) {
		case 5:
			score = String.valueOf(item.getCount());
			break;
		case 6:
			score = String.valueOf(item.getScore());
			break;
		}
		// 分数用数字图片逐位显示，第一名用绿色
		ll_score.removeAllViews();
		// Digit views are rebuilt on every bind after the layout is emptied, green for rank 1 and
		// brown otherwise. Any character other than 0 to 9, such as a minus sign, leaves the id at
		// 0 and adds no view.
		for (int i = 0; i < score.length(); i++) {
			int drawabaleId = 0;
			switch (score.charAt(i)) {
			case '0':
				drawabaleId = item.getRank() == 1 ? R.drawable.challenge_rank_green_0 : R.drawable.challenge_rank_brown_0;
				break;
			case '1':
				drawabaleId = item.getRank() == 1 ? R.drawable.challenge_rank_green_1 : R.drawable.challenge_rank_brown_1;
				break;
			case '2':
				drawabaleId = item.getRank() == 1 ? R.drawable.challenge_rank_green_2 : R.drawable.challenge_rank_brown_2;
				break;
			case '3':
				drawabaleId = item.getRank() == 1 ? R.drawable.challenge_rank_green_3 : R.drawable.challenge_rank_brown_3;
				break;
			case '4':
				drawabaleId = item.getRank() == 1 ? R.drawable.challenge_rank_green_4 : R.drawable.challenge_rank_brown_4;
				break;
			case '5':
				drawabaleId = item.getRank() == 1 ? R.drawable.challenge_rank_green_5 : R.drawable.challenge_rank_brown_5;
				break;
			case '6':
				drawabaleId = item.getRank() == 1 ? R.drawable.challenge_rank_green_6 : R.drawable.challenge_rank_brown_6;
				break;
			case '7':
				drawabaleId = item.getRank() == 1 ? R.drawable.challenge_rank_green_7 : R.drawable.challenge_rank_brown_7;
				break;
			case '8':
				drawabaleId = item.getRank() == 1 ? R.drawable.challenge_rank_green_8 : R.drawable.challenge_rank_brown_8;
				break;
			case '9':
				drawabaleId = item.getRank() == 1 ? R.drawable.challenge_rank_green_9 : R.drawable.challenge_rank_brown_9;
				break;
			}
			if (drawabaleId > 0) {
				ImageView scoreView = new ImageView(context);
				scoreView.setImageResource(drawabaleId);
				ll_score.addView(scoreView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}

		return convertView;
	}
}
