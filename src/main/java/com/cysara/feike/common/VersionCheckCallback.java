/*
 * Handles the version check reply for VersionUpdateChecker, reading its context, listener and
 * showUpdateDialog. The server's version name is compared with the installed one by exact string
 * match, so any difference, older or newer, shows the update dialog.
 */
package com.cysara.feike.common;

import android.content.pm.PackageManager;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.VersionParseBean;
import com.ui.helper.Logger;

/**
 * Answer of the version check: a version name other than the installed one offers the update,
 * otherwise the listener hears that the app is up to date.
 */
class VersionCheckCallback implements ResponseCallback<VersionParseBean> {

	final VersionUpdateChecker checker;

	VersionCheckCallback(VersionUpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onResponse(VersionParseBean bean, String rawJson, boolean fromCache) {
		// A failed check says nothing.
		if (bean == null) {
			return;
		}
		// Stays null if the package lookup fails; a server name with text then differs from it and
		// the dialog is shown.
		String installed = null;
		try {
			installed = checker.context.getPackageManager().getPackageInfo(checker.context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(VersionUpdateChecker.TAG, e);
		}
		// A server version name without text counts as up to date; the listener is optional and
		// skipped when null.
		if (AppUtils.hasText(bean.getVersionName()) && !bean.getVersionName().equals(installed)) {
			checker.showUpdateDialog(bean);
		} else if (checker.listener != null) {
			checker.listener.onUpToDate();
		}
	}
}
