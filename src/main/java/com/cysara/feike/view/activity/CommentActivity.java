/*
 * Lists the comments on the "KEY_ID" resource. It requests the first page of up to 100 comments,
 * and addCommentViews inflates one row per comment into contentLayout. The "KEY_FROM" extra
 * selects the resType sent to the server. The results of started screens drive a two-step flow:
 * request code 0 opens CommentAddActivity with request code 1. When that screen returns OK, this
 * screen marks its own result OK and requests the comments again. Comment loading answers arrive
 * through CommentLoadCallback, which is given this activity.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.CommentParserBean;
import com.winnovo.feiclass.chj.R;
import com.base.lib.net.RequestBuilder;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class CommentActivity extends BaseActivity{

	private TextView titleView;
	TextView footerView;
	
	LinearLayout contentLayout;
	
	private ImageLoader imageLoader;
	
	/**
	 * Source code read from "KEY_FROM". Here 0, 3 and 4 map to resource types, and any other value
	 * sends none.
	 */
	int from;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_comment);
		titleView = (TextView)findViewById(R.id.comment_title);
		contentLayout = (LinearLayout)findViewById(R.id.comment_content_layout);
		footerView = (TextView)findViewById(R.id.comment_foot);
	}

	@Override
	protected void initData() {
		from = getIntent().getIntExtra("KEY_FROM", 0);
		setTitle("评论");
		setBackButton();
		setRightButtonBackground(R.drawable.btn_comment_bg, new CommentAddClickListener(this));
		imageLoader = new  ImageLoader(this);
		httpHelper.setCallback(new ActivityCallback(this));
		titleView.setText(getIntent().getStringExtra("KEY_TITLE"));
		loadComments();
	}
	
	@Override
	public void onClick(View v) {
	}

	/**
	 * Read by addCommentViews. It must be set before that method runs, because it is not checked
	 * for null.
	 */
	List<CommentParserBean.CommentContentParserBean> comments;
	
	/**
	 * Appends one row per comment to contentLayout. Rows already in the layout are left in place.
	 */
	final void addCommentViews(){
		for (int i = 0; i < comments.size(); i++) {
			View commentItemView = View.inflate(this, R.layout.comment_item, null);
			ImageView headImage = (ImageView)commentItemView.findViewById(R.id.comment_item_head_bg);
			TextView fromView = (TextView)commentItemView.findViewById(R.id.comment_item_from);
			TextView textView = (TextView)commentItemView.findViewById(R.id.comment_item_text);
			TextView timeView = (TextView)commentItemView.findViewById(R.id.comment_item_time);
			// The head image is sized through AppUtils to a scaled 93 by 93.
			AppUtils.setViewSizeScaled(this, headImage, 93, 93);
			// Avatar, click handling, nickname, level and rating are set only for comments with a
			// user. Text and time are set for every comment.
			if (comments.get(i).getUser() != null) {
				((FrameLayout)headImage.getParent()).setTag(i);
				((FrameLayout)headImage.getParent()).setOnClickListener(new CommentUserClickListener(this));
				if (AppUtils.hasText(comments.get(i).getUser().getHeadUrl())) {
					// The row index is passed as the load's key, and images go under "/CHJ/img/".
					// No load starts when the head address is empty.
					imageLoader.loadImage(i, comments.get(i).getUser().getHeadUrl(), "/CHJ/img/", new CommentHeadImageCallback(this));
				}
				fromView.setText(comments.get(i).getUser().getNickName());
				AppUtils.setLevelText(commentItemView, comments.get(i).getUser().getLevel());
				AppUtils.showRatingBar(commentItemView, 2, comments.get(i).getRate());
			}
			textView.setText(comments.get(i).getContent());
			timeView.setText(AppUtils.formatRelativeTime(comments.get(i).getTime()));
			contentLayout.addView(commentItemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	
	private void loadComments() {
		try {
			RequestBuilder requestBuilder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			// Sent as a nested JSON string, {"pageNo":1,"countPerPage":100}, so at most the first
			// 100 comments are asked for.
			JSONObject pageInfoJson=new JSONObject();
			pageInfoJson.put("pageNo", 1);
			pageInfoJson.put("countPerPage", 100);
			params.put("pageInfo", pageInfoJson.toString());
			params.put("resId", getIntent().getStringExtra("KEY_ID"));
			// 0 maps to MICRO-CLASS, 3 to MICRO-SPEECH and 4 to MICRO-READ. For example, from = 2
			// leaves "resType" out of the request.
			switch (from) {
			case 0:
				params.put("resType", "MICRO-CLASS");
				break;
			case 3:
				params.put("resType", "MICRO-SPEECH");
				break;
			case 4:
				params.put("resType", "MICRO-READ");
				break;
			default:
				break;
			}
			requestBuilder.setParams(params);
			requestBuilder.setContext(CommentActivity.this);
			requestBuilder.setUrl("micro-all/comments.php");
			requestBuilder.setParserClass(CommentParserBean.class);
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);
			httpHelper.execute(requestBuilder, new CommentLoadCallback(this), false);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results are ignored for both request codes.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 0:
				// Started with request code 1, so this screen's result is handled in case 1.
				startActivityForResult(new Intent(this, CommentAddActivity.class)
				.putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID"))
				.putExtra("KEY_FROM", from), 1);
				break;
			case 1:
				// Tells this screen's caller that the comments changed, then reloads the list.
				setResult(RESULT_OK);
				loadComments();
				break;
			default:
				break;
			}
		}
	}
}
