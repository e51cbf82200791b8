/*
 * Runs a group chat screen. It loads up to 12 messages per request and lets the user type text,
 * insert face images, dictate by voice or attach a photo. Each sent message is added to the list
 * as a LocalChattingItem right after its text request or upload thread is started, without waiting
 * for the reply. Replies and pushes go to helper classes built with this activity, such as
 * MessagesCallback, SendTextCallback, ChattingPictureUploadThread and ChattingPushReceiver. The
 * push filter is built in initData from the group id and is registered only between onResume and
 * onPause.
 */
package com.cysara.feike.view.activity.group;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.PatternMatcher;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.SpeechResultParser;
import com.cysara.feike.common.VoiceInputHelper;
import com.cysara.feike.control.adapter.BaseListAdapter;
import com.cysara.feike.control.adapter.ChattingItemView;
import com.cysara.feike.control.filter.PhotoUploader;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.GroupInfoParseBean;
import com.cysara.feike.domain.UserParserBean;
import com.cysara.feike.domain.group.ChattingItem;
import com.cysara.feike.domain.group.ChattingItemParserBean;
import com.cysara.feike.domain.group.ChattingListParserBean;
import com.cysara.feike.domain.group.LocalChattingItem;
import com.cysara.feike.view.activity.BaseActivity;
import com.winnovo.feiclass.chj.R;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;

public class ChattingActivity extends BaseActivity implements TextWatcher, 
	AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, RecognizerDialogListener{
	
	static final String TAG = ChattingActivity.class.getName();

	Handler handler = new ChattingHandler(this);

	/**
	 * Path of the photo attached to the next message, or null when there is none. It is read by
	 * showPicture, checkInput and sendMessage, and reset by clearInput.
	 */
	String picturePath;

	private ChattingPushReceiver chatReceiver;
	private IntentFilter chatFilter;

	PullToRefreshListView listView;
	ChattingAdapter chattingAdapter;
	List<ChattingItem> items;

	private EditText inputEdit;
	private View addButton;
	private View sendButton;

	private View faceButton;
	private GridView faceGrid;

	private View imageLayout;
	private ImageView imagePreview;
	private PhotoUploader imageChooser;

	private VoiceInputHelper voiceInput;

	/**
	 * The group being chatted in: either the whole "group" extra or one rebuilt from the "groupId"
	 * and "groupName" extras.
	 */
	private GroupInfoParseBean group;

	@Override
	protected void initLayout() {
		setContentView(R.layout.group_chatting_activity);

		setBackButton();

		listView = (PullToRefreshListView) findViewById(R.id.group_chatting_list_view);
		chattingAdapter = new ChattingAdapter(this, new ChattingItemView(this));
		chattingAdapter.setNotifyOnChange(true);
		listView.setAdapter(chattingAdapter);
		((ListView) listView.getRefreshableView()).setOnItemLongClickListener(this);

		// Only pull-down does work (onPullDownToRefresh); the pull-up handler is empty.
		listView.setOnRefreshListener(this);

		sendButton = findViewById(R.id.group_chatting_send_btn);
		addButton = findViewById(R.id.group_chatting_add_btn);
		faceButton = findViewById(R.id.group_chatting_face_btn);
		imageLayout = findViewById(R.id.group_chatting_bottom_img_layout);
		faceGrid = (GridView) findViewById(R.id.group_chatting_bottom_face_layout);
		imagePreview = (ImageView) findViewById(R.id.group_chatting_bottom_img);

		inputEdit = (EditText) findViewById(R.id.group_chatting_input);

		inputEdit.addTextChangedListener(this);
		addButton.setOnClickListener(this);
		faceButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		findViewById(R.id.group_chatting_voice_btn).setOnClickListener(this);
		findViewById(R.id.group_chatting_bottom_img_item).setOnClickListener(this);

		// Picked photos come back through onActivityResult, which forwards them to handleResult
		// and then to ImageChooserCallback.
		imageChooser = new PhotoUploader(this, new ImageChooserCallback(this));

		setRightButtonBackground(R.drawable.icon_group_info, this);
		// The extra title button, common_title_btn_right1, opens the group picture tabs in
		// onClick.
		Button button = (Button) findViewById(R.id.common_title_btn_right1);
		button.setVisibility(View.VISIBLE);
		button.setBackgroundResource(R.drawable.icon_take_picture_seletor);
		button.setOnClickListener(this);
		
		// The four category buttons open the picture tabs with categories 1 to 4 as the "category"
		// extra.
		findViewById(R.id.group_chatting_category_classroom).setOnClickListener(this);
		findViewById(R.id.group_chatting_category_blackboard).setOnClickListener(this);
		findViewById(R.id.group_chatting_category_note).setOnClickListener(this);
		findViewById(R.id.group_chatting_category_classmate).setOnClickListener(this);
		
		BaseListAdapter faceAdapter = new BaseListAdapter<Integer>(this, 
				new FaceItemFactory(this));
		// only faces that have a drawable are offered
		for (int i = 0; i <= 112; i++) {
		// The bound is inclusive, so 113 names are tried; getIdentifier returns 0 for a name with
		// no drawable.
		int id = this.getResources().getIdentifier("ic_face_"+i, "drawable", 
				this.getPackageName());
			if (id != 0) {
				faceAdapter.addItem(i);
			}
		}
		faceGrid.setAdapter(faceAdapter);
		// A tap on a face calls onItemClick, which appends that face to the input.
		faceGrid.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		voiceInput = new VoiceInputHelper(this);
		// The parcelable extra takes priority; the separate id and name extras are used only when
		// it is absent.
		group = getIntent().getParcelableExtra("group");
		if (group == null) {
			group = new GroupInfoParseBean();
			group.setId(getIntent().getStringExtra("groupId"));
			group.setName(getIntent().getStringExtra("groupName"));
		}
		if (!TextUtils.isEmpty(group.getName())) {
			setTitle(group.getName());
		}
		// Must come after group is resolved, because the filter path is built from the group id.
		initReceiver();

		// The first load uses the current time as the timeline.
		loadMessages(System.currentTimeMillis());
	}

	private void initReceiver() {
		chatReceiver = new ChattingPushReceiver(this);
		
		chatFilter = new IntentFilter();
		chatFilter.addAction(Intent.ACTION_VIEW);
		chatFilter.addDataScheme("feike");
		chatFilter.addDataAuthority("messagechattinggroup", null);
		chatFilter.addDataPath("/"+group.getId(), PatternMatcher.PATTERN_LITERAL);
		chatFilter.addCategory(Intent.CATEGORY_DEFAULT);
	}

	/**
	 * sendMessage calls this only after it has copied the text and picturePath into the item, so
	 * clearing here does not change the queued message.
	 */
	final void clearInput() {
		inputEdit.setText("");
		imageLayout.setVisibility(View.GONE);
		faceGrid.setVisibility(View.GONE);
		imagePreview.setImageBitmap(null);
		picturePath = null;
	}

	/**
	 * On a successful decode, the image is scaled to 55dp, its corners rounded by 3dp, and it
	 * replaces the face grid. If decoding fails, a toast appears only when isAlert is true;
	 * otherwise the failure is silent.
	 */
	void showPicture(boolean isAlert) {
		Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
		if (bitmap != null) {
			bitmap = AppUtils.roundCornerBitmap(
					AppUtils.scaleBitmap(bitmap, 
							AppUtils.dpToPx(this, 55.0F)), AppUtils.dpToPx(this, 3.0F));
			imagePreview.setImageBitmap(bitmap);
			imageLayout.setVisibility(View.VISIBLE);
			faceGrid.setVisibility(View.GONE);
		} else if (isAlert) {
			showToast("添加照片失败！");
		}
	}

	/**
	 * Requests at most 12 messages for this group around the given timeline and parses them as
	 * ChattingListParserBean into MessagesCallback. Failures while building or starting the
	 * request are logged and not thrown.
	 */
	private void loadMessages(final long time) {
		try {
			RequestBuilder request = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getUserId(this));
			params.put("token", AppUtils.getToken(this));
			params.put("groupId", group.getId());
			params.put("timeline", time);
			params.put("messagesCount", 12);
			request.setParams(params);
			request.setContext(this);
			request.setUrl("groups/messages.php");
			request.setParserClass(ChattingListParserBean.class);
			request.setCacheEnabled(false);
			request.setRequestType(4);
			httpHelper.execute(request, new MessagesCallback(this), false);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Fetches a single message by its id and parses it as ChattingItemParserBean into
	 * MessageByIdCallback; errors are only logged.
	 */
	void loadMessage(String messageId) {
		try {
			RequestBuilder request = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getUserId(this));
			params.put("token", AppUtils.getToken(this));
			params.put("groupId", group.getId());
			params.put("messageId", messageId);
			request.setParams(params);
			request.setContext(this);
			request.setUrl("groups/messageById.php");
			request.setParserClass(ChattingItemParserBean.class);
			request.setCacheEnabled(false);
			request.setRequestType(4);
			httpHelper.execute(request, new MessageByIdCallback(this), true);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_btn_right1:
			openGroupPictures();
			break;
			
		case R.id.common_title_btn_right:
			openGroupInfo();
			break;
			
		case R.id.group_chatting_category_classroom:
			openGroupPicturesByCategory(1);
			break;
			
		case R.id.group_chatting_category_blackboard:
			openGroupPicturesByCategory(2);
			break;
			
		case R.id.group_chatting_category_note:
			openGroupPicturesByCategory(3);
			break;
			
		case R.id.group_chatting_category_classmate:
			openGroupPicturesByCategory(4);
			break;
			
		case R.id.group_chatting_face_btn:
			showFaceGrid();
			break;
			
		case R.id.group_chatting_voice_btn:
			startVoiceInput();
			break;
			
		case R.id.group_chatting_add_btn:
			showAddPanel();
			break;
			
		case R.id.group_chatting_send_btn:
			sendMessage();
			break;

		case R.id.group_chatting_bottom_img_item:
			// The first argument is the current Unix time in seconds, cast to int.
			imageChooser.pickPhoto((int)(System.currentTimeMillis()/1000), 0, false);
			break;
		}
	}
	
	/**
	 * Hides the photo panel and the send button while the faces are shown, leaving the add button
	 * visible.
	 */
	private void showFaceGrid() {
		imageLayout.setVisibility(View.GONE);
		sendButton.setVisibility(View.GONE);
		addButton.setVisibility(View.VISIBLE);
		faceGrid.setVisibility(View.VISIBLE);
	}
	
	private void startVoiceInput() {
		voiceInput.startListening(this);
	}
	
	private void openGroupPictures() {
		Intent intent = new Intent(this, GroupPicturesTabActivity.class);
		intent.putExtra("group", group);
		startActivity(intent);
	}
	
	private void openGroupPicturesByCategory(int category) {
		Intent intent = new Intent(this, GroupPicturesTabActivity.class);
		intent.putExtra("group", group);
		intent.putExtra("category", category);
		startActivity(intent);
	}
	
	private void openGroupInfo() {
		Intent intent = new Intent(this, GroupInfomationActivity.class);
		intent.putExtra("group", group);
		startActivity(intent);
	}

	/**
	 * The item is filled from the current input and the stored account before clearInput runs,
	 * because clearInput erases both the text and picturePath. An item with a picture goes through
	 * the upload thread, and one with only text goes through sendText. Either way it is added to
	 * the list and scrolled into view at once.
	 */
	private void sendMessage() {
		if (checkInput()) {
			LocalChattingItem item = new LocalChattingItem();
			item.setText(inputEdit.getText().toString());
			item.setPictureBig(picturePath);
			item.setPictureSmall(picturePath);
			
			AccountParserBean account = AppUtils.getAccount(this);
			UserParserBean u = new UserParserBean();
			u.setHeadUrl(account.getHeadUrl());
			u.setId(account.getUserId());
			u.setNickName(account.getNickname());
			item.setUser(u);
			item.setTime(System.currentTimeMillis());
			if (AppUtils.hasText(item.getPictureBig())) {
				uploadPicture(item);
			} else {
				sendText(item);
			}
			clearInput();
			chattingAdapter.addItem(item);
			((ListView) listView.getRefreshableView()).setSelection(chattingAdapter.getCount()-1);
		}
	}

	/**
	 * Opens the photo panel and shows send in place of add only when the panel is hidden; the face
	 * grid is closed in both cases.
	 */
	private void showAddPanel() {
		if (imageLayout.getVisibility() != View.VISIBLE) {
			imageLayout.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
		}
		faceGrid.setVisibility(View.GONE);
	}

	/**
	 * Blocks sending only when both the text and the picture are empty. For example, empty text
	 * with a picked photo returns true.
	 */
	private boolean checkInput() {
		if (AppUtils.isEmptyText(inputEdit.getText().toString())) {
			if (AppUtils.isEmptyText(picturePath)) {
				showToast("请输入聊天内容");
				return false;
			}
		}
		return true;
	}

	/**
	 * Only shows the progress dialog and starts the thread; the upload itself and dismissing the
	 * dialog happen outside this method.
	 */
	private void uploadPicture(ChattingItem item) {
		showProgressDialog("上传中，请稍候...");
		ChattingPictureUploadThread thread = new ChattingPictureUploadThread(this, item);
		thread.start();
	}

	/**
	 * Builds a GET-style URL from the item's user id, the stored token and the group id. Only the
	 * text is URL-encoded, using the platform default charset, and it is left out when empty. For
	 * example, user 7, token abc, group 42 and text "hi there" give
	 * groups/sent-messages.php?userId=7&token=abc&groupId=42&text=hi+there.
	 */
	String buildSendUrl(ChattingItem item) {
		StringBuffer sb = new StringBuffer();
		sb.append("?")
				.append("userId")
				.append("=")
				.append(item.getUser().getId())
				.append("&")
				.append("token")
				.append("=")
				.append(AppUtils.getAccount(this).getToken())
				.append("&")
				.append("groupId")
				.append("=").append(group.getId());
		if (AppUtils.hasText(item.getText())) {
			sb.append("&").append("text").append("=")
					.append(URLEncoder.encode(item.getText()));
		}
		String url = "groups/sent-messages.php" + sb.toString();
		return url;
	}

	/**
	 * Posts the text with the account's user id and token, parses the reply as BaseParserBean and
	 * passes it to SendTextCallback. Errors are logged and the local item stays in the list.
	 */
	private void sendText(final LocalChattingItem item) {
		try {
			RequestBuilder request = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			params.put("groupId", group.getId());
			params.put("text", item.getText());
			request.setParams(params);
			request.setContext(this);
			request.setUrl("groups/sent-messages.php");
			request.setParserClass(BaseParserBean.class);
			request.setCacheEnabled(false);
			request.setRequestType(4);
			httpHelper.execute(request, new SendTextCallback(this), true);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any text shows the send button in place of the add button; clearing the text swaps them
		// back.
		if (AppUtils.hasText(s.toString())) {
			sendButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
		} else {
			sendButton.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		imageChooser.handleResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the unregister in onPause, so group pushes are handled only while the screen
		// is in the foreground.
		registerChatReceiver();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterChatReceiver();
	}
	
	private void unregisterChatReceiver() {
		unregisterReceiver(chatReceiver);
		Logger.debug(TAG, "unregisterReceiver...");
	}

	private void registerChatReceiver() {
		registerReceiver(chatReceiver, chatFilter);
		Logger.debug(TAG, "registerReceiver...");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for messages from one past the latest time the adapter reports, so a latest time of
		// 1000 sends a timeline of 1001.
		loadMessages(chattingAdapter.getLatestTime()+1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onError(SpeechError error) {
		Logger.error(TAG, error.getErrorDescription(), error);
		Toast.makeText(this, error.getErrorDescription(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResult(RecognizerResult result, boolean isLast) {
		// Each recognition result is appended at the end of the existing text, and the cursor is
		// moved after it.
		String text = SpeechResultParser.parse(result.getResultString());
		inputEdit.append(text);
		inputEdit.setSelection(inputEdit.length());
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The refreshable list counts its header views in position, so with one header a press at
		// position 3 selects adapter item 2.
		int headerViews = ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
		startSupportActionMode(new ChattingCopyCallback(this, 
				chattingAdapter.getItem(position-headerViews)));
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The face number is read back from the tapped cell's tag.
		int faceId = (Integer)view.getTag();
		inputEdit.append(buildFaceSpan(faceId));
	}
	
	/**
	 * Builds the face as bracketed text covered by an image. For face 5, "ic_face_5" has 9
	 * characters, so the span runs from 0 to 11 over "[ic_face_5]". Because inputEdit's toString
	 * drops spans, the sent text carries the bracketed name.
	 */
	private Spannable buildFaceSpan(int faceId) {
		SpannableStringBuilder span = new SpannableStringBuilder();
		String face = "ic_face_"+faceId;
		span.append("["+face+"]");
		int id = this.getResources().getIdentifier(face, "drawable", this.getPackageName());
		// the image covers the name together with its brackets
		span.setSpan(new ImageSpan(this, id), 0, face.length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

}
