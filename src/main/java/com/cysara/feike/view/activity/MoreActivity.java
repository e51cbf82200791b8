/*
 * Builds the profile screen. It shows the signed-in account, resource counts fetched from the
 * server, the local download count and the app version, and routes each tap to a sub-screen.
 * initLayout binds the views and the reminder switch. initData installs the network callback,
 * creates the download DAO, reads the version and requests the daily report, and onResume
 * refreshes the counts and account data each time the screen comes back to the front. The count
 * TextViews also act as state: the fav, comment, check-in, follow and fans handlers parse their
 * text to decide between opening a list and showing a toast.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.VersionUpdateChecker;
import com.cysara.feike.control.PushReceiver;
import com.cysara.feike.db.DownloadDao;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.NewsParserBean;
import com.cysara.feike.domain.ResCountParserBean;
import com.cysara.feike.view.activity.more.RepresentFeiclassActivity;
import com.cysara.feike.view.activity.news.NewsListActivity;
import com.cysara.feike.view.custom.SwitchButton;
import com.cysara.feike.view.custom.SwitchListener;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

public class MoreActivity  extends BaseActivity implements SwitchListener {

	static final String TAG = MoreActivity.class.getName();
	TextView msgCountView;
	private TextView versionView;
	private TextView nicknameView;
	private TextView scoreView;
	private TextView downloadCountView;
	private TextView levelView;
	/**
	 * These count views are never written in this class, but the click handlers read their text
	 * back as integers, so they must hold plain digits for those handlers to work.
	 */
	TextView favCountView;
	TextView commentCountView;
	TextView checkInCountView;
	TextView followCountView;
	TextView fansCountView;
	ImageView thumbnailView;
	/**
	 * Created in initData and read in onResume, so onResume relies on initData having run first or
	 * it throws a NullPointerException.
	 */
	private DownloadDao localCounter;
	
	/**
	 * Never assigned in this class; onClickDailyReport treats null, or a null or empty id, as no
	 * report.
	 */
	NewsParserBean dailyReport;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_more);
		thumbnailView = (ImageView) findViewById(R.id.iv_thumbnail);
		nicknameView = (TextView) findViewById(R.id.tv_name);
		scoreView = (TextView) findViewById(R.id.tv_score);
		downloadCountView = (TextView) findViewById(R.id.tv_download_count);
		favCountView = (TextView) findViewById(R.id.tv_fav_count);
		commentCountView = (TextView) findViewById(R.id.tv_comment_count);
		checkInCountView = (TextView) findViewById(R.id.tv_check_in_count);
		followCountView = (TextView) findViewById(R.id.tv_follow_count);
		fansCountView = (TextView) findViewById(R.id.tv_fans_count);
		msgCountView = (TextView) findViewById(R.id.tv_msg_count);
		versionView = (TextView) findViewById(R.id.more_other_version_name);
		View levelLayoutView = findViewById(R.id.layout_level);
		levelView = (TextView) levelLayoutView.findViewById(R.id.tv_level);
		// The reminder defaults to on: a missing SP_IS_REMIND reads as 1, and any value above 0
		// counts as on; onSwitchChanged writes 1 or 0 back.
		boolean isRemind = AppUtils.getIntPref(this, "SP_IS_REMIND", 1) > 0;
		SwitchButton remindSwitch = (SwitchButton) findViewById(R.id.more_remind_switch);
		remindSwitch.setSelected(isRemind);
		remindSwitch.setListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 计数
		requestResourceCounts();
		// 账户信息
		refreshAccountInfo();
		// 本地计数
		downloadCountView.setText(String.valueOf(localCounter.countDownloads()));
	}
	
	@Override
	protected void initData() {
		// The activity-bound callback is installed on the shared helper before requestDailyReport
		// sends its first request.
		httpHelper.setCallback(new ActivityCallback(this));
		
		setTitle("我");

		// A missing extra reads as false, so the back button appears only when the launcher sets
		// KEY_SHOW_BACK_BUTTON to true.
		if (getIntent().getBooleanExtra("KEY_SHOW_BACK_BUTTON", false)) {
			setBackButton();
		}

		setRightButtonListener(new MoreSearchClickListener(this));
		localCounter = new DownloadDao(this);
		// 版本号
		String version = null;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		// A failed package lookup leaves version null, which clears the label instead of showing
		// V-null; otherwise the label is V- followed by the version name.
		versionView.setText(version != null ? "V-" + version : null);
		requestDailyReport();
	}
	
	/**
	 * 请求日报
	 */
	private void requestDailyReport() {
		// Any exception while building or sending, including a NullPointerException from a null
		// account, is caught and only logged, so the screen still opens without a report.
		try {
			RequestBuilder request = new RequestBuilder();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			// userId and token are sent with every request in this file, and LinkedHashMap keeps
			// them in insertion order.
			paramsMap.put("userId", AppUtils.getAccount(this).getUserId());
			paramsMap.put("token", AppUtils.getAccount(this).getToken());
			request.setParams(paramsMap);
			request.setContext(this);
			request.setUrl("daily-report.php");
			request.setParserClass(NewsParserBean.class);
			request.setCacheEnabled(false);
			request.setRequestType(4);
			httpHelper.execute(request, new NewsCallback(this), false);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * 刷新账户信息
	 */
	private void refreshAccountInfo() {
		AccountParserBean account = AppUtils.getAccount(this);
		// With no stored account nothing is cleared, so the header keeps whatever it showed
		// before.
		if (account != null) {
			String nickName = account.getNickname();
			nicknameView.setText(nickName);
			scoreView.setText(String.valueOf(account.getGold()));
			levelView.setText(String.valueOf(account.getLevel()));
			// 头像
			String url = account.getHeadUrl();
			// The avatar is fetched only for a non-blank URL, with /CHJ/img/ as the loader's
			// directory argument and AvatarLoadListener receiving the result.
			if(AppUtils.hasText(url)){
				ImageLoader imageLoader = new ImageLoader(this);
				imageLoader.loadImage(url, "/CHJ/img/", new AvatarLoadListener(this));
			}
		}
	}

	@Override
	public void onClick(View view) {
	};

	/**
	 * 账号点击事件
	 * @param view
	 */
	public void onClickAccount(View view) {
		startActivity(new Intent(this, AccountActivity.class));
	}
	
	/**
	 * 菲客资讯
	 * @param view
	 */
	public void onClickNews(View view) {
		startActivity(new Intent(this, NewsListActivity.class));
	}

	/**
	 * 我下载的
	 * @param view
	 */
	public void onClickDownload(View view) {
		startActivity(new Intent(this, MyDownloadActivity.class));
	}

	/**
	 * 我收藏的
	 * @param view
	 */
	public void onClickFav(View view) {
		try {
			// The displayed count is the gate: a value above zero opens the list and zero or less
			// shows a toast. Non-numeric text, such as an empty view before counts arrive, throws
			// NumberFormatException, which is only logged, so the tap does nothing.
			if (Integer.parseInt(favCountView.getText().toString()) > 0) {
				startActivity(new Intent(this, MyFavsActivity.class));
			} else {
				Toast.makeText(this, "无内容", Toast.LENGTH_SHORT).show();
			}
		} catch (RuntimeException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * 菲课日报跳转
	 * @param view
	 */
	public void onClickDailyReport(View view) {
		// The notice opens only for a report with a non-null, non-empty id, which is passed as
		// KEY_ID; any other case falls to the toast.
		if(dailyReport != null && dailyReport.getId() != null && !dailyReport.getId().equals("")){
			startActivity(new Intent(MoreActivity.this, NoticeActivity.class).putExtra("KEY_ID", dailyReport.getId()));
		}else{
			Toast.makeText(this, "无"+getString(R.string.category_feiclass_daily), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 推荐看
	 */
	public void onClickRecommend(View view) {
		startActivity(new Intent(this, RecommendActivity.class));
	}

	/**
	 * 我的评论
	 * @param view
	 */
	public void onClickComment(View view) {
		try {
			// Same count-text gate as onClickFav, here on the comment count.
			if (Integer.parseInt(commentCountView.getText().toString()) > 0) {
				startActivity(new Intent(this, MyCommentsActivity.class));
			} else {
				Toast.makeText(this, "无内容", Toast.LENGTH_SHORT).show();
			}
		} catch (RuntimeException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	/**
	 * 我的签到
	 * @param view
	 */
	public void onClickCheckIn(View view) {
		try {
			// Same count-text gate as onClickFav, here on the check-in count.
			if (Integer.parseInt(checkInCountView.getText().toString()) > 0) {
				startActivity(new Intent(this, MyCheckInsActivity.class));
			} else {
				Toast.makeText(this, "无内容", Toast.LENGTH_SHORT).show();
			}
		} catch (RuntimeException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	/**
	 * 我的关注
	 * @param view
	 */
	public void onClickFollow(View view) {
		try {
			// Same count-text gate as onClickFav, here on the follow count.
			if (Integer.parseInt(followCountView.getText().toString()) > 0) {
				startActivity(new Intent(this, MyFollowingActivity.class));
			} else {
				Toast.makeText(this, "无内容", Toast.LENGTH_SHORT).show();
			}
		} catch (RuntimeException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	/**
	 * 我的粉丝
	 * @param view
	 */
	public void onClickFans(View view) {
		try {
			// Same count-text gate as onClickFav, here on the fans count.
			if (Integer.parseInt(fansCountView.getText().toString()) > 0) {
				startActivity(new Intent(this, MyFansActivity.class));
			} else {
				Toast.makeText(this, "无内容", Toast.LENGTH_SHORT).show();
			}
		} catch (RuntimeException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	/**
	 * 我的消息
	 * @param view
	 */
	public void onClickMsg(View view) {
		startActivity(new Intent(this, MyMsgActivity.class));
	}

	/**
	 * 关于菲课
	 * @param view
	 */
	public void onClickAboutFeiKe(View view) {
		startActivity(new Intent(this, AboutActivity.class));
	}

	/**
	 * 版本更新
	 * @param view
	 */
	public void onClickUpdateNewVersion(View view) {
		// A new checker is built on each tap and shares the activity's httpHelper;
		// UpToDateListener receives its outcome.
		VersionUpdateChecker checker = new VersionUpdateChecker(this,httpHelper);
		checker.setListener(new UpToDateListener(this));
		checker.checkVersion();
	}
	
	/**
	 * 意见反馈
	 * @param view
	 */
	public void onClickFeedback(View view) {
		startActivity(new Intent(this, FeedbackActivity.class));
	}

	/**
	 * 退出登录
	 * @param view
	 */
	public void onClickLogout(View view) {
		// The account is cleared first, so whichever screen comes next sees no signed-in user.
		AppUtils.clearAccount(this);
		// Two navigation setups. When the home class is not IndexActivity, the MainActivity
		// singleton shows its guide and drops its cached activities. Otherwise the IndexActivity
		// instance is finished, WelcomeActivity is started with FLAG_ACTIVITY_CLEAR_TOP, and this
		// screen closes itself through onBackPressed.
		if(WelcomeActivity.homeActivityClass != IndexActivity.class){
			MainActivity.getInstance().showGuide();
			MainActivity.getInstance().destroyCachedActivities();
		}else{
			IndexActivity.getInstance().finish();
			Intent i = new Intent(MoreActivity.this, WelcomeActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			onBackPressed();
		}
	}

	/**
	 * 代表流派
	 * @param view
	 */
	public void onClickRepresentFeiclass(View view) {
		startActivity(new Intent(this, RepresentFeiclassActivity.class));
	}
	
	/**
	 * 请求各资源数
	 */
	private void requestResourceCounts() {
		try {
			RequestBuilder request = new RequestBuilder();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			// Uses the same account parameters as requestDailyReport. Failures, including a null
			// account, are only logged, and the count views keep their old text.
			paramsMap.put("userId", AppUtils.getAccount(this).getUserId());
			paramsMap.put("token", AppUtils.getAccount(this).getToken());
			request.setParams(paramsMap);
			request.setContext(this);
			request.setUrl("micro-all/user-rescource-counts.php");
			request.setParserClass(ResCountParserBean.class);
			request.setCacheEnabled(false);
			request.setRequestType(4);
			httpHelper.execute(request, new ResCountCallback(this), false);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	public void onSwitchChanged(boolean isOn) {
		// Stored as 1 or 0 so that the check for a value above 0 in initLayout restores the switch
		// on the next launch.
		AppUtils.saveIntPref(this, "SP_IS_REMIND", isOn ? 1 : 0);
		if (isOn) {
			PushReceiver.startAlarm(this);
		} else {
			PushReceiver.cancelAlarm(this);
		}

	}

}
