/*
 * Shows the signed-in user's profile header and, below it, one list chosen from several
 * categories: challenges, micro-teaching speeches (own, favorited, downloaded), questions,
 * answers, plus sign-ins and groups. A category tap resets every adapter, then either sends a
 * request through httpHelper with a callback object or, for downloads, reads the local DownloadDao
 * directly. The show* methods swap the active adapter into listView, update the count line, and
 * set the pull mode. Paging (pull up for the next page) applies only to the sign-in and group
 * adapters. Three View fields (currentMenuView, previousMenuView, selectedCategoryView) hold the
 * shared highlight state, which onResume and onClick restore after a drop-down is used.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.BaseListAdapter;
import com.cysara.feike.control.adapter.GroupListAdapter;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.control.adapter.SignItemView;
import com.cysara.feike.control.adapter.SpeechItemRenderer;
import com.cysara.feike.control.download.DownloadTask;
import com.cysara.feike.db.DownloadDao;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.GroupInfoParseBean;
import com.cysara.feike.domain.GroupListParseBean;
import com.cysara.feike.domain.MyAnswerParserBean;
import com.cysara.feike.domain.MyChallengeParserBean;
import com.cysara.feike.domain.MyQuestionParserBean;
import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.SignParserBean;
import com.cysara.feike.domain.SpeechListParserBean;
import com.cysara.feike.view.activity.group.ChattingActivity;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles taps on list rows, and pull-up for paging, on the one shared list; clicks on the menus
 * and avatar arrive through onClick.
 */
public class EventActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener2<ListView> {
	/**
	 * One list reused for every category; whichever show* method ran last decides its adapter and
	 * whether pull-up paging is on.
	 */
	private PullToRefreshListView listView;

	private TextView tvCount;
	ImageView avatarView;
	TextView tvName;
	TextView tvLevel;
	TextView tvScore;
	/**
	 * Filled in initLayout in the order gold, silver, copper, so index 0 is gold and index 2 is
	 * copper.
	 */
	TextView[] medalViews;

	ImageLoader progressHelper;

	private View viewMenuSpeech;
	private View viewMenuAnswer;
	private View ivSelectionSpeech;
	private View ivSelectionAnswer;
	private BaseListAdapter<MyChallengeParserBean.ChallengeContentParserBean> challengeAdapter;
	/**
	 * The two paged adapters keep page info so onPullUpToRefresh can ask for the following page
	 * and show* can decide whether more remain.
	 */
	private PagedListAdapter<SignParserBean.SignContentParserBean> signAdapter;
	private PagedListAdapter<GroupInfoParseBean> groupAdapter;
	private BaseListAdapter<SpeechListParserBean.SpeechItemtParserBean> speechAdapter;
	private BaseListAdapter<MyAnswerParserBean.AnswerParserBean> answerAdapter;
	private BaseListAdapter<MyQuestionParserBean.QuestionParserBean> questionAdapter;
	private BaseListAdapter<DownloadTask> downloadAdapter;

	/**
	 * The category item whose list is on screen; each category handler compares against it so a
	 * second tap on the same item neither resets nor reloads.
	 */
	private View selectedCategoryView;
	/**
	 * The top-level menu that owns the category now on screen; setCategorySelected copies
	 * currentMenuView into it, and onResume and onClick re-highlight it once a drop-down closes.
	 */
	private View previousMenuView;
	/**
	 * The top-level menu button highlighted most recently by setMenuSelected.
	 */
	private View currentMenuView;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_event);

		listView = (PullToRefreshListView) this.findViewById(R.id.lv_content);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);

		avatarView = (ImageView) this.findViewById(R.id.iv_thumbnail);
		tvName = (TextView) this.findViewById(R.id.tv_name);
		tvLevel = (TextView) this.findViewById(R.id.tv_level);
		tvScore = (TextView) this.findViewById(R.id.tv_score);

		tvCount = (TextView) this.findViewById(R.id.tv_count);

		medalViews = new TextView[3];
		medalViews[0] = (TextView) this.findViewById(R.id.tv_gold);
		medalViews[1] = (TextView) this.findViewById(R.id.tv_silver);
		medalViews[2] = (TextView) this.findViewById(R.id.tv_copper);

		viewMenuSpeech = this.findViewById(R.id.view_menu_speech);
		viewMenuAnswer = this.findViewById(R.id.view_menu_answer);

		ivSelectionSpeech = this.findViewById(R.id.iv_selection_speech);
		ivSelectionAnswer = this.findViewById(R.id.iv_selection_answer);

		viewMenuSpeech.setOnClickListener(this);
		viewMenuAnswer.setOnClickListener(this);
		avatarView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		httpHelper.setCallback(new ActivityCallback(this));
		this.setTitle("活动");
		this.setRightButtonListener(new SearchClickListener(this));
		progressHelper = new ImageLoader(this);

		challengeAdapter = new BaseListAdapter<MyChallengeParserBean.ChallengeContentParserBean>(this, new ChallengeListAdapter(this));
		signAdapter = new PagedListAdapter<SignParserBean.SignContentParserBean>(this, new SignItemView(this));
		groupAdapter = new PagedListAdapter<GroupInfoParseBean>(this, new GroupListAdapter(this));

		speechAdapter = new BaseListAdapter<SpeechListParserBean.SpeechItemtParserBean>(this, new SpeechItemRenderer(this));
		answerAdapter = new BaseListAdapter<MyAnswerParserBean.AnswerParserBean>(this, new AnswerListAdapter(this));
		questionAdapter = new BaseListAdapter<MyQuestionParserBean.QuestionParserBean>(this, new QuestionItemBinder(this));
		downloadAdapter = new BaseListAdapter<DownloadTask>(this, new SpeechItemViewFactory(this));
		// Opens the screen on the challenge list; it needs the adapters above to exist first,
		// because it calls resetLists and, through the callback, showChallenges.
		onClickMenuChallenge(this.findViewById(R.id.btn_challenge));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any open drop-down so the screen comes back without a panel covering the list.
		hideMenus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so the profile header is refreshed when returning from screens such
		// as UserInfoActivity.
		loadAccount();
		// Clears the current menu's highlight, then restores the highlight of the menu owning the
		// displayed category; when both fields hold the same view it ends up selected.
		if (currentMenuView != null)
			currentMenuView.setSelected(false);
		if (previousMenuView != null)
			previousMenuView.setSelected(true);
	}

	@Override
	public void goBack() {
		// Back first closes an open drop-down; the screen is left only when hideMenus found
		// nothing to hide.
		if (!hideMenus())
			super.goBack();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_menu_speech:
		case R.id.view_menu_answer:
			// A tap that reaches either drop-down panel closes it and puts the highlight back on
			// the menu of the displayed category.
			hideMenus();
			if (previousMenuView != null)
				previousMenuView.setSelected(true);
			if (currentMenuView != null && currentMenuView != previousMenuView)
				currentMenuView.setSelected(false);
			break;
		case R.id.iv_thumbnail:
			// Opens the profile of the signed-in user, passing the id under KEY_ID.
			this.startActivity(new Intent(this, UserInfoActivity.class).putExtra("KEY_ID", AppUtils.getUserId(this)));
			break;
		default:
			break;
		}
	}

	/**
	 * 显示或隐藏回答菜单
	 * 
	 * @param view
	 */
	public void onClickMenuAnswer(View view) {
		// Switching to this menu also deselects and forgets the current category, so any category
		// under it will load even if it was shown before.
		if (previousMenuView != view) {
			setMenuSelected(view);
			if (selectedCategoryView != null) {
				selectedCategoryView.setSelected(false);
				selectedCategoryView = null;
			}
		}

		// Toggles the panel: if answer is hidden, speech is closed and answer opened; if answer is
		// already open, both are closed. Only one panel is ever left open.
		if (viewMenuAnswer.getVisibility() == View.GONE) {
			viewMenuSpeech.setVisibility(View.GONE);
			ivSelectionSpeech.setVisibility(View.GONE);
			viewMenuAnswer.setVisibility(View.VISIBLE);
			ivSelectionAnswer.setVisibility(View.VISIBLE);
		} else {
			viewMenuSpeech.setVisibility(View.GONE);
			ivSelectionSpeech.setVisibility(View.GONE);
			viewMenuAnswer.setVisibility(View.GONE);
			ivSelectionAnswer.setVisibility(View.GONE);
		}
	}

	/**
	 * Moves the highlight to view, deselecting the old current and previous menus unless they are
	 * view itself; both fields then point to view.
	 */
	private void setMenuSelected(View view) {
		if (currentMenuView != null && currentMenuView != view)
			currentMenuView.setSelected(false);
		currentMenuView = view;
		currentMenuView.setSelected(true);
		if (previousMenuView != null && previousMenuView != view)
			previousMenuView.setSelected(false);
		previousMenuView = view;
	}

	/**
	 * 显示或隐藏微教学菜单
	 * 
	 * @param view
	 */
	public void onClickMenuSpeech(View view) {
		if (previousMenuView != view)
			setMenuSelected(view);

		// Same toggle as onClickMenuAnswer, with the two panels reversed; this path leaves
		// selectedCategoryView as it is.
		if (viewMenuSpeech.getVisibility() == View.GONE) {
			viewMenuAnswer.setVisibility(View.GONE);
			ivSelectionAnswer.setVisibility(View.GONE);
			viewMenuSpeech.setVisibility(View.VISIBLE);
			ivSelectionSpeech.setVisibility(View.VISIBLE);
		} else {
			viewMenuAnswer.setVisibility(View.GONE);
			ivSelectionAnswer.setVisibility(View.GONE);
			viewMenuSpeech.setVisibility(View.GONE);
			ivSelectionSpeech.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击挑战
	 * 
	 * @param view
	 */
	public void onClickMenuChallenge(View view) {
		// Challenge has no drop-down, so its button serves as both menu and category; hideMenus
		// then closes any panel left open by another menu.
		if (previousMenuView != view)
			setMenuSelected(view);

		if (selectedCategoryView != view) {
			setCategorySelected(view);
			resetLists();
			loadChallenges();
			hideMenus();
		}
	}

	/**
	 * 点击我的微教学
	 * 
	 * @param view
	 */
	public void onClickSpeech(View view) {
		if (selectedCategoryView != view) {
			setCategorySelected(view);
			resetLists();
			loadSpeeches("all");
			hideMenus();
		}
	}

	/**
	 * 我收藏的微教学
	 * 
	 * @param view
	 */
	public void onClickFav(View view) {
		if (selectedCategoryView != view) {
			setCategorySelected(view);
			resetLists();
			loadFavoriteSpeeches();
			hideMenus();
		}
	}
	
	/**
	 * 下载的微教学
	 * 
	 * @param view
	 */
	public void onClickDownloaded(View view) {
		// Unlike the other categories, no request is made; the local download records are read
		// synchronously on the UI thread.
		if (selectedCategoryView != view) {
			setCategorySelected(view);
			resetLists();
			hideMenus();
			
			List<DownloadTask> downloaded = new DownloadDao(this).queryByCategory("MICRO-SPEECH");
			// With nothing downloaded, only a warning is logged; the list stays in the state
			// resetLists left it in, empty with a count of 0.
			if(downloaded == null || downloaded.size() == 0)
			{
				Log.w(logTag, "还没有下载过任何微教学，请进微教学详情下载");
			}
			else
			{
				showDownloaded(downloaded);
			}
		}
	}

	/**
	 * 我的提问的问题
	 * 
	 * @param view
	 */
	public void onClickQuestion(View view) {
		if (selectedCategoryView != view) {
			setCategorySelected(view);
			resetLists();
			loadMyQuestions();
			hideMenus();
		}
	}

	/**
	 * 我的回答的问题
	 * 
	 * @param view
	 */
	public void onClickAnswer(View view) {
		if (selectedCategoryView != view) {
			setCategorySelected(view);
			resetLists();
			loadMyAnswers();
			hideMenus();
		}
	}

	/**
	 * 加载账号
	 */
	private void loadAccount() {
		// Exceptions from building or sending the request are logged and swallowed, leaving the
		// header unchanged.
		try {
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			requestBuilder.setParams(params);
			requestBuilder.setContext(this);
			requestBuilder.setUrl("profile/my.php");
			requestBuilder.setParserClass(AccountParserBean.class);
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);
			// AccountInfoCallback receives the parsed AccountParserBean once the request finishes.
			httpHelper.execute(requestBuilder, new AccountInfoCallback(this), false);
		} catch (Exception ex) {
			Logger.error(logTag, ex);
		}
	}

	/**
	 * 填充数据列表
	 * 
	 * @param parser
	 *            我的挑战
	 */
	void showChallenges(MyChallengeParserBean parser) {
		// Counts the loaded items; a null parser shows 0 and clears the adapter via
		// setItems(null).
		tvCount.setText(new StringBuilder("共有")
				.append(parser == null ? 0 : parser.getContent().size()).append("条记录").toString());
		// Not paged: the adapter is swapped in, any refresh indicator is stopped, and pull is
		// disabled before items are set.
		listView.setAdapter(challengeAdapter);
		listView.onRefreshComplete();
		listView.setMode(Mode.DISABLED);
		challengeAdapter.setItems(parser == null ? null : parser.getContent());
	}

	/**
	 * 填充数据列表
	 * 
	 * @param parser
	 *            我的签到
	 */
	void showSigns(SignParserBean parser) {
		// The count is the size of the page just received, not a grand total.
		tvCount.setText(new StringBuilder("共有").append(parser == null ? 0 : parser.getContent().size())
				.append("条记录").toString());

		listView.onRefreshComplete();
		PageInfoParserBean pageInfo = parser.getPageInfo();
		signAdapter.setPageInfo(pageInfo);
		// addItems appends, so successive pages loaded through onPullUpToRefresh pile up in one
		// list until resetLists.
		signAdapter.addItems(parser == null ? null : parser.getContent());
		// Pull-up stays enabled only while the adapter reports more data, which is what triggers
		// loadSigns for the next page.
		listView.setMode(signAdapter.hasMoreData() ? Mode.PULL_FROM_END : Mode.DISABLED);
		listView.setAdapter(signAdapter);
	}

	/**
	 * 填充数据列表
	 * 
	 * @param parser
	 *            我的群组
	 */
	void showGroups(GroupListParseBean parser) {
		listView.onRefreshComplete();
		
		PageInfoParserBean pageInfo = parser.getPageInfo();
		// Unlike the other lists, the count comes from the server total; e.g. a total of 20 with 8
		// per page shows 20 records while only 8 are loaded.
		tvCount.setText("共有" + pageInfo.getTotal() + "条记录");
		groupAdapter.setPageInfo(pageInfo);
		groupAdapter.addItems(parser == null ? null : parser.getContent());
		listView.setMode(groupAdapter.hasMoreData() ? Mode.PULL_FROM_END : Mode.DISABLED);
		listView.setAdapter(groupAdapter);
	}

	/**
	 * 填充数据列表
	 * 
	 * @param parser
	 *            微教学
	 */
	void showSpeeches(SpeechListParserBean parser) {
		tvCount.setText(new StringBuilder("共有")
				.append(parser == null ? 0 : parser.getSpeeches().size()).append("条记录").toString());
		listView.setAdapter(speechAdapter);
		listView.onRefreshComplete();
		listView.setMode(Mode.DISABLED);
		speechAdapter.setItems(parser == null ? null : parser.getSpeeches());
	}

	/**
	 * 填充数据列表
	 * 
	 * @param parser
	 *            我的回复
	 */
	void showAnswers(MyAnswerParserBean parser) {
		tvCount.setText(new StringBuilder("共有")
				.append(parser == null ? 0 : parser.getContent().size()).append("条记录").toString());
		listView.setAdapter(answerAdapter);
		listView.onRefreshComplete();
		listView.setMode(Mode.DISABLED);
		answerAdapter.setItems(parser == null ? null : parser.getContent());
	}

	/**
	 * 填充数据列表
	 * 
	 * @param parser
	 *            我的提问
	 */
	void showQuestions(MyQuestionParserBean parser) {
		tvCount.setText(new StringBuilder("共有")
				.append(parser == null ? 0 : parser.getContent().size()).append("条记录").toString());
		listView.setAdapter(questionAdapter);
		listView.onRefreshComplete();
		listView.setMode(Mode.DISABLED);
		questionAdapter.setItems(parser == null ? null : parser.getContent());
	}
	
	/**
	 * 填充数据列表
	 * 
	 * @param downloaded
	 *            我的下载
	 */
	private void showDownloaded(List<DownloadTask> downloaded) {
		// No request is pending here, so onRefreshComplete is not called; pull is disabled because
		// downloads are not paged.
		tvCount.setText(new StringBuilder("共有")
				.append(downloaded == null ? 0 : downloaded.size()).append("条记录").toString());
		listView.setAdapter(downloadAdapter);
		listView.setMode(Mode.DISABLED);
		downloadAdapter.setItems(downloaded);
	}

	/**
	 * 隐藏分类
	 */
	private boolean hideMenus() {
		boolean hidden;
		if (this.viewMenuSpeech.getVisibility() == View.VISIBLE || this.viewMenuAnswer.getVisibility() == View.VISIBLE) {
			this.viewMenuSpeech.setVisibility(View.GONE);
			this.viewMenuAnswer.setVisibility(View.GONE);
			ivSelectionSpeech.setVisibility(View.GONE);
			ivSelectionAnswer.setVisibility(View.GONE);
			hidden = true;
		} else
			hidden = false;
		return hidden;
	}

	/**
	 * 选择分类
	 * 
	 * @param view
	 */
	private void setCategorySelected(View view) {
		// Records the menu owning the new category as previousMenuView before moving the category
		// highlight from the old item to view.
		if (previousMenuView != null && previousMenuView != currentMenuView)
			previousMenuView.setSelected(false);
		previousMenuView = currentMenuView;

		if (selectedCategoryView != null)
			selectedCategoryView.setSelected(false);
		view.setSelected(true);
		selectedCategoryView = view;
	}

	/**
	 * 显示我的挑战列表
	 */
	private void loadChallenges() {
		try {
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			// The page request is sent as a JSON string parameter, e.g.
			// {"pageNo":1,"countPerPage":12}; only the first page is fetched. JSONObject.put may
			// throw JSONException, which the catch logs.
			JSONObject jPage = new JSONObject();
			jPage.put("pageNo", 1);
			jPage.put("countPerPage", 12);
			params.put("pageInfo", jPage.toString());
			requestBuilder.setParams(params);
			requestBuilder.setContext(this);
			requestBuilder.setUrl("challenge/my.php");
			requestBuilder.setParserClass(MyChallengeParserBean.class);
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);
			httpHelper.execute(requestBuilder, new MyChallengeCallback(this), false);
		} catch (Exception ex) {
			Logger.error(logTag, ex);
		}
	}

	/**
	 * 显示我的签到列表
	 * 
	 * @param pageNo
	 */
	private void loadSigns(int pageNo) {
		// pageNo comes from onPullUpToRefresh as the adapter's current page plus 1, or from
		// whichever caller loads the first page; 12 rows per page.
		try {
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			JSONObject jPage = new JSONObject();
			jPage.put("pageNo", pageNo);
			jPage.put("countPerPage", 12);
			params.put("pageInfo", jPage.toString());
			requestBuilder.setParams(params);
			requestBuilder.setContext(this);
			requestBuilder.setUrl("micro-all/all-my-checkins.php");
			requestBuilder.setParserClass(SignParserBean.class);
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);
			httpHelper.execute(requestBuilder, new SignCallback(this), false);
		} catch (Exception ex) {
			Logger.error(logTag, ex);
		}
	}

	/**
	 * 显示我的群组列表
	 * 
	 * @param pageNo
	 */
	private void loadGroups(int pageNo) {
		// Groups are paged 8 at a time and restricted to the user's own groups, sent as the string
		// "true".
		try {
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			// Reads the id and token through AppUtils.getUserId/getToken, not through the account
			// object used by most loaders.
			params.put("userId", AppUtils.getUserId(this));
			params.put("token", AppUtils.getToken(this));
			JSONObject jPage = new JSONObject();
			jPage.put("pageNo", pageNo);
			jPage.put("countPerPage", 8);
			params.put("pageInfo", jPage.toString());
			params.put("onlyMyGroup", String.valueOf(true));
			requestBuilder.setParams(params);
			requestBuilder.setContext(this);
			requestBuilder.setUrl("groups/list.php");
			requestBuilder.setParserClass(GroupListParseBean.class);
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);
			httpHelper.execute(requestBuilder, new GroupListCallback(this), false);
		} catch (Exception ex) {
			Logger.error(logTag, ex.getMessage(), ex);
		}
	}

	/**
	 * 显示我的微教学列表
	 */
	private void loadSpeeches(String filter) {
		try {
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			JSONObject jPage = new JSONObject();
			jPage.put("pageNo", 1);
			jPage.put("countPerPage", 12);
			params.put("pageInfo", jPage.toString());
			// The filter is forwarded as given; onClickSpeech passes "all".
			params.put("filter", filter);
			requestBuilder.setParams(params);
			requestBuilder.setContext(this);
			requestBuilder.setUrl("micro-speech/my.php");
			requestBuilder.setParserClass(SpeechListParserBean.class);
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);
			httpHelper.execute(requestBuilder, new SpeechCallback(this), false);
		} catch (Exception ex) {
			Logger.error(logTag, ex);
		}
	}
	
	/**
	 * 收藏的微教学
	 */
	private void loadFavoriteSpeeches() {
		try {
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getUserId(this));
			params.put("token", AppUtils.getToken(this));
			JSONObject jPage = new JSONObject();
			jPage.put("pageNo", 1);
			jPage.put("countPerPage", 12);
			params.put("pageInfo", jPage.toString());
			requestBuilder.setParams(params);
			requestBuilder.setContext(this);
			requestBuilder.setUrl("micro-speech/list-favorited.php");
			requestBuilder.setParserClass(SpeechListParserBean.class);
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);
			// Parses to the same bean as loadSpeeches but reports through SpeechListCallback, not
			// SpeechCallback.
			httpHelper.execute(requestBuilder, new SpeechListCallback(this), false);
		} catch (Exception ex) {
			Logger.error(logTag, ex);
		}
	}

	/**
	 * 显示我的回复列表
	 */
	private void loadMyAnswers() {
		try {
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			JSONObject jPage = new JSONObject();
			jPage.put("pageNo", 1);
			jPage.put("countPerPage", 12);
			params.put("pageInfo", jPage.toString());
			requestBuilder.setParams(params);
			requestBuilder.setContext(this);
			requestBuilder.setUrl("micro-ask/my-answers.php");
			requestBuilder.setParserClass(MyAnswerParserBean.class);
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);
			httpHelper.execute(requestBuilder, new MyAnswerCallback(this), false);
		} catch (Exception ex) {
			Logger.error(logTag, ex);
		}
	}

	/**
	 * 显示我的提问列表
	 */
	private void loadMyQuestions() {
		try {
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			JSONObject jPage = new JSONObject();
			jPage.put("pageNo", 1);
			jPage.put("countPerPage", 12);
			params.put("pageInfo", jPage.toString());
			requestBuilder.setParams(params);
			requestBuilder.setContext(this);
			requestBuilder.setUrl("micro-ask/my-questions.php");
			requestBuilder.setParserClass(MyQuestionParserBean.class);
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);
			httpHelper.execute(requestBuilder, new MyQuestionCallback(this), false);
		} catch (Exception ex) {
			Logger.error(logTag, ex);
		}
	}

	/**
	 * Empties every list before a category change so rows from the previous category never show;
	 * the two paged adapters are reset, the others cleared.
	 */
	private void resetLists() {
		tvCount.setText("共有0条记录");
		challengeAdapter.clear();
		signAdapter.reset();
		groupAdapter.reset();
		speechAdapter.clear();
		answerAdapter.clear();
		questionAdapter.clear();
		downloadAdapter.clear();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉不做处理
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The cast relies on the list wrapping its adapter in a HeaderViewListAdapter; comparing
		// the wrapped adapter tells which paged category is active.
		HeaderViewListAdapter viewListAdapter = (HeaderViewListAdapter) refreshView.getRefreshableView().getAdapter();
		// E.g. with the sign adapter on page 2 this requests page 3; other categories keep pull
		// disabled, so they should not reach this method.
		if (viewListAdapter.getWrappedAdapter() == this.signAdapter)
			loadSigns(signAdapter.getPageNo() + 1);
		else if (viewListAdapter.getWrappedAdapter() == this.groupAdapter)
			loadGroups(groupAdapter.getPageNo() + 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		// Only group rows react to taps; rows in every other category do nothing.
		if(adapter instanceof HeaderViewListAdapter)
		{
			if(((HeaderViewListAdapter)adapter).getWrappedAdapter() == groupAdapter)
				openGroupChat(parent,view,position,id);
		}
	}
	
	/**
	 * Sends the chosen group to ChattingActivity as an intent extra, so the bean must be one of
	 * the types Intent extras accept.
	 */
	private void openGroupChat(AdapterView<?> parent, View view, int position, long id)
	{
		// 列表带有头部视图，位置需减一
		GroupInfoParseBean group = groupAdapter.getItem(position - 1);
		
		Intent intent = new Intent(this, ChattingActivity.class);
		intent.putExtra("group", group);
		this.startActivity(intent);
	}
}
