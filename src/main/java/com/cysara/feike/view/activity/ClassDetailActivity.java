/*
 * Shows one micro-class's detail page. initData sends the detail request and, for a signed-in
 * user, the favorite-status request. fillDetail, reached from the package through showDetail,
 * fills every row from detailBean and asks for exam info when the class has an exam. Every click
 * goes through onClick, which does nothing but toast until detailBean is set; onActivityResult
 * then reloads data or resumes an action a login interrupted. Download listener callbacks repaint
 * downloadText and switch its "delete"/"download" tag, which onClickDownload reads to choose
 * between deleting and downloading.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.download.DownloadTask;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.ClassDetailParserBean;
import com.cysara.feike.domain.ClassDetailParserBean.ClassInfoParserBean;
import com.cysara.feike.domain.ExamDataBean;
import com.cysara.feike.domain.ExamInfoParserBean;
import com.cysara.feike.domain.FavoriteStatusParserBean;
import com.cysara.feike.domain.LabelParserBean;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.UserParserBean;
import com.cysara.feike.view.activity.questionnaire.QuestionnaireActivity;
import com.cysara.feike.view.activity.search.SearchActivity;
import com.umeng.analytics.MobclickAgent;
import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.ui.helper.ImageLoader;
import com.image.loader.core.display.ImageDisplayer;
import com.winnovo.feiclass.chj.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程详情页
 */
public class ClassDetailActivity extends BaseInputActivity {
	static final String TAG = ClassDetailActivity.class.getName();
	private LinearLayout contentLayout;
	/**
	 * The five bottom action texts (watch, exam, technical question, ask, download); fillDetail
	 * greys or disables them from the class flags and the download callbacks rewrite downloadText.
	 */
	private TextView kankeText, yingkaoText, jishuText, tiwenText, downloadText;
	LinearLayout examRow, askRow;
	private LinearLayout commentRow, commentEmptyRow,
			signRow, signEmptyRow;
	String planId;// 当前页面的课程,所属的培训计划id
	String classTitle;
	ExamInfoParserBean examInfo;
	/**
	 * Maps a loader key to the ImageView it belongs to. Keys are a method-specific prefix plus the
	 * image URL, so the same URL used in two kinds of row gets two entries, and refilling a row
	 * with the same URL replaces its entry.
	 */
	Map<String, View> viewMap;
	/**
	 * Null until the detail request has been parsed; onClick, onClickCheckIn and onFavoriteClick
	 * all check it first, and most fill and open methods dereference it without a check.
	 */
	ClassDetailParserBean detailBean;
	/**
	 * Starts false and is only read here: updateFavoriteButton picks the title button drawable
	 * from it and toggleFavorite sends its negation as the requested new state.
	 */
	boolean isFavorite = false;
	private ImageLoader imageLoader;
	private ImageDisplayer imageDisplayer;
	/**
	 * Created by startQrScan112 or startQrScan113 with the matching request code; onActivityResult
	 * for 112/113 passes the result through it, and if it is still null there the case is reported
	 * to analytics and skipped.
	 */
	private com.google.zxing.d.a.a_2 qrScanner;
	List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	/**
	 * Finds the fixed views and registers this activity as click listener for the rows and action
	 * texts that exist regardless of data. Rows whose clickability depends on the loaded data
	 * (questionnaire, textbook, fold toggle, face-to-face, tags) get their listener later in the
	 * fill methods.
	 */
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_class_detail);
		contentLayout = (LinearLayout) findViewById(R.id.class_detail_content_layout);
		kankeText = (TextView) findViewById(R.id.class_detail_kanke);
		yingkaoText = (TextView) findViewById(R.id.class_detail_yingkao);
		jishuText = (TextView) findViewById(R.id.class_detail_jishu);
		tiwenText = (TextView) findViewById(R.id.class_detail_tiwen);
		downloadText = (TextView) findViewById(R.id.class_detail_xiazai);
		examRow = (LinearLayout) findViewById(R.id.class_detail_row_exam_layout);
		askRow = (LinearLayout) findViewById(R.id.class_detail_row_ask_layout);
		commentRow = (LinearLayout) findViewById(R.id.class_detail_row_comment_layout);
		commentEmptyRow = (LinearLayout) findViewById(R.id.class_detail_row_comment_empty_layout);
		signRow = (LinearLayout) findViewById(R.id.class_detail_row_sign_layout);
		signEmptyRow = (LinearLayout) findViewById(R.id.
				class_detail_row_sign_empty_layout);
		askRow.setOnClickListener(this);
		commentRow.setOnClickListener(this);
		commentEmptyRow.setOnClickListener(this);
		signRow.setOnClickListener(this);
		signEmptyRow.setOnClickListener(this);
		contentLayout.findViewById(R.id.class_detail_row_friends)
				.setOnClickListener(this);
		contentLayout.findViewById(R.id.class_detail_row_good_class)
				.setOnClickListener(this);
		kankeText.setOnClickListener(this);
		yingkaoText.setOnClickListener(this);
		jishuText.setOnClickListener(this);
		tiwenText.setOnClickListener(this);
		downloadText.setOnClickListener(this);

	}

	/**
	 * Mirrors isFavorite on the title's right button by swapping its background drawable; it
	 * changes nothing else, so isFavorite must already hold the new state when this is called.
	 */
	final void updateFavoriteButton() {
		if (isFavorite) {
			((Button) findViewById(R.id.common_title_btn_right))
					.setBackgroundResource(R.drawable.btn_favorite_already_bg);
		} else {
			((Button) findViewById(R.id.common_title_btn_right))
					.setBackgroundResource(R.drawable.
							btn_favorite_bg_selector);
		}
	}

	/**
	 * Order matters: planId is read before loadDetails so it can be sent, the HTTP callback is
	 * attached before either request fires, and viewMap and the image helpers exist before any
	 * fill method can run.
	 */
	@Override
	protected void initData() {
		// planId may be null when the page is opened outside a training plan; every request and
		// intent below tolerates that.
		planId = getIntent().getStringExtra("KEY_PLAN_ID");
		httpHelper.setCallback(new ActivityCallback(this));
		imageLoader = new ImageLoader(this);
		imageDisplayer = ImageDisplayer.create(this, R.drawable.ic_launcher);
		imageDisplayer.setErrorImage(R.drawable.ic_launcher);
		viewMap = new HashMap<String, View>();
		setTitle(getString(R.string.class_details_title));
		setBackButton();
		// The right title button starts with the not-favorite selector; onClick maps it to
		// onFavoriteClick.
		setRightButtonBackground(R.drawable.btn_favorite_bg_selector, this);
		loadDetails();
		loadFavoriteStatus();
	}

	/**
	 * Requests the class details for the KEY_ID extra and current user, with caching off so a
	 * reload after returning from another screen shows fresh counts. Called from initData and
	 * again after request codes 11, 30 and 90. Any exception while building the request is only
	 * logged, leaving the page in its loading state.
	 */
	void loadDetails() {
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			String id = getIntent().getStringExtra("KEY_ID");
			params.put("id", id);
			params.put("userId", AppUtils.getUserId(this));
			// Any non-null planId is sent, including an empty string; loadExamInfo instead skips
			// empty values.
			if (planId != null)
				params.put("planId", planId);
			builder.setParams(params);
			builder.setContext(this);
			builder.setUrl("micro-class/details.php");
			builder.setParserClass(ClassDetailParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			httpHelper.execute(builder, new ClassDetailCallback(this), true);

		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Only a signed-in account can have favorites, so nothing is requested otherwise and
	 * isFavorite stays false. The resource is identified by the class id plus the fixed type
	 * "MICRO-CLASS", the same pair toggleFavorite sends.
	 */
	private void loadFavoriteStatus() {
		try {
			if (AppUtils.getAccount(this) != null) {
				RequestBuilder builder = new RequestBuilder();
				LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
				params.put("userId", AppUtils.getAccount(this).getUserId());
				params.put("token", AppUtils.getAccount(this).getToken());
				params.put("resId", getIntent().getStringExtra("KEY_ID"));
				params.put("resType", "MICRO-CLASS");
				builder.setParams(params);
				builder.setContext(this);
				builder.setUrl("micro-all/isFavorite.php");
				builder.setParserClass(FavoriteStatusParserBean.class);
				builder.setCacheEnabled(false);
				builder.setRequestType(4);
				httpHelper.execute(builder, new FavoriteStatusCallback(this), true);
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Fetches the user's exam attempts for this class; openExam needs the resulting examInfo and
	 * toasts "loading" until it exists. The request is silently skipped when no one is signed in.
	 */
	private void loadExamInfo() {
		try {
			if (AppUtils.getAccount(this) != null) {
				RequestBuilder builder = new RequestBuilder();
				LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
				params.put("userId", AppUtils.getAccount(this).getUserId());
				params.put("token", AppUtils.getAccount(this).getToken());
				params.put("classId",
						getIntent().getStringExtra("KEY_ID"));
				// planId is re-read from the intent and included only when it has text, so an
				// empty extra is not sent here.
				if (AppUtils.hasText(getIntent()
						.getStringExtra("KEY_PLAN_ID")))
					params.put("planId",
							getIntent().getStringExtra("KEY_PLAN_ID"));
				builder.setParams(params);
				builder.setContext(this);
				builder.setUrl("micro-class/user-exam-info-for-class.php");
				builder.setParserClass(ExamInfoParserBean.class);
				builder.setCacheEnabled(false);
				builder.setRequestType(4);
				httpHelper.execute(builder, new ExamInfoCallback(this), true);
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Asks the server to set the favorite flag to the opposite of isFavorite; isFavorite itself is
	 * not changed in this method. The account is dereferenced directly, so it must only be called
	 * once a login is confirmed, as onFavoriteClick does.
	 */
	private void toggleFavorite() {
		try {
			RequestBuilder builder = new RequestBuilder();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			params.put("isFavorite", !isFavorite);
			params.put("resId", getIntent().getStringExtra("KEY_ID"));
			params.put("resType", "MICRO-CLASS");
			builder.setParams(params);
			builder.setContext(this);
			builder.setUrl("micro-all/makeFavorite.php");
			builder.setParserClass(BaseParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			httpHelper.execute(builder, new FavoriteToggleCallback(this), false);

		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Each request code marks which screen returned; login codes (0, 1, 5, 12, 21, 22, 41, 101,
	 * 110) resume the interrupted action. Results other than RESULT_OK are ignored, so a cancelled
	 * login does nothing. Many branches read detailBean without a null check, relying on the page
	 * having loaded before those screens could be opened.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Intent intent;
			Intent qrData = data;
			switch (requestCode) {
				case 0:
					// After a login the exam attempts can now be fetched, so most login branches
					// refresh exam info before resuming.
					if (detailBean.getClassInfo().isHasExam()
							&& AppUtils.getAccount(this) != null)
						loadExamInfo();
					// Code 0 comes from openJishuAdd's login; the technical-question screen is
					// opened as if the button had been tapped again.
					intent = new Intent(this, JishuAddActivity.class)
							.putExtra(
									"KEY_MESSAGE",
									detailBean.getClassInfo()
											.getTitle())
							.putExtra(
									"KEY_ID",
									detailBean.getClassInfo().getId());
					startActivity(intent);
					break;
				case 1:
					if (detailBean.getClassInfo().isHasExam()
							&& AppUtils.getAccount(this) != null)
						loadExamInfo();
					// Code 1 comes from openAskAdd's login; the ask screen is opened with code 30
					// so its return reloads the details.
					intent = new Intent(this, AskAddActivity.class);
					intent.putExtra("KEY_MESSAGE",
							detailBean.getClassInfo().getTitle());
					intent.putExtra("KEY_FROM", 0);
					intent.putExtra("KEY_PLAN_ID", planId);
					intent.putExtra("KEY_ID",
							getIntent().getStringExtra("KEY_ID"));
					startActivityForResult(intent, 30);
					break;
				// Code 30 is used by the ask, sign list and sign-add screens; reloading picks up
				// any new question or check-in.
				case 30:
					loadDetails();
					break;
				// Returning from ExamActivity refreshes the attempt counts so the limit check in
				// openExam uses current numbers.
				case 40:// Exam
					if (detailBean.getClassInfo().isHasExam()
							&& AppUtils.getAccount(this) != null)
						loadExamInfo();
					break;
				case 41:
					// Exam with login
					if (detailBean.getClassInfo().isHasExam()
							&& AppUtils.getAccount(this) != null)
						loadExamInfo();
					break;
				// Code 5 is openCourse's login; playback starts right after.
				case 5:// Course
					if (detailBean.getClassInfo().isHasExam()
							&& AppUtils.getAccount(this) != null)
						loadExamInfo();
					startCourse();
					break;
				// Code 11 is shared by the answer list, comment list and comment-add screens, all
				// of which can change what the rows show.
				case 11:
					loadDetails();
					break;
				// Code 12 is openCommentAdd's login; the add screen opens with code 11 so its
				// return reloads the details.
				case 12:
					intent = new Intent(this, CommentAddActivity.class);
					intent.putExtra("KEY_ID",
							getIntent().getStringExtra("KEY_ID"));
					intent.putExtra("KEY_FROM", 0);
					startActivityForResult(intent, 11);
					break;
				// After a login for favoriting, the current status is fetched instead of toggling,
				// so a class already favorited is not flipped back.
				case 21:
					if (detailBean.getClassInfo().isHasExam()
							&& AppUtils.getAccount(this) != null)
						loadExamInfo();
					loadFavoriteStatus();
					break;
				// Code 22 is onClickCheckIn's login; the check-in flow is retried now that an
				// account exists.
				case 22:
					if (detailBean.getClassInfo().isHasExam()
							&& AppUtils.getAccount(this) != null)
						loadExamInfo();
					onClickCheckIn();
					break;
				// Code 90 comes from the video and web players; both details and favorite state
				// are reloaded.
				case 90:
					loadDetails();
					loadFavoriteStatus();
					break;
				// Code 101 is openFaceToFace's login.
				case 101:
					intent = new Intent(this, FaceToFaceActivity.class);
					intent.putExtra("KEY_ID",
							getIntent().getStringExtra("KEY_ID"));
					intent.putExtra("KEY_MESSAGE",
							detailBean.getClassInfo().getTitle());
					startActivity(intent);
					break;
				case 110:
					// questionnaire login success
					ClassDetailParserBean.QuestionnaireParseBean qBean = detailBean
							.getQuestionnaire();
					intent = new Intent(this, QuestionnaireActivity.class);
					intent.putExtra("KEY_ID",
							qBean.getQuestionnaireId());
					intent.putExtra("KEY_NAME", qBean.getTitle());
					intent.putExtra("KEY_PLAN_ID", planId);
					intent.putExtra("KEY_CLASS_ID", detailBean
							.getClassInfo().getId());
					// Uses code 111 so the finished state is applied when the questionnaire
					// closes.
					startActivityForResult(intent, 111);
					break;
				case 111:
					// questionnaire from QuestionnaireActivity
					final View row = contentLayout
							.findViewById(R.id.class_detail_row_questionnaire_layout);
					final ImageView icon = (ImageView) row
							.findViewById(R.id.class_detail_questionnaire_next);
					detailBean.getQuestionnaire();
					// The row is marked finished and made unclickable locally, without reloading,
					// so a second submission cannot be started from this page.
					icon.setImageResource(R.drawable.icon_study_finished);
					row.setOnClickListener(null);
					break;
				case 112:
				case 113:
					// 扫描二是维码后, 才出现此回调
					if (null == qrScanner) {
						MobclickAgent
								.reportError(this,
										"integrator null in ClassDetailActivity.onActivityResult()  REQUEST_CODE_QR or REQUEST_CODE_QR_THEN_TEXT");
						break;
					}
					com.google.zxing.d.a.b result = qrScanner.a(requestCode, resultCode, qrData);
					if (result != null) {
						Logger.debug(TAG, "scanResult = " + result);
						String qrStr = result.a();
						// A scan with no text gets a toast; any other text is posted with the
						// request code, which tells ClassActionCallback whether 112 or 113 started
						// the scan.
						if (TextUtils.isEmpty(qrStr)) {
							Toast.makeText(ClassDetailActivity.this, "扫描到空的QR", Toast.
									LENGTH_SHORT).show();
						} else {
							checkInByQr(qrStr, requestCode);
						}
					}
					break;
			}
		}
	}

	/**
	 * Posts the scanned code as a check-in for this class. The same user, token, class and code go
	 * both in the body params and in the URL query from buildCheckInQuery, and the body also
	 * carries the device's ANDROID_ID and, when present, planId.
	 */
	private void checkInByQr(String qrStr, int requestCode) {
		try {
			RequestBuilder builder = new RequestBuilder();
			builder.setContext(this);
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getUserId(this));
			params.put("token", AppUtils.getToken(this));
			params.put("classId",
					getIntent().getStringExtra("KEY_ID"));
			params.put("qrCode", qrStr);
			params.put("deviceId", Settings.Secure.getString(
					getContentResolver(), Settings.Secure.ANDROID_ID));
			if (planId != null)
				params.put("planId", planId);
			builder.setParams(params);
			builder.setUrl("micro-class/checkInForQR.php"
					+ buildCheckInQuery(qrStr));
			builder.setParserClass(BaseParserBean.class);
			builder.setCacheEnabled(false);
			builder.setRequestType(4);
			httpHelper.execute(builder, new ClassActionCallback(this, requestCode),
					false);

		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Builds the query suffix for the QR check-in URL with checkInType fixed at 1. Only the QR
	 * text is URL-encoded, since it is arbitrary scanned content: for example "a b&c" becomes
	 * "a+b%26c", so its '&' cannot start a new parameter. If UTF-8 encoding throws, the error is
	 * logged and qrCode= is left empty.
	 */
	private String buildCheckInQuery(String qrStr) {
		StringBuffer sb = new StringBuffer();
		sb.append("?userId=");
		sb.append(AppUtils.getAccount(this).getUserId());
		sb.append("&token=");
		sb.append(AppUtils.getAccount(this).getToken());
		sb.append("&classId=");
		sb.append(getIntent().getStringExtra("KEY_ID"));
		sb.append("&checkInType=1");
		sb.append("&qrCode=");
		try {
			sb.append(URLEncoder.encode(qrStr, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Logger.error(TAG, e);
		}
		return sb.toString();
	}

	// 包内访问 fillDetail 的入口
	static void showDetail(ClassDetailActivity activity, boolean onBack) {
		activity.fillDetail(onBack);
	}

	/**
	 * All rows are filled before contentLayout is shown, so a half-filled page is never visible.
	 * fillRelatedRow runs last because it scans the visibility that the earlier fills have set on
	 * sibling rows.
	 */
	private void fillDetail(boolean onBack) {
		fillTopRow();
		fillQuestionnaireRow();
		fillBadges();
		fillLabelRow();
		fillTextbookRow();
		fillFriendsRow();
		fillQuestionRow();
		fillCommentRow();
		fillCheckInRow(onBack);
		fillRelatedRow();
		contentLayout.setVisibility(View.VISIBLE);

		// The watch button has three states: paid classes get a grey icon but stay clickable
		// (startCourse then explains), non-SCORM classes without a download URL are greyed and
		// disabled, and all others keep the default look.
		final ClassInfoParserBean c = detailBean.getClassInfo();
		if (null != c) {
			// handle kanke button
			if (!c.isFree()) {
				// disabled 看课按钮
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_kanke_gray);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				kankeText.setCompoundDrawables(null, drawable, null, null);
				kankeText.setCompoundDrawablePadding(AppUtils.dpToPx(
						ClassDetailActivity.this, 2.0F));
				kankeText.setTextColor(0xFF787878);
			} else if (!c.isScorm()
					&& TextUtils.isEmpty(c.getEncryptedDownloadUrl())) {
				// disabled 看课按钮
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_kanke_gray);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				kankeText.setCompoundDrawables(null, drawable, null, null);
				kankeText.setCompoundDrawablePadding(AppUtils.dpToPx(
						ClassDetailActivity.this, 2.0F));
				kankeText.setTextColor(0xFF787878);
				kankeText.setEnabled(false);
			}
		}

		// The download button is disabled when downloading is not allowed, or when it is allowed
		// but there is no URL or the class is paid; only free classes with a URL can download.
		if (!c.isAllowDownload()) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.icon_xiazai_disable);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			downloadText.setCompoundDrawables(null, drawable, null, null);
			downloadText.setCompoundDrawablePadding(AppUtils.dpToPx(
					ClassDetailActivity.this, 2.0F));
			downloadText.setTextColor(0xFF787878);
			downloadText.setEnabled(false);
		} else {
			if (AppUtils.isEmptyText(c.getEncryptedDownloadUrl()) || !c.isFree()) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_xiazai_disable);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				downloadText.setCompoundDrawables(null, drawable, null,
						null);
				downloadText.setCompoundDrawablePadding(AppUtils.dpToPx(
						ClassDetailActivity.this, 2.0F));
				downloadText.setTextColor(0xFF787878);
				downloadText.setEnabled(false);
			} else {
				// 在下载任务列表中
				if (AppUtils.isInDownloadList(this, c.getEncryptedDownloadUrl())) {
					if (AppUtils.isDownloadComplete(this, c.getEncryptedDownloadUrl(),
							(long) c.getFileSize())) {
						// 已下载并且未损坏
						downloadText.
								setCompoundDrawablesWithIntrinsicBounds(0,
										R.drawable.icon_download_delete_selector, 0, 0);
						downloadText.setText("删除");
						downloadText.setTag("delete");
					} else {
						// 未下载或者已下载但被损坏
						downloadText.setText(new StringBuilder().append(
								AppUtils.getDownloadProgress(
										this,
										c.
												getEncryptedDownloadUrl(),
										c.getFileSize()))
								.append(".0%"));
					}
				}
			}
		}

		// Exam info is only fetched when the class has an exam and a user is signed in. Classes
		// without an exam get a grey exam icon but remain clickable, so openExam can show its "no
		// exam" toast.
		if (c.isHasExam()) {
			if (AppUtils.getAccount(this) != null)
				loadExamInfo();
		} else {
			Drawable drawable = getResources().getDrawable(
					R.drawable.icon_yingkao_disable);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			yingkaoText.setCompoundDrawables(null, drawable, null, null);
			yingkaoText.setCompoundDrawablePadding(AppUtils.dpToPx(
					ClassDetailActivity.this, 2.0F));
			yingkaoText.setTextColor(0xFF787878);
		}
	}

	/**
	 * Hides the row when there is no questionnaire. A finished one shows the finished icon with no
	 * click listener; an unfinished one shows an arrow and routes clicks to openQuestionnaire.
	 */
	private void fillQuestionnaireRow() {
		ClassDetailParserBean.QuestionnaireParseBean questionnaire = detailBean
				.getQuestionnaire();
		View row = contentLayout
				.findViewById(R.id.class_detail_row_questionnaire_layout);
		if (questionnaire == null) {
			row.setVisibility(View.GONE);
		} else {
			row.setVisibility(View.VISIBLE);
			((TextView) row.findViewById(R.id.class_detail_questionnaire_text))
					.setText(questionnaire.getTitle());
			ImageView nextIcon = (ImageView) row
					.findViewById(R.id.class_detail_questionnaire_next);
			if (questionnaire.isHaveIFinishedIt()) {
				nextIcon.setImageResource(R.drawable.icon_study_finished);
				row.setOnClickListener(null);
			} else {
				nextIcon.setImageResource(R.drawable.icon_arrow_right);
				row.setOnClickListener(this);
			}
		}
	}

	/**
	 * Fills the header, badges, face-to-face entry and description. Nothing is filled when class
	 * info is missing, so those views keep their layout defaults.
	 */
	private void fillTopRow() {
		if (null != detailBean.getClassInfo()) {
			ClassInfoParserBean c = detailBean.getClassInfo();
			View v = contentLayout.findViewById(R.id.class_detail_row_top);
			setRowTitle(v, c.getTitle());

			fillVideoHead(v, c.getImageUrls(), c.getVideoLength());
			setFreeState(v, c.isFree());
			setRowRate(v, c.getRate());
			setRowNum(v, String.valueOf(c.getHotIndex()));
			// v is reused for the face-to-face row; findViewById on a view also matches the view
			// itself, so setFaceToFaceVisibility can look up that same id inside it.
			v = contentLayout.findViewById(R.id.class_detail_row_mian_layout);

			setFaceToFaceVisibility(v, c.isFaceToFace());
			v.setOnClickListener(this);
			v = contentLayout.findViewById(R.id.class_detail_row_intro);
			// Only the &quot; entity is turned back into a quote. Other entities stay as they are.
			String description = c.getDescription().replace("&quot;", "\"");
			// The same unescaped text goes to the short and long text views; setupFoldableText
			// then decides whether the fold toggle is needed.
			setRowText(v, description);
			TextView ttt = (TextView) v
					.findViewById(R.id.class_detail_row_text_long);
			ttt.setText(description);
			setupFoldableText(v, description);
		}
	}

	/**
	 * A null or empty label list hides the row; otherwise fillLabels rebuilds the tags, each
	 * clickable for a search.
	 */
	private void fillLabelRow() {
		View v = contentLayout.findViewById(R.id.class_detail_row_label);
		if (detailBean.getLable() != null && detailBean.getLable().size() > 0) {
			List<LabelParserBean> list = detailBean
					.getLable();
			fillLabels(v, list);
		} else {
			v.setVisibility(LinearLayout.GONE);
		}

	}

	/**
	 * With no classmates object the row is left as it is in the layout; otherwise it shows the
	 * total as "( N人 )" and up to five avatars.
	 */
	private void fillFriendsRow() {
		if (detailBean.getClassMates() != null) {
			View v = contentLayout.findViewById(R.id.class_detail_row_friends);
			setRowNum(
					v,
					"( " + detailBean.getClassMates().getTotal()
							+ "人 )");
			fillClassMates(v, detailBean.getClassMates().getUsers());
		}
	}

	/**
	 * Shows the latest question: asker avatar and name, content split over up to two lines, answer
	 * count and time. Without a question the whole ask row is hidden.
	 */
	private void fillQuestionRow() {
		if (detailBean.getQuestion() != null) {
			TextView contentText = (TextView) askRow
					.findViewById(R.id.class_detail_row_text);
			TextView contentTextNext = (TextView) askRow
					.findViewById(R.id.class_detail_row_text_next);
			if (detailBean.getQuestion().getUser() != null) {
				ImageView headImageBg = (ImageView) askRow
						.findViewById(R.id.head_item_bg_iv);
				ImageView headImage = (ImageView) askRow
						.findViewById(R.id.head_item_iv);
				AppUtils.setViewSizeScaled(this, headImageBg, 93, 93);
				AppUtils.setViewSizeScaled(this, headImage, 85, 85);
				((FrameLayout) headImage.getParent())
						.setOnClickListener(new AuthorClickListener(this));
				if (AppUtils.hasText(detailBean.getQuestion().getUser().getHeadUrl())) {
					imageLoader.loadImage(detailBean.getQuestion().getUser()
									.getHeadUrl(), "/CHJ/img/",
							new HeadImageLoader(this));
				}
				setRowFrom(askRow, detailBean.getQuestion().getUser()
						.getNickName());
			}
			final String msg = detailBean.getQuestion().getContent();

			// The first line may use the screen width minus 90 dp and 93 dp of other content; text
			// that fits goes in one view and the second line is hidden.
			float textWidth = AppUtils.measureTextWidth(contentText, msg);// 测量文本的宽度
			int maxWidth = AppUtils.getScreenWidth(this)
					- AppUtils.dpToPx(this, 90.0F) - AppUtils.dpToPx(this, 93);
			if (textWidth <= maxWidth) {
				contentText.setText(msg);
				contentText.setVisibility(View.VISIBLE);
				contentTextNext.setVisibility(View.GONE);
			} else {
				// 换行情况
				for (int i = 5; i <= msg.length(); i++) {
					if (AppUtils.measureTextWidth(contentText, msg.substring(0, i)) > maxWidth) {
						contentText.setText(msg.substring(0, i - 1));
						contentTextNext.setText(msg.substring(i - 1));
						contentText.setVisibility(View.VISIBLE);
						contentTextNext.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
			setRowNum(
					askRow,
					new StringBuilder()
							.append(detailBean.getQuestion().getAnswersCount())
							.append("人回答").toString());
			setRowTime(askRow,
					AppUtils.formatTime(detailBean.getQuestion().getTime()));
			askRow.setVisibility(LinearLayout.VISIBLE);
		} else {
			askRow.setVisibility(LinearLayout.GONE);
		}
	}

	/**
	 * The comment row is shown only when the total parses to a number above zero; otherwise the
	 * empty row, which leads to openCommentAdd, is shown. The sample comment's author, rating and
	 * level are filled only when a user is attached.
	 */
	private void fillCommentRow() {

		if (detailBean.getComments() != null
				&& AppUtils.hasText(detailBean.getComments().getTotal())
				&& Integer.parseInt(detailBean.getComments().getTotal()) > 0) {
			commentRow.setVisibility(LinearLayout.VISIBLE);
			commentEmptyRow.setVisibility(LinearLayout.GONE);
			View v = contentLayout.findViewById(R.id.class_detail_row_comment);
			StringBuilder sb = new StringBuilder();
			sb.append("( 共").append(detailBean.getComments().getTotal())
					.append("条 )");
			setRowNum(v, sb.toString());
			if (detailBean.getComments().getComment() != null) {
				if (detailBean.getComments().getComment().getUser() != null) {
					setRowFrom(v, detailBean.getComments().getComment()
							.getUser().getNickName());
					setRowRate(v, detailBean.getComments().getComment()
							.getUser().getRate());
					AppUtils.setLevelText(commentRow,
							detailBean.getComments().getComment()
									.getUser()
									.getLevel());
				}
				setRowText(v, detailBean.getComments().getComment()
						.getContent());
				setRowTime(v,
						AppUtils.formatTime(detailBean.getComments()
										.getComment().getTime()
						));
			}
		} else {
			commentRow.setVisibility(LinearLayout.GONE);
			commentEmptyRow.setVisibility(LinearLayout.VISIBLE);
		}

	}

	/**
	 * Check-in rows exist only for face-to-face classes; for other classes, or when class info is
	 * missing, both rows are hidden and no title button is added.
	 */
	private void fillCheckInRow(boolean onBack) {
		ClassInfoParserBean classInfo = detailBean.getClassInfo();
		if (classInfo == null || !classInfo.isFaceToFace()) {
			signRow.setVisibility(LinearLayout.GONE);
			signEmptyRow.setVisibility(LinearLayout.GONE);
			return;
		}

		ClassDetailParserBean.CheckInsParserBean checkIns =
				detailBean.getCheckIns();

		// A total of "3" shows the record row with the latest check-in, its time followed by
		// "共签到3次", and its first picture if any; a zero or missing total shows the empty row
		// instead.
		if (null != checkIns && AppUtils.hasText(checkIns.getTotal()) &&
				Integer.parseInt(checkIns.getTotal()) > 0) {

			// 有签到记录
			signRow.setVisibility(LinearLayout.VISIBLE);
			signEmptyRow.setVisibility(LinearLayout.GONE);
			View v = contentLayout.findViewById(R.id.class_detail_row_sign);
			ClassDetailParserBean.CheckInsParserBean.CheckInParserBean checkIn =
					checkIns.getCheckIn();
			if (null != checkIn) {
				UserParserBean user = checkIn.getUser();
				if (null != user) {
					setRowFrom(v, user.getNickName());
					fillSmallHead(v, user.getHeadUrl(), user.getId());
					AppUtils.showRatingBar(v, 7, user.getRate());
				}
				setRowText(v, checkIn.getContent());
				setRowTime(
						v,
						AppUtils.formatTime(checkIn.getTime()) +
								"　　共签到" + checkIns.getTotal() + "次");
				String[] photoPath = checkIn.getPictures();
				if (null != photoPath && photoPath.length > 0) {
					fillPhoto(v, photoPath[0]);
				} else {
					fillPhoto(v, null);
				}
			}
		}
		else {
			// 无签到记录
			signRow.setVisibility(LinearLayout.GONE);
			signEmptyRow.setVisibility(LinearLayout.VISIBLE);
		}

		// The check-in title button is added only when the settings say check-in is available and
		// this fill is not an onBack refresh.
		if (checkIns != null) {
			ClassDetailParserBean.CheckInsParserBean.CheckInSettingParserBean setting = checkIns.getSetting();
			if (setting != null && !onBack && setting.isCheckInAviable()) {
				setSecondRightButton(R.drawable.btn_sign_bg_selector, this);
			}
		}
	}

	/**
	 * With no related classes the row is hidden and the divider of the lowest visible row above
	 * the final child is made invisible, so the list does not end on a divider. Otherwise only the
	 * first related class is shown.
	 */
	private void fillRelatedRow() {
		View v = contentLayout.findViewById(R.id.class_detail_row_good_class);
		if (detailBean.getRelatedClasses() == null
				|| detailBean.getRelatedClasses().size() <= 0) {
			// Starts at the second-to-last child, skipping the final one, and stops at the first
			// visible row found going upward.
			for (int i = contentLayout.getChildCount() - 2; i >= 0; i--) {
				if (contentLayout.getChildAt(i).getVisibility() == LinearLayout.VISIBLE) {
					contentLayout.getChildAt(i)
							.findViewById(R.id.class_detail_row_line)
							.setVisibility(View.INVISIBLE);
					break;
				}
			}
			v.setVisibility(LinearLayout.GONE);
		} else {
			ClassInfoParserBean c = (ClassInfoParserBean) detailBean
					.getRelatedClasses().get(0);
			fillSimpleHead(v, c.getImageUrl());
			setRowTitle(v, c.getTitle());
			AppUtils.showRatingBar(v, 3, c.getRate());
			setRowNum(v, "学习热度：" + c.getHotIndex());
			fillRelatedLabels(v, c.getLabel());
		}
	}

	/**
	 * Shows the attached textbook or hides the row when there is none. The bean is stored as the
	 * row's tag because openReadDetail reads its id from there.
	 */
	private void fillTextbookRow() {
		View v = findViewById(R.id.class_details_raw_textbook);
		if (detailBean == null || detailBean.getTextbook() == null) {
			v.setVisibility(LinearLayout.GONE);
			return;
		}
		v.setVisibility(LinearLayout.VISIBLE);
		ImageView bg = (ImageView) v.findViewById(R.id.read_item_head_bg);
		ImageView head = (ImageView) v.findViewById(R.id.read_item_head_iv);
		TextView title = (TextView) v.findViewById(R.id.read_item_text);
		ImageView type = (ImageView) v.findViewById(R.id.read_item_type);
		TextView lastText = (TextView) v.findViewById(R.id.read_item_num);
		TextView timeText = (TextView) v.findViewById(R.id.read_item_attr);
		ReadContentParserBean read = detailBean.getTextbook();
		v.setTag(read);
		v.setOnClickListener(this);
		AppUtils.setViewSizeScaled(this, bg, 119, 158);
		AppUtils.setViewSizeScaled(this, head, 111, 150);
		// The cover load is keyed by the URL's hashCode and sent straight to a ClassCoverLoader
		// holding the head view, so it is not entered in viewMap.
		if (AppUtils.hasText(read.getImageUrl()))
			imageLoader.loadImage(
					Integer.valueOf(read.getImageUrl()
							.hashCode()),
					read.getImageUrl(), "/CHJ/img/",
					new ClassCoverLoader(
							ClassDetailActivity.this,
							head));
		title.setText(read.getTitle());
		type.setImageResource(AppUtils.getFileIconRes(
				read.getType()));
		AppUtils.showRatingBar(v, 2, read.getRate());
		lastText.setText(String.valueOf(
				read.getReadPersonCount()
		) + "人已阅读");
		// Shows the page count followed by the formatted file size.
		timeText.setText("共" +
				read.getPageCount()
				+ "页　"
				+ AppUtils.formatFileSize(
				read.getFileSize()
		));
	}

	/**
	 * These five helpers each set text on one fixed child id inside the given row, so the row's
	 * layout must contain that id.
	 */
	private void setRowTitle(View row, String text) {
		((TextView) row.findViewById(R.id.class_detail_row_title))
				.setText(text);
	}

	private void setRowText(View row, String text) {
		((TextView) row.findViewById(R.id.class_detail_row_text))
				.setText(text);
	}

	private void setRowFrom(View row, String text) {
		((TextView) row.findViewById(R.id.class_detail_row_from))
				.setText(text);
	}

	private void setRowNum(View row, String text) {
		((TextView) row.findViewById(R.id.class_detail_row_num))
				.setText(text);
	}

	private void setRowTime(View row, String text) {
		((TextView) row.findViewById(R.id.class_detail_row_time))
				.setText(text);
	}

	/**
	 * Sizes the header images, starts one image load per URL with its index as key, and writes the
	 * duration. headImageView is kept in a field for use outside this method.
	 */
	private void fillVideoHead(View row, String[] urls, int videoTime) {
		FrameLayout layout = (FrameLayout) row
				.findViewById(R.id.class_detail_row_head_layout);
		ImageView rowHeadBg = (ImageView) row
				.findViewById(R.id.class_detail_row_head_bg);
		headImageView = (ImageView) row.findViewById(R.id.class_detail_row_head);
		LinearLayout layout2 = (LinearLayout) row
				.findViewById(R.id.class_detail_row_time_layout);
		TextView videoTimeText = (TextView) row
				.findViewById(R.id.class_detail_row_time);
		AppUtils.hasText(detailBean.getClassInfo().getEncryptedDownloadUrl());
		AppUtils.setViewSizeScaled(this, rowHeadBg, 245, 184);
		AppUtils.setViewSizeScaled(this, headImageView, 221, 146);
		AppUtils.setViewSizeScaled(this, layout2, 221, 146);
		AppUtils.setViewSizeScaled(this, videoTimeText, 95, 49);
		if (urls != null && urls.length > 0) {
			for (int i = 0; i < urls.length; i++) {
				imageLoader.loadImage(Integer.valueOf(i), urls[i],
						"/CHJ/img/", new SlideImageCallback(
								ClassDetailActivity.this));
			}
		}

		String s = "";
		String f = "";
		// A zero or negative length leaves the layout's time text unchanged. Otherwise seconds and
		// minutes are zero-padded to two digits: 125 gives "02:05", 3725 gives "62:05", since
		// minutes are not split into hours.
		if (videoTime > 0) {
			int s2 = videoTime % 60;
			if (s2 > 0) {
				if (s2 < 10)
					s = "0" + s2;
				else
					s = String.valueOf(s2);
			} else {
				s = "00";
			}

			int f2 = videoTime / 60;
			if (f2 > 0) {

				if (f2 < 10)
					f = "0" + f2;
				else
					f = String.valueOf(f2);
			} else {
				f = "00";
			}

			videoTimeText.setText(f + ":" + s);
		}

	}

	/**
	 * Image-only header for the related-class row; play and grey overlays are hidden, and the
	 * image is loaded only for a non-empty URL under the "setSimpleHead_" key.
	 */
	private void fillSimpleHead(View row, String imgUrl) {
		ImageView rowHeadBg = (ImageView) row
				.findViewById(R.id.class_detail_row_head_bg);
		ImageView rowHead = (ImageView) row
				.findViewById(R.id.class_detail_row_head);
		ImageView rowHeadPlay = (ImageView) row
				.findViewById(R.id.class_detail_row_head_play);
		ImageView rowHeadGray = (ImageView) row
				.findViewById(R.id.class_detail_row_head_gray);
		rowHeadPlay.setVisibility(LinearLayout.GONE);
		rowHeadGray.setVisibility(LinearLayout.GONE);
		AppUtils.setViewSizeScaled(this, rowHeadBg, 212, 143);
		AppUtils.setViewSizeScaled(this, rowHeadGray, 212, 143);
		AppUtils.setViewSizeScaled(this, rowHead, 204, 135);
		if (AppUtils.hasText(imgUrl)) {
			final String key = "setSimpleHead_" + imgUrl;
			viewMap.put(key, rowHead);
			imageLoader.loadImage(key, imgUrl, "/CHJ/img/",
					new ClassImageLoader(
							ClassDetailActivity.this));
		}
	}

	/**
	 * Round avatar for a classmate; the user id goes on the avatar's parent as its tag and
	 * UserTagClickListener handles taps on it.
	 */
	private void fillRoundHead(View row, String imgUrl, String id) {
		ImageView rowHeadBg = (ImageView) row
				.findViewById(R.id.head_item_bg_iv);
		ImageView rowHead = (ImageView) row.findViewById(R.id.head_item_iv);
		AppUtils.setViewSizeScaled(this, rowHeadBg, 93, 93);
		AppUtils.setViewSizeScaled(this, rowHead, 85, 85);
		((RelativeLayout) rowHead.getParent()).setTag(id);
		((RelativeLayout) rowHead.getParent())
				.setOnClickListener(new UserTagClickListener(this));
		if (AppUtils.hasText(imgUrl)) {
			final String key = "setRoundHead_" + imgUrl;
			viewMap.put(key, rowHead);
			imageLoader.loadImage(key, imgUrl, "/CHJ/img/",
					new ClassThumbLoader(
							ClassDetailActivity.this));
		}
	}

	/**
	 * Small avatar in the check-in row, with the user id stored the same way as in fillRoundHead
	 * but under the "setRoundSHead_" key.
	 */
	private void fillSmallHead(View row, String imgUrl, String id) {
		ImageView rowHeadBg = (ImageView) row
				.findViewById(R.id.class_detail_row_head_bg);
		ImageView rowHead = (ImageView) row
				.findViewById(R.id.class_detail_row_head);
		AppUtils.setViewSizeScaled(this, rowHeadBg, 78, 78);
		AppUtils.setViewSizeScaled(this, rowHead, 72, 72);
		((FrameLayout) rowHead.getParent()).setTag(id);
		((FrameLayout) rowHead.getParent())
				.setOnClickListener(new UserTagClickListener(this));
		if (AppUtils.hasText(imgUrl)) {
			final String key = "setRoundSHead_" + imgUrl;
			viewMap.put(key, rowHead);
			imageLoader.loadImage(key, imgUrl, "/CHJ/img/",
					new ClassDetailIconLoader(
							ClassDetailActivity.this));
		}
	}

	/**
	 * Shows the check-in photo through the image displayer, or hides the photo's container when
	 * there is no URL.
	 */
	private void fillPhoto(View row, String url) {
		ImageView image = (ImageView) row
				.findViewById(R.id.class_detail_row_photo);
		if (AppUtils.hasText(url)) {
			String key = "setPhoto_" + url;
			viewMap.put(key, image);
			image.setTag(imageDisplayer.newRequest(url, this));
			MyApplication.getImageLoader().getWorker().display(image);
			((LinearLayout) image.getParent())
					.setVisibility(LinearLayout.VISIBLE);
		} else {
			((LinearLayout) image.getParent())
					.setVisibility(LinearLayout.GONE);
		}
	}

	private void setFaceToFaceVisibility(View row, boolean isFaceToFace) {
		LinearLayout faceToFace = (LinearLayout) row
				.findViewById(R.id.class_detail_row_mian_layout);
		if (isFaceToFace) {
			faceToFace.setVisibility(LinearLayout.VISIBLE);
		} else {
			faceToFace.setVisibility(LinearLayout.GONE);
		}
	}

	/**
	 * Shows either the free badge or the paid badge inside the given row, never both.
	 */
	private void setFreeState(View row, boolean isFree) {
		ImageView greenFree = (ImageView) row
				.findViewById(R.id.class_detail_row_mian_green);
		ImageView poneyImage = (ImageView) row
				.findViewById(R.id.class_detail_row_money);
		if (isFree) {
			greenFree.setVisibility(ImageView.VISIBLE);
			poneyImage.setVisibility(ImageView.GONE);
		} else {
			greenFree.setVisibility(ImageView.GONE);
			poneyImage.setVisibility(ImageView.VISIBLE);
		}
	}

	/**
	 * Sets the four badges from class info. The free and paid badges use the same ids setFreeState
	 * set in the top row, so this later call decides what shows; the face-to-face, inner-class and
	 * certified badges follow their flags.
	 */
	private void fillBadges() {
		ImageView green = (ImageView) contentLayout
				.findViewById(R.id.class_detail_row_mian_green);
		ImageView money = (ImageView) contentLayout
				.findViewById(R.id.class_detail_row_money);
		ImageView red = (ImageView) contentLayout
				.findViewById(R.id.class_detail_row_mian_red);
		ImageView nei = (ImageView) contentLayout.findViewById(R.id.class_detail_row_nei);
		ImageView ren = (ImageView) contentLayout.findViewById(R.id.class_detail_row_ren);
		if (detailBean.getClassInfo().isFree()) {
			green.setVisibility(ImageView.VISIBLE);
			money.setVisibility(ImageView.GONE);
		} else {
			green.setVisibility(ImageView.GONE);
			money.setVisibility(ImageView.VISIBLE);
		}
		if (detailBean.getClassInfo().isFaceToFace()) {
			red.setVisibility(ImageView.VISIBLE);
		} else {
			red.setVisibility(ImageView.GONE);
		}
		if (detailBean.getClassInfo().isInnerClass()) {
			nei.setVisibility(ImageView.VISIBLE);
		} else {
			nei.setVisibility(ImageView.GONE);
		}
		if (detailBean.getClassInfo().isCertified()) {
			ren.setVisibility(ImageView.VISIBLE);
		} else {
			ren.setVisibility(ImageView.GONE);
		}
	}

	private void setRowRate(View row, int good) {
		AppUtils.showRatingBar(row, 2, good);
	}

	/**
	 * Rebuilds the tag strip from scratch, so refills do not duplicate tags. The first tag has no
	 * left margin and each later one gets 5 dp; the list must be non-null and is checked by
	 * fillLabelRow.
	 */
	private void fillLabels(View row, List<LabelParserBean> labels) {
		LinearLayout tagLayout = (LinearLayout) row
				.findViewById(R.id.class_detail_row_tag_layout);
		tagLayout.removeAllViews();

		for (int i = 0; i < labels.size(); i++) {
			TextView tagItemText = (TextView) View.inflate(this,
					R.layout.tag_item_l, null);
			tagItemText.setText(labels.get(i).getName());
			tagItemText.setOnClickListener(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i > 0) {
				lp.leftMargin = AppUtils.dpToPx(ClassDetailActivity.this, 5.0F);
			}
			tagLayout.addView(tagItemText, lp);
		}
	}

	/**
	 * Same as fillLabels but with the tag_item layout, and a null or empty list just leaves the
	 * strip empty.
	 */
	private void fillRelatedLabels(View row, List<LabelParserBean> labels) {
		LinearLayout tagLayout = (LinearLayout) row
				.findViewById(R.id.class_detail_row_tag_layout);
		tagLayout.removeAllViews();
		if (labels == null || labels.size() <= 0)
			return;
		for (int i = 0; i < labels.size(); i++) {
			TextView tagItemText = (TextView) View.inflate(this,
					R.layout.tag_item, null);
			tagItemText.setText(labels.get(i).getName());
			tagItemText.setOnClickListener(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i > 0) {
				lp.leftMargin = AppUtils.dpToPx(ClassDetailActivity.this, 5.0F);
			}
			tagLayout.addView(tagItemText, lp);
		}
	}

	/**
	 * The toggle is kept only when the text is too long for the collapsed view at screen width
	 * minus 20 dp; its tag starts at 0 (collapsed), which toggleFold reads. Short text hides the
	 * toggle, so toggleFold never sees it untagged.
	 */
	private void setupFoldableText(View row, String text) {
		final LinearLayout foldLayout = (LinearLayout) row
				.findViewById(R.id.class_detail_row_fold_layout);
		TextView t = (TextView) row
				.findViewById(R.id.class_detail_row_text_long);
		boolean shortMode = AppUtils
				.isTextExceedingLines(t, text,
						AppUtils.getScreenWidth(this)
								- AppUtils.dpToPx(ClassDetailActivity.this, 20.0F)
				);
		if (shortMode) {
			foldLayout.setTag(0);
			foldLayout.setOnClickListener(this);
		} else {
			foldLayout.setVisibility(LinearLayout.GONE);
		}
	}

	/**
	 * Clears the avatar strip and adds at most the first five users, each with wrap-content size.
	 */
	private void fillClassMates(View row, List<UserParserBean> users) {
		LinearLayout usersLayout = (LinearLayout) row
				.
						findViewById(R.id.class_detail_row_users_layout);
		usersLayout.removeAllViews();
		if (users == null || users.size() <= 0)
			return;
		for (int i = 0; i < users.size() && i < 5; i++) {
			View v = View.inflate(this, R.layout.head_item, null);
			fillRoundHead(v, users.get(i).getHeadUrl(), users.get(i).getId());
			usersLayout.addView(v, new LinearLayout.LayoutParams(-2,-2));
		}
	}

	/**
	 * Every click before the details load only toasts "loading". Tag views from both label strips
	 * share tag_item_text, so any label tap becomes a search for its text.
	 */
	@Override
	public void onClick(View v) {
		if (detailBean == null) {
			showToast("加载中，请稍候...");
		} else {
			switch (v.getId()) {
				case R.id.common_title_btn_right:// 收藏
					onFavoriteClick();
					break;
				case R.id.common_title_btn_right1:// 签到
					onClickCheckIn();
					break;
				case R.id.class_detail_row_sign_empty_layout:// 没有
					onSignEmptyClick();
					break;
				case R.id.class_detail_row_friends:// 同学
					openFriends(v);
					break;
				case R.id.class_detail_row_ask_layout:// 回答
					openAnswer(v);
					break;
				case R.id.class_detail_row_comment_layout:// 评论
					openComment(v);
					break;
				case R.id.class_detail_row_comment_empty_layout:// 没有课程添加评论
					openCommentAdd();
					break;
				case R.id.class_detail_row_sign_layout:// 签到
					openSign(v);
					break;
				case R.id.class_detail_row_good_class:// 相关课程
					openRelatedClasses(v);
					break;
				case R.id.class_detail_row_questionnaire_layout:// 问卷调查
					openQuestionnaire(v);
					break;
				case R.id.class_details_raw_textbook:// 文本
					openReadDetail(v);
					break;
				case R.id.class_detail_row_mian_layout:// 面授
					openFaceToFace(v);
					break;

				case R.id.class_detail_kanke:// 看课
					openCourse(v);
					break;

				case R.id.class_detail_yingkao:// 应考
					openExam(v);
					break;
				case R.id.class_detail_jishu:// 技术问题
					openJishuAdd(v);
					break;
				case R.id.class_detail_tiwen:// 添加内容提问
					openAskAdd(v);
					break;
				case R.id.class_detail_xiazai:// 下载
					onClickDownload(v);
					break;
				case R.id.class_detail_row_fold_layout:// 全部展开
					toggleFold(v);
					break;
				case R.id.tag_item_text:// 标签点击
					openSearch(v);
					break;
			}
		}
	}

	/**
	 * A missing URL or a paid class only toasts. A "delete" tag removes the local file. Otherwise
	 * a complete file only switches to the delete icon; if the downloader already reports the id
	 * it removes the task, else it starts a new download.
	 */
	private void onClickDownload(View view) {
		if (detailBean != null) {
			ClassInfoParserBean classInfo = detailBean.getClassInfo();
			String url = classInfo.getEncryptedDownloadUrl();
			if (AppUtils.isEmptyText(url)) {
				Toast.
						makeText(ClassDetailActivity.this, "无视频", Toast.LENGTH_SHORT).
						show();
				return;
			}
			if (!classInfo.isFree()) {
				showToast("收费课程，暂不支持下载");
				return;
			}

			if ("delete".equals(view.getTag())) {
				DownloadTask task = new DownloadTask();
				task.setId(classInfo.getId());
				task.setUrl(url);
				downloader.deleteFile(task);
			} else {
				DownloadTask task = new DownloadTask();
				task.setId(classInfo.getId());
				task.setTitle(classInfo.getTitle());
				task.setType("MICRO-CLASS");
				task.setUrl(url);
				task.setFileSize(classInfo.getFileSize());
				task.setClassInfo(classInfo);
				if (AppUtils.isDownloadComplete(this, url,
						(long) classInfo.getFileSize())) {
					showToast("视频文件已下载");
					downloadText.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.icon_download_delete_selector, 0, 0);
				} else {
					if (downloader.isDownloaded(task.getId())) {
						downloader.removeTask(task.getId());
					} else {
						downloader.download(task);
					}
				}
			}
		}
	}

	/**
	 * Signed-in users go to the ask screen with code 30; others go to login with code 1, which
	 * resumes here. Either way the button is disabled and EnableViewRunnable is posted for 1000 ms
	 * later, so repeated taps in that time are ignored.
	 */
	private void openAskAdd(View v) {
		if (AppUtils.getAccount(this) != null) {
			Intent intent = new Intent(this, AskAddActivity.class);
			intent.putExtra("KEY_MESSAGE", detailBean.getClassInfo()
					.getTitle());
			intent.putExtra("KEY_FROM", 0);
				intent.putExtra("KEY_PLAN_ID", planId);
			intent.putExtra("KEY_ID",
					getIntent().getStringExtra("KEY_ID"));
			startActivityForResult(intent, 30);
		} else {
			startActivityForResult(new Intent(this, MyApplication.
					loginActivityClass), 1);
		}
		v.setEnabled(false);
		handler.postDelayed(new EnableViewRunnable(this, v), 1000);
	}

	/**
	 * Same pattern as openAskAdd, but the technical-question screen is started without a result
	 * code and the login uses code 0.
	 */
	private void openJishuAdd(View v) {
		if (AppUtils.getAccount(this) != null) {
			Intent intent = new Intent(this, JishuAddActivity.class)
					.putExtra("KEY_MESSAGE",
							detailBean.getClassInfo().getTitle())
					.putExtra(
							"KEY_ID",
							detailBean.getClassInfo().getId());
			startActivity(intent);
		} else {
			startActivityForResult(new Intent(this, MyApplication.
					loginActivityClass), 0);
		}
		v.setEnabled(false);
		handler.postDelayed(new EnableViewRunnable(this, v), 1000);

	}

	/**
	 * Starts an exam only when the class has one, the user is signed in and examInfo has loaded. A
	 * negative maximum means unlimited: max 3 with 3 attempts is refused, max -1 always passes.
	 * Stored exam data is cleared before ExamActivity opens with code 40.
	 */
	private void openExam(View v) {
		ClassInfoParserBean clz = detailBean.getClassInfo();
		if (clz.isHasExam()) {
			if (AppUtils.getAccount(this) != null) {
				if (examInfo != null) {
					if (examInfo.getExamCountMax() >= 0
							&& examInfo.getExamCountCurrent() >= examInfo
							.getExamCountMax()) {
						showToast("您已到达应考的次数上限");
					} else {
						AppUtils.setExamData((ExamDataBean) null);
						Intent intent = new Intent(ClassDetailActivity.this,
								ExamActivity.class);
						intent.putExtra("KEY_ID",
								examInfo.getExamPaperId());
						intent.putExtra("KEY_CLASS_ID",
								getIntent().getStringExtra("KEY_ID"));
						intent.putExtra("KEY_EXAM_COUNT",
								examInfo.getExamCountCurrent());
						intent.putExtra("KEY_EXAM_TOTAL_COUNT",
								examInfo.getExamCountMax());
						intent.putExtra("KEY_PLAN_ID", planId);
						startActivityForResult(intent, 40);
					}
				} else {
					showToast("正在加载应考信息，请稍后重试");
				}
			} else {
				startActivityForResult(new Intent(this, MyApplication.
						loginActivityClass), 41);
			}
		} else {
			showToast("启禀大侠，此课无需考试");
		}
		v.setEnabled(false);
		handler.postDelayed(new EnableViewRunnable(this, v), 1000);

	}


	/**
	 * Plays immediately for a signed-in user; otherwise login runs with code 5 and
	 * onActivityResult calls startCourse.
	 */
	private void openCourse(View v) {

		if (AppUtils.getAccount(this) != null) {
			startCourse();
		} else {
			startActivityForResult(new Intent(this, MyApplication.
					loginActivityClass), 5);
		}
		v.setEnabled(false);
		handler.postDelayed(new EnableViewRunnable(this, v), 1000);
	}

	/**
	 * Picks the player from class info: paid classes only toast, SCORM opens the web player with
	 * the online URL, face-to-face classes with a conference app launch that app. Everything else
	 * needs a download URL and is dispatched by courseware type. Video and web playback return
	 * with code 90, which onActivityResult handles with a reload.
	 */
	private void startCourse() {
		if (detailBean != null) {
			final ClassInfoParserBean classInfo = detailBean.getClassInfo();
			final String downLoadUrl = detailBean.getClassInfo().getEncryptedDownloadUrl();
			// 是否收费
			if (!detailBean.getClassInfo().isFree()) {
				// 收费课程暂不开放
				showToast("启禀大侠，此课程暂不开放");
			} else {
				// 是否scrom
				if (classInfo.isScorm()) {
					Intent intent = new Intent(this, WebViewPlayerActivity.class);
					intent.putExtra("KEY_TITLE", detailBean.
							getClassInfo().getTitle());
					intent.putExtra("KEY_FROM", 0);
					intent.
							putExtra("KEY_ID", detailBean.
									getClassInfo().getId());
					intent.putExtra("KEY_DOWNLOAD_URL", detailBean.getClassInfo().
							getOnlinePlayUrl());
					intent.putExtra("KEY_FILE_SIZE", detailBean.getClassInfo().
							getFileSize());
					startActivityForResult(intent, 90);
				}
				else if (classInfo.isFaceToFace() && classInfo.getVideoConferenceApp() != null) {
					AppUtils.launchVideoConferenceApp(this, classInfo.getVideoConferenceApp().getAndroidAppInfo());
				} else {
					if (AppUtils.isEmptyText(downLoadUrl)) {
						Toast.makeText(ClassDetailActivity.this, "无课件",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Courseware type 0 is treated like COURSEWARE_TYPE_VIDEO; image courseware
					// opens with code 91, which onActivityResult has no branch for, and the web
					// type and any other value do nothing.
					if (classInfo.getCoursewareType() == 0
							|| classInfo.getCoursewareType() ==
							ClassInfoParserBean.COURSEWARE_TYPE_VIDEO) {
						// 课件为视频
						Intent intent = new Intent(this, VideoPlayActivity.class);
						intent.putExtra("KEY_TITLE", classInfo.getTitle());
						intent.putExtra("KEY_FROM", 0);
						intent.putExtra("KEY_ID",
								classInfo.getId());
						intent.putExtra("KEY_URL_ENCRYPTED_DOWNLOA",
								classInfo.
										getEncryptedDownloadUrl());
						intent.putExtra("KEY_URL_ONLINE_PLAY",
								classInfo.getOnlinePlayUrl());
						intent.putExtra("KEY_ALLOW_DOWNLOAD", classInfo.
								isAllowDownload());
						intent.putExtra("KEY_FILE_SIZE",
								classInfo.getFileSize());
						intent.putExtra("KEY_PLAN_ID", planId);
						startActivityForResult(intent, 90);
					} else if (classInfo.getCoursewareType() ==
							ClassInfoParserBean.COURSEWARE_TYPE_IMAGE) {
						// 课件为图片
						startActivityForResult(
								new Intent(this, ComicPlayActivity.class).
										putExtra("KEY_PIC_URL",
												classInfo.getOnlinePlayUrl())
										.putExtra("KEY_ID",
												classInfo.getId())
										.putExtra("KEY_PLAN_ID",
												planId),
								91);
					} else if (classInfo.getCoursewareType() ==
							ClassInfoParserBean.COURSEWARE_TYPE_WEBVIEW) {
						// 课件为WEB网页
					}
				}
			}
		}
	}

	/**
	 * Opens the classmates list for this class id; no result is expected.
	 */
	private void openFriends(View v) {
		startActivity(new Intent(ClassDetailActivity.this, FriendsActivity.class).
				putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID")));
		v.setEnabled(false);
		handler.postDelayed(new EnableViewRunnable(ClassDetailActivity.this, v), 1000);
	}

	/**
	 * The answer list returns with code 11 so the question row is reloaded.
	 */
	private void openAnswer(View v) {
		startActivityForResult(new Intent(ClassDetailActivity.this,
				AnswerActivity.class).putExtra("KEY_CATEGORY",
				getIntent().getStringExtra("KEY_ID")), 11);
		v.setEnabled(false);
		handler.postDelayed(new EnableViewRunnable(this, v), 1000);
	}

	/**
	 * Comments are opened with code 11 for the same reload.
	 */
	private void openComment(View v) {
		startActivityForResult(new Intent(ClassDetailActivity.this,
				CommentActivity.class).putExtra("KEY_ID",
				detailBean.getClassInfo().getId()).putExtra("KEY_TITLE",
				detailBean.getClassInfo().getTitle()).putExtra("KEY_FROM",
				0), 11);
		v.setEnabled(false);
		handler.postDelayed(new EnableViewRunnable(ClassDetailActivity.this, v), 1000);
	}

	/**
	 * Not disabled like the other open methods; signed-out users log in with code 12 and are then
	 * sent to the add screen.
	 */
	private void openCommentAdd() {
		if (AppUtils.getAccount(ClassDetailActivity.this) != null) {
			Intent intent = new Intent(ClassDetailActivity.this,
					CommentAddActivity.class);
			intent.putExtra("KEY_ID",
					getIntent().getStringExtra("KEY_ID"));
			intent.putExtra("KEY_FROM", 0);
			startActivityForResult(intent, 11);
		} else {
			startActivityForResult(new Intent(this, MyApplication.loginActivityClass), 12);
		}
	}

	/**
	 * Passes the check-in settings when present, and code 30 reloads the details on return.
	 */
	private void openSign(View v) {
		Intent intent = new Intent(ClassDetailActivity.this, SignActivity.class);
		intent.putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID"));
		intent.putExtra("KEY_MESSAGE", detailBean.getClassInfo().getTitle());
		intent.putExtra("KEY_PLAN_ID", planId);
		ClassDetailParserBean.CheckInsParserBean checkIns = detailBean.getCheckIns();
		if (checkIns != null) {
			intent.putExtra("KEY_SETTING", checkIns.getSetting());
		}
		startActivityForResult(intent, 30);
		v.setEnabled(false);
		handler.postDelayed(new EnableViewRunnable(this, v), 1000);
	}

	/**
	 * Taps on the empty check-in row start a check-in when settings allow it; in every other case
	 * a "not available" toast is shown.
	 */
	private void onSignEmptyClick() {
		if (detailBean != null) {
			ClassDetailParserBean.CheckInsParserBean checkIns =
					detailBean.getCheckIns();
			if (checkIns != null) {
				ClassDetailParserBean.CheckInsParserBean.CheckInSettingParserBean setting =
						checkIns.getSetting();
				if (setting != null && setting.isCheckInAviable()) {
					onClickCheckIn();
					return;
				}
			}
			Toast.
					makeText(ClassDetailActivity.this,
							R.string.check_in_not_available,
							Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Dispatches on the check-in setting type: 0 opens the sign-add screen, 1 and 2 start a QR
	 * scan with code 112 or 113, and any other type does nothing. getCheckIns is dereferenced
	 * directly, so it relies on check-in data being present.
	 */
	private void onClickCheckIn() {
		if (detailBean == null) {
			showToast("加载中，请稍候...");
		} else if (AppUtils.getAccount(ClassDetailActivity.this) != null) {
			ClassDetailParserBean.CheckInsParserBean.CheckInSettingParserBean setting =
					detailBean.getCheckIns().getSetting();
			if (setting != null) {
				switch (setting.getType()) {
					case 0:
						openSignAdd(false);
						break;
					case 1:
						startQrScan112();
						break;
					case 2:
						startQrScan113();
						break;
				}
			}
		} else {
			showToast("您尚未登录");
			startActivityForResult(new Intent(this, MyApplication.
					loginActivityClass), 22);
		}
	}

	/**
	 * The scanner keeps the request code it was built with, which onActivityResult matches against
	 * 112 and 113.
	 */
	private void startQrScan113() {
		qrScanner = new com.google.zxing.d.a.a_2(this, 113);
		qrScanner.a();
	}

	private void startQrScan112() {
		qrScanner = new com.google.zxing.d.a.a_2(this, 112);
		qrScanner.a();
	}

	// 包内访问 openSignAdd 的入口
	static void startSignAdd(ClassDetailActivity activity, boolean flag) {
		activity.openSignAdd(flag);
	}

	/**
	 * The sign-add screen returns with code 30 so new check-ins appear after the reload.
	 */
	private void openSignAdd(boolean flag) {
		Intent intent = new Intent(
				ClassDetailActivity.this, SignAddActivity.class);
		intent.putExtra("KEY_MESSAGE", detailBean.getClassInfo().getTitle());
		intent.putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID"));
		intent.putExtra("KEY_FLAG", flag);
		intent.putExtra("KEY_PLAN_ID", planId);
		if (detailBean != null && detailBean.getCheckIns() != null) {
			intent.putExtra("KEY_SETTING", detailBean.getCheckIns().getSetting());
		}
		startActivityForResult(intent, 30);
	}

	/**
	 * Toggling needs both loaded details and an account; otherwise the user logs in with code 21
	 * and only the status is refreshed afterwards.
	 */
	private void onFavoriteClick() {
		if (detailBean == null) {
			showToast("加载中，请稍候...");
		} else if (AppUtils.getAccount(ClassDetailActivity.this) != null) {
			toggleFavorite();
		} else {
			showToast("您尚未登录");
			startActivityForResult(new Intent(this,
					MyApplication.loginActivityClass), 21);
		}
	}

	private void openRelatedClasses(View v) {
		startActivity(new Intent(this, RelatedClassesActivity.class)
				.putExtra("KEY_MESSAGE", detailUrl));
		v.setEnabled(false);
		handler.postDelayed(new EnableViewRunnable(ClassDetailActivity.this, v), 1000);
	}

	/**
	 * Opens the questionnaire with code 111 so the row can be marked finished on return;
	 * signed-out users log in with code 110, which resumes here.
	 */
	private void openQuestionnaire(View v) {
		if (AppUtils.getAccount(this) == null) {
			showToast("您尚未登录");
			startActivityForResult(new Intent(this,
					MyApplication.loginActivityClass), 110);
		} else {
			ClassDetailParserBean.QuestionnaireParseBean qBean = detailBean.getQuestionnaire();
			Intent intent = new Intent(this, QuestionnaireActivity.class);
			intent.putExtra("KEY_ID", qBean.getQuestionnaireId());
			intent.putExtra("KEY_NAME", qBean.getTitle());
			intent.putExtra("KEY_PLAN_ID", planId);
			intent.putExtra("KEY_CLASS_ID", detailBean.getClassInfo().getId());
			startActivityForResult(intent, 111);
		}
		v.setEnabled(false);
		handler.postDelayed(new EnableViewRunnable(this, v), 1000);
	}

	/**
	 * The textbook bean comes from the tag fillTextbookRow stored on this row.
	 */
	private void openReadDetail(View v) {
		ReadContentParserBean bean = (ReadContentParserBean) v.getTag();
		startActivity(new Intent(this, ReadDetailActivity.class)
				.putExtra("KEY_ID", bean.getId()));
		v.setEnabled(false);
		handler.postDelayed(new EnableViewRunnable(this, v), 1000);
	}

	private void openFaceToFace(View v) {
		if (AppUtils.getAccount(this) == null) {
			showToast("您尚未登录");
			startActivityForResult(
					new Intent(this, MyApplication.
							loginActivityClass), 101);
		} else {
			Intent intent = new Intent(this, FaceToFaceActivity.class);
			intent.putExtra("KEY_ID",
					getIntent().getStringExtra("KEY_ID"));
			intent.putExtra("KEY_MESSAGE", detailBean.getClassInfo()
					.getTitle());
			startActivity(intent);
		}
		v.setEnabled(false);
		handler.postDelayed(
				new EnableViewRunnable(this, v), 1000);
	}

	private void openSearch(View v) {
		startActivity(new Intent(this, SearchActivity.class)
				.putExtra("keywords", ((TextView) v).getText().toString()));
		v.setEnabled(false);
		handler.postDelayed(new EnableViewRunnable(this, v), 1000);
	}

	/**
	 * Tag 0 means collapsed: tapping shows the long text, sets the tag to 1 and turns the arrow
	 * up. Tag 1 does the reverse. The tag is always set by setupFoldableText before the row can be
	 * tapped.
	 */
	private void toggleFold(View v) {
		View row = contentLayout.findViewById(R.id.class_detail_row_intro);
		TextView shortText = (TextView) row
				.findViewById(R.id.class_detail_row_text);
		TextView longText = (TextView) row
				.findViewById(R.id.class_detail_row_text_long);
		TextView foldText = (TextView) row
				.findViewById(R.id.class_detail_row_fold);

		int mode = (Integer) v.getTag();
		if (mode == 0) {
			v.setTag(1);
			shortText.setVisibility(LinearLayout.GONE);
			longText.setVisibility(LinearLayout.VISIBLE);
			foldText.setText("全部收起");
			AppUtils.setTextDrawables(
					ClassDetailActivity.this,
					foldText,
					-1,
					-1,
					R.drawable.icon_arrow_up,
					-1,
					2
			);
		} else {
			v.setTag(0);
			shortText.setVisibility(LinearLayout.VISIBLE);
			longText.setVisibility(LinearLayout.GONE);
			foldText.setText("全部展开");
			AppUtils.setTextDrawables(
					ClassDetailActivity.this,
					foldText,
					-1,
					-1,
					R.drawable.icon_arrow_down,
					-1,
					2
			);
		}

	}

	/**
	 * Every download callback below ignores ids other than the current class's. Completion
	 * switches the button to "delete" with the tag onClickDownload checks.
	 */
	@Override
	public void onDownloadComplete(String id, File file) {
		if (detailBean != null && detailBean.getClassInfo() != null
				&& id.equals(detailBean.getClassInfo().getId())) {
			downloadText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_download_delete_selector, 0, 0);
			downloadText.setText("删除");
			downloadText.setTag("delete");
		}
	}

	/**
	 * Progress is shown as the raw double followed by "%", with the pause icon.
	 */
	@Override
	public void onDownloadProgress(String id, double progress) {
		if (detailBean != null && detailBean.getClassInfo() != null
				&& id.equals(detailBean.getClassInfo().getId())) {
			downloadText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_download_pause, 0, 0);
				downloadText.setText(new StringBuilder()
					.append(progress).append("%"));
		}
	}

	@Override
	public void onDownloadTimeout(String id) {
		if (detailBean != null && detailBean.getClassInfo() != null
				&& id.equals(detailBean.getClassInfo().getId())) {
			downloadText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_xiazai_selector, 0, 0);
			downloadText.setText("下载超时");
		}
	}

	@Override
	public void onDownloadError(String id) {
		if (detailBean != null && detailBean.getClassInfo() != null
				&& id.equals(detailBean.getClassInfo().getId())) {
			downloadText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_xiazai_selector, 0, 0);
			downloadText.setText("下载失败");
		}
	}

	@Override
	public void onWifiUnavailable(String id) {
		if (detailBean != null && detailBean.getClassInfo() != null
				&& id.equals(detailBean.getClassInfo().getId())) {
			Logger.debug(TAG, "onWifiNotConnected: " + id);
		}
	}

	@Override
	public void onDownloadStarted(String id) {
		if (detailBean != null && detailBean.getClassInfo() != null
				&& id.equals(detailBean.getClassInfo().getId())) {
			downloadText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_download_pause, 0, 0);
			downloadText.setText("开始下载");
		}
	}

	@Override
	public void onDownloadResumed(String id) {
		if (detailBean != null && detailBean.getClassInfo() != null
				&& id.equals(detailBean.getClassInfo().getId())) {
			downloadText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_xiazai_selector, 0, 0);
			downloadText.setText("已暂停");
		}
	}

	/**
	 * After deletion the tag becomes "download", so the next tap in onClickDownload starts a new
	 * download.
	 */
	@Override
	public void onFileDeleted(String id) {
		if (detailBean != null && detailBean.getClassInfo() != null
				&& id.equals(detailBean.getClassInfo().getId())) {
			downloadText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_xiazai_selector, 0, 0);
			downloadText.setText("下载");
			downloadText.setTag("download");
		}

	}

	/**
	 * Marks the page released with stateCode -2 and drops pending what=0 messages from the slide
	 * handler, after the base class has released its own resources.
	 */
	@Override
	protected void releaseResources() {
		super.releaseResources();
		this.stateCode = -2;
		this.handler.removeMessages(0);
	}

	/**
	 * -1 while the page is alive; releaseResources sets it to -2.
	 */
	int stateCode = -1;
	ImageView headImageView;
	String detailUrl;
	/**
	 * Created with the activity itself; it is used to post EnableViewRunnable for the tap guards,
	 * and its what=0 messages are removed on release.
	 */
	Handler handler = new ClassDetailSlideHandler(this);
}
