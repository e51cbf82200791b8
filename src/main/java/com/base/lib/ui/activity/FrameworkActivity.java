/*
 * Nothing here creates httpHelper or progressDialog. They are public so that subclasses and
 * ActivityCallback can set them or reach them.
 */
package com.base.lib.ui.activity;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.base.lib.http.ApiClient;

/**
 * Base of every screen: the screen's ApiClient, its log tag and progress dialog, a toast, and the
 * back and reload hooks that screens override.
 */
public abstract class FrameworkActivity extends AppCompatActivity {

	public ApiClient httpHelper;

	/**
	 * Taken from the runtime class, so each subclass logs under its own name.
	 */
	public String logTag = getClass().getName();

	public Dialog progressDialog;

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Dismisses the progress dialog, if one is shown; the next one is built afresh.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes a second call a no-op and marks that no dialog is shown.
			progressDialog = null;
		}
	}

	/**
	 * Leaves the screen.
	 */
	public void goBack() {
		finish();
	}

	/**
	 * Loads the screen's data again; screens that can do so override it.
	 */
	protected void reloadData() {
	}
}
