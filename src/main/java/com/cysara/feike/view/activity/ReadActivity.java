/*
 * Shows a paged list of reading items, each row opening its detail through
 * OpenReadDetailClickListener. initLayout binds the views, then initData wires the title bar, the
 * image displayer, the filter popup and a near-bottom scroll listener. loadPage turns the shared
 * requestParams map into a list request whose reply goes to ReadPageCallback, and addReadItems
 * turns a page of items into rows. requestParams must be set before loadPage runs, and
 * addReadItems reads the pageIndex field rather than taking a page number.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.image.loader.core.display.ImageDisplayer;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.filter.ClassOptionsPopup;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.ReadParserBean;
import com.cysara.feike.view.activity.search.SearchActivity;
import com.cysara.feike.view.custom.MyScrollView;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class ReadActivity extends BaseActivity {

	private ImageDisplayer imageLoader;
	private ClassOptionsPopup loader;
	/**
	 * These fields are package-private, so the listener, callback and runnable classes in this
	 * package that receive this activity can reach them.
	 */
	MyScrollView scrollView;
	LinearLayout contentLayout;
	LinearLayout footLayout;
	List<ReadContentParserBean> contentList = new ArrayList<ReadContentParserBean>();
	LinkedHashMap<String, Object> requestParams;
	List<ReadContentParserBean> loadedItems;
	/**
	 * Current page number, starting at 0; when it is 1, addReadItems replaces the list and scrolls
	 * to the top.
	 */
	int pageIndex = 0;
	/**
	 * Created with the activity, so it posts to the thread that built it; used to run the
	 * scroll-to-top after rows are added.
	 */
	Handler handler = new Handler();

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_read);

		// The title bar stays visible unless the caller passes key_hide_title_bar as true.
		if (getIntent().getBooleanExtra("key_hide_title_bar", false)) {
			findViewById(R.id.common_title_bar_layout).setVisibility(View.GONE);
		}
		scrollView = (MyScrollView) findViewById(R.id.read_sv);
		contentLayout = (LinearLayout) findViewById(R.id.read_content_layout);
		footLayout = (LinearLayout) findViewById(R.id.read_foot_layout);
	}

	@Override
	protected void initData() {
		setTitle(getString(R.string.read_list_title));
		setBackButton();
		// Taps on the right title button come back to onClick, which opens search.
		setRightButtonListener(this);

		httpHelper.setCallback(new ActivityCallback(ReadActivity.this));

		imageLoader = ImageDisplayer.create(ReadActivity.this,
				R.drawable.ic_launcher);
		// 默认图片
		imageLoader.setErrorImage(R.drawable.ic_launcher);

		loader = new ClassOptionsPopup(ReadActivity.this, new ReadLoadListener(this),
				4);

		// ReadScrollListener fires when the scroll view comes within 40dp of its bottom, converted
		// to pixels for this screen.
		scrollView.setOnScrollBottomListener(
				AppUtils.dpToPx(ReadActivity.this,
						40.0F), new ReadScrollListener(this));
		footLayout.setTag(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_btn_right:
			Intent i = new Intent(this, SearchActivity.class);
			i.putExtra("resType", "MICRO-READ");
			startActivity(i);
			break;
		default:
			break;
		}
	}

	@Override
	public void goBack() {
		// The popup gets the back press first; the activity only goes back when handleBackPressed
		// returns true.
		if (loader.handleBackPressed()) {
			super.goBack();
		}
	}

	void addReadItems(List<ReadContentParserBean> items) {
		// Page 1 replaces any earlier rows, while later pages append below them.
		if (pageIndex == 1) {
			contentLayout.removeAllViews();
		}
		for (int i = 0; i < items.size(); i++) {
			LinearLayout itemLayout = (LinearLayout) View.inflate(
					ReadActivity.this, R.layout.read_item, null);

			ImageView head_bg = (ImageView) itemLayout
					.findViewById(R.id.read_item_head_bg);
			ImageView head = (ImageView) itemLayout
					.findViewById(R.id.read_item_head_iv);
			TextView title = (TextView) itemLayout
					.findViewById(R.id.read_item_text);
			ImageView type = (ImageView) itemLayout
					.findViewById(R.id.read_item_type);
			TextView num = (TextView) itemLayout
					.findViewById(R.id.read_item_num);
			TextView attr = (TextView) itemLayout
					.findViewById(R.id.read_item_attr);

			// The item id rides on the row's tag for the click listener to read.
			itemLayout.setTag(items.get(i).getId());
			itemLayout.setOnClickListener(new OpenReadDetailClickListener(this));

			contentLayout.addView(itemLayout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			// The cover frame is scaled from 119x158 and the cover image from 111x150.
			AppUtils.setViewSizeScaled(ReadActivity.this, head_bg,
					119, 158);
			AppUtils.setViewSizeScaled(ReadActivity.this, head,
					111, 150);

			ReadContentParserBean bean = items.get(i);
			// With no image URL the cover keeps its layout default; otherwise the request is
			// stored on the view's tag for the shared worker to display.
			if (AppUtils.hasText(bean.getImageUrl())) {
				head.setTag(imageLoader.newRequest(bean.getImageUrl(),
						ReadActivity.this));
				MyApplication.getImageLoader().getWorker().display(head);
			}
			// Title width is capped at the screen width minus 90dp minus the scaled 119
			// cover-frame width.
			title.setMaxWidth(AppUtils.getScreenWidth(ReadActivity.this)
					- AppUtils.dpToPx(ReadActivity.this, 90.0F)
					- AppUtils.scaleForScreen(ReadActivity.this, 119));
			title.setText(bean.getTitle());
			type.setImageResource(AppUtils.getFileIconRes(bean.getType()));
			AppUtils.showRatingBar(itemLayout, 2, bean.getRate());
			num.setText(bean.getReadPersonCount() + "人已阅读");
			attr.setText("共" + bean.getPageCount() + "页\u3000"
					+ AppUtils.formatFileSize(bean.getFileSize()));
		}

		// Posting defers the scroll until the current message finishes, after the new rows were
		// added.
		if (pageIndex == 1) {
			handler.post(new ReadScrollToTopRunnable(this));
		}
	}

	/**
	 * The parameter, not the pageIndex field, sets pageNo; any exception while building or
	 * sending, including a null requestParams, is only logged.
	 */
	void loadPage(int pageIndex) {
		try {
			RequestBuilder rb = new RequestBuilder();
			// the list request uses byKnowledge/byApplication for these filters
			if (requestParams.containsKey("byClass")) {
				requestParams.put("byKnowledge", requestParams.get("byClass"));
				requestParams.remove("byClass");
			}
			if (requestParams.containsKey("byAbility")) {
				requestParams.put("byApplication",
						requestParams.get("byAbility"));
				requestParams.remove("byAbility");
			}
			JSONObject json = new JSONObject();
			// Example: pageIndex 2 sends pageInfo {"pageNo":2,"countPerPage":12}, asking for items
			// 13 to 24.
			json.put("pageNo", pageIndex);
			json.put("countPerPage", 12);
			requestParams.put("userId", AppUtils.getUserId(ReadActivity.this));
			requestParams.put("departmentId",
					AppUtils.getDepartmentId(ReadActivity.this));
			// requestParams is changed in place, so these keys remain for the next page request.
			requestParams.put("pageInfo", json.toString());
			requestParams.put("userId", AppUtils.getUserId(ReadActivity.this));
			rb.setParams(requestParams);
			rb.setContext(ReadActivity.this);
			rb.setUrl("micro-read/list.php");
			rb.setParserClass(ReadParserBean.class);
			rb.setCacheEnabled(false);
			rb.setRequestType(4);
			// The callback learns which page it answers; the last argument is true only for pages
			// after the first.
			httpHelper.execute(rb,
					new ReadPageCallback(ReadActivity.this,
							pageIndex), pageIndex > 1);
		} catch (Exception e) {
			Logger.error(this.logTag, e);
		}
	}

}
