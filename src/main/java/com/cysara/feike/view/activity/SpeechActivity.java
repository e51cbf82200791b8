/*
 * Shows a server-fed, paged list of micro speeches with one featured "hot" speech in a header
 * banner. initData sizes the header, requests page 1 through loadSpeechList and, for a signed-in
 * user, asks checkPermissions whether to show the create button. Each list response hands its
 * items and page number to the adapter and, when a hot item is present, fills the header and
 * stores it in headItem for header clicks. Pulling up asks for the page after the adapter's
 * current one. The login and create screens report back through onActivityResult, which can chain
 * login into create and reload page 1 after a create.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.base.lib.net.RequestBuilder;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.control.adapter.SpeechItemRenderer;
import com.cysara.feike.domain.SpeechListParserBean;
import com.cysara.feike.domain.speech.SpeechPermissions;
import com.cysara.feike.view.activity.search.SearchActivity;
import com.cysara.feike.view.activity.speech.CreateSpeechActivity;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class SpeechActivity extends BaseActivity implements
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {
	final String TAG = SpeechActivity.class.getSimpleName();

	private FrameLayout headLayout;
	ImageView headImage;
	private ImageView headGray;
	TextView headNum, headTitle, headPeople;

	PullToRefreshListView listView;
	ImageLoader loader;

	int contentWidth, contentHeight;

	/**
	 * Null until a list response carries a hot item, so header taps before then do nothing.
	 */
	SpeechListParserBean.SpeechItemtParserBean headItem;

	PagedListAdapter<SpeechListParserBean.SpeechItemtParserBean> adapter;
	List<SpeechListParserBean.SpeechItemtParserBean> speechItems = new ArrayList<SpeechListParserBean.SpeechItemtParserBean>();

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_speech);

		headLayout = (FrameLayout) findViewById(R.id.speech_head_layout);

		headImage = (ImageView) findViewById(R.id.speech_head_iv);
		headNum = (TextView) findViewById(R.id.speech_head_num);
		headTitle = (TextView) findViewById(R.id.speech_head_title);
		headPeople = (TextView) findViewById(R.id.speech_head_people);
		headGray = (ImageView) findViewById(R.id.speech_head_gray);

		listView = (PullToRefreshListView) findViewById(R.id.speech_content_list_view);
		// The list rows hide the play button and divider that the shared renderer can otherwise
		// draw.
		SpeechItemRenderer renderer = new SpeechItemRenderer(this);
		renderer.setShowPlayButton(false);
		renderer.setShowDivider(false);
		adapter = new PagedListAdapter<SpeechListParserBean.SpeechItemtParserBean>(
				this, renderer);
		listView.setAdapter(adapter);

		headLayout.setOnClickListener(this);
		listView.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		// Routes the activity's requests through an ActivityCallback bound to this screen.
		httpHelper.setCallback(new ActivityCallback(this));

		setTitle("微演说");
		setBackButton();
		setRightButtonBackground(R.drawable.btn_search_bg_selector, this);

		loader = new ImageLoader(this);
		// The banner frame is the screen width less 22dp, with height kept at 278:674 of that
		// width. The image is then shrunk by 7dp each way inside the frame and gray overlay. For
		// example, if dpToPx gives 66 for 22dp and 21 for 7dp on a 1080px screen, the frame is
		// 1014x418 (integer division of 281892 by 674) and the image is 993x397.
		int contentWidth1 = (AppUtils.getScreenWidth(this) - AppUtils.dpToPx(this, 22.0F));
		int contentHeight1 = contentWidth1 * 278 / 674;
		contentWidth = contentWidth1 - AppUtils.dpToPx(this, 7.0F);
		contentHeight = contentHeight1 - AppUtils.dpToPx(this, 7.0F);
		
		AppUtils.setViewSizePx(headLayout, contentWidth1, contentHeight1);
		AppUtils.setViewSizePx(headGray, contentWidth1, contentHeight1);
		AppUtils.setViewSizePx(headImage, contentWidth, contentHeight);

		// Always starts from page 1; later pages come only from pull-up.
		loadSpeechList(1);
		checkPermissions();
	}

	private void checkPermissions() {
		try {
			// Guests get no permission request, so the create button stays hidden for them.
			if (AppUtils.getAccount(this) == null) {
				return;
			}
			RequestBuilder mRequestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			mRequestBuilder.setParams(params);
			mRequestBuilder.setContext(this);
			mRequestBuilder.setUrl("micro-speech/check-permissions.php");
			mRequestBuilder.setParserClass(SpeechPermissions.class);
			mRequestBuilder.setCacheEnabled(false);
			mRequestBuilder.setRequestType(4);

			httpHelper.execute(mRequestBuilder,
					new ResponseCallback() {
						// The button registered here reports its taps to onClick under
						// common_title_btn_right1.
						@Override
						public void onResponse(Object object) {
							SpeechPermissions bean = (SpeechPermissions) object;
							// Here error == 1 means permission was granted, and the create button
							// is shown so a tap opens the create screen with request code 2.
							if (bean.getError() == 1) {
								setSecondRightButton(R.drawable.title_icon_upload_video_selector, SpeechActivity.this);
							}
						}
					}, true);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.speech_head_layout:
			if (headItem != null) {
				intent = new Intent(SpeechActivity.this,
						SpeechDetailActivity.class).putExtra("KEY_ID",
						headItem.getId());
				startActivity(intent);
			}

			break;

		// Opens search limited to the micro-speech resource type.
		case R.id.common_title_btn_right:
			intent = new Intent(this, SearchActivity.class);
			intent.putExtra("resType", "MICRO-SPEECH");
			startActivity(intent);
			break;
		case R.id.common_title_btn_right1:
			// A guest goes to login first (request 1), and onActivityResult continues to the
			// create screen once login succeeds.
			if (AppUtils.getAccount(this) == null) {
				startActivityForResult(new Intent(this,
						MyApplication.loginActivityClass), 1);
			} else {
				startActivityForResult(new Intent(this,
						CreateSpeechActivity.class), 2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载微演说
	 * 
	 * @param page
	 */
	private void loadSpeechList(final int page) {
		try {
			RequestBuilder mRequestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("sort", "1");

			JSONObject pageJson = new JSONObject();
			// Pages are 1-based here, and each request asks for 15 items; pageInfo is sent as a
			// JSON string inside the form parameters.
			pageJson.put("pageNo", page);
			pageJson.put("countPerPage", 15);
			params.put("pageInfo", pageJson.toString());
			mRequestBuilder.setParams(params);
			mRequestBuilder.setContext(this);
			mRequestBuilder.setUrl("micro-speech/index.php");
			mRequestBuilder.setParserClass(SpeechListParserBean.class);
			mRequestBuilder.setCacheEnabled(false);
			mRequestBuilder.setRequestType(4);

			// The callback captures page so the adapter knows which page the items belong to.
			httpHelper.execute(mRequestBuilder,
					new ResponseCallback() {
						@Override
						public void onResponse(Object object) {
							SpeechListParserBean speechListData = (SpeechListParserBean) object;
							// Ends the pull-up spinner before the error check, so it also stops
							// when the server reports an error.
							if (listView.isRefreshing())
								listView.onRefreshComplete();
							if (speechListData.getError() == 1) {
								adapter.refreshData(speechListData.getData()
										.getItems(), page);

								// The header is overwritten by whichever response carries a hot
								// item, so a later page can change the banner.
								if (speechListData.getData().getHot() != null) {
									headItem = speechListData.getData()
											.getHot();
									headNum.setText(headItem.getBrowses()
											+ "观看");
									headTitle
											.setText(headItem.getMicro_title());
									headPeople.setText("主讲人：" + headItem

									.getSpeaker_nickname());
									// Loads the small poster at the inner image size worked out in
									// initData.
									loader.loadImage(headItem
											.getPoster_small(), headImage,
											contentWidth, contentHeight);
								}
							}
						}
					}, false);
		} catch (Exception e) {
			// Errors in building the request, such as a JSONException from put, are logged, and no
			// list update happens.
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	// Refresh list event
	@Override
	public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		// Asks for the page after the one the adapter last reports. For example, with page 1
		// loaded this requests page 2.
		loadSpeechList(adapter.getPageNo() + 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so backing out of login or create changes
		// nothing.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			// A successful login goes straight on to the create screen under request 2.
			case 1:
				startActivityForResult(new Intent(this,
						CreateSpeechActivity.class), 2);
				break;
			case 2:
				// After a successful create, page 1 is fetched again.
				loadSpeechList(1);
				break;
			default:
				break;
			}
	}
}
