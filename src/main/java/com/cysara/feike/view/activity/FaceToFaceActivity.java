/*
 * Shows the in-person sessions of the class given by the KEY_ID extra as collapsible rows, and
 * lets the user apply for the selected session or ask leave from it. initData installs the HTTP
 * callback and calls loadDetails, which posts a request for the first page of up to 12 sessions.
 * populateList builds one row per entry in contents, expands the selected row and calls
 * updateActionButtons so the two bottom buttons match that session's user status. onClick reads
 * the same selectedIndex and contents and opens ApplyActivity for result with request code 0;
 * onActivityResult reloads the details when that screen returns RESULT_OK.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.FaceToFaceParserBean;
import com.cysara.feike.domain.FaceToFaceParserBean.FaceToFaceContentParserBean;
import com.cysara.feike.domain.VideoConferenceApp;
import com.cysara.feike.domain.VideoConferenceApp.AndroidAppInfo;
import com.winnovo.feiclass.chj.R;
import com.base.lib.net.RequestBuilder;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class FaceToFaceActivity extends BaseActivity {

	/**
	 * Parent that populateList appends one inflated row to for each session.
	 */
	LinearLayout contentLayout;
	/**
	 * Index into contents of the expanded session; -1 means none, which makes both button handlers
	 * return early and makes updateActionButtons show both buttons disabled.
	 */
	int selectedIndex = -1;
	/**
	 * Sessions shown in the list; populateList, onClick and updateActionButtons all index it by
	 * selectedIndex, so it must be set before any of them runs with selectedIndex at 0 or above.
	 */
	List<FaceToFaceContentParserBean> contents;

	private ImageLoader imageLoader;

	private TextView applyButton;
	private TextView leaveButton;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_face_to_face);
		contentLayout = (LinearLayout) findViewById(R.id.face_to_face_content_layout);
		applyButton = (TextView) findViewById(R.id.face_to_face_apply);
		leaveButton = (TextView) findViewById(R.id.face_to_face_leave);
		applyButton.setOnClickListener(this);
		leaveButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The screen title comes from the KEY_MESSAGE extra, while the same intent's KEY_ID is
		// later sent as classId.
		setDoubleTitle(getIntent().getStringExtra("KEY_MESSAGE"), "面授");
		setBackButton();
		imageLoader = new ImageLoader(this);
		// Set before loadDetails so the request it starts already uses this callback.
		httpHelper.setCallback(new ActivityCallback(this));
		loadDetails();
	}

	@Override
	public void onClick(View v) {
		int from = -1;
		String classId = null;
		String id = null;
		String message = null;

		switch (v.getId()) {
		case R.id.face_to_face_apply:
			// Does nothing when no session is selected or the user may not sign up;
			// updateActionButtons shows the disabled style for that case.
			if (selectedIndex < 0
					|| !contents.get(selectedIndex).getUserStatus()
							.isCanSignUp())
				break;
			if (contents.get(selectedIndex).getUserStatus().isHasSignedUp()) {
				showToast("您已报名");
				break;
			}
			// Apply passes 7 as KEY_FROM and leave passes 8; both use request code 0, so
			// onActivityResult reloads after either one.
			from = 7;
			classId = getIntent().getStringExtra("KEY_ID");
			id = contents.get(selectedIndex).getId();
			message = contents.get(selectedIndex).getTitle();
			startActivityForResult(new Intent(this, ApplyActivity.class)
					.putExtra("KEY_FROM", from)
					.putExtra("KEY_CLASS_ID", classId).putExtra("KEY_ID", id)
					.putExtra("KEY_MESSAGE", message), 0);
			break;
		// Mirrors the apply case, using the leave flags of the same user status.
		case R.id.face_to_face_leave:
			if (selectedIndex < 0
					|| !contents.get(selectedIndex).getUserStatus()
							.isCanAskForLeave())
				break;
			if (contents.get(selectedIndex).getUserStatus().isHasAskedForLeave()) {
				showToast("您已请假");
				break;
			}
			from = 8;
			classId = getIntent().getStringExtra("KEY_ID");
			id = contents.get(selectedIndex).getId();
			message = contents.get(selectedIndex).getTitle();
			startActivityForResult(new Intent(this, ApplyActivity.class)
					.putExtra("KEY_FROM", from)
					.putExtra("KEY_CLASS_ID", classId).putExtra("KEY_ID", id)
					.putExtra("KEY_MESSAGE", message), 0);
			break;
		}
	}

	/**
	 * Call only after contents is set, since a null list throws on the first size call. Each row's
	 * title layout gets its index as a tag plus a MenuItemClickListener, so a click can be mapped
	 * back to contents.
	 */
	final void populateList() {
		LinearLayout l;
		for (int i = 0; i < contents.size(); i++) {
			l = (LinearLayout) View.inflate(this, R.layout.mian_item, null);
			View titleLayout = l.findViewById(R.id.mian_item_title_layout);
			TextView title = (TextView) l.findViewById(R.id.mian_item_title);
			TextView timeStamp = (TextView) l
					.findViewById(R.id.mian_item_title_time);
			ImageView arrow = (ImageView) l.findViewById(R.id.mian_item_arrow);
			LinearLayout content = (LinearLayout) l
					.findViewById(R.id.mian_item_content_layout);
			ImageView head = (ImageView) l.findViewById(R.id.mian_item_head_iv);
			TextView from = (TextView) l.findViewById(R.id.mian_item_from);
			TextView info = (TextView) l.findViewById(R.id.mian_item_info);
			TextView time = (TextView) l.findViewById(R.id.mian_item_time);
			TextView address = (TextView) l
					.findViewById(R.id.mian_item_address);
			LinearLayout doubleLayout = (LinearLayout) l
					.findViewById(R.id.mian_item_address_double_layout);
			TextView addressPart1 = (TextView) l
					.findViewById(R.id.mian_item_address_double_1);
			TextView addressPart2 = (TextView) l
					.findViewById(R.id.mian_item_address_double_2);

			View videoApp = l
					.findViewById(R.id.face2face_detail_item_action_video_app);

			contentLayout
					.addView(l, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			// With a remembered selection only that row is expanded; otherwise the first row is
			// expanded and becomes the selection. An empty list leaves selectedIndex and the
			// buttons unchanged.
			if (selectedIndex >= 0) {
				if (i == selectedIndex) {
					content.setVisibility(View.VISIBLE);
					arrow.setImageResource(R.drawable.mian_arrow_up);

					updateActionButtons();
				}
			} else if (i == 0) {
				content.setVisibility(View.VISIBLE);
				arrow.setImageResource(R.drawable.mian_arrow_up);
				selectedIndex = 0;

				updateActionButtons();
			}

			FaceToFaceContentParserBean facetofacecontent = contents.get(i);
			titleLayout.setTag(Integer.valueOf(i));
			titleLayout.setOnClickListener(new MenuItemClickListener(this));

			VideoConferenceApp vcApp = facetofacecontent.getVideoConferenceApp();
			// Hidden by default and shown only when the session has a video conference app with
			// Android app info, which is then handed to the click listener.
			videoApp.setVisibility(View.GONE);
			if (vcApp != null) {
				AndroidAppInfo aa = vcApp.getAndroidAppInfo();
				if (aa != null) {
					videoApp.setVisibility(View.VISIBLE);
					videoApp.setOnClickListener(new AppInfoClickListener(
							FaceToFaceActivity.this, aa));
				}
			}

			title.setText(facetofacecontent.getTitle());
			timeStamp.setText(AppUtils.formatRelativeTime(facetofacecontent
					.getTimeBegin()));
			AccountParserBean ub = facetofacecontent.getUser();
			// The head's parent frame carries the row index as its tag, but it is clickable only
			// when the user id is non-blank; an id of "  " gets no listener.
			if (facetofacecontent.getUser() != null) {
				((FrameLayout) head.getParent()).setTag(Integer.valueOf(i));

				String userid = ub.getUserId();
				if (userid != null && !userid.trim().equals("")) {
					((FrameLayout) head.getParent())
							.setOnClickListener(new UserInfoClickListener(
									FaceToFaceActivity.this, ub));
				}
				// The row index is the load key and "/CHJ/img/" the path, and
				// FaceToFaceImageCallback receives the head view to fill.
				if (AppUtils.hasText(facetofacecontent.getUser().getHeadUrl()))
					imageLoader.loadImage(Integer.valueOf(i), facetofacecontent
							.getUser().getHeadUrl(),
							"/CHJ/img/",
							new FaceToFaceImageCallback(this, head));
			}
			if (facetofacecontent.getUser() != null) {
				from.setText(facetofacecontent.getUser().getNickname());
			}
			info.setText(facetofacecontent.getTeacherInfo());
			time.setText(AppUtils.formatRelativeTime(facetofacecontent
					.getTimeBegin()));
			// A missing or empty address leaves both address views in their layout state.
			if (AppUtils.hasText(facetofacecontent.getAddress())) {
				// One-line limit is the screen width minus 84dp; if dpToPx(84) returns 252 on a
				// 1080px screen, the limit is 828px.
				int maximumAddressWidth = AppUtils.getScreenWidth(this)
						- AppUtils.dpToPx(this, 84.0F);
				if (AppUtils.measureTextWidth(address,
						facetofacecontent.getAddress()) <= maximumAddressWidth) {
					address.setText(facetofacecontent.getAddress());
				} else {
					// Too wide for one line: split the address over two lines.
					address.setVisibility(View.GONE);
					doubleLayout.setVisibility(View.VISIBLE);
					// The two-line layout gets 8dp less, which is 804px in the example above.
					maximumAddressWidth -= AppUtils.dpToPx(this, 8.0F);
					// Grows a prefix one character at a time until it overflows, and the
					// overflowing character starts line two. For "ABCDE", if "ABCD" is the first
					// prefix that is too wide (loop 4), part one gets "ABC" and part two gets
					// "DE".
					for (int loop = 1; loop <= facetofacecontent.getAddress()
							.length(); loop++) {
						if (AppUtils.measureTextWidth(addressPart1,
								facetofacecontent.getAddress().substring(0,
										loop)) > maximumAddressWidth) {
							addressPart1.setText(facetofacecontent.getAddress()
									.substring(0, loop - 1));
							addressPart2
									.setText(facetofacecontent.getAddress()
											.substring(loop - 1));
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Gives each button one of three looks from the selected session's user status. Not allowed
	 * gives the grey disabled icon, allowed and done gives the already icon with colour
	 * 0xFFC15B33, and allowed but not done gives the selector icon with a state colour list.
	 */
	final void updateActionButtons() {
		Drawable applyDrawable, leaveDrawable;
		if (selectedIndex >= 0) {
			if (contents.get(selectedIndex).getUserStatus().isCanSignUp()) {
				if (contents.get(selectedIndex).getUserStatus().isHasSignedUp()) {
					applyDrawable = getResources().getDrawable(
							R.drawable.icon_apply_already);
					applyButton.setTextColor(0xFFC15B33);
				} else {
					applyDrawable = getResources().getDrawable(
							R.drawable.icon_apply_selector);
					applyButton.setTextColor(getResources().getColorStateList(
							R.drawable.black_light_green_selector));
				}
			} else {
				applyDrawable = getResources().getDrawable(
						R.drawable.icon_apply_disable);
				applyButton.setTextColor(getResources().getColor(R.color.gray));
			}
			if (contents.get(selectedIndex).getUserStatus()
					.isCanAskForLeave()) {
				if (contents.get(selectedIndex).getUserStatus()
						.isHasAskedForLeave()) {
					leaveDrawable = getResources().getDrawable(
							R.drawable.icon_leave_already);
					leaveButton.setTextColor(0xFFC15B33);
				} else {
					leaveDrawable = getResources().getDrawable(
							R.drawable.icon_leave_selector);
					leaveButton.setTextColor(getResources().getColorStateList(
							R.drawable.black_light_green_selector));
				}
			} else {
				leaveDrawable = getResources().getDrawable(
						R.drawable.icon_leave_disable);
				leaveButton.setTextColor(getResources().getColor(R.color.gray));
			}
		} else {
			applyDrawable = getResources().getDrawable(
					R.drawable.icon_apply_disable);
			applyButton.setTextColor(getResources().getColor(R.color.gray));
			leaveDrawable = getResources().getDrawable(
					R.drawable.icon_leave_disable);
			leaveButton.setTextColor(getResources().getColor(R.color.gray));
		}

		// setCompoundDrawables draws within the drawable's bounds, so bounds are set to its
		// minimum size first; without them the icons would not appear.
		applyDrawable.setBounds(0, 0, applyDrawable.getMinimumWidth(),
				applyDrawable.getMinimumHeight());
		leaveDrawable.setBounds(0, 0, leaveDrawable.getMinimumWidth(),
				leaveDrawable.getMinimumHeight());
		applyButton.setCompoundDrawables(null, applyDrawable, null, null);
		leaveButton.setCompoundDrawables(null, leaveDrawable, null, null);
		applyButton.setCompoundDrawablePadding(AppUtils.dpToPx(this, 2.0F));
		leaveButton.setCompoundDrawablePadding(AppUtils.dpToPx(this, 2.0F));
	}

	/**
	 * Posts page 1 with 12 per page, plus the account token, the user id and the class id from
	 * KEY_ID. Caching is off so a reload after applying returns fresh status.
	 */
	private void loadDetails() {
		try {
			RequestBuilder b = new RequestBuilder();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

			JSONObject pageInfo = new JSONObject();
			pageInfo.put("pageNo", 1);
			pageInfo.put("countPerPage", 12);

			map.put("pageInfo", pageInfo.toString());

			map.put("token", AppUtils.getAccount(this).getToken());
			map.put("userId", AppUtils.getAccount(this).getUserId());
			map.put("classId", getIntent().getStringExtra("KEY_ID"));
			b.setParams(map);

			b.setContext(this);
			b.setUrl("micro-class/face2faceDetails.php");
			b.setParserClass(FaceToFaceParserBean.class);
			b.setCacheEnabled(false);
			b.setRequestType(4);
			httpHelper.execute(b, new FaceToFaceDataCallback(this), false);
		} catch (Exception e) {
			// Any exception, such as a JSON error or a null account from getAccount, is logged and
			// swallowed, so no request is sent and the screen keeps its current content.
			Logger.error(logTag, e.getMessage(), e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled ApplyActivity leaves the list as it is.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case 0:
			loadDetails();
			break;
		}
	}
}
