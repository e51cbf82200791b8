/*
 * Shows a group's pictures in four tabs, one GroupPicturesFragment per category 1 to 4, switched
 * by a radio group instead of the hidden tab widget. The right title button starts a photo pick
 * through PhotoUploader, and activity results are forwarded to it. uploadPicture runs a
 * PictureUploadThread that reports to the handler, using the category of the checked radio button.
 * refresh forwards to the fragment currently shown.
 */
package com.cysara.feike.view.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RadioGroup;

import com.cysara.feike.common.Refreshable;
import com.cysara.feike.control.filter.PhotoUploader;
import com.cysara.feike.domain.GroupInfoParseBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.winnovo.feiclass.chj.R;

public class GroupPicturesTabActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, Refreshable {
	/**
	 * Group from the "group" extra; the upload thread reads its id to build the URL.
	 */
	GroupInfoParseBean group;

	private FragmentTabHost tabHost;
	private RadioGroup radioGroup;

	// 拍照上传
	private PhotoUploader mediaPicker;

	/**
	 * Category from the intent, 0 meaning none; it only chooses which tab is checked first.
	 */
	private int category;

	@Override
	protected void initLayout() {
		setContentView(R.layout.group_pictures_fragment_tabs);

		group = getIntent().getParcelableExtra("group");
		category = getIntent().getIntExtra("category", 0);

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(),
				R.id.group_pictures_fragment_tabs_realtabcontent);
		// A fresh Bundle per tab keeps each tab's category separate from the others.
		Bundle args = new Bundle();
		args.putParcelable("group", group);
		args.putInt("category", 1);

		tabHost.addTab(tabHost.newTabSpec("Classroom").setIndicator("Classroom"),
				GroupPicturesFragment.class, args);
		
		args = new Bundle();
		args.putParcelable("group", group);
		args.putInt("category", 2);
		tabHost.addTab(tabHost.newTabSpec("Blackbord").setIndicator("Blackbord"), GroupPicturesFragment.class,
				args);
		
		args = new Bundle();
		args.putParcelable("group", group);
		args.putInt("category", 3);
		tabHost.addTab(tabHost.newTabSpec("Notes").setIndicator("Notes"), GroupPicturesFragment.class,
				args);
		
		args = new Bundle();
		args.putParcelable("group", group);
		args.putInt("category", 4);
		tabHost.addTab(tabHost.newTabSpec("Classmates").setIndicator("Classmates"), GroupPicturesFragment.class,
				args);
		
		setBackButton();
		setRightButtonBackground(R.drawable.icon_take_picture_seletor, this);
		setTitle(getString(R.string.group_pictures_activity_title));

		// The stock tab widget is hidden, and the radio group drives tab changes through
		// onCheckedChanged.
		tabHost.getTabWidget().setVisibility(View.GONE);
		radioGroup = (RadioGroup) findViewById(R.id.group_pictures_fragment_tabs_radio_group);
		radioGroup.setOnCheckedChangeListener(this);

		// each tab has two children in the radio group
		int selectedChild = 0;
		// Radio children come in pairs per tab, so category c maps to child (c-1)*2, e.g. category
		// 3 checks child 4. Out-of-range values fall back to child 0. Checking a button fires
		// onCheckedChanged, which selects the tab.
		if (category == 0) {
			selectedChild = 0;
		} else {
			selectedChild = (category - 1) * 2;
		}
		if (selectedChild < 0 || selectedChild >= radioGroup.getChildCount()) {
			selectedChild = 0;
		}
		radioGroup.check(radioGroup.getChildAt(selectedChild).getId());
	}

	@Override
	protected void initData() {
		mediaPicker = new PhotoUploader(this, new PickerCallback(this, this));
	}

	/**
	 * Receives upload results from PictureUploadThread; it is made at field initialization, so it
	 * exists before any upload starts.
	 */
	Handler handler = new UploadHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_btn_right:
			startCapture();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mediaPicker.handleResult(requestCode, resultCode, data);
	}

	private void startCapture() {
		mediaPicker.pickPhoto(0, 0, false);
	}

	/**
	 * Inverse of the tab mapping: checked child index divided by two, plus one, e.g. child 5 gives
	 * category 3.
	 */
	final int getCategory() {
		return (radioGroup.indexOfChild(findViewById(radioGroup
				.getCheckedRadioButtonId())) / 2) + 1;
	}

	final void uploadPicture(final String picturePath) {
		// The dialog is shown here on the UI thread; the upload itself runs on its own thread.
		showProgressDialog("上传中，请稍候...");
		new PictureUploadThread(this, picturePath).start();
	}

	@Override
	public void refresh() {
		((Refreshable) getSupportFragmentManager()
				.findFragmentById(R.id.group_pictures_fragment_tabs_realtabcontent))
				.refresh();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int currentIndex = group.indexOfChild(findViewById(group
				.getCheckedRadioButtonId()));
		// Integer division maps both children of a pair to the same tab.
		tabHost.setCurrentTab(currentIndex / 2);
	}
}
