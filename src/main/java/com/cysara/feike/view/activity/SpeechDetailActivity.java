/*
 * Shows the details of one speech item, fetched by the KEY_ID intent extra, and lets the user play
 * it, download or delete it, favorite it, and open related screens. initLayout finds the views and
 * sends every click to onClick, which picks an action by view id. initData starts the details
 * request and, when an account exists, the favorite-status request. updateViews fills fixed
 * children of contentLayout from speechDetails, so it needs that field set first. The download
 * listener overrides change downloadButton only when the event's id matches the shown item.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.download.DownloadTask;
import com.cysara.feike.domain.AnswerListParserBean;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.FavoriteStatusParserBean;
import com.cysara.feike.domain.LabelParserBean;
import com.cysara.feike.domain.SpeechDetailsParseBean;
import com.cysara.feike.domain.SpeechListParserBean;
import com.cysara.feike.domain.UserParserBean;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.winnovo.feiclass.chj.R;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SpeechDetailActivity extends DownloadableActivity {

	/**
	 * Its children are read by position: child 0 is the header row, child 1 holds the labels and
	 * child 2 holds the description. updateViews makes it visible after binding.
	 */
	private LinearLayout contentLayout;
	private TextView playButton;
	private TextView jishuButton;
	private TextView answerButton;
	private TextView downloadButton;
	
	/**
	 * Row showing one question on this speech. bindQuestion hides it when the details carry no
	 * question.
	 */
	View askRow;
	private View commentRow;
	private View guessRow;
	
	private ImageLoader imageLoader;
	
	/**
	 * Chooses the title button background in updateFavoriteButton. toggleFavorite sends its
	 * negation as the wanted new state.
	 */
	boolean isFavorite = false;
	
	/**
	 * Sent to SpeechGuessActivity as KEY_MESSAGE when the guess row is tapped.
	 */
	String guessKeyword;
	
	/**
	 * Null until the details response is stored. The download paths check for null; the other
	 * click paths read it directly.
	 */
	SpeechDetailsParseBean speechDetails;
	
	/**
	 * Maps a callback flag ("setVideoHead_" or "setSimpleHead_" plus the image URL) to the
	 * ImageView waiting for that image. The same flag is given to imageLoader so an image callback
	 * can find its target. A repeated URL replaces the earlier view under the same key.
	 */
	Map<String, View> pendingHeadViews;
	
	/**
	 * All seven views set this activity as their click listener, so every tap arrives in onClick
	 * and is told apart by view id.
	 */
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_speech_detail);
		
		contentLayout = (LinearLayout) this.findViewById(R.id.speech_detail_content_layout);
		
		playButton = (TextView) this.findViewById(R.id.speech_detail_play);
		jishuButton = (TextView) this.findViewById(R.id.speech_detail_jishu);
		answerButton = (TextView) this.findViewById(R.id.speech_detail_answer);
		downloadButton = (TextView) this.findViewById(R.id.speech_detail_xiazai);
		
		askRow = this.findViewById(R.id.class_detail_row_ask_layout);
		commentRow = this.findViewById(R.id.sppech_details_row_comment);
		guessRow = this.findViewById(R.id.speech_detail_row_guess_layout);
		
		playButton.setOnClickListener(this);
		jishuButton.setOnClickListener(this);
		answerButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		askRow.setOnClickListener(this);
		commentRow.setOnClickListener(this);
		guessRow.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		// The callback is set before any request is issued, so both responses go through it.
		httpHelper.setCallback(new ActivityCallback(this));
		
		imageLoader = new ImageLoader(this);
		pendingHeadViews = new HashMap<String, View>();
		
		setTitle(getString(R.string.speech_details_title));
		
		setBackButton();
		// The right title button also reports to this activity, which is why onClick handles
		// common_title_btn_right.
		setRightButtonBackground(R.drawable.btn_favorite_bg_selector, this);
		loadDetails();
		loadFavoriteStatus();
	}

	/**
	 * The request codes used here are 0 (jishu after login), 1 (question after login), 90 (video
	 * playback) and 4097 (favorite after login). onActivityResult acts on the same codes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.speech_detail_play:
			SpeechListParserBean.SpeechItemtParserBean tempData = speechDetails.getSpeechInfo();
			Intent intent = new Intent(this, VideoPlayActivity.class);
			intent.putExtra("KEY_TITLE", tempData.getTitle());
			intent.putExtra("KEY_FROM", 3);
			intent.putExtra("KEY_ID", tempData.getId());
			intent.putExtra("KEY_URL_ENCRYPTED_DOWNLOA", tempData.getEncryptedDownloadUrl());
			intent.putExtra("KEY_URL_ONLINE_PLAY", tempData.getOnlinePlayUrl());
			intent.putExtra("KEY_FILE_SIZE", tempData.getFileSize());
			 this.startActivityForResult(intent, 90);
			break;

		case R.id.speech_detail_jishu:
			// Without an account, the login screen opens with request code 0. On success,
			// onActivityResult opens JishuAddActivity with the same extras.
			if (AppUtils.getAccount(this) != null) {
				startActivity(new Intent(this, JishuAddActivity.class)
						.putExtra("KEY_MESSAGE", speechDetails.getSpeechInfo().getTitle())
						.putExtra("KEY_ID", speechDetails.getSpeechInfo().getId()));
			} else {
				startActivityForResult(new Intent(this, MyApplication.loginActivityClass), 0);
			}
			
			break;
		case R.id.speech_detail_answer:
			if (AppUtils.getAccount(this) != null) {
				// KEY_ID here comes from this activity's intent, not from speechInfo.
				startActivity(new Intent(this, AskAddActivity.class).putExtra("KEY_MESSAGE", speechDetails.getSpeechInfo().getTitle())
						.putExtra("KEY_FROM", 0).putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID")));
			} else {
				startActivityForResult(new Intent(this, MyApplication.loginActivityClass), 1);
			}
			
			break;
		case R.id.speech_detail_xiazai:
			// updateViews sets the "delete" tag when the file is complete, and onFileDeleted
			// resets it to "download". Any other tag value takes the download path.
			if(speechDetails!=null){
				SpeechListParserBean.SpeechItemtParserBean temp = speechDetails.getSpeechInfo();
				if("delete".equals(v.getTag())){
					DownloadTask t = new DownloadTask();
					t.setId(temp.getId());
					t.setUrl(temp.getEncryptedDownloadUrl());
					downloader.deleteFile(t);
				}else{
					String url = temp.getEncryptedDownloadUrl();
					// A null or empty encrypted URL shows a toast and creates no task.
					if (url != null && !url.equals("")) {
						DownloadTask t = new DownloadTask();
						t.setId(temp.getId());
						t.setTitle(temp.getTitle());
						t.setType("MICRO-SPEECH");
						t.setUrl(temp.getEncryptedDownloadUrl());
						t.setFileSize(temp.getFileSize());
						t.setSpeechItem(temp);
						if (AppUtils.isDownloadComplete(this, temp.getEncryptedDownloadUrl(), (long) temp.getFileSize())) {
							showToast("视频文件已下载");
							downloadButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_download_delete_selector, 0, 0);
						} else {
							// a running download is paused, otherwise it is started
							if(downloader.isDownloaded(t.getId())){
								downloader.removeTask(t.getId());
							}else{
								downloader.download(t);
							}
						}
					} else {
						Toast.makeText(this, "无下载地址", 0).show();
					}
				}
				
			}
			break;
		// Passes the speech id from the intent as KEY_CATEGORY.
		case R.id.class_detail_row_ask_layout:
			Intent intent2 = new Intent(this,AnswerActivity.class);
			intent2.putExtra("KEY_CATEGORY", getIntent().getStringExtra("KEY_ID"));
			 startActivity(intent2);
			break;
		case R.id.common_title_btn_right:
			// Without an account, login opens with code 4097. After a successful login,
			// onActivityResult only reloads the favorite status, so the user must tap again to
			// toggle.
			if (AppUtils.getAccount(this) == null) {
				showToast("您尚未登录");
				startActivityForResult(new Intent(this, MyApplication.loginActivityClass), 4097);
			}else{
				toggleFavorite();
			}
			break;
		case R.id.sppech_details_row_comment:
			Intent intent1 = new Intent(this, CommentActivity.class);
			intent1.putExtra("KEY_ID", speechDetails.getSpeechInfo().getId());
			intent1.putExtra("KEY_TITLE", speechDetails.getSpeechInfo().getTitle());
			intent1.putExtra("KEY_FROM", 3);
			 startActivity(intent1);
			break;
		case R.id.speech_detail_row_guess_layout:
			startActivity(new Intent(this, SpeechGuessActivity.class)
			.putExtra("KEY_MESSAGE", guessKeyword));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs the bind steps, then shows the content, then restores the download button from files
	 * already on disk. The bind steps that use speechInfo check it for null. Example: a partial
	 * file at 42 percent makes the button read "42.0%", because the int progress is joined with
	 * ".0%".
	 */
	final void updateViews() {
		bindSpeechInfo();
		bindLabels();
		bindQuestion();
		bindComments();
		bindYouMayLike();
		contentLayout.setVisibility(View.VISIBLE);
		SpeechListParserBean.SpeechItemtParserBean temp = speechDetails.getSpeechInfo();
		// Nothing on disk leaves the button as laid out. A complete file turns the button into a
		// delete action through its text and its "delete" tag.
		if(temp!=null && AppUtils.isDownloadExists(this, temp.getEncryptedDownloadUrl())){
			int progress = 0;
			if(AppUtils.isDownloadComplete(this, temp.getEncryptedDownloadUrl(), (long) temp.getFileSize())){
				downloadButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_download_delete_selector, 0, 0);
				downloadButton.setText("删除");
				downloadButton.setTag("delete");
			}else{
				progress = AppUtils.getDownloadProgress(this, temp.getEncryptedDownloadUrl(), temp.getFileSize());
				downloadButton.setText(progress+".0%");
			}
		}
	}
	
	/**
	 * Fills the header row (child 0) and the description row (child 2). When speechInfo is null,
	 * neither row is touched. Example: phase 12 becomes "第12期".
	 */
	private void bindSpeechInfo() {
		if ( speechDetails.getSpeechInfo() != null ) {
			SpeechListParserBean.SpeechItemtParserBean speech = speechDetails.getSpeechInfo();
			View layout = contentLayout.getChildAt( 0 );
			setRowTitle(layout, speech.getTitle());
			setVideoHead(layout, speech.getPreviewImageSmall(), speech.getVideoLength(), new SpeechDetailNoOpClickListener(this));
			setRowPhase(layout, "第" + speech.getPhase() + "期");
			setRowRate(layout, speech.getRate()); 
			setRowNum(layout, String.valueOf(speech.getWatchedCount()));
			
			layout = contentLayout.getChildAt(2);
			setRowText(layout, speech.getDescription());
			setupFold(layout);
		}
	}
	
	private void bindLabels() {
		// Child 1 is hidden when speechInfo is null or has no labels.
		View layout = contentLayout.getChildAt(1);  
		List<LabelParserBean> labels = speechDetails.getSpeechInfo() != null ? speechDetails.getSpeechInfo().getLabel() : null;
		if (labels != null && labels.size() > 0) {
			setTags(layout, labels);
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills askRow from the first question: the asker's avatar and name, the text split over two
	 * lines when needed, the answer count and the relative time.
	 */
	private void bindQuestion() {
		AnswerListParserBean.AnswerQuestionParserBean answerQuestionParserBean = speechDetails.getQuestion() ;
		if (answerQuestionParserBean != null) {
			
			TextView firstLine = (TextView) askRow.findViewById(R.id.class_detail_row_text);
			TextView nextLine = (TextView) askRow.findViewById(R.id.class_detail_row_text_next);
			
			UserParserBean user = answerQuestionParserBean.getUser();
			if (user != null) {
				ImageView headBg = (ImageView) askRow.findViewById(R.id.head_item_bg_iv);
				ImageView head = (ImageView) askRow.findViewById(R.id.head_item_iv);
				
				AppUtils.setViewSizeScaled(this, headBg, 93, 93);
				AppUtils.setViewSizeScaled(this, head, 85, 85);
				
				FrameLayout parent = (FrameLayout) head.getParent();
				// Tapping the avatar frame opens the asker through a listener that keeps the user.
				parent.setOnClickListener(new SpeechDetailUserClickListener(this, user));
				
				if (AppUtils.hasText(user.getHeadUrl())) {
					imageLoader.loadImage(user.getHeadUrl(), "/CHJ/img/", new SpeechDetailHeadImageCallback(this));
				}
				
				TextView name = (TextView) askRow.findViewById(R.id.class_detail_row_from);
				name.setText(user.getNickName());
			}
			
			String content = answerQuestionParserBean.getContent();
			float textWidth = AppUtils.measureTextWidth(firstLine, content);
			// The space left for text is the screen width minus 90dp minus the scaled avatar
			// background width of 93. Example: a 1080px screen, 270px for 90dp and 140px scaled
			// gives 670px.
			int availableWidth = AppUtils.getScreenWidth(this) - AppUtils.dpToPx(this, 90.0F) - AppUtils.scaleForScreen(this, 93);
			if (textWidth <= availableWidth) {
				firstLine.setText(content);
				firstLine.setVisibility(View.VISIBLE);
				nextLine.setVisibility(View.GONE);
			} else {
				// split the question over two lines at the first character that overflows
				for (int i = 5; i <= content.length(); i++) {
					textWidth = AppUtils.measureTextWidth(firstLine, content.substring(0, i));
					if (textWidth > availableWidth) {
						firstLine.setText(content.substring(0, i - 1));
						nextLine.setText(content.substring(i - 1));
						firstLine.setVisibility(View.VISIBLE);
						nextLine.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
			
			TextView commentsCount = (TextView) askRow.findViewById(R.id.class_detail_row_num);
			// Example: 3 answers becomes "3人回答".
			commentsCount.setText(answerQuestionParserBean.getAnswersCount() + "人回答");
			
			TextView time = (TextView) askRow.findViewById(R.id.class_detail_row_time);
			time.setText(AppUtils.formatRelativeTime(answerQuestionParserBean.getTime()));
			
			askRow.setVisibility(View.VISIBLE);
		} else {
			askRow.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the comment total as "( 共N条 )" and the latest comment's author, level, rating, text
	 * and time. When the total is zero or there is no comments block, it hides the author line
	 * (the nickname's parent) and shows the no-result text with an empty time.
	 */
	private void bindComments() {
		TextView nickname = (TextView) commentRow.findViewById(R.id.speech_detail_row_from);
		if (speechDetails.getComments() != null) {
			View layout = commentRow;
			setRowNum(layout, "( 共" + speechDetails.getComments().getTotal() + "条 )");
			if (speechDetails.getComments().getTotal() > 0) {
				// A positive total with a null comment leaves the row's text and time as laid out.
				if (speechDetails.getComments().getComment() != null) {
					if (speechDetails.getComments().getComment().getUser() != null) {
						setRowFrom(layout, speechDetails.getComments().getComment().getUser().getNickName());
						AppUtils.setLevelText(layout, speechDetails.getComments().getComment().getUser().getLevel());
					}
					setRowRate(layout, speechDetails.getComments().getComment().getRate());
					setRowText(layout, speechDetails.getComments().getComment().getContent());
					setRowTime(layout, AppUtils.formatRelativeTime(speechDetails.getComments().getComment().getTime()));
				}
			} else {
				((LinearLayout) nickname.getParent()).setVisibility(View.GONE);
				setRowText(layout, getString(R.string.commonts_no_result));
				setRowTime(layout, "");
			}
		} else {
			((LinearLayout) nickname.getParent()).setVisibility(View.GONE);
			setRowText(commentRow, getString(R.string.commonts_no_result));
			setRowTime(commentRow, "");
		}
	}
	
	/**
	 * Only the first recommended speech is shown. An empty or null list leaves guessRow as laid
	 * out, without hiding it.
	 */
	private void bindYouMayLike() {
		List<SpeechListParserBean.SpeechItemtParserBean> youMayLike = speechDetails.getYouMayLike();
		if (youMayLike != null && youMayLike.size() > 0) {
			SpeechListParserBean.SpeechItemtParserBean speech = youMayLike.get(0);
			setSimpleHead(guessRow, speech.getPreviewImageSmall());
			setRowTitle(guessRow, speech.getTitle());
			setRowNum(guessRow, getString(R.string.speech_wached_count, speech.getWatchedCount()));
			setGuessTags(guessRow, speech.getLabel());
		}
	}
	
	private void setRowTitle(View view, String title) {
		((TextView) view.findViewById(R.id.speech_detail_row_title)).setText(title);
	}
	

	/**
	 * The text is parsed as HTML, so markup from the server renders and entities decode.
	 */
	private void setRowText(View view, String text) {
		((TextView) view.findViewById(R.id.speech_detail_row_text)).setText(Html.fromHtml(text));
	}

	private void setRowFrom(View view, String nickname) {
		((TextView) view.findViewById(R.id.speech_detail_row_from)).setText(nickname);
	}
	
	private void setRowNum(View view, String num) {
		((TextView) view.findViewById(R.id.speech_detail_row_num)).setText(num);
	}
	
	private void setRowPhase(View view, String phase) {
		((TextView) view.findViewById(R.id.speech_detail_row_phase)).setText(phase);
	}
	
	private void setRowTime(View view, String time) {
		((TextView) view.findViewById(R.id.speech_detail_row_time)).setText(time);
	}
	
	/**
	 * The background and image are sized as scaled 245x184 and 221x146. The view is stored under
	 * its flag before loading starts, so a quick callback can still find it.
	 */
	private void setVideoHead(View view, String previewImageSmall, int duration, View.OnClickListener durationClickListener) {
		ImageView headBg = (ImageView) view.findViewById(R.id.speech_detail_row_head_bg);
		ImageView head = (ImageView) view.findViewById(R.id.speech_detail_row_head);
		
		AppUtils.setViewSizeScaled(this, headBg, 245, 184);
		AppUtils.setViewSizeScaled(this, head, 221, 146);
		
		if (AppUtils.hasText(previewImageSmall)) {
			final String callbackFlag = "setVideoHead_" + previewImageSmall;
			pendingHeadViews.put(callbackFlag, head);
			imageLoader.loadImage(callbackFlag, previewImageSmall, "/CHJ/img/", new SpeechDetailVideoHeadCallback(this));
		}
	}
	
	/**
	 * Same flow as setVideoHead, with smaller scaled sizes (212x143 and 204x135) and a different
	 * image callback.
	 */
	private void setSimpleHead(View view, String source) {
		ImageView headBg = (ImageView) view.findViewById(R.id.speech_detail_row_head_bg);
		ImageView head = (ImageView) view.findViewById(R.id.speech_detail_row_head);
		
		AppUtils.setViewSizeScaled(this, headBg, 212, 143);
		AppUtils.setViewSizeScaled(this, head, 204, 135);
		
		if (AppUtils.hasText(source)) {
			final String callbackFlag = "setSimpleHead_" + source;
			pendingHeadViews.put(callbackFlag, head);
			imageLoader.loadImage(callbackFlag, source, "/CHJ/img/", new SpeechDetailImageCallback(this));
		}
	}
	
	private void setRowRate(View view, int rating) {
		AppUtils.showRatingBar(view, 2, rating);
	}
	
	/**
	 * Rebuilds the header's tag strip from scratch, so calling it again does not duplicate tags.
	 * Each tag after the first gets a 5dp left margin.
	 */
	private void setTags(View view, List<LabelParserBean> labels) {
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.speech_detail_row_tag_layout);
		layout.removeAllViews();
		
		for (int i = 0; i < labels.size(); i++) {
			TextView tv = (TextView) View.inflate(this, R.layout.tag_item_l, null);
			tv.setText(labels.get(i).getName());
			tv.setOnClickListener(new SpeechDetailLabelClickListener(this));
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i > 0) {
				params.leftMargin = AppUtils.dpToPx(this, 5.0F);
			}
			layout.addView(tv, params);
		}
	}
	
	/**
	 * Differs from setTags in three ways: it uses the tag_item layout, attaches a search listener
	 * and accepts a null list.
	 */
	private void setGuessTags(View rowView, List<LabelParserBean> labels) {
		LinearLayout section = (LinearLayout) rowView.findViewById(R.id.speech_detail_row_tag_layout);
		section.removeAllViews();
		if (labels != null && labels.size() > 0) {
			for (int i = 0; i < labels.size(); i++) {
				TextView tv = (TextView) View.inflate(this, R.layout.tag_item, null);
				tv.setText(labels.get(i).getName());
				tv.setOnClickListener(new SpeechDetailSearchClickListener(this));
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if (i > 0) {
					params.leftMargin = AppUtils.dpToPx(this, 5.0F);
				}
				section.addView(tv, params);
			}
		}
	}
	
	/**
	 * Shows the fold control only when the description would wrap to more than three lines within
	 * the screen width minus 48dp. Otherwise it hides the control.
	 */
	private void setupFold(View view) {
		final LinearLayout layout = (LinearLayout) view.findViewById(R.id.speech_detail_row_fold_layout);
		if (AppUtils.hasText(speechDetails.getSpeechInfo().getDescription())) {
			final TextView tv = (TextView) view.findViewById(R.id.speech_detail_row_text);
			int maxWidth = AppUtils.getScreenWidth(this) - AppUtils.dpToPx(this, 48.0F);
			if (AppUtils.measureTextWidth(tv, speechDetails.getSpeechInfo().getDescription()) > maxWidth) {
				int line = 1;
				
				int startIndex = 0, endIndex = 5;
				String content;
				float width;
				
				// count wrapped lines until more than three are found
				while (endIndex <= speechDetails.getSpeechInfo().getDescription().length()) {
					content = speechDetails.getSpeechInfo().getDescription().substring(startIndex, endIndex);
					width = AppUtils.measureTextWidth(tv, content);
					if (width > maxWidth) {
						line++;
						startIndex = endIndex - 1;
						
						if (line > 3) {
							break;
						}
					}
					endIndex++;
				}
				
				if (line > 3) {
					// The fold layout gets tag 0 and is handed, with the row, to the expand toggle
					// listener.
					layout.setTag(0);
					layout.setOnClickListener(new SpeechExpandToggleClickListener(this, view));
				} else {
					layout.setVisibility(View.GONE);
				}
			} else {
				layout.setVisibility(View.GONE);
			}
		} else {
			layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Posts the intent's id to micro-speech/details.php with caching off and parses the result
	 * into SpeechDetailsParseBean. Exceptions while building or sending the request are only
	 * logged, so the content stays unbound.
	 */
	private void loadDetails() {
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
			linkedHashMap.put("id", getIntent().getStringExtra("KEY_ID"));
			builder.setParams(linkedHashMap);
			builder.setContext(this);
			builder.setUrl("micro-speech/details.php");
			builder.setParserClass(SpeechDetailsParseBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			
			httpHelper.execute(builder, new SpeechDetailCallback(this), false);
			
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}
	
	/**
	 * Without an account, no request is sent and isFavorite keeps its current value.
	 */
	private void loadFavoriteStatus() {
		try {
			if (AppUtils.getAccount(this) != null) {
				RequestBuilder builder = new RequestBuilder();
				LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
				params.put("userId", AppUtils.getAccount(this).getUserId());
				params.put("token", AppUtils.getAccount(this).getToken());
				params.put("resId", getIntent().getStringExtra("KEY_ID"));
				params.put("resType", "MICRO-SPEECH");
				builder.setParams(params);
				builder.setContext(this);
				builder.setUrl("micro-all/isFavorite.php");
				builder.setParserClass(FavoriteStatusParserBean.class);
				builder.setCacheEnabled(false);
				builder.setRequestType(4);
				httpHelper.execute(builder, new SpeechFavoriteStatusCallback(this), true);
			}
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}
	
	/**
	 * Looks up the title button each call and picks its background from isFavorite.
	 */
	final void updateFavoriteButton() {
		if (isFavorite) {
			((Button) findViewById(R.id.common_title_btn_right)).setBackgroundResource(R.drawable.btn_favorite_already_bg);
		} else {
			((Button) findViewById(R.id.common_title_btn_right)).setBackgroundResource(R.drawable.btn_favorite_bg_selector);
		}
	}
	
	/**
	 * Needs an account, which onClick checks first. It sends !isFavorite as the wanted state and
	 * does not change isFavorite itself.
	 */
	private void toggleFavorite() {
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			params.put("isFavorite", !isFavorite);
			params.put("resId", getIntent().getStringExtra("KEY_ID"));
			params.put("resType", "MICRO-SPEECH");
			builder.setParams(params);
			builder.setContext(this);
			builder.setUrl("micro-all/makeFavorite.php");
			builder.setParserClass(BaseParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			httpHelper.execute(builder, new SpeechFavoriteToggleCallback(this), false);
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage(), e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored. Codes 0 and 90 return early. Code 1 and code
		// 4097 both go on to reload the favorite status, since a login may have happened. Unknown
		// codes do nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				startActivity(new Intent(this, JishuAddActivity.class)
						.putExtra("KEY_MESSAGE", speechDetails.getSpeechInfo().getTitle())
						.putExtra("KEY_ID", speechDetails.getSpeechInfo().getId()));
				return;
			case 1:
				startActivity(new Intent(this, AskAddActivity.class)
				.putExtra("KEY_MESSAGE", speechDetails.getSpeechInfo().getTitle())
				.putExtra("KEY_FROM", 0).putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID")));
				break;
			case 90:
				// Returning from playback reloads both the details and the favorite status.
				loadDetails();
				loadFavoriteStatus();
				return;
			case 4097:
				break;
			default:
				return;
			}
			loadFavoriteStatus();
		}
	}
	
	@Override
	public void onDownloadComplete(String courseId, File file) {
		Logger.debug(logTag, "onDownloadFinished: " + courseId);
		// Events for other ids are ignored, as are events arriving before the details are stored.
		// Every download callback below follows this rule.
		if(speechDetails!=null && speechDetails.getSpeechInfo()!=null && courseId.equals(speechDetails.getSpeechInfo().getId())){
			downloadButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_download_delete_selector, 0, 0);
			downloadButton.setText("已下载");
		}
	}

	@Override
	public void onDownloadProgress(String courseId, double progress) {
		Logger.debug(logTag, "onProgressChanged: " + courseId +" - "+ progress);
		if(speechDetails!=null && speechDetails.getSpeechInfo()!=null && courseId.equals(speechDetails.getSpeechInfo().getId())){
			downloadButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_download_pause, 0, 0);
			// The double is printed as given. Example: 37.5 shows "37.5%".
			downloadButton.setText(progress+"%");
		}
	}

	@Override
	public void onDownloadTimeout(String courseId) {
		Logger.debug(logTag, "onSocketTimeout: " + courseId);
		if(speechDetails!=null && speechDetails.getSpeechInfo()!=null && courseId.equals(speechDetails.getSpeechInfo().getId())){
			downloadButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_xiazai_selector, 0, 0);
			downloadButton.setText("下载超时");
		}
	}

	@Override
	public void onDownloadError(String courseId) {
		Logger.debug(logTag, "onDownloadFailed: " + courseId);
		if(speechDetails!=null && speechDetails.getSpeechInfo()!=null && courseId.equals(speechDetails.getSpeechInfo().getId())){
			downloadButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_xiazai_selector, 0, 0);
			downloadButton.setText("下载失败");
		}
	}

	/**
	 * Only logs; the button stays as it was.
	 */
	@Override
	public void onWifiUnavailable(String courseId) {
		Logger.debug(logTag, "onWifiNotConnected: " + courseId);
	}

	@Override
	public void onDownloadStarted(String courseId) {
		Logger.debug(logTag, "onDownloadStarted: " + courseId);
		if(speechDetails!=null && speechDetails.getSpeechInfo()!=null && courseId.equals(speechDetails.getSpeechInfo().getId())){
			downloadButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_download_pause, 0, 0);
			downloadButton.setText("开始下载");
		}
	}

	@Override
	public void onDownloadResumed(String courseId) {
		Logger.debug(logTag, "onDownloadPaused: " + courseId);
		if(speechDetails!=null && speechDetails.getSpeechInfo()!=null && courseId.equals(speechDetails.getSpeechInfo().getId())){
			downloadButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_xiazai_selector, 0, 0);
			downloadButton.setText("已暂停");
		}
	}

	@Override
	public void onFileDeleted(String courseId) {
		Logger.debug(logTag, "onFileDeleted: " + courseId);
		if(speechDetails!=null && speechDetails.getSpeechInfo()!=null && courseId.equals(speechDetails.getSpeechInfo().getId())){
			downloadButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_xiazai_selector, 0, 0);
			downloadButton.setText("下载");
			// Resetting the tag makes the next tap download again instead of deleting.
			downloadButton.setTag("download");
		}
	}

}
