/*
 * Shows one challenge's detail screen for the challenge id passed in the KEY_ID extra. Loading
 * requires a signed-in account: without one, login is opened first, and onActivityResult starts
 * loading once it succeeds. Two requests go out: challenge details and the user's like/dislike
 * state. Their callback objects are built with this activity, and the package-visible
 * challengeInfo, loveState, topImage, rankHeadImage, showChallenge and updateLoveButtons are the
 * members left reachable from them. showChallenge renders the image, member count, prize, foldable
 * description and one rank entry drawn with digit images. A like or dislike tap posts the choice
 * only while no choice is recorded.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.ChallengeDetailParserBean;
import com.cysara.feike.domain.ChallengeDetailParserBean.PrizeParserBean;
import com.cysara.feike.domain.ChallengeDetailParserBean.RankParserBean;
import com.cysara.feike.domain.LovedParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

public class ChallengeDetailActivity extends BaseActivity {
	private LinearLayout contentLayout;
	ImageView topImage;
	private TextView numText;
	private Button fireButton;
	private TextView prizeNameText;
	private TextView prizeInfoText;
	private LinearLayout introLayout;
	private TextView introText;
	private TextView introLongText;
	private LinearLayout foldLayout;
	private TextView foldText;
	private LinearLayout rankLayout;
	private ImageView rankHat;
	private LinearLayout rankNumLayout;
	private ImageView rankNumImage;
	private ImageView rankNumRightImage;
	ImageView rankHeadImage;
	private TextView rankText;
	private LinearLayout rankScoreLayout;
	private LinearLayout likeLayout;
	private LinearLayout unlikeLayout;
	private ImageView likeImage;
	private ImageView unlikeImage;
	private TextView likeText;
	private TextView unlikeText;

	private ImageLoader imageLoader;
	/**
	 * Holds the parsed details reply; showChallenge and the rank-tap branch of onClick read it, so
	 * both depend on that reply having been stored here first.
	 */
	ChallengeDetailParserBean challengeInfo;
	/**
	 * 0 means no choice yet, 1 liked and 2 disliked, matching the cases in updateLoveButtons and
	 * the values onClick sends through setLoveState.
	 */
	int loveState = 0;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_challenge_detail);
		contentLayout = (LinearLayout) findViewById(R.id.challenge_detail_content_layout);
		topImage = (ImageView) findViewById(R.id.challenge_detail_top_iv);
		numText = (TextView) findViewById(R.id.challenge_detail_num);
		fireButton = (Button) findViewById(R.id.challenge_detail_fire);
		prizeNameText = (TextView) findViewById(R.id.challenge_detail_prize_name);
		prizeInfoText = (TextView) findViewById(R.id.challenge_detail_prize_info);
		introLayout = (LinearLayout) findViewById(R.id.challenge_detail_intro_layout);
		introText = (TextView) findViewById(R.id.challenge_detail_intro);
		introLongText = (TextView) findViewById(R.id.challenge_detail_intro_long);
		foldLayout = (LinearLayout) findViewById(R.id.challenge_detail_fold_layout);
		foldText = (TextView) findViewById(R.id.challenge_detail_fold);
		rankLayout = (LinearLayout) findViewById(R.id.challenge_detail_rank_layout);
		rankHat = (ImageView) findViewById(R.id.challenge_detail_rank_hat);
		rankNumLayout = (LinearLayout) findViewById(R.id.challenge_detail_rank_num_layout);
		rankNumImage = (ImageView) findViewById(R.id.challenge_detail_rank_num);
		rankNumRightImage = (ImageView) findViewById(R.id.challenge_detail_rank_num_right);
		rankHeadImage = (ImageView) findViewById(R.id.challenge_detail_rank_head_iv);
		rankText = (TextView) findViewById(R.id.challenge_detail_rank_text);
		rankScoreLayout = (LinearLayout) findViewById(R.id.challenge_detail_rank_score_layout);
		likeLayout = (LinearLayout) findViewById(R.id.challenge_detail_like_layout);
		unlikeLayout = (LinearLayout) findViewById(R.id.challenge_detail_unlike_layout);
		likeImage = (ImageView) findViewById(R.id.challenge_detail_like_iv);
		unlikeImage = (ImageView) findViewById(R.id.challenge_detail_unlike_iv);
		likeText = (TextView) findViewById(R.id.challenge_detail_like_tv);
		unlikeText = (TextView) findViewById(R.id.challenge_detail_unlike_tv);
		fireButton.setOnClickListener(this);
		foldLayout.setOnClickListener(this);
		rankLayout.setOnClickListener(this);
		likeLayout.setOnClickListener(this);
		unlikeLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("微挑战");
		setBackButton();
		imageLoader = new ImageLoader(this);
		httpHelper.setCallback(new ActivityCallback(this));
		// Sizes the top image from a 720 by 414 reference before any picture is loaded into it.
		AppUtils.setViewSizeScaled(this, topImage, 720, 414);
		// Every request builder below reads the account's userId and token, so login is started
		// first with request code 1 and loading waits for onActivityResult.
		if (AppUtils.getAccount(this) == null) {
			showToast("您尚未登录");
			startActivityForResult(new Intent(this, MyApplication.loginActivityClass), 1);
		} else {
			loadChallengeDetail();
			loadLoveState(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.challenge_detail_fire:
			// Forwards the same KEY_ID this screen was opened with.
			startActivity(new Intent(this, ChallengeStartActivity.class).putExtra("KEY_ID",
					getIntent().getStringExtra("KEY_ID")));
			break;
		case R.id.challenge_detail_fold_layout:
			// The tag is 0 while collapsed and 1 while expanded; showDescription sets 0 only when
			// it keeps the toggle visible, so clicks arrive only after the tag exists.
			if ((Integer) v.getTag() == 0) {
				v.setTag(1);
				introText.setVisibility(View.GONE);
				introLongText.setVisibility(View.VISIBLE);
				foldText.setText("全部收起");
				AppUtils.setTextDrawables(this, foldText, -1, -1, R.drawable.icon_arrow_up, -1, 2);
			} else {
				v.setTag(0);
				introText.setVisibility(View.VISIBLE);
				introLongText.setVisibility(View.GONE);
				foldText.setText("全部展开");
				AppUtils.setTextDrawables(this, foldText, -1, -1, R.drawable.icon_arrow_down, -1, 2);
			}
			break;
		case R.id.challenge_detail_rank_layout:
			// KEY_NAME and KEY_NUM become the rank screen's title and member count; KEY_ID is
			// forwarded unchanged.
			startActivity(new Intent(this, ChallengeRankActivity.class)
					.putExtra("KEY_NAME", challengeInfo.getName()).putExtra("KEY_NUM", challengeInfo.getMembersCount())
					.putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID")));
			break;
		case R.id.challenge_detail_like_layout:
			// A vote is sent only while loveState is 0; updateLoveButtons also disables both
			// layouts once a choice is recorded.
			if (loveState == 0) {
				setLoveState(1);
			}
			break;
		case R.id.challenge_detail_unlike_layout:
			if (loveState == 0) {
				setLoveState(2);
			}
			break;
		}
	}

	/**
	 * Fills every section from challengeInfo and makes contentLayout visible as the last step, so
	 * the sections appear together.
	 */
	final void showChallenge() {
		setTitle(challengeInfo.getName());
		if (AppUtils.hasText(challengeInfo.getImageUrl())) {
			// The download goes through ImageLoader with a local folder path, and TopImageCallback
			// receives the result; with no URL the top image is removed from the layout instead.
			imageLoader.loadImage(challengeInfo.getImageUrl(), "/CHJ/img/", new TopImageCallback(this));
		} else {
			topImage.setVisibility(View.GONE);
		}
		numText.setText(String.valueOf(challengeInfo.getMembersCount()));
		PrizeParserBean prize = challengeInfo.getPrize();
		if (prize != null) {
			prizeNameText.setText(prize.getName());
			prizeInfoText.setText(prize.getDescription());
		} else {
			// Without a prize, the whole prize block is hidden, not just its two text views.
			findViewById(R.id.challenge_detail_prize_layout).setVisibility(View.GONE);
		}

		showDescription();
		showRank();
		// For example, a like count of 12 gives "喜欢(12)".
		likeText.setText(String.format("喜欢(%d)", challengeInfo.getLikeCount()));
		unlikeText.setText(String.format("不喜欢(%d)", challengeInfo.getDislikeCount()));
		contentLayout.setVisibility(View.VISIBLE);
	}

	private void showDescription() {
		if (AppUtils.hasText(challengeInfo.getDescription())) {
			// Decodes the &quot; entity and writes the result back, so later reads of the
			// description get the decoded text.
			challengeInfo.setDescription(challengeInfo.getDescription().replace("&quot;", "\""));
			introText.setText(challengeInfo.getDescription());
			introLongText.setText(challengeInfo.getDescription());

			// The text is measured against the screen width minus 40dp.
			int gap = AppUtils.dpToPx(this, 40.0F);
			// only show the fold toggle when the text does not fit
			if (AppUtils.isTextExceedingLines(introLongText, challengeInfo.getDescription(), AppUtils.getScreenWidth(this) - gap)) {
				// Tag 0 marks the collapsed state that onClick toggles.
				foldLayout.setTag(0);
			} else {
				// Text that fits needs no toggle, so the fold row is removed and introText alone
				// shows it.
				foldLayout.setVisibility(View.GONE);
			}
		} else {
			introLayout.setVisibility(View.GONE);
		}
	}

	private void showRank() {
		RankParserBean rank = challengeInfo.getRankList();
		if (rank != null) {
			// Ranks 1 to 3 show a hat image instead of digits: green name for first place, brown
			// for second and third.
			if (rank.getRank() <= 3) {
				rankHat.setVisibility(View.VISIBLE);
				rankNumLayout.setVisibility(View.GONE);
				switch (rank.getRank()) {
				case 1:
					rankHat.setImageResource(R.drawable.challenge_first);
					rankText.setTextColor(getResources().getColor(R.color.challenge_green));
					break;
				case 2:
					rankHat.setImageResource(R.drawable.challenge_second);
					rankText.setTextColor(getResources().getColor(R.color.challenge_brown));
					break;
				case 3:
					rankHat.setImageResource(R.drawable.challenge_third);
					rankText.setTextColor(getResources().getColor(R.color.challenge_brown));
					break;
				}
			} else {
				rankHat.setVisibility(View.INVISIBLE);
				rankNumLayout.setVisibility(View.VISIBLE);
				// Ranks 4 to 9 use one digit image; from 10 up the first two characters fill the
				// left and right images, e.g. rank 27 puts '2' left and '7' right.
				if (rank.getRank() < 10) {
					rankNumImage.setImageResource(AppUtils.getRankDigitResId(String.valueOf(rank.getRank()).charAt(0)));
					rankNumImage.setVisibility(View.VISIBLE);
					rankNumRightImage.setVisibility(View.GONE);
				} else {
					rankNumImage.setImageResource(AppUtils.getRankDigitResId(String.valueOf(rank.getRank()).charAt(0)));
					rankNumRightImage.setImageResource(AppUtils.getRankDigitResId(String.valueOf(rank.getRank()).charAt(1)));
					rankNumImage.setVisibility(View.VISIBLE);
					rankNumRightImage.setVisibility(View.VISIBLE);
				}
				// Ranks shown with digit images get a gray name.
				rankText.setTextColor(getResources().getColor(R.color.challenge_gray));
			}
			// The head's parent is cast to FrameLayout and made clickable only when the entry has
			// a user with a head URL.
			if (rank.getUser() != null && AppUtils.hasText(rank.getUser().getHeadUrl())) {
				((FrameLayout) rankHeadImage.getParent()).setOnClickListener(new RankHeadClickListener(this));
				imageLoader.loadImage(rank.getUser().getHeadUrl(), "/CHJ/img/", new RankHeadImageCallback(this));
			}
			// An entry with no user shows an empty name.
			rankText.setText(rank.getUser() != null ? rank.getUser().getNickName() : "");
			// The score is drawn as one image per digit: green digits for rank 1, brown for every
			// other rank. For example, score 305 adds brown 3, 0 and 5 images.
			String scoreText = String.valueOf(rank.getScore());
			// Clears earlier digit images so a repeated showChallenge does not append a second
			// score row.
			rankScoreLayout.removeAllViews();
			int resour;
			for (int i = 0; i < scoreText.length(); i++) {
				resour = 0;
				switch (scoreText.charAt(i)) {
				case '0':
					resour = rank.getRank() == 1 ? R.drawable.challenge_rank_green_0
							: R.drawable.challenge_rank_brown_0;
					break;
				case '1':
					resour = rank.getRank() == 1 ? R.drawable.challenge_rank_green_1
							: R.drawable.challenge_rank_brown_1;
					break;
				case '2':
					resour = rank.getRank() == 1 ? R.drawable.challenge_rank_green_2
							: R.drawable.challenge_rank_brown_2;
					break;
				case '3':
					resour = rank.getRank() == 1 ? R.drawable.challenge_rank_green_3
							: R.drawable.challenge_rank_brown_3;
					break;
				case '4':
					resour = rank.getRank() == 1 ? R.drawable.challenge_rank_green_4
							: R.drawable.challenge_rank_brown_4;
					break;
				case '5':
					resour = rank.getRank() == 1 ? R.drawable.challenge_rank_green_5
							: R.drawable.challenge_rank_brown_5;
					break;
				case '6':
					resour = rank.getRank() == 1 ? R.drawable.challenge_rank_green_6
							: R.drawable.challenge_rank_brown_6;
					break;
				case '7':
					resour = rank.getRank() == 1 ? R.drawable.challenge_rank_green_7
							: R.drawable.challenge_rank_brown_7;
					break;
				case '8':
					resour = rank.getRank() == 1 ? R.drawable.challenge_rank_green_8
							: R.drawable.challenge_rank_brown_8;
					break;
				case '9':
					resour = rank.getRank() == 1 ? R.drawable.challenge_rank_green_9
							: R.drawable.challenge_rank_brown_9;
					break;
				}
				// Characters with no digit drawable, such as a minus sign, leave resour at 0 and
				// add nothing.
				if (resour > 0) {
					ImageView iv = new ImageView(this);
					iv.setImageResource(resour);
					rankScoreLayout.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
		} else {
			rankLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Highlights the recorded choice (green like or red dislike) and resets the other; both
	 * layouts are enabled only while no choice is recorded.
	 */
	final void updateLoveButtons() {
		switch (loveState) {
		case 0:
			likeImage.setImageResource(R.drawable.icon_like);
			likeText.setTextColor(getResources().getColor(R.color.weak_gray));
			unlikeImage.setImageResource(R.drawable.icon_unlike);
			unlikeText.setTextColor(getResources().getColor(R.color.weak_gray));
			break;
		case 1:
			likeImage.setImageResource(R.drawable.icon_like_green);
			likeText.setTextColor(getResources().getColor(R.color.green6));
			unlikeImage.setImageResource(R.drawable.icon_unlike);
			unlikeText.setTextColor(getResources().getColor(R.color.weak_gray));
			break;
		case 2:
			likeImage.setImageResource(R.drawable.icon_like);
			likeText.setTextColor(getResources().getColor(R.color.weak_gray));
			unlikeImage.setImageResource(R.drawable.icon_unlike_red);
			unlikeText.setTextColor(getResources().getColor(R.color.red));
			break;
		}
		unlikeLayout.setEnabled(loveState == 0);
		likeLayout.setEnabled(loveState == 0);
	}

	/**
	 * Posts id, userId and token to challenge/details.php, parsed into ChallengeDetailParserBean
	 * with caching off and no loading indicator; ChallengeDetailCallback handles the reply.
	 */
	private void loadChallengeDetail() {
		try {
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("id", getIntent().getStringExtra("KEY_ID"));
			// A null account, or any other exception while building, is logged and the request is
			// simply not sent.
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			requestBuilder.setParams(params);
			requestBuilder.setContext(this);
			requestBuilder.setUrl("challenge/details.php");
			requestBuilder.setParserClass(ChallengeDetailParserBean.class);
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);

			httpHelper.execute(requestBuilder, new ChallengeDetailCallback(this), false);

		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	/**
	 * showLoading is passed straight to execute. The reply is handled by LoveStateCallback.
	 */
	private void loadLoveState(boolean showLoading) {
		try {
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("challengeId", getIntent().getStringExtra("KEY_ID"));
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			requestBuilder.setParams(params);
			requestBuilder.setContext(this);
			requestBuilder.setUrl("challenge/love-state.php");
			requestBuilder.setParserClass(LovedParserBean.class);
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);

			httpHelper.execute(requestBuilder, new LoveStateCallback(this), showLoading);

		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	/**
	 * The parameter shadows the field and the field is not changed here; SetLoveStateCallback
	 * receives the requested value (1 or 2 from onClick).
	 */
	private void setLoveState(int loveState) {
		try {
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("challengeId", getIntent().getStringExtra("KEY_ID"));
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			params.put("loved", loveState);
			requestBuilder.setParams(params);
			requestBuilder.setContext(this);
			requestBuilder.setUrl("challenge/set-love-state.php");
			requestBuilder.setParserClass(BaseParserBean.class);
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);

			httpHelper.execute(requestBuilder, new SetLoveStateCallback(this, loveState), false);

		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the login started in initData; a cancelled login shows a toast and
		// leaves the screen.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				loadChallengeDetail();
				loadLoveState(true);
			} else {
				showToast("登录取消!");
				goBack();
			}
		}
	}

	@Override
	protected void reloadData() {
		loadChallengeDetail();
		loadLoveState(true);
	}
}
