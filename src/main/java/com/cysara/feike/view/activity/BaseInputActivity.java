/*
 * Gives the input screens their shared text field, photo chooser, voice recorder and popup, and
 * handles their download events as no-ops. A subclass finds its views and adds its text watchers,
 * then calls initInputViews to link the recorder to the text field and refresh the watchers. When
 * the screen is destroyed, releaseResources closes the popup and progress dialog before the base
 * class tears down. A subclass that overrides releaseResources should call the base version so the
 * popup still closes.
 */
package com.cysara.feike.view.activity;

import android.widget.EditText;
import android.widget.PopupWindow;

import com.cysara.feike.view.custom.PhotoChooseView;
import com.cysara.feike.view.custom.VoiceRecordView;

import java.io.File;

/**
 * Base for the input screens (apply, ask, comment, note, check-in) and the class details: a
 * download screen whose subclasses keep their text field, photo chooser and voice recorder in the
 * fields below. Download events are ignored here; a screen that downloads overrides them.
 */
public abstract class BaseInputActivity extends DownloadableActivity {

	protected EditText inputEdit;

	protected PhotoChooseView photoChooseView;

	protected VoiceRecordView voiceRecordView;

	/**
	 * Any popup a subclass shows should be stored here, so that releaseResources can dismiss it
	 * when the screen is destroyed.
	 */
	protected PopupWindow popupWindow;

	/**
	 * Joins the common input views once the subclass has found them and added its text watchers:
	 * the voice recorder writes into the text field, and the watchers run once so counters show
	 * the starting value.
	 */
	protected void initInputViews() {
		// Without a text field nothing is linked, not even the voice recorder.
		if (inputEdit == null) {
			return;
		}
		if (voiceRecordView != null) {
			voiceRecordView.setInputTarget(inputEdit);
		}
		// Setting the text to its own value fires every text watcher once with the current
		// content.
		inputEdit.setText(inputEdit.getText());
		// Resetting the text moves the cursor, so it is put back after the last character, for
		// example at 5 for a five-character text.
		inputEdit.setSelection(inputEdit.getText().length());
	}

	/**
	 * Called when the screen is destroyed: a popup or progress dialog still shown goes away.
	 */
	protected void releaseResources() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		dismissProgressDialog();
	}

	@Override
	protected void onDestroy() {
		// This runs before super.onDestroy, so the popup and dialog close before the base class
		// finishes the destroy.
		releaseResources();
		super.onDestroy();
	}

	/**
	 * Each download event from here on does nothing. A subclass can override just the ones it
	 * needs.
	 */
	@Override
	public void onDownloadComplete(String taskId, File file) {
	}

	@Override
	public void onDownloadProgress(String taskId, double progress) {
	}

	@Override
	public void onDownloadTimeout(String taskId) {
	}

	@Override
	public void onDownloadError(String taskId) {
	}

	@Override
	public void onWifiUnavailable(String taskId) {
	}

	@Override
	public void onDownloadStarted(String taskId) {
	}

	@Override
	public void onDownloadResumed(String taskId) {
	}

	@Override
	public void onFileDeleted(String taskId) {
	}
}
