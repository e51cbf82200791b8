/*
 * Shows the signed-in user's profile as returned by AppUtils.getAccount: name, sex, level, growth
 * band, medal counts, introduction and avatar. initLayout binds the views and initData fills them,
 * so initLayout has to run first. Sex and introduction are edited in other screens opened with
 * startActivityForResult, and onActivityResult shows what comes back. Avatar picking goes through
 * a PhotoUploader, which also gets every activity result. An avatar upload runs on a
 * HeadUploadThread, and the handler field holds an AccountAvatarHandler bound to this activity.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ui.helper.ImageLoader;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.filter.PhotoUploader;
import com.cysara.feike.domain.AccountParserBean;
import com.winnovo.feiclass.chj.R;

/**
 * 
 * 用户账户中心界面
 */
public class AccountActivity extends BaseActivity {
	final private int modeFirst = 0;// 点击头像区域，获取头像
	final private int modeSecond = 1;
	private TextView accountView, nickNameView, sexView, introductionView,
			levelView, currentLevelView, nextLevelView, growthView;
	private TextView[] growthViews, medalViews;
	private PhotoUploader imagePicker;
	private ProgressBar growthProgress;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_account);
		avatarView = (ImageView) findViewById(R.id.iv_thumbnail);
		accountView = (TextView) findViewById(R.id.tv_account);
		nickNameView = (TextView) findViewById(R.id.tv_nick_name);
		sexView = (TextView) findViewById(R.id.tv_sex);
		growthView = (TextView) findViewById(R.id.tv_growth);
		introductionView = (TextView) findViewById(R.id.tv_introduction);
		growthViews = new TextView[5];
		growthViews[0] = (TextView) findViewById(R.id.tv_growth_1);
		growthViews[1] = (TextView) findViewById(R.id.tv_growth_2);
		growthViews[2] = (TextView) findViewById(R.id.tv_growth_3);
		growthViews[3] = (TextView) findViewById(R.id.tv_growth_4);
		growthViews[4] = (TextView) findViewById(R.id.tv_growth_5);
		growthProgress = (ProgressBar) findViewById(R.id.pb_progress);
		// The three level labels share the id tv_level inside different containers, so each is
		// looked up within its own container and not across the whole window.
		levelView = (TextView) findViewById(R.id.layout_level).findViewById(
				R.id.tv_level);
		currentLevelView = (TextView) findViewById(R.id.layout_current_level)
				.findViewById(R.id.tv_level);
		nextLevelView = (TextView) findViewById(R.id.layout_next_level)
				.findViewById(R.id.tv_level);
		
		medalViews = new TextView[3];
		medalViews[0] = (TextView) findViewById(R.id.tv_gold);
		medalViews[1] = (TextView) findViewById(R.id.tv_silver);
		medalViews[2] = (TextView) findViewById(R.id.tv_copper);
		findViewById(R.id.how_to_upgrade_text_view).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("个人信息");
		setBackButton();
		imagePicker = new PhotoUploader(this, new AccountPhotoPickListener(this));
		AccountParserBean mAccount = AppUtils.getAccount(this);
		if (mAccount != null) {
			accountView.setText(mAccount.getUserName());
			nickNameView.setText(mAccount.getNickname());
			// Sex code 0 shows male and any other value shows female, both here and after an edit.
			sexView.setText(mAccount.getSex() == 0 ? "男" : "女");
			int level = mAccount.getLevel();
			levelView.setText(String.valueOf(level));
			currentLevelView.setText(String.valueOf(level));
			nextLevelView.setText(String.valueOf(level + 1));
			growthView.setText("当前成长值:" + mAccount.getGrowthValue());
			// The growth band for level L runs from (int)((L+2)^2.51*0.9) to
			// (int)((L+3)^2.51*0.9). Level 0 starts at 0 instead. Example: level 0 gives 0 to 14,
			// and level 1 gives 14 to 29, so one level's max is the next level's min.
			int min = level > 0 ? (int) (Math.pow(level + 1 + 1, 2.51) * 0.9)
					: 0;
			int max = (int) (Math.pow(level + 1 + 2, 2.51) * 0.9);
			int delta = max - min;
			growthViews[0].setText(String.valueOf(min));
			// The tick labels use integer division of delta. For level 1 (min 14, delta 15) they
			// read 14, 17, 21, 25, 29.
			growthViews[1].setText(String.valueOf(min + delta / 4));
			growthViews[2].setText(String.valueOf(min + delta / 2));
			growthViews[3].setText(String.valueOf(min + delta * 3 / 4));
			growthViews[4].setText(String.valueOf(max));

			// The bar is shifted to start at min. A growth value of 20 at level 1 shows 6 of 15.
			growthProgress.setMax(max - min);
			growthProgress.setProgress((mAccount.getGrowthValue() - min));
			String avatarUrl = mAccount.getHeadUrl();
			if (AppUtils.hasText(avatarUrl)) {
				loadHeadImage(avatarUrl);
			}
			introductionView.setText(mAccount.getIntroduction());
			int[] medals = mAccount.getMedals();
			if (medals != null) {
				// Counts are written in array order into the gold, silver and copper views.
				for(int i = 0; i < medals.length; i ++) {
					medalViews[i].setText(String.valueOf(medals[i]));
				}
			}
		}
	}

	/*
	 * 加载头像
	 */
	final void loadHeadImage(String uri) {
		// Passes the url and the "/SAMPLE/img/" directory string to ImageLoader. The
		// AccountHeadLoadListener gets the loaded image or the failure.
		new ImageLoader(this).loadImage(uri,
				"/SAMPLE/img/", new AccountHeadLoadListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.how_to_upgrade_text_view:
			startActivity(new Intent(this, HowToUpgradeLevelActivity.class));
			break;
		default:
			break;
		}

	}

	/**
	 * Public with a View parameter, so it can serve as a click handler. The picked photo comes
	 * back through onActivityResult, which forwards it to imagePicker.
	 */
	public void onClickModifyHead(View view) {
		imagePicker.pickPhoto(modeFirst, 0);
	}

	/*
	 * 修改密码
	 */
	public void onClickModifyPassword(View view) {
		startActivity(new Intent(this, PasswordActivity.class));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {// 获取头像
		// Every result goes to the PhotoUploader first, whatever its request code. Only then are
		// the edit-screen codes 4865 and 4609 checked, and only when the result is RESULT_OK.
		imagePicker.handleResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 4865:// 性别
				String message = data.getStringExtra("message");
				// The new sex is read from the account AppUtils.getAccount returns now, not from
				// the result intent. Only the toast message comes from the intent.
				AccountParserBean account = AppUtils.getAccount(this);
				showToast(message);
				sexView.setText(account.getSex() == 0 ? "男" : "女");
				break;
			case 4609:// 个人简介
				String message2 = data.getStringExtra("message");
				String introduction = data
						.getStringExtra("introduction");
				// Unlike the sex case, the new introduction text comes straight from the result
				// extra.
				introductionView.setText(introduction);
				Toast.makeText(this, message2, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/*
	 * 上传头像到服务器端
	 */
	final void uploadAvatar(String imgPath) {
		// Builds the query suffix ?userId=…&token=… from the current account. The account is read
		// twice, once for each value.
		StringBuffer mStringBuffer = new StringBuffer();
		mStringBuffer.append("?").append("userId").append("=")
				.append(AppUtils.getAccount(this).getUserId()).append("&")
				.append("token").append("=")
				.append(AppUtils.getAccount(this).getToken());
		// The dialog is shown before the upload thread starts, and this method never dismisses it.
		showProgressDialog("上传中，请稍候...");
		new HeadUploadThread(this, mStringBuffer, imgPath).start();
	}

	/*
	 * 跳转到编辑个人介绍界面
	 */
	public void onClickUpdateIntroduction(View view) {
		Intent intent = new Intent(this, UserIntroductionUpdateActivity.class);
		// The editor gets the current text to start from. Request code 4609 matches the
		// introduction case in onActivityResult.
		intent.putExtra("introduction", introductionView.getText().toString());
		startActivityForResult(intent, 4609);
	}

	/*
	 * 跳转到编辑用户性别界面
	 */
	public void onClickUpdateSex(View view) {
		// Request code 4865 matches the sex case in onActivityResult.
		startActivityForResult(new Intent(this, UserSexUpdateActivity.class),
				4865);
	}

	/**
	 * Package-private, so other classes in this package can reach it.
	 */
	ImageView avatarView;
	Handler handler = new AccountAvatarHandler(this);

}
