/*
 * Fills the challenge ranking rows from a list of rank entries. getView reuses the row layout,
 * picks hat or digit images for the rank, decodes a cached head image or starts loading it,
 * rebuilds the score as digit image views, and sets up the heart button. Heart clicks go to the
 * listener given at construction with the row position in the heart's tag, and head clicks go to a
 * RankHeadClickListener made with this adapter, with the position in the head's frame tag.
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
import com.cysara.feike.domain.ChallengeRankParserBean;
import com.cysara.feike.domain.PageInfoParserBean;
import com.ui.helper.ImageLoader;
import com.ui.helper.ImageStorage;
import com.winnovo.feiclass.chj.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the challenge ranking. Ranks 1 to 3 show a hat image, lower ranks show the rank
 * as digit images, and the score is also drawn one digit image at a time.
 */
public class ChallengeStartRankAdapter extends BaseAdapter {

    /**
     * Package-visible, not private; may be null, which getCount treats as empty, while getItemAt
     * expects it non-null.
     */
    List<ChallengeRankParserBean.ChallengeRankContentParserBean> items;

    /**
     * Package-visible like items; used for inflating, colors, the account lookup and image sizing.
     */
    Context context;

    /**
     * One loader for all rows; each load is tagged with the row position it is for.
     */
    private ImageLoader imageLoader;

    /**
     * Set only on the heart of rows whose user can still receive a heart; the row position is
     * stored in the heart's tag before it is attached.
     */
    private View.OnClickListener clickListener;

    private PageInfoParserBean pageInfo;

    @Override
    public Object getItem(int position) {
        // Returns the same entry as getItemAt, typed as Object for BaseAdapter.
        return getItemAt(position);
    }

    /**
     * The given list is kept as is, not copied, so appendItems and removeItems change the caller's
     * list too.
     */
    public ChallengeStartRankAdapter(Context context, List<ChallengeRankParserBean.ChallengeRankContentParserBean> items, View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;

        // One ImageLoader per adapter, made with the given context.
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows until items arrive.
        return items != null ? items.size() : 0;
    }

    public ChallengeRankParserBean.ChallengeRankContentParserBean getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id is only valid until the list is changed.
        return position;
    }

    /**
     * If either list is null, the field is replaced by the argument rather than merged. Passing
     * null therefore empties the adapter.
     */
    public void appendItems(List<ChallengeRankParserBean.ChallengeRankContentParserBean> items) {
        if (this.items != null && items != null) {
            this.items.addAll(items);
        } else {
            this.items = items;
        }

        notifyDataSetChanged();
    }

    /**
     * With autoUpdate false the caller must call notifyDataSetChanged itself, for example after
     * several removals in a row.
     */
    public void removeItems(List<ChallengeRankParserBean.ChallengeRankContentParserBean> items, boolean autoUpdate) {
        if (this.items == null) {
            // A null list becomes an empty one first, so the removal below runs on a list and the
            // adapter stays empty.
            this.items = new ArrayList<ChallengeRankParserBean.ChallengeRankContentParserBean>();
        }

        // Removes every stored entry equal to one in the argument.
        this.items.removeAll(items);

        if (autoUpdate)
            notifyDataSetChanged();

    }

    public PageInfoParserBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoParserBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are recycled, so every branch below must set visibility and images again for each
        // row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.challenge_start_rank_item, null);
        }
        // Views are looked up on every call; the row keeps no holder object.
        ImageView rank = (ImageView) convertView.findViewById(R.id.challenge_rank_item_hat);

        // The digit layout has three slots: left, right and end.
        LinearLayout rank_num_layout = (LinearLayout) convertView.findViewById(R.id.challenge_rank_item_num_layout);
        ImageView rank_num_left = (ImageView) convertView.findViewById(R.id.challenge_rank_item_num);
        ImageView rank_num_right = (ImageView) convertView.findViewById(R.id.challenge_rank_item_num_right);
        ImageView rank_num_end = (ImageView) convertView.findViewById(R.id.challenge_rank_item_num_end);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.challenge_rank_item_head_iv);
        TextView nickName = (TextView) convertView.findViewById(R.id.challenge_rank_item_text);
        LinearLayout temp = (LinearLayout) convertView.findViewById(R.id.challenge_rank_item_score_layout);
        ImageView heart = (ImageView) convertView.findViewById(R.id.challenge_rank_item_right);
        // getView is only asked for positions below getCount, so items is non-null here.
        ChallengeRankParserBean.ChallengeRankContentParserBean user = items.get(position);
        // Rank 1 shows a green name; ranks 2 and 3 show brown. All lower ranks fall to the else
        // branch and use gray.
        if (user.getRank() <= 3) {
            // Ranks of 0 or below also take this branch but match no case, so only the visibility
            // changes are made for them.
            rank.setVisibility(View.VISIBLE);
            rank_num_layout.setVisibility(View.GONE);
            switch (user.getRank()) {
                case 1:
                    rank.setImageResource(R.drawable.challenge_first);
                    nickName.setTextColor(context.getResources().getColor(R.color.challenge_green));
                    break;
                case 2:
                    rank.setImageResource(R.drawable.challenge_second);
                    nickName.setTextColor(context.getResources().getColor(R.color.challenge_brown));
                    break;
                case 3:
                    rank.setImageResource(R.drawable.challenge_third);
                    nickName.setTextColor(context.getResources().getColor(R.color.challenge_brown));
                    break;
            }
        } else {
            // INVISIBLE keeps the hat's space in the layout, unlike the GONE used for the digit
            // layout in the branch above.
            rank.setVisibility(View.INVISIBLE);
            rank_num_layout.setVisibility(View.VISIBLE);
            // Rank digits fill up to three image slots. For example, 7 uses only the left slot, 42
            // uses left and right, and 127 shows '1', '2' and '7'.
            if (user.getRank() < 10) {
                // getRankDigitResId is given one character of the rank's decimal string.
                rank_num_left.setImageResource(AppUtils.getRankDigitResId(String.valueOf(user.getRank()).charAt(0)));
                rank_num_left.setVisibility(View.VISIBLE);
                // The right slot is hidden for one-digit ranks; the end slot is settled below for
                // every rank from 4 up.
                rank_num_right.setVisibility(View.GONE);
            } else {
                // Ranks from 10 up read the first two characters: 42 gives '4' and '2'.
                rank_num_left.setImageResource(AppUtils.getRankDigitResId(String.valueOf(user.getRank()).charAt(0)));
                rank_num_right.setImageResource(AppUtils.getRankDigitResId(String.valueOf(user.getRank()).charAt(1)));
                rank_num_left.setVisibility(View.VISIBLE);
                rank_num_right.setVisibility(View.VISIBLE);
            }

            // Ranks of 100 and above also show the third digit in the end slot; otherwise the end
            // slot is hidden.
            if (user.getRank() >= 100) {
                // charAt(2) exists only from 100 up; a rank of 1000 or more shows just its first
                // three digits, so 1234 shows 1, 2 and 3.
                rank_num_end.setImageResource(AppUtils.getRankDigitResId(String.valueOf(user.getRank()).charAt(2)));
                rank_num_end.setVisibility(View.VISIBLE);
            } else {
                rank_num_end.setVisibility(View.GONE);
            }
            nickName.setTextColor(context.getResources().getColor(R.color.challenge_gray));
        }
        /**设置头像*/
        if (user.getUser() != null && AppUtils.hasText(user.getUser().getHeadUrl())) {
            ((FrameLayout)imageView.getParent()).setTag(Integer.valueOf(position));
            ((FrameLayout)imageView.getParent()).setOnClickListener(new RankHeadClickListener(this));
            // A cached file is used only if it exists and is non-empty. It is decoded, scaled to
            // 43dp and cut round. Otherwise it is loaded asynchronously, tagged with the row
            // position.
            File head = ImageStorage.getCachedFile(user.getUser().getHeadUrl(), context, "/CHJ/img/");
            // The cached file is looked up with the same URL and folder that the loader call below
            // is given.
            if (head != null && head.exists() && head.length() > 0) {
                //图片存在

                Bitmap bmp = BitmapFactory.decodeFile(head.getPath());
                // decodeFile returns null for a file it cannot decode, and that value goes on to
                // scaleBitmap; here scaleBitmap gets a single dpToPx size.
                imageView.setImageBitmap(AppUtils.toCircleBitmap(AppUtils.scaleBitmap(bmp, AppUtils.dpToPx(context, 43.0F))));
            } else {
                //异步加载图片
                imageLoader.loadImage(Integer.valueOf(position), user.getUser().getHeadUrl(), "/CHJ/img/", new RankHeadLoadCallback(this));
            }
        } else {
            ((FrameLayout)imageView.getParent()).setTag(null);
            ((FrameLayout)imageView.getParent()).setOnClickListener(null);
            // A row without a head URL clears the image, the tag and the click listener, so a
            // recycled row shows nothing of its previous user.
            imageView.setImageDrawable(null);
        }

        // A missing user shows an empty name.
        nickName.setText(user.getUser() != null ? user.getUser().getNickName() : "");

        // The score is split into characters; rank 1 uses green digit images and every other rank
        // uses brown.
        String scoreRank = String.valueOf(user.getScore());
        // Digit views left from the recycled row's previous score are removed before the new ones
        // are added.
        temp.removeAllViews();
        for (int i = 0; i < scoreRank.length(); i++) {
            // 0 means no image, which the check after the switch relies on.
            int resId = 0;
            // For rank 1 a score of 305 adds green 3, 0 and 5; the same score at rank 2 adds the
            // brown images.
            switch (scoreRank.charAt(i)) {
                case '0':
                    if (user.getRank() == 1) {
                        resId = R.drawable.challenge_rank_green_0;
                    } else {
                        resId = R.drawable.challenge_rank_brown_0;
                    }
                    break;
                case '1':
                    if (user.getRank() == 1) {
                        resId = R.drawable.challenge_rank_green_1;
                    } else {
                        resId = R.drawable.challenge_rank_brown_1;
                    }
                    break;
                case '2':
                    if (user.getRank() == 1) {
                        resId = R.drawable.challenge_rank_green_2;
                    } else {
                        resId = R.drawable.challenge_rank_brown_2;
                    }
                    break;
                case '3':
                    if (user.getRank() == 1) {
                        resId = R.drawable.challenge_rank_green_3;
                    } else {
                        resId = R.drawable.challenge_rank_brown_3;
                    }
                    break;
                case '4':
                    if (user.getRank() == 1) {
                        resId = R.drawable.challenge_rank_green_4;
                    } else {
                        resId = R.drawable.challenge_rank_brown_4;
                    }
                    break;
                case '5':
                    if (user.getRank() == 1) {
                        resId = R.drawable.challenge_rank_green_5;
                    } else {
                        resId = R.drawable.challenge_rank_brown_5;
                    }
                    break;
                case '6':
                    if (user.getRank() == 1) {
                        resId = R.drawable.challenge_rank_green_6;
                    } else {
                        resId = R.drawable.challenge_rank_brown_6;
                    }
                    break;
                case '7':
                    if (user.getRank() == 1) {
                        resId = R.drawable.challenge_rank_green_7;
                    } else {
                        resId = R.drawable.challenge_rank_brown_7;
                    }
                    break;
                case '8':
                    if (user.getRank() == 1) {
                        resId = R.drawable.challenge_rank_green_8;
                    } else {
                        resId = R.drawable.challenge_rank_brown_8;
                    }
                    break;
                case '9':
                    if (user.getRank() == 1) {
                        resId = R.drawable.challenge_rank_green_9;
                    } else {
                        resId = R.drawable.challenge_rank_brown_9;
                    }
                    break;
            }
            // Characters that are not digits, such as a leading '-', leave resId at 0 and are
            // skipped. A score of -25 shows only 2 and 5.
            if (resId > 0) {
                ImageView digitView = new ImageView(context);
                digitView.setImageResource(resId);
                // Each digit is its own wrap-content ImageView, added left to right.
                temp.addView(digitView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            // Users cannot give a heart to themselves. A heart already given shows as checked with
            // no listener. Only other users' rows get the position tag and the click listener.
            if (user.getUser() != null && AppUtils.hasText(user.getUser().getId()) && AppUtils.hasText(AppUtils.getAccount(context).getUserId()) && user.getUser().getId().equals(AppUtils.getAccount(context).getUserId())) { // 当前用户
                // The current user's row gets the green background and a heart with no listener;
                // the account's user id must have text for the match.
                convertView.setBackgroundResource(R.drawable.challenge_start_green_item);
                heart.setImageResource(R.drawable.challenge_heart_no);
                heart.setOnClickListener(null);
            } else {
                // Other rows clear the background so a recycled current-user row does not stay
                // green.
                convertView.setBackgroundDrawable(null);
                if (user.isHasGaveHeartToHim()) {
                    heart.setImageResource(R.drawable.challenge_heart_check);
                    heart.setOnClickListener(null);
                } else {
                    heart.setImageResource(R.drawable.challenge_heart_add);
                    // The position tag lets the shared clickListener tell which row's heart was
                    // pressed.
                    heart.setTag(position);
                    heart.setOnClickListener(clickListener);
                }
            }
        }
        return convertView;
    }
}
