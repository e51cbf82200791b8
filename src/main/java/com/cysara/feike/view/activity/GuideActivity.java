/*
 * Shows the home screen. It requests the index data for the current user, then fills several
 * views: an auto-scrolling notice pager with matching page dots, up to two rows of hot-tag
 * buttons, the first micro-speech's title, phase and thumbnail, and the logo. The network and
 * image results come back through static callback classes, which check that the activity is not
 * finishing before calling bindGuide or touching views. When sign-in is needed, most entry buttons
 * open the login screen for a result, and onActivityResult maps that request code back to the
 * intended screen. The application's sdkReady flag triggers a reload when this screen resumes.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.base.lib.net.RequestBuilder;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.adapter.TitlePagerAdapter;
import com.cysara.feike.control.adapter.TitleSelectListener;
import com.cysara.feike.domain.GuideParserBean;
import com.cysara.feike.domain.LabelParserBean;
import com.cysara.feike.domain.SpeechListParserBean;
import com.cysara.feike.domain.common.ITitle;
import com.cysara.feike.view.activity.group.GroupMainActivity;
import com.cysara.feike.view.activity.rank.RankTabActivity;
import com.cysara.feike.view.activity.search.SearchActivity;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GuideActivity extends BaseActivity implements TitleSelectListener {
	static final String TAG = GuideActivity.class.getName();

	ImageView logoImage;
	private TextView titleText, phaseText;
	private TitlePagerAdapter noticeAdapter;
	private View noticeView;
	private LinearLayout hotTagLayout;
	private LinearLayout dotsLayout;
	private ImageLoader imageLoader;
	private int selectedDot;
	/**
	 * First item of the last non-empty micro-speech list. It is not cleared when a later load
	 * brings an empty list.
	 */
	private SpeechListParserBean.SpeechItemtParserBean microSpeech;
	// 是否必须登录
	private boolean loginRequired = false;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_guide);
		logoImage = (ImageView) findViewById(R.id.iv_logo);
		logoImage.setVisibility(View.VISIBLE);
		findViewById(R.id.common_title_text).setVisibility(View.GONE);
		noticeAdapter = new TitlePagerAdapter(GuideActivity.this, this);

		noticeView = findViewById(R.id.view_notice);
		dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);
		hotTagLayout = (LinearLayout) findViewById(R.id.ll_hot_tag);
		phaseText = (TextView) findViewById(R.id.tv_phase);
		titleText = (TextView) findViewById(R.id.tv_title);
		((MyApplication) getApplicationContext()).sdkReady = false;

		AutoScrollViewPager pager = (AutoScrollViewPager) findViewById(R.id.vp_notice);
		pager.setAdapter(noticeAdapter);
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));
		// Pages advance every 5000 ms. Each change moves the selected dot through
		// GuidePageChangeListener.
		pager.setInterval(5000);
		pager.startAutoScroll();

		loadGuideData();
	}

	@Override
	protected void initData() {
		httpHelper.setCallback(new ActivityCallback(this));
		setRightButtonListener(this);
		imageLoader = new ImageLoader(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before reloading, so one set of it causes exactly one refetch and
		// later resumes do nothing.
		if (((MyApplication) getApplicationContext()).sdkReady) {
			((MyApplication) getApplicationContext()).sdkReady = false;
			loadGuideData();
		}
	}

	/**
	 * Posts userId to index.php with caching off and request type 4. The parsed GuideParserBean
	 * goes to GuideDataCallback, which calls bindGuide. Any exception while building or sending is
	 * only logged, and the views keep their previous content.
	 */
	private void loadGuideData() {
		try {
			final RequestBuilder gb = new RequestBuilder();
			gb.setContext(this);
			gb.setUrl("index.php");
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getUserId(this));
			gb.setParams(params);
			gb.setParserClass(GuideParserBean.class);
			gb.setCacheEnabled(false);
			gb.setRequestType(4);
			httpHelper.execute(gb, new GuideDataCallback(this), false);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	// 课程
	public void onClickClass(View view) {
		// With loginRequired false, this always opens the class screen. The login branch uses code
		// 4100 so that onActivityResult can open the class screen after a successful sign-in.
		if (loginRequired && AppUtils.getAccount(this) == null) {
			showProgressDialog("您尚未登录");
			startActivityForResult(new Intent(this,	MyApplication.loginActivityClass), 4100);
		} else {
			startActivity(new Intent(this, ClassActivity.class));
		}
	}

	// 阅读
	public void onClickRead(View view) {
		if (loginRequired && AppUtils.getAccount(this) == null) {
			showProgressDialog("您尚未登录");
			startActivityForResult(new Intent(this,	MyApplication.loginActivityClass), 4101);
		} else {
			startActivity(new Intent(this, ReadActivity.class));
		}
	}

	// 冲关
	public void onClickChallenge(View view) {
		// Requires an account whatever loginRequired says. Request code 0 is mapped back to
		// ChallengeActivity.
		if (AppUtils.getAccount(this) != null) {
			startActivity(new Intent(this, ChallengeActivity.class));
		} else {
			showProgressDialog("您尚未登录");
			startActivityForResult(new Intent(this, MyApplication.loginActivityClass), 0);
		}
	}

	// 答题
	public void onClickAnswer(View view) {
		if (AppUtils.getAccount(this) != null) {
			startActivity(new Intent(this, AnswerActivity.class));
		} else {
			showProgressDialog("您尚未登录");
			startActivityForResult(new Intent(this, MyApplication.loginActivityClass), 4099);
		}
	}

	// 微演讲
	public void onClickSpeech(View view) {
		openGroupMain(view);
	}

	private void openGroupMain(View view) {
		// The speech entry always requires an account. Code 4098 reopens GroupMainActivity after
		// login.
		if (AppUtils.getAccount(this) == null) {
			showProgressDialog("您尚未登录");
			startActivityForResult(new Intent(this, MyApplication.loginActivityClass),4098);
		} else {
			startActivity(new Intent(this, GroupMainActivity.class));
		}
	}

	// 微演讲缩略图以及标题的提示
	public void onClickSpeechThumbnail(View view) {
		if (loginRequired && AppUtils.getAccount(this) == null) {
			showProgressDialog("您尚未登录");
			startActivityForResult(new Intent(this,	MyApplication.loginActivityClass), 4102);
		} else {
			startActivity(new Intent(this, SpeechActivity.class));
		}
	}

	// 排行榜
	public void onClickRank(View view) {
		// Always requires an account. Code 4097 leads back to RankTabActivity.
		if (AppUtils.getAccount(this) == null) {
			showProgressDialog("您尚未登录");
			startActivityForResult(new Intent(this,	MyApplication.loginActivityClass), 4097);
		} else {
			startActivity(new Intent(this, RankTabActivity.class));
		}
	}

	// 关闭提示
	public void onClickCloseNotice(View view) {
		noticeView.setVisibility(View.GONE);
	}

	void setSelectedDot(int index) {
		// selectedDot starts at 0 and is updated last, so the previous dot can be cleared first.
		// getChildAt returns null when the old index no longer exists after the dots were rebuilt,
		// hence the check. The new index must name an existing dot.
		ImageView oldDot = (ImageView) dotsLayout.getChildAt(selectedDot);
		if (oldDot != null)
			oldDot.setSelected(false);
		((ImageView) dotsLayout.getChildAt(index)).setSelected(true);
		selectedDot = index;
	}

	void bindGuide(GuideParserBean guideBody) {

		// logo
		String logoPath = guideBody.getLogoAndroid();

		// A null or empty path falls back to the bundled logo at its natural size. A downloaded
		// logo is instead stretched to its parent in GuideImageCallback.
		if (logoPath == null || logoPath.equals("")) {
			logoImage.setImageResource(R.drawable.icon_logo);
			ViewGroup.LayoutParams layoutParams = logoImage.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			logoImage.setLayoutParams(layoutParams);
		} else {
			imageLoader.loadImage(logoPath,	"/CHJ/img/",new GuideImageCallback(this));
		}

		// notice
		noticeAdapter.setTitles(guideBody.getMessages());
		// Dots are rebuilt on every bind: one per notice page when there are two or more, with the
		// first selected. With zero or one page the row is hidden.
		dotsLayout.removeAllViews();
		if (noticeAdapter.getCount() > 1) {
			for (int i = 0; i < noticeAdapter.getCount(); i++) {
				ImageView dot = new ImageView(this);
				dot.setBackgroundResource(R.drawable.icon_dot_selector);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(5, 0, 5, 0);
				dotsLayout.addView(dot, lp);
			}
			setSelectedDot(0);
		} else {
			dotsLayout.setVisibility(View.GONE);
		}

		// hot tags
		showLabels(guideBody.getLabels());

		// micro speech
		bindSpeeches(guideBody.getMicroSpeeches());
	}

	private void bindSpeeches(
			List<SpeechListParserBean.SpeechItemtParserBean> microSpeeches) {
		// Only the first speech is shown. An empty title or phase leaves the text already in the
		// view, and a null or empty list leaves all three untouched.
		if (microSpeeches != null && microSpeeches.size() > 0) {
			microSpeech = microSpeeches.get(0);
			String title = microSpeech.getTitle();
			if (!AppUtils.isEmptyText(title))
				titleText.setText(title);
			String phase = microSpeech.getPhase();
			if (!AppUtils.isEmptyText(phase))
				phaseText.setText(phase);
			String previewImg = microSpeech.getPreviewImageBig();
			if (AppUtils.hasText(previewImg))
				imageLoader.loadImage(previewImg, "/CHJ/img/",
						new GuideThumbnailCallback(this));
		}
	}

	private void showLabels(List<LabelParserBean> labels) {

		hotTagLayout.removeAllViews();
		if (labels == null)
			return;
		// At most two rows are shown. groupLabels still consumes the whole list, and any further
		// rows are dropped. The first row gets a 9 dp bottom margin to separate the two.
		int max_rows = 2;
		int current_row = 0;
		ArrayList<ArrayList<LabelParserBean>> list = groupLabels(labels);
		for (ArrayList<LabelParserBean> labelGroup : list) {
			current_row++;
			if (current_row > max_rows)
				break;
			LinearLayout rowLayout = new LinearLayout(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			if (current_row == 1)
				lp.setMargins(0, 0, 0, AppUtils.dpToPx(this, 9f));
			hotTagLayout.addView(rowLayout, lp);

			for (LabelParserBean label : labelGroup) {
				TextView tagText = new TextView(this);
				int length = label.getName().length();
				// Labels with an empty name get no view.
				if (length != 0) {
					tagText.setText(label.getName());
					tagText.setSingleLine(true);
					tagText.setTextSize(13);
					tagText.setTextColor(getResources().getColor(
							label.isHighlight() ? R.color.white : R.color.black));
					tagText.setBackgroundResource(label.isHighlight() ? R.drawable.icon_tag_orange_selector: R.drawable.icon_tag_white_selector);
					tagText.setGravity(Gravity.CENTER);
					tagText.setPadding(10, 0, 10, 0);
					// Zero width plus a weight equal to the name length splits the row in
					// proportion to the text. Names of 2 and 4 characters take one third and two
					// thirds of the row.
					lp = new LinearLayout.LayoutParams(0,	LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.weight = length;
					lp.setMargins(0, 2, 0, 2);
					// The label is stored as the view's tag so that onClick can read it back.
					tagText.setTag(label);
					tagText.setClickable(true);
					tagText.setOnClickListener(this);
					rowLayout.addView(tagText, lp);
				}
			}
		}

	}

	// Splits the labels into rows whose total name length fits tag_size
	private ArrayList<ArrayList<LabelParserBean>> groupLabels(
			List<LabelParserBean> labels) {
		int tagSize = getResources().getInteger(R.integer.tag_size);
		ArrayList<ArrayList<LabelParserBean>> all = new ArrayList<ArrayList<LabelParserBean>>();
		int tempIndex = 0;
		// Greedy packing that empties the list it is given. Each row starts with the first
		// remaining label. It then repeatedly takes the first remaining label that fits the
		// leftover space, rescanning from the start after every pick, until nothing fits or no
		// space is left. Example with tag_size 8 and names of lengths 5, 4, 3, 2: row one takes 5
		// and 3, since 4 does not fit in the leftover 3; row two takes 4 and 2. A name longer than
		// tag_size still gets a row of its own.
		while (labels.size() > 0) {
			ArrayList<LabelParserBean> currentAll = new ArrayList<LabelParserBean>();
			all.add(currentAll);
			LabelParserBean maxL = labels.remove(0);
			int restSize = tagSize - maxL.getName().length();
			currentAll.add(maxL);
			tempIndex = 0;
			while (true && restSize > 0) {
				if (tempIndex >= labels.size())
					break;
				LabelParserBean node = labels.get(tempIndex);
				int nodeLenth = node.getName().length();
				if (restSize >= nodeLenth) {
					currentAll.add(node);
					labels.remove(node);
					restSize = restSize - nodeLenth;
					tempIndex = 0;
					continue;
				} else {
					tempIndex = tempIndex + 1;
				}
			}
		}
		return all;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		// The right title button opens search. Any other TextView arriving here is a tag built in
		// showLabels, whose view tag holds its label.
		if (id == R.id.common_title_btn_right) {
			if (loginRequired && AppUtils.getAccount(this) == null) {
				showProgressDialog("您尚未登录");
				startActivityForResult(new Intent(this,	MyApplication.loginActivityClass),4103);
			} else {
				startActivity(new Intent(this, SearchActivity.class));
			}
		} else if (v instanceof TextView) {
			LabelParserBean label = (LabelParserBean) ((TextView) v).getTag();
			searchByLabel(label);
		}
	}

	private void searchByLabel(LabelParserBean label) {
		// On this path the login screen opens without a request code, so no search starts
		// automatically after signing in.
		if (loginRequired && AppUtils.getAccount(this) == null) {
			showProgressDialog("您尚未登录");
			startActivity(new Intent(this, MyApplication.loginActivityClass));
		} else {
			startActivity(new Intent(this, SearchActivity.class).putExtra("keywords", label.getName()));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code matches one of the login redirects above, so a successful sign-in
		// continues to the screen the user asked for. 8193 is the notice screen's return, after
		// which the main activity shows its study view. Results other than RESULT_OK do nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 4103:
				startActivity(new Intent(this, SearchActivity.class));
				break;
			case 4099:
				startActivity(new Intent(this, AnswerActivity.class));
				break;
			case 4100:
				startActivity(new Intent(this, ClassActivity.class));
				break;
			case 4101:
				startActivity(new Intent(this, ReadActivity.class));
				break;
			case 4102:
				startActivity(new Intent(this, SpeechActivity.class));
				break;
			case 0:
				startActivity(new Intent(this, ChallengeActivity.class));
				break;
			case 4097:
				startActivity(new Intent(this, RankTabActivity.class));
				break;
			case 4098:
				startActivity(new Intent(this, GroupMainActivity.class));
				break;
			case 8193:
				MainActivity.getInstance().showStudy();
			default:
				break;
			}
		}
	}

	@Override
	public void onTitleSelected(ITitle title) {
		// Called by the notice adapter when a pager title is chosen. The notice id is passed as
		// KEY_ID, and the result code 8193 is handled in onActivityResult.
		if (loginRequired && AppUtils.getAccount(this) == null) {
			showProgressDialog("您尚未登录");
			startActivity(new Intent(this,MyApplication.loginActivityClass));
		} else {
			startActivityForResult(new Intent(this, NoticeActivity.class)
					.putExtra("KEY_ID", title.getId()),8193);
		}
	}

	/**
	 * Logo bitmap callback. It replaces the image and makes it fill its parent, and does nothing
	 * when the load returned no body.
	 */
	protected static class GuideImageCallback extends UiCallback<Result<GuideActivity, Bitmap>> {

		GuideImageCallback(GuideActivity target) {
			super(target);
		}

		@Override
		public void callback(Result<GuideActivity, Bitmap> result) {
			GuideActivity activity = result.getTarget();
			if (activity != null && !activity.isFinishing()) {
				if (result.hasBody()) {
					activity.logoImage.setImageBitmap(result.getBody());
					ViewGroup.LayoutParams layoutParams = activity.logoImage
							.getLayoutParams();
					layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
					activity.logoImage.setLayoutParams(layoutParams);
				}
			}
		}
	}

	/**
	 * Thumbnail callback. It hands the speech preview bitmap to the image loader together with a
	 * 50 dp by 50 dp size, 10f and the title view.
	 */
	protected static class GuideThumbnailCallback extends UiCallback<Result<GuideActivity, Bitmap>> {

		GuideThumbnailCallback(GuideActivity target) {
			super(target);
		}

		@Override
		public void callback(Result<GuideActivity, Bitmap> result) {
			GuideActivity activity = result.getTarget();
			if (activity != null && !activity.isFinishing()) {
				if (result.hasBody()) {
					activity.imageLoader.disLoadPlay(result.getBody(),
							AppUtils.dpToPx(activity, 50F),
							AppUtils.dpToPx(activity, 50F), 10f,
							activity.titleText);
				}
			}
		}
	}

	/**
	 * Keeps the page dots in step with the auto-scrolling pager. Scroll progress is ignored.
	 */
	protected static class GuidePageChangeListener extends UiPageChangeListener {

		GuidePageChangeListener(GuideActivity target) {
			super(target);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			GuideActivity activity = getTarget();
			if (activity != null && !activity.isFinishing()) {
				activity.setSelectedDot(position);
			}
		}
	}

	/**
	 * Receives the index data. The isFinishing check keeps a late response from binding into a
	 * closing screen.
	 */
	private static class GuideDataCallback extends UiCallback<Result<GuideActivity, GuideParserBean>> {

		GuideDataCallback(GuideActivity activity) {
			super(activity);
		}

		@Override
		public void callback(Result<GuideActivity, GuideParserBean> result) {
			GuideActivity activity = result.getTarget();
			if (activity != null && !activity.isFinishing()) {
				if (result.hasBody()) {
					activity.bindGuide(result.getBody());
				}
			}
		}
	};

}
