/*
 * Shows a private conversation with one friend and lets the user send text, face icons,
 * voice-dictated text and a photo. initLayout finds the views and fills the face grid, and
 * initData reads the friend's id, restores any saved draft and requests page 1 through
 * loadMessages. showMessages takes a parsed page, merges it into chatMessages according to
 * pageState and rebuilds every message view with addMessageView. Each loadMessages call re-arms a
 * 6-second message on the RefreshHandler, and onStop and goBack cancel it. Sending goes through
 * sendText, or through ChatPictureSendThread when imagePath holds a chosen photo, and clearInput
 * then resets the draft and the bottom panels.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.SpeechResultParser;
import com.cysara.feike.common.VoiceInputHelper;
import com.cysara.feike.control.adapter.BaseListAdapter;
import com.cysara.feike.control.filter.PhotoUploader;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.ChatParserBean;
import com.cysara.feike.domain.UserParserBean;
import com.cysara.feike.view.custom.MyScrollView;
import com.winnovo.feiclass.chj.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements AdapterView.OnItemClickListener, RecognizerDialogListener {
	final String logTag = ChatActivity.class.getSimpleName();
	private MyScrollView scrollView;
	private LinearLayout mainLayout;
	LinearLayout headLayout, contentLayout;
	private EditText inputEdit;
	Button sendButton, addButton;
	private LinearLayout bottomImgLayout;
	private FrameLayout bottomImgItem;
	private ImageView bottomImage; 
	private GridView faceGrid;
	private View faceButton;
	
	public void onCreate(Bundle savedInstanceState) {
		// Stored before super.onCreate so the saved bundle is already set if the base class runs
		// initLayout and initData from there; restoreInput reads it.
		savedState = savedInstanceState;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_chat);
		voiceInput = new VoiceInputHelper(this);
		scrollView = (MyScrollView) findViewById(R.id.chat_sv);
		mainLayout = (LinearLayout) findViewById(R.id.chat_main_layout);
		headLayout = (LinearLayout) findViewById(R.id.chat_head_layout);
		contentLayout = (LinearLayout) findViewById(R.id.chat_content_layout);
		inputEdit = (EditText) findViewById(R.id.chat_input);
		sendButton = (Button) findViewById(R.id.chat_send_btn);
		addButton = (Button) findViewById(R.id.chat_add_btn);
		bottomImgLayout = (LinearLayout) findViewById(R.id.chat_bottom_img_layout);
		bottomImgItem = (FrameLayout) findViewById(R.id.chat_bottom_img_item);
		bottomImage = (ImageView) findViewById(R.id.chat_bottom_img);
		faceButton = findViewById(R.id.chat_face_btn);
		faceGrid = (GridView) findViewById(R.id.chat_bottom_face_layout);
		
		View voiceBtn = findViewById(R.id.chat_voice_btn);
		voiceBtn.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		bottomImgItem.setOnClickListener(this);
		scrollView.setOnClickListener(this);
		faceButton.setOnClickListener(this);
		BaseListAdapter<Integer> adapter = new BaseListAdapter<Integer>(this, new FaceGridAdapter(this));
		// Tries face numbers 0 to 112 inclusive and adds only those with a matching ic_face_N
		// drawable, since getIdentifier returns 0 for a missing name, so the grid holds only faces
		// that can be drawn.
		for (int i=0; i<=112; i++) {
			int res = getResources().getIdentifier("ic_face_" + i, "drawable", getPackageName());
			if (res != 0) adapter.addItem(i);
		}
		faceGrid.setAdapter(adapter);
		faceGrid.setOnItemClickListener(this);
		
	}
	
	@Override
	protected void initData() {
		setTitle(getIntent().getStringExtra("KEY_NAME"));
		setBackButton();
		friendId = getIntent().getStringExtra("KEY_ID");
		imageLoader = new ImageLoader(this);
		setResult(RESULT_OK);
		inputEdit.addTextChangedListener(new InputTextWatcher(this));
		mediaPicker = new PhotoUploader(this, new PhotoPickCallback(this));
		// Fires LoadMoreListener once the scroll view comes within 40dp of its top, which is how
		// older pages are requested.
		scrollView.setOnScrollTopListener(AppUtils.dpToPx(this, 40.0F), new LoadMoreListener(this));
		headLayout.setTag(0);
		restoreInput();
		loadMessages(false, 1);
	}
	
	public void onClick(View v) {
		Logger.debug(logTag, "onClick...");
		switch (v.getId()) {
			case R.id.chat_send_btn:
				// isInputValid lets a send through if either the text or the chosen photo is
				// present.
				if (isInputValid()) {
					// A chosen photo takes the upload path, with any typed text sent along as its
					// caption; otherwise only the text is sent.
					if (AppUtils.hasText(imagePath)) {
						uploadImage(inputEdit.getText().toString(), imagePath);
					} else {
						sendText(inputEdit.getText().toString());
					}
					// The draft is cleared right after the request is started, without waiting for
					// its result.
					clearInput();
				}
				break;
			case R.id.chat_bottom_img_item:
				mediaPicker.pickPhoto(0, 0);
				break;
			case R.id.chat_add_btn:
				// Opens the photo bar only once, raising the bottom padding to 160dp so the last
				// message is not hidden behind it, and swaps the add button for the send button.
				if (bottomImgLayout.getVisibility() != View.VISIBLE) {
					bottomImgLayout.setVisibility(View.VISIBLE);
					mainLayout.setPadding(mainLayout.getPaddingLeft(), mainLayout.getPaddingTop(), mainLayout.getPaddingRight(), AppUtils.dpToPx(this, 160.0F));
					sendButton.setVisibility(View.VISIBLE);
					addButton.setVisibility(View.GONE);
				}
				faceGrid.setVisibility(View.GONE);
				break;
			case R.id.chat_face_btn:
				showFacePanel();
				break;
			case R.id.chat_sv:
				// Tapping the conversation closes an open photo bar, which also throws away the
				// draft text and photo through clearInput.
				if (bottomImgLayout.getVisibility() == View.VISIBLE) clearInput();
				break;
			case R.id.chat_voice_btn:
				voiceInput.startListening(this);
				break;
		}
		
	}
	
	private boolean isInputValid() {
		if (AppUtils.isEmptyText(inputEdit.getText().toString()) && AppUtils.isEmptyText(imagePath)) {
			showToast("请输入私信内容");
			return false;
		}
		return true;
	}
	
	/**
	 * Rebuilds the whole conversation from a parsed page. With reload set (a background refresh)
	 * the list replaces chatMessages unless its last message matches the one shown; page 1
	 * replaces the list; a higher page is prepended as older history.
	 */
	void showMessages(boolean reload, int page, ChatParserBean parser) {
		List<ChatParserBean.ChatContentParserBean> list = parser.getMessages(); 
		if (reload) {
			// With pageState still 0 nothing has been shown yet, so the refreshed list is taken as
			// is.
			if (pageState > 0) {
				// an unchanged last message means nothing new arrived
				if (!list.isEmpty() && !chatMessages.isEmpty()
						&& list.get(list.size()-1).getTime() == chatMessages.get(chatMessages.size()-1).getTime()
						&& list.get(list.size()-1).getText().equals(chatMessages.get(chatMessages.size()-1).getText())
						&& list.get(list.size()-1).isIsme() == chatMessages.get(chatMessages.size()-1).isIsme()) {
					// Returning here skips the redraw, so the user's scroll position is left alone
					// when polling finds nothing new.
					return;
				} else {
					pageState = 1;
					chatMessages = list;
				}
			} else {
				pageState = 1;
				chatMessages = list;
			}
		} else if (page == 1) {
			pageState = 1;
			chatMessages = list;
		} else {
			pageState = page;
			chatMessages.addAll(0, list);
		}
		// Scroll offset and content height are captured before the views are removed, so that
		// after older messages are prepended the view can be kept on the message the user was
		// reading.
		int position = scrollView.getScrollY();
		int scrollHeight = mainLayout.getMeasuredHeight();
		contentLayout.removeAllViews();
		String userId = AppUtils.getAccount(this).getUserId();
		for (int i=0; i<chatMessages.size(); i++) {
			addMessageView(i, userId);
		}
		// The "load more" header is shown only when more pages exist and this page came back full;
		// for example page 2 of 5 with 10 items shows it, while 7 items hide it.
		if (parser.getPageInfo().getPageNo() < parser.getPageInfo().getTotal() && list != null && list.size() == parser.getPageInfo().getCountPerPage()) {
			headLayout.setVisibility(View.VISIBLE);
		} else {
			headLayout.setVisibility(View.GONE);
		}
		// After a first load or refresh the view jumps to the newest message at the bottom; after
		// prepending it restores the earlier place.
		if (pageState == 1) {
			AppUtils.scrollToView(scrollView, mainLayout, true);
		} else {
			AppUtils.scrollToView(scrollView, mainLayout, position, scrollHeight, false);
		}
	}
	
	/**
	 * Puts an ImageSpan over every [ic_face_N] token in the text so the face appears in place of
	 * the token.
	 */
	private Spannable buildFaceText(String text) {
		SpannableStringBuilder span = new SpannableStringBuilder(text);
		int offset = 0;
		Pattern pattern = Pattern.compile("\\[(ic_face_\\d+)\\]");
		for (;;) {
			// Matching runs on the rest of the text after offset, so match positions are relative
			// to it and are shifted back by offset. For "hi[ic_face_3]yo" the first match covers 2
			// to 13, offset becomes 13, and the remaining "yo" has no match, so the loop ends.
			Matcher m = pattern.matcher(text.substring(offset));
			if (m.find()) {
				int start = m.start(), end = m.end();
				String name = m.group(1);
				int res = getResources().getIdentifier(name, "drawable", getPackageName());
				ImageSpan is = new ImageSpan(this, res);
				span.setSpan(is, offset+start, offset+end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				offset += end;
			} else {
				break;
			}
		}
		return span;
	}
	
	/**
	 * Consecutive messages from the same side share one bubble container: a new left or right
	 * container is inflated at position 0 or when the side changes, otherwise the last child is
	 * reused. For sides friend, friend, self, message 1 joins container 0 and message 2 opens a
	 * new right container.
	 */
	private void addMessageView(int position, String userId) {
		ChatParserBean.ChatContentParserBean item = chatMessages.get(position);
		View v;
		if (position == 0 || item.isIsme() != chatMessages.get(position-1).isIsme()) {
			if (item.isIsme() == false) {
				v = View.inflate(this, R.layout.chat_layout_left, null);
				v.setTag(ITEM_LEFT);
				contentLayout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// The avatar load is keyed by the index of the new child in contentLayout so the
				// loader callback can find that container.
				if (AppUtils.hasText(friendUser.getHeadUrl())) imageLoader.loadImage(contentLayout.getChildCount()-1, friendUser.getHeadUrl(), "/CHJ/img/", new ChatHeadLoader(this));
			} else {
				v = View.inflate(this, R.layout.chat_layout_right, null);
				v.setTag(ITEM_RIGHT);
				contentLayout.addView(v, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				String head = AppUtils.getAccount(this).getHeadUrl();
				if (AppUtils.hasText(head)) imageLoader.loadImage(contentLayout.getChildCount()-1, head, "/CHJ/img/", new ChatSmallHeadLoader(this));
			}
			// The avatar's frame is tagged with the message position, which HeadClickListener
			// receives through the view.
			ImageView headView = (ImageView) v.findViewById(R.id.chat_layout_head);
			((FrameLayout)headView.getParent()).setTag(position);
			((FrameLayout)headView.getParent()).setOnClickListener(new HeadClickListener(this));
		} else {
			v = contentLayout.getChildAt(contentLayout.getChildCount() - 1);
		}
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.chat_layout_content);
		View view = null;
		// The container's tag, ITEM_LEFT or ITEM_RIGHT, picks which bubble layouts are used.
		switch ((Integer)v.getTag()) {
			case ITEM_LEFT:
				// A picture counts only if present and not the default avatar file; it is shown in
				// a 100 by 100dp thumbnail.
				if (AppUtils.hasText(item.getPicture()) && item.getPicture().endsWith("default_avator.png") == false) {
					String pic1 = item.getPicture();
					view = View.inflate(this, R.layout.chat_photo_left, null);
					ImageView img = (ImageView) view.findViewById(R.id.chat_item_photo);
					AppUtils.setViewSizeDp(this, img, 100, 100);
					// Keyed by position plus URL so that the same picture in two messages maps to
					// two separate ImageViews when the load finishes.
					imageViews.put(position+"_" + pic1, img);
					imageLoader.loadImage(position+"_" + pic1, pic1, "/CHJ/img/", new ChatThumbnailLoader(this));
					img.setTag(pic1);
					img.setOnClickListener(new PhotoViewClickListener(this));
				} else {
					view = View.inflate(this, R.layout.chat_item_left, null);
				}
				TextView tv1 = (TextView) view.findViewById(R.id.chat_item_text);
				View taskApproveLayout = view.findViewById(R.id.chat_item_task_approve_layout);
				if (AppUtils.hasText(item.getText())) {
					tv1.setText(buildFaceText(chatMessages.get(position).getText()));
					tv1.setVisibility(View.VISIBLE);
					final String taskCheckId = item.getTaskCheckId();
					// A task id that is neither empty nor "0" marks the message as tied to a task
					// and shows the approval row.
					if (!TextUtils.isEmpty(taskCheckId) && !"0".equals(taskCheckId)) {
						tv1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tast_small, 0, 0, 0);
						taskApproveLayout.setVisibility(View.VISIBLE);
						TextView approveText = (TextView) view.findViewById(R.id.chat_item_task_approve_text);
						// While approval is pending the row is clickable and opens the
						// confirmation for this task id; otherwise it only shows a finished label.
						if (item.isInApproval()) {
							approveText.setText("去确认");
							taskApproveLayout.setOnClickListener(new TaskApproveClickListener(this, taskCheckId));
						} else {
							approveText.setText("已完成");
						}
					} 
				} else {
					tv1.setVisibility(View.GONE);
				}
				break;
			case ITEM_RIGHT:
				if (AppUtils.hasText(item.getPicture()) && item.getPicture().endsWith("default_avator.png") == false) {
					String pic1 = item.getPicture();
					view = View.inflate(this, R.layout.chat_photo_right, null);
					ImageView img = (ImageView) view.findViewById(R.id.chat_item_photo);
					AppUtils.setViewSizeDp(this, img, 100, 100);
					imageViews.put(position+"_" + pic1, img);
					imageLoader.loadImage(position+"_" + pic1, pic1, "/CHJ/img/", new ChatImageCallback(this));
					img.setTag(pic1);
					img.setOnClickListener(new OwnPhotoClickListener(this));
				} else {
					view = View.inflate(this, R.layout.chat_item_right, null);
				}
				TextView tv2 = (TextView) view.findViewById(R.id.chat_item_text);
				if (AppUtils.hasText(chatMessages.get(position).getText())) {
					tv2.setText(buildFaceText(chatMessages.get(position).getText()));
					tv2.setVisibility(View.VISIBLE);
					String taskCheckId = chatMessages.get(position).getTaskCheckId();
					if (!TextUtils.isEmpty(taskCheckId) && !"0".equals(taskCheckId)) {
						tv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tast_small, 0, 0, 0);
					} 
				} else {
					tv2.setVisibility(View.GONE);
				}
				break;
		}
		// Each message's bubble is appended to the container's content column, under any earlier
		// bubbles from the same side.
		layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	private void clearInput() {
		inputEdit.setText("");
		bottomImgLayout.setVisibility(View.GONE);
		faceGrid.setVisibility(View.GONE);
		// Bottom padding drops back to 75dp, the height used when no bottom panel is open.
		mainLayout.setPadding(mainLayout.getPaddingLeft(), mainLayout.getPaddingTop(), mainLayout.getPaddingRight(), AppUtils.dpToPx(this, 75.0F));
		bottomImage.setImageBitmap(null);
		imagePath = null;
	}
	
	void loadMessages(boolean reload, int page) {
		try {
			// Dropping any pending message before scheduling a new one keeps one refresh timer, 6
			// seconds after the latest request.
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 6000);
			RequestBuilder builder = new RequestBuilder();
			// LinkedHashMap keeps the parameters in insertion order when the request is built.
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			param.put("userId", AppUtils.getAccount(this).getUserId());
			param.put("token", AppUtils.getAccount(this).getToken());
			param.put("friendUserId", friendId);
			JSONObject jo = new JSONObject();
			jo.put("pageNo", page);
			jo.put("countPerPage", 10);
			// Paging is sent as a JSON string, 10 messages per page.
			param.put("pageInfo", jo.toString());
			builder.setParams(param);
			builder.setContext(this);
			builder.setUrl("profile/private-messages.php");
			builder.setParserClass(ChatParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			// The last flag is true for background refreshes and older pages and false only for
			// the first load.
			httpHelper.execute(builder, new ChatMessageCallback(this, reload, page), reload || page > 1);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}
	
	/**
	 * Builds the relative send URL as a query string, "?userId=U&token=T&friendUserId=F" plus
	 * "&text=..." with the text URL-encoded; the text part is omitted when empty, as for a photo
	 * without caption.
	 */
	final String buildSendUrl(String text) {
		StringBuffer sb = new StringBuffer();
		sb.append("?").append("userId").append("=").append(AppUtils.getAccount(this).getUserId())
		.append("&").append("token").append("=").append(AppUtils.getAccount(this).getToken())
		.append("&").append("friendUserId").append("=").append(friendId);
		if (AppUtils.hasText(text)) 
			sb.append("&").append("text").append("=").append(URLEncoder.encode(text));
		String url = "";
		url += "profile/sent-private-messages.php" + sb.toString();
		return url;
	}
	
	private void uploadImage(String content, String image) {
		showProgressDialog("上传中，请稍候...");
		// The upload runs on its own thread behind a progress dialog.
		new ChatPictureSendThread(this, content, image).start();
	}
	
	private void sendText(String text) {
		try {
			RequestBuilder builder = new RequestBuilder();
			builder.setContext(this);
			builder.setUrl(buildSendUrl(text));
			builder.setParserClass(BaseParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			httpHelper.execute(builder, new ChatSendCallback(this), true);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards picker and camera results to PhotoUploader, which started them from pickPhoto.
		mediaPicker.handleResult(requestCode, resultCode, data);
	}
	
	public void restoreInput() {
		if (savedState != null) {
			if (inputEdit != null && savedState.containsKey(KEY_TEXT)) {
				String text = savedState.getString(KEY_TEXT);
				if (AppUtils.hasText(text)) {
					inputEdit.setText(text);
					// Places the cursor after the restored text.
					inputEdit.setSelection(text.length());
				}
			}
			if (savedState.containsKey(KEY_IMAGE_PATH)) {
				String image = savedState.getString(KEY_IMAGE_PATH);
				if (AppUtils.hasText(image)) {
					imagePath = image;
					// False keeps the failure toast from showing during a restore.
					showImagePreview(false);
				}
			}
		}
	}
	
	protected void onSaveInstanceState(Bundle outState) {
		if (inputEdit != null) outState.putString(KEY_TEXT, inputEdit.getText().toString());
		// An absent photo is saved as an empty string, which restoreInput ignores.
		outState.putString(KEY_IMAGE_PATH, AppUtils.hasText(imagePath) ? imagePath : "");
	}
	
	UserParserBean friendUser;
	List<ChatParserBean.ChatContentParserBean> chatMessages;
	/**
	 * Thumbnail views by "position_url" key, read back when an image load completes.
	 */
	Map<String, ImageView> imageViews = new HashMap<String, ImageView>();
	private ImageLoader imageLoader;
	private PhotoUploader mediaPicker;
	String imagePath;
	/**
	 * 0 before anything is shown, 1 while the newest page is displayed, and n after older page n
	 * has been prepended.
	 */
	int pageState = 0;
	private String friendId;
	protected Bundle savedState;
	private VoiceInputHelper voiceInput;

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped grid cell's tag is read as the face number.
		Integer face = (Integer) view.getTag();
		inputEdit.append(buildFaceSpan(face));
	}
	
	private Spannable buildFaceSpan(int face) {
		String name = "ic_face_" + face;
		SpannableStringBuilder span = new SpannableStringBuilder();
		span.append("[" + name + "]");
		int res = getResources().getIdentifier(name, "drawable", getPackageName());
		ImageSpan is = new ImageSpan(this, res);
		// The span covers the whole token, the name plus two brackets; for face 7 "[ic_face_7]" is
		// covered from 0 to 11. The sent text keeps the token, which buildFaceText turns back into
		// an image.
		span.setSpan(is, 0, name.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
	
	/**
	 * Opens the face grid in place of the photo bar and shows the add button instead of send; the
	 * bottom padding is left unchanged.
	 */
	private void showFacePanel() {
		bottomImgLayout.setVisibility(View.GONE);
		sendButton.setVisibility(View.GONE);
		addButton.setVisibility(View.VISIBLE);
		faceGrid.setVisibility(View.VISIBLE);
	}
	
	void showImagePreview(boolean bAppend) {
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		if (bitmap != null) {
			// Preview is scaled so its short side is 55dp and given 3dp rounded corners, and the
			// photo bar opens with 160dp padding.
			bottomImage.setImageBitmap(AppUtils.roundCornerBitmap(AppUtils.scaleBitmapShortSide(bitmap, AppUtils.dpToPx(this, 55.0F)), AppUtils.dpToPx(this, 3.0F)));
			bottomImgLayout.setVisibility(View.VISIBLE);
			faceGrid.setVisibility(View.GONE);
			mainLayout.setPadding(mainLayout.getPaddingLeft(), mainLayout.getPaddingTop(), mainLayout.getPaddingRight(), AppUtils.dpToPx(this, 160.0F));
		} else {
			// A decode failure is reported only when the user just picked the photo.
			if (bAppend) showToast("添加照片失败！");
		}
	}

	private final static String KEY_TEXT = "KEY_TEXT";
	private final static String KEY_IMAGE_PATH = "KEY_IMAGE_PATH";
	/**
	 * Container tags: ITEM_LEFT for the friend's messages, ITEM_RIGHT for the user's own.
	 */
	private final static int ITEM_LEFT = 0;
	private final static int ITEM_RIGHT = 1;
	
	/**
	 * Receives message 0 from the 6-second timer armed in loadMessages and onRestart.
	 */
	Handler handler = new RefreshHandler(this);
	
	protected void onRestart() {
		// Re-arms polling 6 seconds after the activity comes back to the foreground, since onStop
		// cancelled it.
		handler.sendEmptyMessageDelayed(0, 6000);
		super.onRestart();
	}
	
	protected void onStop() {
		// Stops dictation and polling while the activity is not visible.
		voiceInput.cancel();
		handler.removeMessages(0);
		super.onStop();
	}

	@Override
	public void onError(SpeechError arg0) {
		
	}
	
	@Override
	public void goBack() {
		handler.removeMessages(0);
		super.goBack();
	}

	@Override
	public void onResult(RecognizerResult result, boolean arg1) {
		String text = SpeechResultParser.parse(result.getResultString());
		// Full-width periods the recognizer adds are removed before the text is appended at the
		// cursor's end.
		if (text != null) text = text.replaceAll("。", "");
		inputEdit.append(text);
		inputEdit.setSelection(inputEdit.length());
	}

}
