/*
 * Builds the micro Q&A screen from server requests: statistics, hot categories, one page of
 * questions and, in category mode, experts. Each request is assembled with a RequestBuilder and
 * run by httpHelper, and a separate listener object takes each response. This class never assigns
 * the categories, experts or questions fields itself, so they must be set before
 * showHotCategories, showExperts or addAnswerItems read them. Hot mode is the default: it lists
 * hot questions and shows a search button. A KEY_CATEGORY extra switches to a category question
 * list with ask and search buttons, hides the hot categories and loads experts.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AnswerCategoryParserBean;
import com.cysara.feike.domain.AnswerHotCategoriesPaeseBean;
import com.cysara.feike.domain.AnswerListParserBean;
import com.cysara.feike.domain.AskStatisticsParserBean;
import com.cysara.feike.domain.ExpertsParserBean;
import com.cysara.feike.view.activity.search.SearchActivity;
import com.cysara.feike.view.custom.MyScrollView;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class AnswerActivity extends BaseActivity {

	MyScrollView scrollView;
	LinearLayout contentLayout, footLayout;
	TextView personView, questionView, answerView;
	private LinearLayout expertLayout, expertContent;
	private TextView bottomTagView;
	LinearLayout imgLayout;//热门分类
	List<ExpertsParserBean.ExpertsContentParserBean> experts;
	List<AnswerListParserBean.AnswerQuestionParserBean> questions, hotQuestions;
	List<AnswerCategoryParserBean> categories;
	private ImageLoader imageLoader;
	private String category;
	/**
	 * Pixel size of one hot-category tile, set in initData and applied in showHotCategories.
	 */
	private int itemWidth, itemHeight;
	/**
	 * Starts at 0 and is never changed inside this class. The first page is requested with an
	 * explicit 1.
	 */
	int pageNo = 0;
	private boolean isHotMode = true;//是否是热门问答
	/**
	 * Posts AnswerScrollRunnable so it runs on a later turn of the main loop, after addAnswerItems
	 * has added its rows.
	 */
	Handler handler = new Handler();

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_answer);
		scrollView = (MyScrollView) findViewById(R.id.answer_sv);
		contentLayout = (LinearLayout) findViewById(R.id.answer_content_layout);
		footLayout = (LinearLayout) findViewById(R.id.answer_foot_layout);
		personView = (TextView) findViewById(R.id.answer_tv_person);
		questionView = (TextView) findViewById(R.id.answer_tv_question);
		answerView = (TextView) findViewById(R.id.answer_tv_answer);
		expertLayout = (LinearLayout) findViewById(R.id.answer_expert_layout);
		expertContent = (LinearLayout) findViewById(R.id.answer_expert_content);
		bottomTagView = (TextView) findViewById(R.id.answer_bottom_tag);
		imgLayout = (LinearLayout) findViewById(R.id.answer_img_layout);
	}

	@Override
	protected void initData() {
		// The mode depends on whether the extra is present, not on its value. Even an empty
		// KEY_CATEGORY turns hot mode off, while category below falls back to "-1".
		if(getIntent().hasExtra("KEY_CATEGORY")){
			isHotMode = false;
		}
		// Two tiles share the screen width less 10dp, and the height keeps a 308:137 ratio.
		// Example: a 1080px screen at density 3 gives (1080-30)/2 = 525 wide and 525*137/308 = 233
		// high after integer division.
		itemWidth = (AppUtils.getScreenWidth(this) - AppUtils.dpToPx(this,
				10)) / 2;
		itemHeight = (itemWidth * 137) / 308;
		category = getIntent().getStringExtra("KEY_CATEGORY");
		if (TextUtils.isEmpty(category)) {
			// The "-1" fallback only reaches the statistics request. The experts and questions
			// requests read the raw extra instead.
			category = "-1";
		}
		imageLoader = new ImageLoader(this);
		// 为WEB服务设置回调
		httpHelper.setCallback(new ActivityCallback(this));
		setTitle(getString(R.string.res_type_ask));
		// The back button appears unless KEY_FLAG is explicitly false.
		if (getIntent().getBooleanExtra("KEY_FLAG", true))
			setBackButton();		
		if(isHotMode){
			// In hot mode the single right button comes to onClick and opens search. In category
			// mode the first button goes to AskClickListener and the second comes to onClick.
			setRightButtonListener(this);		
		}else{
			setRightButtons(R.drawable.btn_ask_bg_selector, R.drawable.btn_search_bg_selector, new AskClickListener(this), this);
			//当不是热门问答时，热门分类不显示
			imgLayout.setVisibility(View.GONE);
			bottomTagView.setText("微问答列表");//设置中间的标注文本
			loadExperts();
		}
		// The listener is told when the scroll gets within 40dp of the bottom. The footer's tag
		// starts at 0 before any page loads.
		scrollView.setOnScrollBottomListener(AppUtils.dpToPx(this, 40), new AnswerScrollListener(this));
		footLayout.setTag(0);
		// 请求微问答服务

		loadStatistics();//加载问答统计
		// All three requests are sent one after another without waiting for each other, so their
		// responses may come back in any order.
		loadHotCategories();//加载热门分类
		// The first load asks for page 1 with flag false.
		loadQuestions(false, 1);

		
	}

	/*
	 * 加载热门分类
	 */
	private void loadHotCategories() {
		try {
			RequestBuilder mBuilder = new RequestBuilder();
			LinkedHashMap mParams = new LinkedHashMap();
			//设置所需参数
			JSONObject mPageInfo = new JSONObject();
			// Hot categories ask for page 0, unlike the questions and experts requests, which
			// start at page 1. At most 12 tiles are asked for.
			mPageInfo.put("pageNo", 0);
			mPageInfo.put("countPerPage", 12);
			mParams.put("pageInfo", mPageInfo.toString());
			mBuilder.setParams(mParams);
			mBuilder.setContext(this);
			mBuilder.setUrl("micro-ask/hot-categories.php");
			mBuilder.setParserClass(AnswerHotCategoriesPaeseBean.class);
			mBuilder.setCacheEnabled(false);
			mBuilder.setRequestType(4);
			httpHelper.execute(mBuilder, new AnswerHotCategoriesListener(this),
					true);
		} catch (Exception e) {
			// Any failure while building or sending the request is only logged, and the screen is
			// left without hot categories.
			Logger.error(logTag, e);
		}
	}

	/*
	 * 显示热门分类的图片或者文字
	 */
	final void showHotCategories() {
		try {
			// Old rows are removed first, so a second call does not duplicate the tiles.
			imgLayout.removeAllViews();
			if (categories != null && categories.size() > 0) {
				RelativeLayout imgRow = null;
				for (int i = 0; i < categories.size(); i++) {
					// Each img_row has two FrameLayout cells. An even index starts a new row and
					// an odd index fills the second cell. With 5 categories the rows hold 0–1, 2–3
					// and 4, and the last row's second cell is never touched.
					if (i % 2 == 0) {
						imgRow = (RelativeLayout) View.inflate(this,
								R.layout.img_row, null);
						// Only the first row drops its padding. Later rows keep the padding from
						// the img_row layout.
						if (i == 0)
							imgRow.setPadding(0, 0, 0, 0);
						imgLayout.addView(imgRow, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
					}
					// In each cell, child 0 is the image and child 1 is the text label. The index
					// tag tells AnswerCategoryClickListener which category was tapped.
					ImageView imageView = (ImageView) ((FrameLayout) imgRow
							.getChildAt(i % 2)).getChildAt(0);
					imageView.setTag(i);
					imageView.setOnClickListener(new AnswerCategoryClickListener(this));
					AppUtils.setViewSizePx(imageView, itemWidth, itemHeight);
					imageView.setVisibility(View.VISIBLE);
					// With an icon url the image is loaded under the index i. Without one, the
					// category name is shown in the text label instead. The image view is made
					// visible in both cases.
					if (AppUtils.hasText(categories.get(i).getIconUrl())) {
						//将ICON中的图片显示到界面上
						imageLoader.loadImage(i,
								categories.get(i).getIconUrl(),
								"/SAMPLE/img/", new AnswerCategoryIconLoadListener(this));
					} else {
						TextView textView = (TextView) ((FrameLayout) imgRow
								.getChildAt(i % 2)).getChildAt(1);
						textView.setText(categories.get(i).getName());
						textView.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {//点击右上角的按钮，从当前activity跳转到搜索activity
		case R.id.common_title_btn_right:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		default:
			break;
		}
	}

	/*
	 * 显示专家信息
	 */
	final void showExperts() {
		// Fills at most two experts, using children 0 and 2 of expertContent and skipping index 1.
		// A list with one expert leaves the second slot as the layout has it.
		if (experts != null && experts.size() > 0) {
			LinearLayout itemLayout;
			ImageView expertHeadImageView;
			TextView expertNameView, expertNumView;
			ExpertsParserBean.ExpertsContentParserBean expert;
			for (int i = 0; i < experts.size() && i < 2; i++) {
				itemLayout = (LinearLayout) expertContent.getChildAt(i * 2);
				expertHeadImageView = (ImageView) itemLayout
						.findViewById(R.id.answer_expert_item_head);
				expertNameView = (TextView) itemLayout
						.findViewById(R.id.answer_expert_item_name);
				expertNumView = (TextView) itemLayout
						.findViewById(R.id.answer_expert_item_num);
				expert = experts.get(i);
				// An expert without a user gets no head click and no name, but the answer count is
				// still set and the item still shown.
				if (expert.getUser() != null) {
					((FrameLayout) expertHeadImageView.getParent()).setTag(i);
					((FrameLayout) expertHeadImageView.getParent()).setOnClickListener(new AnswerExpertClickListener(this));
					if (AppUtils.hasText(expert.getUser().getHeadUrl())) {
						imageLoader.loadImage(
								expert.getUser().getHeadUrl(),
								"/SAMPLE/img/",
								new AnswerExpertHeadLoadListener(this, expertHeadImageView));
					}
					expertNameView.setText(expert.getUser().getNickName());
				}
				expertNumView.setText(new StringBuilder(String.valueOf(expert
						.getAnswersCount())).append("个回答").toString());
				itemLayout.setVisibility(View.VISIBLE);
			}
			expertLayout.setVisibility(View.VISIBLE);
		}
	}

	void addAnswerItems(boolean scroll) {//添加最底下的所有问答条目
		LinearLayout itemLayout;
		ImageView headIconBgView, headIconView;
		TextView nameView, questionView, questionExtView, answerView, timeView;
		ImageView stateView;
		View stickTopView;
		AnswerListParserBean.AnswerQuestionParserBean question;
		// Each question gets a freshly inflated row that is appended after the existing ones.
		// Nothing in contentLayout is ever removed here. The tag i is the question's index in
		// questions.
		for (int i = 0; i < questions.size(); i++) {
			itemLayout = (LinearLayout) View.inflate(this,
					R.layout.answer_item, null);
			headIconBgView = (ImageView) itemLayout
					.findViewById(R.id.answer_item_head_bg);
			headIconView = (ImageView) itemLayout
					.findViewById(R.id.answer_item_head_iv);
			nameView = (TextView) itemLayout
					.findViewById(R.id.answer_item_from);
			questionView = (TextView) itemLayout
					.findViewById(R.id.answer_item_text);
			questionExtView = (TextView) itemLayout
					.findViewById(R.id.answer_item_text_next);
			answerView = (TextView) itemLayout
					.findViewById(R.id.answer_item_num);
			timeView = (TextView) itemLayout
					.findViewById(R.id.answer_item_time);
			stateView = (ImageView) itemLayout
					.findViewById(R.id.answer_item_resolved);
			stickTopView = itemLayout
					.findViewById(R.id.answer_item_stick_top);
			itemLayout.setTag(i);
			itemLayout.setOnClickListener(new AnswerQuestionClickListener(this));
			// The head background is sized 93×93 in units scaled by AppUtils.setViewSizeScaled.
			// The same scaled 93 is subtracted when computing maxWidth below.
			AppUtils.setViewSizeScaled(this, headIconBgView, 93, 93);
			question = questions.get(i);
			if (question.getUser() != null) {
				((FrameLayout) headIconView.getParent()).setTag(i);
				((FrameLayout) headIconView.getParent()).setOnClickListener(new AnswerQuestionUserClickListener(this));
				if (AppUtils.hasText(question.getUser().getHeadUrl())) {
					imageLoader.loadImage(i,
							question.getUser().getHeadUrl(),
							"/SAMPLE/img/", new AnswerQuestionHeadLoadListener(this, headIconView));
				}
			}
			nameView.setText(question.getUser() != null ? question.getUser()
					.getNickName() : "");
			String questionText = question.getContent();
			float width = AppUtils.measureTextWidth(questionView, questionText);
			// maxWidth is the room left for one line of text: the screen width less 73dp less the
			// scaled head size.
			int maxWidth = AppUtils.getScreenWidth(this)
					- AppUtils.dpToPx(this, 73) - AppUtils.scaleForScreen(this, 93);
			if (width <= maxWidth) {
				questionView.setText(questionText);
			} else {
				// 超出一行宽度的文字放到第二行
				for (int k = 5; k <= questionText.length(); k++) {
					if (AppUtils.measureTextWidth(questionView,
							questionText.substring(0, k)) > maxWidth) {
						questionView.setText(questionText.substring(0, k - 1));
						questionExtView.setText(questionText.substring(k - 1));
						questionExtView.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
			answerView.setText(new StringBuilder(String.valueOf(question
					.getAnswersCount())).append("人回答").toString());
			// The time is shown relative to now by AppUtils.formatRelativeTime. The state icon
			// shows resolved or not, and the top marker shows only for stuck-to-top questions.
			timeView.setText(AppUtils.formatRelativeTime(question.getTime()));
			stateView.setImageResource(question.isResolved() ? R.drawable.icon_resolved : R.drawable.icon_not_resolved);
			stickTopView.setVisibility(question.isStickTop() ? View.VISIBLE : View.GONE);
			contentLayout.addView(itemLayout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// Only when asked to does it post the scroll step, which then runs after the new rows are
		// in place.
		if (scroll) {
			handler.post(new AnswerScrollRunnable(this));
		}
	}

	private void loadStatistics() {
		try {
			RequestBuilder mBuilder = new RequestBuilder();
			LinkedHashMap mParams = new LinkedHashMap();
			 // Sends the category, which is "-1" when none was given.
			 mParams.put("category", category);
			mBuilder.setParams(mParams);
			mBuilder.setContext(this);
			mBuilder.setUrl("micro-ask/statistics.php");
			mBuilder.setParserClass(AskStatisticsParserBean.class);
			mBuilder.setCacheEnabled(false);
			mBuilder.setRequestType(4);
			httpHelper.execute(mBuilder, new AnswerStatisticsListener(this),
					true);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	private void loadExperts() {
		try {
			RequestBuilder mBuilder = new RequestBuilder();
			LinkedHashMap mParams = new LinkedHashMap();
			// Called only in category mode. Asks for page 1 with 2 experts, which matches the two
			// slots that showExperts fills.
			mParams.put("category", getIntent().getStringExtra("KEY_CATEGORY"));
			JSONObject mPageInfo = new JSONObject();
			mPageInfo.put("pageNo", 1);
			mPageInfo.put("countPerPage", 2);
			mParams.put("pageInfo", mPageInfo.toString());
			mBuilder.setParams(mParams);
			mBuilder.setContext(this);
			mBuilder.setUrl("micro-ask/experts.php");
			mBuilder.setParserClass(ExpertsParserBean.class);
			mBuilder.setCacheEnabled(false);
			mBuilder.setRequestType(4);
			httpHelper.execute(mBuilder, new AnswerExpertsListener(this),
					true);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	/**
	 * flag goes both to the listener and as the third argument of execute. It is false for the
	 * first load and for reloads after request 1.
	 */
	void loadQuestions(boolean flag, int pageNo) {
		try {
			RequestBuilder mBuilder = new RequestBuilder();
			LinkedHashMap mParams = new LinkedHashMap();
			// Only category mode sends a category, and it uses questions-list.php. Hot mode calls
			// hots.php without one.
			if (!isHotMode)
				mParams.put("category", getIntent().getStringExtra("KEY_CATEGORY"));
			JSONObject mPageInfo = new JSONObject();
			mPageInfo.put("pageNo", pageNo);
			mPageInfo.put("countPerPage", 12);
			mParams.put("pageInfo", mPageInfo.toString());
			mBuilder.setParams(mParams);
			mBuilder.setContext(this);
			if(isHotMode)//如果是热门问答
				mBuilder.setUrl("micro-ask/hots.php");
			else
				mBuilder.setUrl("micro-ask/questions-list.php");
			mBuilder.setParserClass(AnswerListParserBean.class);
			mBuilder.setCacheEnabled(false);
			mBuilder.setRequestType(4);
			// The listener also gets pageNo, so the response can be tied to the page that was
			// asked for.
			httpHelper.execute(mBuilder, new AnswerQuestionsListener(this, pageNo, flag),
					flag);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Acts only on RESULT_OK. A success on request 0 opens AskAddActivity with KEY_FROM 1
			// and the category under request 1. Requests 1 and 2 mark this screen's own result OK
			// and reload page 1, with flag false and true respectively.
			switch (requestCode) {
			case 0:
				startActivityForResult(
						new Intent(this, AskAddActivity.class).putExtra(
								"KEY_FROM", 1).putExtra(
								"KEY_CATEGORY",
								getIntent().getStringExtra("KEY_CATEGORY")),
						1);
				break;
			case 2:
				setResult(RESULT_OK);
				loadQuestions(true, 1);
				break;
			case 1:
				setResult(RESULT_OK);
				loadQuestions(false, 1);
				break;
			}
		}
	}

}
