/*
 * Plays one course or micro-speech video from an online URL and wraps it with favourite, download,
 * note and question features. initData reads the intent extras, prepares the VideoView and starts
 * the repeating jobs: a one-second Timer running ProgressTimerTask, plus uiHandler messages for
 * the 5 s control hide, the 3 s volume-bar hide and the 60 s learn-action record. MediaPlayer
 * completion and errors are forwarded to playListener. Network results land in small callback
 * classes that write back into the package-visible fields such as isFavorite, isDownloading and
 * lastRequestJson. onDestroy cancels the timer, clears uiHandler, stops playback and stops
 * recording.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.base.lib.http.ApiClient;
import com.base.lib.net.RequestBuilder;
import com.base.lib.net.callback.LoadStateCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.filter.AudioRecorder;
import com.cysara.feike.control.update.UpdateDownloader;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.FavoriteStatusParserBean;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 视频播放：在线播放课程或微教学视频，记录看课动作，收藏、下载，边看边记笔记或提问。
 * Extras: KEY_TITLE, KEY_FROM (0 课程, 3 微教学), KEY_ID, KEY_URL_ENCRYPTED_DOWNLOA, KEY_URL_ONLINE_PLAY,
 * KEY_ALLOW_DOWNLOAD, KEY_FILE_SIZE, KEY_PLAN_ID.
 */
public class VideoPlayActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/**
	 * Package-visible so helper classes can log under it. publishNote and submitQuestion use it
	 * instead of logTag.
	 */
	static final String TAG = VideoPlayActivity.class.getSimpleName();

	/**
	 * uiHandler messages, handled by VideoPlayHandler.
	 */
	private static final int MSG_HIDE_CONTROLS = 10;
	/**
	 * MSG_HIDE_VOICE_BAR fires 3000 ms after scheduleHideVoiceBar. MSG_RECORD is sent once in
	 * initData, and recordLearnAction then re-posts it every 60 000 ms.
	 */
	private static final int MSG_HIDE_VOICE_BAR = 11;
	private static final int MSG_RECORD = 12;

	/**
	 * After a successful login the favourite state is reloaded. A picked photo's path, or a
	 * failure, goes to imageCallback.
	 */
	private static final int REQUEST_LOGIN = 1;
	private static final int REQUEST_PICK_PHOTO = 2;

	/**
	 * Package-visible views, handlers and flags are read and written by the listener, handler and
	 * callback classes built with this activity.
	 */
	VideoView videoView;
	View topLayout;
	private View bottomLayout;
	View voiceControlLayout;
	SeekBar progressSeekBar, voiceSeekBar;
	TextView currentTimeText;
	private TextView totalTimeText, titleText;
	private Button playButton, favoriteButton;
	View downloadButton;
	private View loadingView;
	private View popLayout;
	private EditText popInput;
	ImageView popPhotoImage, popVoiceImage;

	AudioManager audioManager;
	/**
	 * The handlers are built during field initialisation, before initLayout, so they bind to the
	 * thread that constructs the activity.
	 */
	Handler uiHandler = new VideoPlayHandler(this);
	Handler playerHandler = new QuestionHandler(this);
	PublishHandler noteHandler = new PublishHandler(this);

	private GestureDetector gestureDetector;
	private Timer progressTimer;
	private ApiClient recordClient;
	private AudioRecorder audioRecorder;
	private LoadStateCallback playListener;
	private ImageCallback imageCallback;

	/**
	 * false until VideoFavoriteStatusCallback sets it, so the first updateFavoriteButton in
	 * initData draws the not-favourite background.
	 */
	boolean isFavorite;
	/**
	 * Nothing in this class clears it. Until something does, every tap on download only toasts
	 * 正在下载.
	 */
	boolean isDownloading;
	/**
	 * While true, updateProgress leaves the bar and time text alone, so timer ticks do not fight
	 * the user's drag.
	 */
	boolean isSeeking;
	String encryptedUrl;
	/**
	 * 0 when KEY_FILE_SIZE is missing. It is passed with encryptedUrl to
	 * AppUtils.isDownloadComplete.
	 */
	long expectedFileSize;
	/**
	 * JSON of the last learn-action record, kept for NoNetworkWatchRecordCallback.
	 */
	String lastRequestJson;
	/**
	 * KEY_FROM: 0 class, 3 speech.
	 */
	int fromType;

	private String playUrl;
	private String resId;
	private String planId;
	/**
	 * In milliseconds and 0 until onPrepared. updateProgress skips while it is 0, which also keeps
	 * it from dividing by zero.
	 */
	private int duration;
	/**
	 * Starts at -1, so the first stall check counts even position 0 as movement and hides the
	 * loading view.
	 */
	private int lastPosition = -1;

	@Override
	protected void initLayout() {
		// initData writes into titleText, voiceSeekBar and the buttons found here, so this must
		// have run first.
		setContentView(R.layout.activity_video_play);
		videoView = (VideoView) findViewById(R.id.video_play_video);
		loadingView = findViewById(R.id.video_play_loading);
		topLayout = findViewById(R.id.video_play_top_layout);
		bottomLayout = findViewById(R.id.video_play_bottom_layout);
		titleText = (TextView) findViewById(R.id.video_play_title);
		favoriteButton = (Button) findViewById(R.id.video_play_favorite);
		downloadButton = findViewById(R.id.video_play_download);
		playButton = (Button) findViewById(R.id.video_play_btn);
		currentTimeText = (TextView) findViewById(R.id.video_play_current_time);
		totalTimeText = (TextView) findViewById(R.id.video_play_total_time);
		progressSeekBar = (SeekBar) findViewById(R.id.video_play_progress);
		voiceControlLayout = findViewById(R.id.video_play_voice_layout);
		voiceSeekBar = (SeekBar) findViewById(R.id.video_play_voice_seekbar);
		popLayout = findViewById(R.id.video_play_pop_layout);
		popInput = (EditText) findViewById(R.id.video_play_pop_input);
		popPhotoImage = (ImageView) findViewById(R.id.video_play_pop_photo);
		popVoiceImage = (ImageView) findViewById(R.id.video_play_pop_voice);

		// Every click target routes to onClick, which dispatches on the view id.
		findViewById(R.id.video_play_back).setOnClickListener(this);
		findViewById(R.id.video_play_note_btn).setOnClickListener(this);
		findViewById(R.id.video_play_pop_note).setOnClickListener(this);
		findViewById(R.id.video_play_pop_question).setOnClickListener(this);
		findViewById(R.id.video_play_pop_close).setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		popPhotoImage.setOnClickListener(this);
		popVoiceImage.setOnClickListener(this);

		// Touches on the two bars only keep them visible; the gesture detector gets the rest.
		topLayout.setOnTouchListener(new HideControlsTouchListener(this));
		bottomLayout.setOnTouchListener(new HideControlsTouchListener(this));
		progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		voiceSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
		gestureDetector = new GestureDetector(this, new VideoPlayGestureListener(this));
	}

	@Override
	protected void initData() {
		// KEY_FROM defaults to 0, so a missing extra is treated as a course video (MICRO-CLASS).
		fromType = getIntent().getIntExtra("KEY_FROM", 0);
		resId = getIntent().getStringExtra("KEY_ID");
		planId = getIntent().getStringExtra("KEY_PLAN_ID");
		playUrl = getIntent().getStringExtra("KEY_URL_ONLINE_PLAY");
		encryptedUrl = getIntent().getStringExtra("KEY_URL_ENCRYPTED_DOWNLOA");
		expectedFileSize = getIntent().getLongExtra("KEY_FILE_SIZE", 0);
		titleText.setText(getIntent().getStringExtra("KEY_TITLE"));

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The bar uses STREAM_MUSIC's own range, so if the stream's max is 15 the bar runs 0 to 15
		// and each step is one volume level.
		voiceSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		voiceSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

		playListener = new VideoPlayListener(this);
		imageCallback = new ImageCallback(this);
		audioRecorder = new AudioRecorder(this, new TagCallback(this));

		// 下载按钮：只有允许下载且有下载地址时显示
		if (getIntent().getBooleanExtra("KEY_ALLOW_DOWNLOAD", false) && AppUtils.hasText(encryptedUrl)) {
			downloadButton.setVisibility(View.VISIBLE);
			// A finished download shows the already-downloaded icon. The check compares against
			// expectedFileSize.
			if (AppUtils.isDownloadComplete(this, encryptedUrl, expectedFileSize)) {
				downloadButton.setBackgroundResource(R.drawable.icon_play_download_already);
			} else {
				downloadButton.setBackgroundResource(R.drawable.icon_play_download_selector);
			}
		}

		// Draws the default state at once. loadFavoriteStatus replaces it when a logged-in user's
		// answer arrives and does nothing for a guest.
		updateFavoriteButton();
		loadFavoriteStatus();

		if (AppUtils.hasText(playUrl)) {
			loadingView.setVisibility(View.VISIBLE);
			// The listeners are registered before setVideoURI, so preparation cannot finish
			// unobserved.
			videoView.setOnPreparedListener(this);
			videoView.setOnCompletionListener(this);
			videoView.setOnErrorListener(this);
			videoView.setVideoURI(Uri.parse(playUrl));
		} else {
			// With no URL nothing is prepared: the loading view is hidden, the button reads 播放 and
			// a failure toast appears.
			onPlayError(playUrl);
		}

		// 看课动作立即记录一次，之后每 60 秒一次
		uiHandler.sendEmptyMessage(MSG_RECORD);
		// The Timer runs ProgressTimerTask on its own thread, first after 1 s and then every 1 s,
		// until onDestroy cancels it.
		progressTimer = new Timer();
		progressTimer.schedule(new ProgressTimerTask(this), 1000, 1000);
		// The controls start visible and hide after 5 s unless an action restarts the countdown.
		scheduleHideControls();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_play_back:
			closeActivity();
			break;
		case R.id.video_play_btn:
			togglePlayPause();
			scheduleHideControls();
			break;
		case R.id.video_play_favorite:
			// Favouriting needs an account. After login, onActivityResult with RESULT_OK only
			// reloads the state and does not toggle it.
			if (AppUtils.getAccount(this) == null) {
				showToast("您尚未登录");
				startActivityForResult(new Intent(this, MyApplication.loginActivityClass), REQUEST_LOGIN);
			} else {
				toggleFavorite();
			}
			break;
		case R.id.video_play_download:
			startDownload();
			break;
		case R.id.video_play_note_btn:
			// 打开笔记/提问面板时暂停播放
			pausePlayback();
			cancelHideControls();
			popLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.video_play_pop_close:
			popLayout.setVisibility(View.GONE);
			scheduleHideControls();
			break;
		case R.id.video_play_pop_photo:
			// onActivityResult answers every REQUEST_PICK_PHOTO result through imageCallback,
			// whether success, cancel or an unresolvable path.
			showProgressDialog("正在获取图片...");
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					REQUEST_PICK_PHOTO);
			break;
		case R.id.video_play_pop_voice:
			// 录音在返回键关闭录音框时结束，录音文件路径由 TagCallback 存入 popVoiceImage 的 tag
			audioRecorder.startRecording();
			break;
		case R.id.video_play_pop_note:
			publishNote();
			break;
		case R.id.video_play_pop_question:
			submitQuestion();
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This short-circuits: when the detector consumes the event, the activity's default
		// handling is skipped.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_LOGIN:
			if (resultCode == RESULT_OK) {
				loadFavoriteStatus();
			}
			break;
		case REQUEST_PICK_PHOTO:
			// A cancelled pick, missing data and an unresolvable URI all end in the same onFailure
			// message.
			String path = resultCode == RESULT_OK && data != null ? getImagePath(data.getData()) : null;
			if (AppUtils.hasText(path)) {
				imageCallback.onSuccess(0, path);
			} else {
				imageCallback.onFailure(0, "获取图片失败！");
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback is paused so the button reads 播放. Nothing resumes it automatically when the
		// activity returns.
		if (videoView.isPlaying()) {
			pausePlayback();
		}
	}

	@Override
	protected void onDestroy() {
		// The null check covers a destroy before initData created the timer. The handler clearing
		// below then stops hides and the 60 s record from reaching a finished activity.
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		uiHandler.removeCallbacksAndMessages(null);
		videoView.stopPlayback();
		audioRecorder.stopRecording();
		super.onDestroy();
	}

	// ------------------------------------------------------------------ player

	@Override
	public void onPrepared(MediaPlayer mp) {
		// getDuration is in milliseconds, so a 125 000 ms video passes 125 seconds to
		// formatMinutesSeconds.
		duration = videoView.getDuration();
		totalTimeText.setText(AppUtils.formatMinutesSeconds(duration / 1000));
		hideLoading();
		// Once prepared, playback starts on its own from the current position.
		startPlayback(false);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playListener.onLoadFinished();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		playListener.onLoadFailed(playUrl);
		// Returning true marks the error as handled, so VideoView shows no dialog of its own and
		// onCompletion is not called.
		return true;
	}

	final void onPlayComplete() {
		playButton.setText("播放");
		// The bar is set to its end whatever the last timer tick showed.
		progressSeekBar.setProgress(progressSeekBar.getMax());
		// After completion the pending hide is dropped, so the controls stay on screen.
		cancelHideControls();
		showControls();
	}

	final void onPlayError(String url) {
		Logger.debug(logTag, "play error: " + url);
		hideLoading();
		playButton.setText("播放");
		showToast("视频播放失败");
	}

	final void startPlayback(boolean fromStart) {
		if (fromStart) {
			// Only a true argument rewinds. onPrepared and togglePlayPause pass false and resume
			// where playback stopped.
			videoView.seekTo(0);
		}
		videoView.start();
		playButton.setText("暂停");
	}

	final void pausePlayback() {
		videoView.pause();
		playButton.setText("播放");
	}

	final void togglePlayPause() {
		if (videoView.isPlaying()) {
			pausePlayback();
		} else {
			startPlayback(false);
		}
	}

	/**
	 * Converts a progress bar value to a position in milliseconds.
	 */
	final int durationForProgress(int progress) {
		// The long cast keeps the product in range. With duration 3 600 000 ms and max 1000,
		// progress 1000 multiplies to 3.6e9, which exceeds int, yet the result 3 600 000 fits.
		return (int) ((long) duration * progress / progressSeekBar.getMax());
	}

	/**
	 * Moves the progress bar and the time text to the playing position, except while the user
	 * drags the bar.
	 */
	final void updateProgress() {
		if (!isSeeking && duration > 0) {
			int position = videoView.getCurrentPosition();
			// This is the inverse of durationForProgress: position 90 000 of 180 000 ms with max
			// 1000 gives progress 500.
			progressSeekBar.setProgress((int) ((long) position * progressSeekBar.getMax() / duration));
			currentTimeText.setText(AppUtils.formatMinutesSeconds(position / 1000));
		}
	}

	/**
	 * Runs every second while playing: a position that has not moved since the last check means
	 * the video is buffering.
	 */
	final void checkPlaybackStall() {
		int position = videoView.getCurrentPosition();
		// Ticks reading 4000 then 4000 show the loading view, while 4000 then 5000 hide it.
		if (position == lastPosition) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			hideLoading();
		}
		lastPosition = position;
	}

	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	public void dismissLoading() {
		dismissProgressDialog();
	}

	public void closeActivity() {
		finish();
	}

	// ------------------------------------------------------------------ controls

	final void showControls() {
		topLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
	}

	final void hideControls() {
		topLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		// Hiding also closes the volume bar, but showControls never reopens it.
		voiceControlLayout.setVisibility(View.GONE);
	}

	final void scheduleHideControls() {
		// Removing first leaves one pending hide, so each call restarts the full 5 s countdown.
		uiHandler.removeMessages(MSG_HIDE_CONTROLS);
		uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
	}

	final void cancelHideControls() {
		uiHandler.removeMessages(MSG_HIDE_CONTROLS);
	}

	final void scheduleHideVoiceBar() {
		// Same restart rule as the controls, with a 3 s delay for the volume bar alone.
		uiHandler.removeMessages(MSG_HIDE_VOICE_BAR);
		uiHandler.sendEmptyMessageDelayed(MSG_HIDE_VOICE_BAR, 3000);
	}

	// ------------------------------------------------------------------ requests

	private String getResType() {
		// Only fromType 3 maps to MICRO-SPEECH. Every other value, including the default 0, sends
		// MICRO-CLASS.
		return fromType == 3 ? "MICRO-SPEECH" : "MICRO-CLASS";
	}

	/**
	 * 记录看课动作，每 60 秒一次。没有网络时 NoNetworkWatchRecordCallback 把 lastRequestJson 存起来，
	 * 网络恢复后再上传。
	 */
	final void recordLearnAction() {
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getUserId(this));
			params.put("token", AppUtils.getToken(this));
			params.put("resId", resId);
			params.put("resType", getResType());
			// planId is sent only when the intent supplied one.
			if (AppUtils.hasText(planId)) {
				params.put("planId", planId);
			}
			// The JSON is captured before sending, so the offline callback can store exactly these
			// parameters.
			lastRequestJson = new JSONObject(params).toString();
			builder.setParams(params);
			builder.setContext(this);
			builder.setUrl("micro-all/record-learn-action.php");
			builder.setParserClass(BaseParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			// The client is built on the first record and then reused.
			if (recordClient == null) {
				recordClient = new ApiClient(this, AppUtils.getApiUrl(this), null, new NoNetworkWatchRecordCallback(this));
			}
			recordClient.execute(builder, new WatchRecordCallback(this), true);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
		// This runs after the try, so even a failed build schedules the next record in 60 s.
		// Removing first keeps the initial message and later re-posts from forming two chains.
		uiHandler.removeMessages(MSG_RECORD);
		uiHandler.sendEmptyMessageDelayed(MSG_RECORD, 60 * 1000);
	}

	private void loadFavoriteStatus() {
		try {
			// Only a logged-in account has a favourite state.
			if (AppUtils.getAccount(this) != null) {
				RequestBuilder builder = new RequestBuilder();
				LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
				params.put("userId", AppUtils.getAccount(this).getUserId());
				params.put("token", AppUtils.getAccount(this).getToken());
				params.put("resId", resId);
				params.put("resType", getResType());
				builder.setParams(params);
				builder.setContext(this);
				builder.setUrl("micro-all/isFavorite.php");
				builder.setParserClass(FavoriteStatusParserBean.class);
				builder.setCacheEnabled(false);
				builder.setRequestType(4);
				httpHelper.execute(builder, new VideoFavoriteStatusCallback(this), true);
			}
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	private void toggleFavorite() {
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			// Precondition: an account exists. onClick checks getAccount before calling this.
			// Without one the NullPointerException is caught and only logged.
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			// 请求与当前相反的状态，FavoriteCallback 在成功后再切换 isFavorite
			params.put("isFavorite", !isFavorite);
			params.put("resId", resId);
			params.put("resType", getResType());
			builder.setParams(params);
			builder.setContext(this);
			builder.setUrl("micro-all/makeFavorite.php");
			builder.setParserClass(BaseParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			httpHelper.execute(builder, new FavoriteCallback(this), false);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	final void updateFavoriteButton() {
		favoriteButton.setBackgroundResource(isFavorite ? R.drawable.btn_favorite_already_bg
				: R.drawable.btn_favorite_bg_selector);
	}

	private void startDownload() {
		// An in-progress download is checked before completeness, and a complete file only toasts.
		if (isDownloading) {
			showToast("正在下载，请稍候...");
		} else if (AppUtils.isDownloadComplete(this, encryptedUrl, expectedFileSize)) {
			showToast("视频已下载");
		} else {
			isDownloading = true;
			// The flag is set before the downloader opens, so repeated taps are refused while it
			// starts.
			UpdateDownloader.getInstance().show(this, encryptedUrl, new DownloadStateCallback(this), true);
		}
	}

	private String getAccountQuery() {
		// Requires a logged-in account, and every caller checks getAccount first. The values are
		// appended without URL encoding.
		return "?userId=" + AppUtils.getAccount(this).getUserId() + "&token=" + AppUtils.getAccount(this).getToken();
	}

	/**
	 * 提问地址：课程提问 micro-class/ask.php，问题文字 URL 编码
	 */
	final String buildQuestionUrl() {
		// For example, user u1, token t, plan p, class c and text "a b" give
		// micro-class/ask.php?userId=u1&token=t&planId=p&classId=c&question=a+b.
		StringBuilder sb = new StringBuilder("micro-class/ask.php");
		sb.append(getAccountQuery());
		sb.append("&planId=").append(planId);
		sb.append("&classId=").append(resId);
		sb.append("&question=").append(URLEncoder.encode(popInput.getText().toString()));
		return sb.toString();
	}

	/**
	 * 笔记：有图片时由 UploadNoteThread 上传（结果交给 noteHandler），否则直接提交文字。
	 */
	private void publishNote() {
		if (AppUtils.getAccount(this) == null) {
			showToast("您尚未登录");
			return;
		}
		if (AppUtils.isEmptyText(popInput.getText().toString())) {
			showToast("请输入笔记内容");
			return;
		}
		// The same suffix serves both the upload thread and the plain writeNote request, so both
		// send the same account, classId and encoded content.
		String suffix = getAccountQuery() + "&classId=" + resId + "&content="
				+ URLEncoder.encode(popInput.getText().toString());
		List<String> pictures = new ArrayList<String>();
		// popPhotoImage's tag holds the picked photo path, so a note carries at most one picture.
		if (popPhotoImage.getTag() != null) {
			pictures.add((String) popPhotoImage.getTag());
		}
		if (pictures.size() > 0) {
			showProgressDialog("上传中，请稍候...");
			new UploadNoteThread(this, suffix, pictures).start();
		} else {
			try {
				RequestBuilder builder = new RequestBuilder();
				builder.setContext(this);
				builder.setUrl("micro-class/writeNote.php" + suffix);
				builder.setParserClass(BaseParserBean.class);
				builder.setCacheEnabled(false);
				builder.setRequestType(4);
				httpHelper.execute(builder, new ErrorMessageCallback(this), false);
			} catch (Exception e) {
				Logger.error(TAG, e);
			}
		}
	}

	/**
	 * 提问：有图片或录音时由 UploadQuestionThread 上传（结果交给 playerHandler），否则直接提交文字。
	 */
	private void submitQuestion() {
		if (AppUtils.getAccount(this) == null) {
			showToast("您尚未登录");
			return;
		}
		if (AppUtils.isEmptyText(popInput.getText().toString())) {
			showToast("请您提出疑问");
			return;
		}
		List<String> files = new ArrayList<String>();
		if (popPhotoImage.getTag() != null) {
			files.add((String) popPhotoImage.getTag());
		}
		// The photo path goes first and then the recording, so files holds 0 to 2 paths, and any
		// of them switches to the upload thread.
		if (popVoiceImage.getTag() != null) {
			files.add((String) popVoiceImage.getTag());
		}
		if (files.size() > 0) {
			showProgressDialog("上传中，请稍候...");
			new UploadQuestionThread(this, files).start();
		} else {
			try {
				RequestBuilder builder = new RequestBuilder();
				builder.setContext(this);
				builder.setUrl(buildQuestionUrl());
				builder.setParserClass(BaseParserBean.class);
				builder.setCacheEnabled(false);
				builder.setRequestType(4);
				httpHelper.execute(builder, new ErrorToastCallback(this), false);
			} catch (Exception e) {
				Logger.error(TAG, e);
			}
		}
	}

	/**
	 * File path of an image picked from the gallery, or null.
	 */
	private String getImagePath(Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			// A null or empty cursor leaves path null, which onActivityResult reports as 获取图片失败！.
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
